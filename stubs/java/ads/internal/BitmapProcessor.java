// Replacement for the bundled image loader's post-processor: changes a bitmap before it is shown.
package ads.internal;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    Bitmap process(Bitmap bitmap);
}
