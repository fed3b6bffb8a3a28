package ads.internal;

import android.graphics.BitmapFactory;
import android.os.Build;

/**
 * Parameters of a single image request, with its own copy of the decoding
 * options.
 */
public final class ImageRequest {

    final String cacheKey;
    final String sourceId;
    private final String tag;
    final ImageScaleType target;
    final ImageSize source;
    final ImageCache cache;
    final ImageListener listener;
    final BitmapFactory.Options decodeOptions;
    final Object extra;
    final boolean prefer;

    /**
     * defaultOptions and its decodingOptions must be non-null. Scale type, extra and prefer are
     * read once here, so later reassignments on defaultOptions do not reach this request.
     */
    public ImageRequest(String cacheKey, String sourceUri, String tag, ImageSize source, ImageCache cache, ImageListener listener, DisplayImageOptions defaultOptions) {
        this.cacheKey = cacheKey;
        this.sourceId = sourceUri;
        this.tag = tag;
        this.source = source;
        target = defaultOptions.scaleType;
        this.cache = cache;
        this.listener = listener;
        extra = defaultOptions.extra;
        prefer = defaultOptions.prefer;

        // A fresh Options object lets this request change its decode settings without touching the
        // shared defaults. inTempStorage and inBitmap still point at the same array and bitmap.
        decodeOptions = new BitmapFactory.Options();
        final BitmapFactory.Options dst = decodeOptions;
        final BitmapFactory.Options src = defaultOptions.decodingOptions;
        dst.inDensity = src.inDensity;
        dst.inDither = src.inDither;
        dst.inInputShareable = src.inInputShareable;
        dst.inJustDecodeBounds = src.inJustDecodeBounds;
        dst.inPreferredConfig = src.inPreferredConfig;
        dst.inPurgeable = src.inPurgeable;
        dst.inSampleSize = src.inSampleSize;
        dst.inScaled = src.inScaled;
        dst.inScreenDensity = src.inScreenDensity;
        dst.inTargetDensity = src.inTargetDensity;
        dst.inTempStorage = src.inTempStorage;
        // These fields exist only from API 10 and API 11, so older platforms keep their default
        // values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            dst.inPreferQualityOverSpeed = src.inPreferQualityOverSpeed;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dst.inBitmap = src.inBitmap;
            dst.inMutable = src.inMutable;
        }
    }
}
