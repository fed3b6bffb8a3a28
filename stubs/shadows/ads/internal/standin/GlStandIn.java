// Stand-in for the GPU: a Robolectric shadow of GLES20 that keeps, per texture, the bitmap that
// GLUtils uploaded to it (GlUtilsStandIn). A draw copies the texture bound on unit 0 to the bound
// framebuffer's texture, or to the surface, and glReadPixels returns that bitmap's pixels (bottom
// row first, as GL reads). So a render is its input unchanged: no shader runs; the filters'
// programs, parameters and chains run for real. Everything else is Robolectric's GLES20 shadow.
package ads.internal.standin;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class GlStandIn extends ShadowGLES20 {
    private static final Map<Integer, Bitmap> textures = new HashMap<>();
    private static final Map<Integer, Integer> attachments = new HashMap<>();
    private static final int[] bound = new int[32];
    private static int unit;
    private static int framebuffer;
    private static Bitmap surface;

    @Resetter
    public static synchronized void reset() {
        textures.clear();
        attachments.clear();
        java.util.Arrays.fill(bound, 0);
        unit = 0;
        framebuffer = 0;
        surface = null;
    }

    /** Called by GlUtilsStandIn: the bitmap now held by the texture bound on the active unit. */
    static synchronized void upload(Bitmap bitmap) {
        textures.put(bound[unit], bitmap);
    }

    @Implementation
    protected static synchronized void glActiveTexture(int texture) {
        unit = texture - GLES20.GL_TEXTURE0;
    }

    @Implementation
    protected static synchronized void glBindTexture(int target, int texture) {
        bound[unit] = texture;
    }

    @Implementation
    protected static synchronized void glDeleteTextures(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            textures.remove(ids[offset + i]);
        }
    }

    @Implementation
    protected static synchronized void glBindFramebuffer(int target, int id) {
        framebuffer = id;
    }

    @Implementation
    protected static synchronized void glFramebufferTexture2D(int target, int attachment, int textureTarget, int texture, int level) {
        attachments.put(framebuffer, texture);
    }

    @Implementation
    protected static synchronized void glDrawArrays(int mode, int first, int count) {
        Bitmap source = textures.get(bound[0]);
        if (framebuffer == 0) {
            surface = source;
        } else {
            textures.put(attachments.get(framebuffer), source);
        }
    }

    @Implementation
    protected static synchronized void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        Bitmap source = framebuffer == 0 ? surface : textures.get(attachments.get(framebuffer));
        if (source == null) {
            return;
        }
        if (source.getWidth() != x + width || source.getHeight() != y + height) {
            source = Bitmap.createScaledBitmap(source, x + width, y + height, true);
        }
        int[] argb = new int[width * height];
        source.getPixels(argb, 0, width, x, source.getHeight() - y - height, width, height);
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                int color = argb[(height - 1 - row) * width + column];
                int index = row * width + column;
                if (pixels instanceof IntBuffer) {
                    // Robolectric's Bitmap.copyPixelsFromBuffer takes an int buffer's ints as
                    // colours (a device copies their bytes), so each pixel goes in as its colour.
                    ((IntBuffer) pixels).put(index, color);
                } else if (pixels instanceof ByteBuffer) {
                    ((ByteBuffer) pixels).position(index * 4);
                    ((ByteBuffer) pixels).put(new byte[] {(byte) (color >> 16), (byte) (color >> 8), (byte) color, (byte) (color >>> 24)});
                }
            }
        }
        pixels.rewind();
    }
}
