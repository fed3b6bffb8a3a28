/*
 * Pools bitmaps by their allocated byte size, so a request can reuse any pooled bitmap large
 * enough to be reconfigured to the asked width, height and config. put files a bitmap in
 * groupedBitmaps under a size Key and counts it in sortedSizes. get and removeLast take one out
 * and lower that count through decrementCount, so sortedSizes must stay in step with
 * groupedBitmaps. Keys come from a small reusable pool rather than being allocated on each call.
 */
package ads.internal;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;

import java.util.TreeMap;

@TargetApi(19)
final class BitmapSizeStrategy implements PoolStrategy {
    private final KeyPool keyPool = new KeyPool();
    private final GroupedLinkedMap<Key, Bitmap> groupedBitmaps = new GroupedLinkedMap<>();
    /**
     * Maps each pooled byte size to how many bitmaps of that size are held; a size with no bitmaps
     * left is removed, so ceilingKey only finds sizes that still have entries.
     */
    private final TreeMap<Integer, Integer> sortedSizes = new TreeMap<>();

    static final class Key implements Poolable {
        int size;
        private final KeyPool pool;

        private Key(KeyPool keyPool) {
            this.pool = keyPool;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Key key = (Key) o;
            return this.size == key.size;
        }

        @Override
        public final int hashCode() {
            return this.size;
        }

        @Override
        public final String toString() {
            return "[" + this.size + "]";
        }

        @Override
        public final void recycle() {
            // Returns the key to its pool for reuse, keeping at most 20 spare keys; any key beyond
            // that is simply dropped.
            if (pool.queue.size() < 20) {
                pool.queue.offer(this);
            }
        }
    }

    static final class KeyPool extends BaseKeyPool {
        private KeyPool() {
        }

        public final Key get(int size) {
            // Reuses a pooled key or makes one through create, then overwrites its size, so a
            // returned key must not be held after recycle.
            Key key = (Key) get();
            key.size = size;
            return key;
        }

        @Override
        protected final Poolable create() {
            return new Key(this);
        }
    }

    @Override
    public final void put(Bitmap bitmap) {
        Key key = this.keyPool.get(bitmap.getAllocationByteCount());
        this.groupedBitmaps.put(key, bitmap);
        Integer count = this.sortedSizes.get(key.size);
        this.sortedSizes.put(key.size, count != null ? count + 1 : 1);
    }

    @Override
    public final Bitmap get(int width, int height, Config config) {
        // Byte count the request needs, e.g. 100 x 50 in RGB_565 gives 2 * 5000 = 10000.
        int size = bytesPerPixel(config) * (width * height);
        Key key = this.keyPool.get(size);
        Integer pooledSize = this.sortedSizes.ceilingKey(size);
        // Switches to the smallest pooled size at least as large as the request only when it is
        // bigger but no more than four times the request (size << 2); e.g. asking for 40000 bytes
        // takes a pooled 60000 but not 200000, and then keeps the exact-size key.
        if (!(pooledSize == null || pooledSize == size || pooledSize > size << 2)) {
            key.recycle();
            key = this.keyPool.get(pooledSize);
        }
        Bitmap bitmap = this.groupedBitmaps.get(key);
        if (bitmap != null) {
            // reconfigure fits the larger allocation to the requested dimensions and config, which
            // is why only sizes at least as large are considered.
            bitmap.reconfigure(width, height, config);
            decrementCount(pooledSize);
        }
        return bitmap;
    }

    @Override
    public final Bitmap removeLast() {
        Bitmap bitmap = this.groupedBitmaps.removeLast();
        if (bitmap != null) {
            decrementCount(bitmap.getAllocationByteCount());
        }
        return bitmap;
    }

    private void decrementCount(Integer size) {
        Integer count = this.sortedSizes.get(size);
        // Expects size to be present in sortedSizes; the last bitmap of a size removes the entry
        // instead of leaving a zero count.
        if (count == 1) {
            this.sortedSizes.remove(size);
        } else {
            this.sortedSizes.put(size, count - 1);
        }
    }

    @Override
    public final String logBitmap(Bitmap bitmap) {
        return "[" + bitmap.getAllocationByteCount() + "]";
    }

    @Override
    public final String logBitmap(int width, int height, Config config) {
        return "[" + (bytesPerPixel(config) * (width * height)) + "]";
    }

    @Override
    public final int getSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    @Override
    public final String toString() {
        String string = "SizeStrategy:\n  " + this.groupedBitmaps + "\n  SortedSizes( ";
        boolean hasAtLeastOneSize = false;
        for (Integer size : this.sortedSizes.keySet()) {
            string += "{[" + size + "]:" + this.sortedSizes.get(size) + "}, ";
            hasAtLeastOneSize = true;
        }
        if (hasAtLeastOneSize) {
            // Drops the trailing ", " left after the final entry.
            string = string.substring(0, string.length() - 2);
        }
        return string + " )";
    }

    /**
     * Bytes per pixel: 1 for ALPHA_8, 2 for RGB_565 and ARGB_4444, and 4 for every other config.
     */
    private static int bytesPerPixel(Config config) {
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            default:
                return 4;
        }
    }
}
