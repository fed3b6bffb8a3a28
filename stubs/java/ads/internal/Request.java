// Replacement for the bundled Volley-like request: a url, its retry policy and how its answer is parsed and delivered.
package ads.internal;

public abstract class Request<T> {
    final String url;
    private final Response.ErrorListener errorListener;
    public RetryPolicy retryPolicy = new RetryPolicy();
    public volatile boolean canceled;
    public Cache.Entry cacheEntry;

    public Request(String url, Response.ErrorListener errorListener) {
        this.url = url;
        this.errorListener = errorListener;
    }

    public void addMarker(String tag) {
        Logger.log("%s %s", tag, url);
    }

    void deliverError(RequestError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    protected abstract void deliverResponse(T response);

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);
}
