package ads.internal;

import android.graphics.Bitmap;

/**
 * Scales the image uniformly to fill the target size and crops
 * the overflow, keeping the image centered.
 */

final class CenterCrop extends Transformation {

    @Override
    public final Bitmap transform(Bitmap inBitmap, BitmapPool pool, int width, int height) {
        
    	// Non-positive sizes are rejected before the pool is consulted.
    	if (width <= 0 || height <= 0)
            throw new IllegalArgumentException("Cannot center crop image to width=" + width + " and height=" + height);

    	// If the pool has no match, centerCrop allocates the target itself.
    	return ImageResizer.centerCrop(pool.get(width, height, inBitmap.getConfig()) ,inBitmap, width, height);
    }
}
