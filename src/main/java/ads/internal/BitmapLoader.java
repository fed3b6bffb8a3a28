package ads.internal;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;

public final class BitmapLoader implements StreamLoader {
   private final AppUtils requestQueue;
   private final String url;
   private final RetryPolicy retryPolicy;
   private Request request = null;

   public BitmapLoader(AppUtils requestQueue, String url, RetryPolicy retryPolicy) {
      this.requestQueue = requestQueue;
      this.url = url;
      this.retryPolicy = retryPolicy;
   }

   @Override
   public final void load(LoadCallback callback) {
      Request<Void> streamRequest;
      (streamRequest = new BitmapLoader.StreamRequest(this.url, callback)).retryPolicy = this.retryPolicy;
      this.request = this.requestQueue.add(streamRequest);
   }

   @Override
   public final void cancel() {
      Request pending;
      if((pending = this.request) != null) {
         pending.canceled = true;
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
      protected final PackageUtils<Void> parseNetworkResponse(NetworkResponse response) {
         this.callback.onLoaded(new ByteArrayInputStream(response.data));
         Cache.Entry cacheEntry = this.cacheEntry;
         return new PackageUtils<>(null, cacheEntry);
      }
   }
}
