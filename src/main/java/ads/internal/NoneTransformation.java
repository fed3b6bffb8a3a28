/*
 * Identity transformation that returns the input bitmap and ignores the pool and target size.
 */
package ads.internal;

import android.graphics.Bitmap;

final class NoneTransformation extends Transformation {

	@Override
	public final Bitmap transform(Bitmap inBitmap, BitmapPool pool, int outWidth, int outHeight) {
		return inBitmap;
	}
}
