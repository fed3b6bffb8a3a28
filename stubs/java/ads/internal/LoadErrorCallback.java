// Replacement for the bundled Volley-like image loader's error listener: a failed load goes to delivery with its error.
package ads.internal;

final class LoadErrorCallback implements Response.ErrorListener {
    private final Dispatcher dispatcher;
    private final String cacheKey;

    LoadErrorCallback(Dispatcher dispatcher, String cacheKey) {
        this.dispatcher = dispatcher;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        Dispatcher.PendingLoad load = dispatcher.pendingLoads.remove(cacheKey);
        if (load != null) {
            load.error = error;
            dispatcher.queueDelivery(cacheKey, load);
        }
    }
}
