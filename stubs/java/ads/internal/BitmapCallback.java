// Replacement for the bundled Glide-like callback of a bitmap's life.
package ads.internal;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);

    void onBitmapRecycled(Bitmap bitmap);
}
