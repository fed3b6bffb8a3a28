package ads.internal;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;

import java.util.TreeMap;

/**
 * Pools bitmaps by allocation byte count. getAllocationByteCount and reconfigure need API 19.
 */
@TargetApi(19)
final class BitmapSizeStrategy implements PoolStrategy {
    private final KeyPool keyPool = new KeyPool();
    private final GroupedLinkedMap<Key, Bitmap> groupedBitmaps = new GroupedLinkedMap<>();
    /**
     * Maps each byte size to how many pooled bitmaps have it. Every put, get hit and removeLast
     * must keep it in step with groupedBitmaps.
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
            BaseKeyPool keyPool = this.pool;
            // At most 20 spare keys are queued for reuse. Extra keys are dropped.
            if (keyPool.queue.size() < 20) {
                keyPool.queue.offer(this);
            }
        }
    }

    static final class KeyPool extends BaseKeyPool {
        private KeyPool() {
        }

        public final Key get(int i) {
            Key key = (Key) get();
            key.size = i;
            return key;
        }

        @Override
        protected final Poolable create() {
            return new Key(this);
        }
    }

    @Override
    public final void put(Bitmap bitmap) {
        int allocationByteCount = bitmap.getAllocationByteCount();
        Key key = this.keyPool.get(allocationByteCount);
        this.groupedBitmaps.put(key, bitmap);
        Integer num = this.sortedSizes.get(key.size);
        this.sortedSizes.put(Integer.valueOf(key.size), Integer.valueOf(num != null ? num.intValue() + 1 : 1));
    }

    @Override
    public final Bitmap get(int i, int i2, Config config) {
        // Requested size in bytes, for example 100x50 in ARGB_8888 gives 100*50*4 = 20000.
        int bytesPerPixel = bytesPerPixel(config) * (i * i2);
        Key key = this.keyPool.get(bytesPerPixel);
        Integer num = this.sortedSizes.ceilingKey(bytesPerPixel);
        // A larger pooled size is used only up to four times the request. A 20000-byte request
        // accepts up to 80000. Otherwise the exact-size key is kept and the unused key goes back
        // to the pool.
        if (!(num == null || num.intValue() == bytesPerPixel || num.intValue() > bytesPerPixel << 2)) {
            BaseKeyPool pool = this.keyPool;
            if (pool.queue.size() < 20) {
                pool.queue.offer(key);
            }
            key = this.keyPool.get(num.intValue());
        }
        Bitmap bitmap = this.groupedBitmaps.get(key);
        if (bitmap != null) {
            // The pooled bitmap is at least as large as needed, so it is reshaped to the requested
            // size and config.
            bitmap.reconfigure(i, i2, config);
            decrementCount(num);
        }
        return bitmap;
    }

    @Override
    public final Bitmap removeLast() {
        Bitmap bitmap = this.groupedBitmaps.removeLast();
        if (bitmap != null) {
            decrementCount(Integer.valueOf(bitmap.getAllocationByteCount()));
        }
        return bitmap;
    }

    private void decrementCount(Integer num) {
        Integer num2 = this.sortedSizes.get(num);
        // The entry is removed when its count reaches zero, so ceilingKey never returns a size
        // with no bitmaps left.
        if (num2.intValue() == 1) {
            this.sortedSizes.remove(num);
        } else {
            this.sortedSizes.put(num, Integer.valueOf(num2.intValue() - 1));
        }
    }

    @Override
    public final String logBitmap(Bitmap bitmap) {
        return "[" + bitmap.getAllocationByteCount() + "]";
    }

    @Override
    public final String logBitmap(int i, int i2, Config config) {
        return "[" + (bytesPerPixel(config) * (i * i2)) + "]";
    }

    @Override
    public final int getSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    @Override
    public final String toString() {
        String str = "SizeStrategy:\n  " + this.groupedBitmaps + "\n  SortedSizes( ";
        boolean z = false;
        for (Integer num : this.sortedSizes.keySet()) {
            boolean z2 = true;
            str = new StringBuilder(String.valueOf(str)).append("{").append("[" + num + "]").append(":").append(this.sortedSizes.get(num)).append("}, ").toString();
            z = z2;
        }
        // Strips the trailing ", " after the last entry. An empty map prints "SortedSizes(  )".
        if (z) {
            str = str.substring(0, str.length() - 2);
        }
        return str + " )";
    }

    /**
     * Configs not listed here are counted as 4 bytes per pixel.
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
