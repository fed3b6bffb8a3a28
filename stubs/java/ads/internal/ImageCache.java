// Replacement for the bundled image loader's default memory cache: bitmaps held by weak references.
package ads.internal;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public final class ImageCache extends BitmapCacheBase {
    @Override
    public WeakReference<Bitmap> createReference(Bitmap bitmap) {
        return new WeakReference<>(bitmap);
    }
}
