// Replacement for the bundled image loader's per-load display options and their builder.
package ads.internal;

import android.graphics.BitmapFactory;

public final class DisplayImageOptions {
    public final boolean cacheInMemory;
    public final boolean cacheOnDisk;
    /** Rotate the decoded image as its EXIF orientation says. */
    public final boolean prefer;
    public final ImageScaleType scaleType;
    public final BitmapFactory.Options decodingOptions;
    /** Handed on to the decoder with each request. */
    public Object extra;
    /** Post-processor applied to each bitmap before it is shown, or null. */
    public BitmapProcessor config;
    /** Show a bitmap found in memory at once instead of through the main thread's queue. */
    public boolean syncDisplay;

    public static final class OptionsBuilder {
        public boolean cacheInMemory;
        public boolean cacheOnDisk;
        public boolean considerExifParams;
        public ImageScaleType imageScaleType;
        public final BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
    }

    /** The byte only selects this constructor. */
    public DisplayImageOptions(OptionsBuilder builder, byte marker) {
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        prefer = builder.considerExifParams;
        scaleType = builder.imageScaleType;
        decodingOptions = builder.decodingOptions;
    }
}
