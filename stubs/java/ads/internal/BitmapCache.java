// Replacement for the bundled Glide-like reference-counted bitmap cache: the parts its delivery task uses.
package ads.internal;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public final class BitmapCache {
    final RefCounts memoryCache = new RefCounts();
    private final Map<String, Bitmap> bitmaps = new HashMap<>();
    private final Map<String, CacheRequest> requests = new HashMap<>();

    /** Keeps the bitmap under key, holding one reference to it for the cache. */
    static void cacheBitmap(BitmapCache cache, String key, Bitmap bitmap) {
        Bitmap old = cache.bitmaps.put(key, bitmap);
        if (old != bitmap) {
            cache.memoryCache.retain(bitmap);
            if (old != null) {
                cache.memoryCache.release(old);
            }
        }
    }

    /** The loads in flight, by key. */
    static Map<String, CacheRequest> getRequests(BitmapCache cache) {
        return cache.requests;
    }

    static final class CacheCallback {
        final BitmapCache cache;
        final String key;

        CacheCallback(BitmapCache cache, String key) {
            this.cache = cache;
            this.key = key;
        }
    }

    static final class CacheRequest {
        final ArrayList<BitmapListener> listeners = new ArrayList<>();
        final BitmapCache cache;
        final String key;

        CacheRequest(BitmapCache cache, String key) {
            this.cache = cache;
            this.key = key;
        }
    }

    /** Counts the holders of each bitmap; the last release recycles it. */
    static final class RefCounts {
        private final Map<Bitmap, Integer> counts = new IdentityHashMap<>();

        synchronized void retain(Bitmap bitmap) {
            counts.merge(bitmap, 1, Integer::sum);
        }

        synchronized void release(Bitmap bitmap) {
            Integer count = counts.get(bitmap);
            if (count == null) {
                return;
            }
            if (count == 1) {
                counts.remove(bitmap);
                bitmap.recycle();
            } else {
                counts.put(bitmap, count - 1);
            }
        }
    }
}
