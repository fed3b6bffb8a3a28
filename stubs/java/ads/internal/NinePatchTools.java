// Replacement for the bundled libraries' grab-bag of helpers: the loader's cache directories, the memory cache its request dispatcher reads, and the nine-patch chunk of the proportion screen.
package ads.internal;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class NinePatchTools {
    private NinePatchTools() {
    }

    /** Cache of loaded bitmaps by cache key, as a request dispatcher reads and fills it. */
    public interface ImageMemoryCache {
        Bitmap getBitmap(String key);

        void putBitmap(String key, Bitmap bitmap);
    }

    public static final class NinePatchChunker {
        private static final int NO_COLOR = 1;

        private NinePatchChunker() {
        }

        /**
         * Builds the serialized nine-patch chunk for a plain bitmap: the whole width and the
         * middle third of the rows stretch, so a taller drawing lengthens the middle of the
         * picture and keeps its top and bottom thirds.
         */
        public static byte[] getChunk(Bitmap bitmap) {
            int[] xDivs = {0, bitmap.getWidth()};
            int[] yDivs = {bitmap.getHeight() / 3, bitmap.getHeight() * 2 / 3};
            int colors = (xDivs.length + 1) * (yDivs.length + 1);
            ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors))
                    .order(ByteOrder.nativeOrder());
            chunk.put((byte) 0).put((byte) xDivs.length).put((byte) yDivs.length).put((byte) colors);
            chunk.putInt(32).putInt(32 + 4 * xDivs.length);
            chunk.putInt(0).putInt(0).putInt(0).putInt(0);
            chunk.putInt(32 + 4 * (xDivs.length + yDivs.length));
            for (int x : xDivs) {
                chunk.putInt(x);
            }
            for (int y : yDivs) {
                chunk.putInt(y);
            }
            for (int i = 0; i < colors; i++) {
                chunk.putInt(NO_COLOR);
            }
            return chunk.array();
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
