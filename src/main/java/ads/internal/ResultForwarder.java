package ads.internal;

/**
 * Adapts a LoadCallback as a request error listener, passing each RequestError unchanged to its
 * onError.
 */
final class ResultForwarder implements Response.ErrorListener {
   private final LoadCallback callback;

   ResultForwarder(LoadCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void onErrorResponse(RequestError error) {
      this.callback.onError(error);
   }
}
