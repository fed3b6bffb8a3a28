// Replacement for the bundled Volley-like network response: the body of an HTTP answer.
package ads.internal;

public final class NetworkResponse {
    public final byte[] data;

    public NetworkResponse(byte[] data) {
        this.data = data;
    }
}
