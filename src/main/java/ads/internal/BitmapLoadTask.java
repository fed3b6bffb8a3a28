/*
 * Puts a freshly loaded bitmap into the cache under the callback's key, hands it to every listener
 * of the pending request for that key, then drops that request.
 */
package ads.internal;

import android.graphics.Bitmap;

final class BitmapLoadTask implements Runnable {
	private final Bitmap mBitmap;
	private BitmapCache.CacheCallback callback;

	BitmapLoadTask(BitmapCache.CacheCallback cacheCallback,
			Bitmap bitmap) {
		callback = cacheCallback;
		mBitmap = bitmap;
	}

	@Override
	public final void run() {
		// This retain keeps the bitmap held while it is delivered, and the release at the end
		// balances it; each listener gets a retain of its own.
		callback.cache.memoryCache.retain(mBitmap);
		BitmapCache.cacheBitmap(callback.cache, callback.key, mBitmap);
		BitmapCache.CacheRequest request = BitmapCache.getRequests(callback.cache).get(callback.key);
		if (request != null) {
			for (BitmapListener listener : request.listeners) {
				request.cache.memoryCache.retain(mBitmap);
				listener.onLoaded(mBitmap);
			}
			BitmapCache.getRequests(request.cache).remove(request.key);
		}
		callback.cache.memoryCache.release(mBitmap);
	}
}
