/*
 * Bundles the settings of one image request: scale type, extra data, the prefer flag and a
 * field-by-field copy of the decoding options, all taken from a DisplayImageOptions at
 * construction. The nested Builder is a separate thumbnail path for local files. into() shows the
 * placeholder, tags the view with the builder and hands decoding to a shared two-thread pool. The
 * decoded bitmap is posted back to the main thread, where it is applied and listeners are told,
 * but only while the view's tag still points at the same builder.
 */
package ads.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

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

        // Each field goes into a new Options object, so changing decodeOptions later leaves the
        // defaults untouched. inTempStorage and inBitmap are references, so the buffer and bitmap
        // they point to stay shared.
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
        // inPreferQualityOverSpeed exists only from API 10, and inBitmap and inMutable only from
        // API 11, so they are copied only on devices that have them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            dst.inPreferQualityOverSpeed = src.inPreferQualityOverSpeed;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dst.inBitmap = src.inBitmap;
            dst.inMutable = src.inMutable;
        }
    }

    /** Starts a thumbnail request for a local file: set the Builder's fields, then call into. */
    public static Builder load(String path) {
        // The Builder constructor is package-private, so callers outside the package get a Builder
        // through here.
        return new Builder(path);
    }

    /**
     * A thumbnail request: the placeholder shows at once, the file is decoded off the main thread
     * at about the view's size, then shown with the animation. A file that doesn't decode leaves
     * the placeholder.
     */
    public static final class Builder {

        /**
         * Every Builder shares these two daemon threads. Extra requests wait in the pool's
         * unbounded queue, and the daemon flag keeps these threads from holding the process open.
         */
        private static final Executor DECODER = Executors.newFixedThreadPool(2, runnable -> {
            Thread thread = new Thread(runnable, "thumbnails");
            thread.setDaemon(true);
            return thread;
        });
        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private final String path;
        public final List<ImageListener> listeners = new ArrayList<ImageListener>();
        public int placeholderResId;
        public int animResId;

        Builder(String path) {
            this.path = path;
        }

        public void into(final ImageView view) {
            view.setImageResource(placeholderResId);
            // A recycled grid cell shows only the result of its latest request.
            view.setTag(this);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The layout width is used only if it is a positive pixel value. MATCH_PARENT and
            // WRAP_CONTENT are negative and missing params are null, so both fall back to 512.
            final int size = params != null && params.width > 0 ? params.width : 512;
            for (ImageListener listener : listeners) {
                listener.onLoadingStarted(path);
            }
            DECODER.execute(() -> {
                final Bitmap bitmap = decode(path, size);
                MAIN.post(() -> {
                    // A later into() on the same view has replaced the tag, so this stale result
                    // is dropped and its listeners are not called.
                    if (view.getTag() != this) {
                        return;
                    }
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                        if (animResId != 0) {
                            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animResId));
                        }
                    }
                    // Listeners run on the main thread after the view is updated; a null bitmap is
                    // reported as a failure with an IOException.
                    for (ImageListener listener : listeners) {
                        if (bitmap != null) {
                            listener.onLoadingComplete(path, bitmap);
                        } else {
                            listener.onLoadingFailed(path, new IOException("not a picture: " + path));
                        }
                    }
                });
            });
        }

        /**
         * Reads only the bounds first; a non-positive width or height means the file did not
         * decode, giving null. The sample size then doubles while halving the shorter side once
         * more still leaves at least size. For example, 4000x3000 with size 512: 3000/2=1500 and
         * 3000/4=750 pass, 3000/8=375 fails, so inSampleSize is 4 and the shorter side comes out
         * near 750. A shorter side already below size keeps inSampleSize at 1.
         */
        private static Bitmap decode(String path, int size) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = 1;
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            // The second decode may still return null, which into() treats as a failure.
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        }
    }
}
