package ads.internal;

import android.graphics.Bitmap;

/**
 * Scales a picture to an exact size: the editor's apply step brings its render to the output size.
 */
final class BitmapScaler {

    private BitmapScaler() {
    }

    static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
