// Replacement for the bundled Volley-like parsed response, with its success and error listeners.
package ads.internal;

public final class Response<T> {
    public interface Listener<T> {
        void onLoadingComplete(T response);
    }

    public interface Callback {
        void onLoaded(RequestError error);
    }

    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }

    final T result;
    final Cache.Entry cacheEntry;
    /** Null for a success. */
    final RequestError error;

    public Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        error = null;
    }

    public Response(RequestError error) {
        result = null;
        cacheEntry = null;
        this.error = error;
    }
}
