// Replacement for the bundled Glide-like bitmap pool interface.
package ads.internal;

import android.graphics.Bitmap;

public interface BitmapPool {
    /** A pooled bitmap of that size and config, or null. */
    Bitmap get(int width, int height, Bitmap.Config config);

    /** False when the pool does not keep the bitmap. */
    boolean put(Bitmap bitmap);
}
