package ads.internal;

import android.graphics.Bitmap;

/**
 * Scale the image uniformly (maintain the image's aspect ratio) so that both dimensions (width
 * and height) of the image will be equal to or less than the corresponding dimension of the
 * view (minus padding). The image is then centered in the view.
 */

final class FitCenter extends Transformation {

	@Override
	public final Bitmap transform(Bitmap inBitmap, BitmapPool pool, int width, int height) {
		
		// Only the requested sizes are checked here. fitCenter then recomputes one of them from
		// the source aspect ratio.
		if (width <= 0 || height <= 0)
            throw new IllegalArgumentException("Cannot fit center image to within width=" + width
            		+ " or height=" + height);

		return ImageResizer.fitCenter(inBitmap, pool, width, height);
	}
}
