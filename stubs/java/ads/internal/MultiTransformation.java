// Replacement for the bundled Glide-like transformation that applies several in order.
package ads.internal;

import android.graphics.Bitmap;

public final class MultiTransformation extends Transformation {
    private final Transformation[] transformations;

    public MultiTransformation(Transformation[] transformations) {
        this.transformations = transformations;
    }

    /** Each step gets the previous step's result; results in between go back to the pool. */
    @Override
    public Bitmap transform(Bitmap toTransform, BitmapPool pool, int outWidth, int outHeight) {
        Bitmap current = toTransform;
        for (Transformation transformation : transformations) {
            Bitmap next = transformation.transform(current, pool, outWidth, outHeight);
            if (current != toTransform && current != next && !pool.put(current)) {
                current.recycle();
            }
            current = next;
        }
        return current;
    }
}
