// Replacement for the bundled Glide-like default bitmap pool: it keeps nothing, so every bitmap is made new.
package ads.internal;

import android.graphics.Bitmap;

public final class DefaultBitmapPool implements BitmapPool {
    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return null;
    }

    @Override
    public boolean put(Bitmap bitmap) {
        return false;
    }
}
