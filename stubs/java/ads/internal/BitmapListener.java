// Replacement for the bundled Glide-like listener of a loaded bitmap.
package ads.internal;

import android.graphics.Bitmap;

public interface BitmapListener {
    void onLoaded(Bitmap bitmap);
}
