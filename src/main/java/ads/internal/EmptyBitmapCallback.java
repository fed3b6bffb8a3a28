/*
 * Implements BitmapCallback with ready and recycled hooks that both ignore the bitmap, for callers
 * that must pass a callback but need no notification.
 */
package ads.internal;

import android.graphics.Bitmap;

public final class EmptyBitmapCallback implements BitmapCallback {
    @Override
    public final void onBitmapReady(Bitmap bitmap) {
    }

    @Override
    public final void onBitmapRecycled(Bitmap bitmap) {
    }
}
