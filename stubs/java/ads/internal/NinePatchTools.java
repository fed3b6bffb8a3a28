// Replacement for the bundled libraries' grab-bag of helpers: the loader's cache directories and the memory cache its request dispatcher reads.
package ads.internal;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public final class NinePatchTools {
    private NinePatchTools() {
    }

    /** Cache of loaded bitmaps by cache key, as a request dispatcher reads and fills it. */
    public interface ScrollStopListener {
        Bitmap getBitmap(String key);

        void putBitmap(String key, Bitmap bitmap);
    }

    public static final class NinePatchChunker {
        private NinePatchChunker() {
        }

        /**
         * The app's internal cache directory, or with internal false its external cache directory
         * when external storage can be used, else the internal one.
         */
        public static File getCacheDirectory(Context context, boolean internal) {
            File dir = internal ? null : context.getExternalCacheDir();
            return dir != null ? dir : context.getCacheDir();
        }
    }
}
