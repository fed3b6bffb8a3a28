package ads.internal;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Nine-patch helpers. */
final class NinePatchTools {

    static final class NinePatchChunker {
        private static final int NO_COLOR = 1;

        /**
         * Builds the serialized nine-patch chunk for a plain bitmap: the whole width and the
         * middle third of the rows stretch, so a taller drawing lengthens the middle of the
         * picture and keeps its top and bottom thirds.
         */
        static byte[] getChunk(Bitmap bitmap) {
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
    }
}
