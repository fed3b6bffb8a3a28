package ads.internal;

import android.graphics.Bitmap;

/**
 * Scaling, cropping, rotation.
 */
public abstract class Transformation {
    
    /** Scale image uniformly (maintain the image's aspect ratio) so that both dimensions (width
     * and height) of the image will be equal to or larger than the corresponding dimension of the
     * view (minus padding). The image is then centered in the view.
     */
    public static CenterCrop CENTER_CROP = new CenterCrop();
    
    /** Does nothing; returns the given bitmap unchanged. */
    public static NoneTransformation NONE;

    /** Scales the image uniformly to fit inside the target size. */
    public static FitCenter FIT_CENTER;

    static {
        FIT_CENTER = new FitCenter();
        NONE = new NoneTransformation();
    }

    private final String key;

    /**
     * Default constructor.
     */
    public Transformation() {
        // The key is the class name, so every instance of one subclass shares a key. A subclass
        // with parameters would have to override getKey to tell its instances apart.
        key = getClass().toString();
    }

    /**
     * transform may return its input unchanged, and ImageResizer.resize relies on that identity to
     * decide whether to pool the source.
     */
    public String getKey() {
        return key;
    }

    /**
     * Scale, crop, rotation, other transformations, etc.
     *
     * @param toTransform The bitmap to transform.
     * @param pool A pool to use for obtaining bitmaps of the desired dimensions.
     * @param outWidth The desired width of the transformed bitmap.
     * @param outHeight The desired height of the transformed bitmap.
     * @return The transformed bitmap.
     */
    public abstract Bitmap transform(Bitmap toTransform, BitmapPool pool, int outWidth, int outHeight);
}
