/*
 * Fetches a URL through a request queue and hands the raw response body to a callback as an input
 * stream. load wraps the callback in a StreamRequest carrying the retry policy; errors reach the
 * same callback through ResultForwarder. cancel works only after load.
 */
package ads.internal;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;

public final class BitmapLoader implements StreamLoader {
   private final RequestQueue requestQueue;
   private final String url;
   private final RetryPolicy retryPolicy;
   private Request request = null;

   public BitmapLoader(RequestQueue requestQueue, String url, RetryPolicy retryPolicy) {
      this.requestQueue = requestQueue;
      this.url = url;
      this.retryPolicy = retryPolicy;
   }

   @Override
   public final void load(LoadCallback callback) {
      Request<Void> streamRequest = new StreamRequest(this.url, callback);
      streamRequest.retryPolicy = this.retryPolicy;
      // The queued request is kept so cancel can reach it; a second load overwrites it, so only
      // the latest request can then be canceled.
      this.request = this.requestQueue.add(streamRequest);
   }

   @Override
   public final void cancel() {
      if (this.request != null) {
         // Canceling only sets a flag on the request; clearing the field makes a repeat cancel do
         // nothing.
         this.request.canceled = true;
         this.request = null;
      }

   }

   static final class StreamRequest extends Request<Void> {
      private final LoadCallback callback;

      public StreamRequest(String url, LoadCallback callback) {
         super(url, new ResultForwarder(callback));
         this.callback = callback;
      }

      @Override
      protected final void deliverResponse(Void response) {
      }

      // The raw body goes straight to the callback; the response itself carries no result.
      @Override
      protected final Response<Void> parseNetworkResponse(NetworkResponse response) {
         this.callback.onLoaded(new ByteArrayInputStream(response.data));
         return new Response<>(null, this.cacheEntry);
      }
   }
}
