// Replacement for the bundled Volley-like request error.
package ads.internal;

public class RequestError extends Exception {
    /** The server's response, if there was one. */
    public final NetworkResponse networkResponse;

    public RequestError() {
        networkResponse = null;
    }

    public RequestError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public RequestError(NetworkResponse response) {
        networkResponse = response;
    }
}
