/*
 * Renders offscreen by creating, in the constructor, an EGL pbuffer surface of the given size with
 * an OpenGL ES 2 context, and making it current on the constructing thread. The intended call
 * order is: construct, draw with GL, call captureFrame to read the surface into a Bitmap, then
 * call destroy. A GL context is current per thread, so captureFrame and destroy only act on this
 * context when called from the thread that built the object; threadName records that thread's
 * name. decodeString builds text from the byte table with its own arithmetic.
 */
package ads.internal;

import android.graphics.Bitmap;
import android.opengl.EGL14;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public final class OffscreenRenderer {
    /**
     * Byte table read only by decodeString.
     */
    static final byte[] encodedStrings = {61, -15, -90, 25, 3, -14, 51, -38, -10, 8, 13, -14, 55, 27, -51, -19, 0, -9, 84, -83, 13, -9, 14, 5, -2, 69, -67, -10, 11, -13, 84, -77, 0, -4, 85, -78, -7, 10, 79, -83, 13, 4, 70, -46, -32, 12, -8, 40, -4, 45, -66, -11, 2, -5, 16, -18, 5, 71, 15, -14, 35, -18, -8, 11, 0, -12, 14, -12, 57, 27, -51, -19, 0, -9, 84, -83, 13, -9, 14, 5, -2, 69, -67, -10, 11, -13, 84, -77, 0, -4, 85, -78, -7, 10, 79, -83, 13, 4, 70, -46, -32, 12, -8, 40, -4, 45, -66, -11, 2, -5, 16, -18, 5, 71, 3, -14, 51, -38, -10, 8, 13, -14, 55, 27, -49, -18, -8, 11, 0, -12, 14, -12, 83, -86, 23, -17, 84, -77, 0, -4, 85, -82, 15, -14, 71, -24, -14, 20, -6, 43, -50, 16, 1, 2, -12};
    GlRenderer renderer;
    /**
     * Holds the result of the latest captureFrame, which replaces it on each call. destroy leaves
     * it in place.
     */
    Bitmap bitmap;
    int height;
    EGL10 egl;
    EGLConfig config;
    EGLContext context;
    EGLDisplay display;
    private EGLConfig[] configs;
    GL10 gl;
    EGLSurface surface;
    String threadName;
    int width;

    public OffscreenRenderer(int width, int height) {
        this.width = width;
        this.height = height;
        int[] version = new int[2];
        int[] surfaceAttributes = new int[]{EGL10.EGL_WIDTH, this.width, EGL10.EGL_HEIGHT, this.height, EGL10.EGL_NONE};
        this.egl = (EGL10) EGLContext.getEGL();
        this.display = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // Fills version with the EGL major and minor numbers.
        this.egl.eglInitialize(this.display, version);
        // Asks for 8-bit RGBA with no depth or stencil buffer, renderable by OpenGL ES 2.
        int[] configAttributes = new int[]{EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        int[] numConfigs = new int[1];
        // The first query passes null only to count the matching configs, and the second fetches
        // them. If no config matches, the count is 0 and configs[0] throws
        // ArrayIndexOutOfBoundsException.
        this.egl.eglChooseConfig(this.display, configAttributes, null, 0, numConfigs);
        int configCount = numConfigs[0];
        this.configs = new EGLConfig[configCount];
        this.egl.eglChooseConfig(this.display, configAttributes, this.configs, configCount, numConfigs);
        this.config = this.configs[0];
        // The client version attribute of 2 requests an ES 2 context, matching the GLES20 calls
        // used elsewhere.
        this.context = this.egl.eglCreateContext(this.display, this.config, EGL10.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        this.surface = this.egl.eglCreatePbufferSurface(this.display, this.config, surfaceAttributes);
        this.egl.eglMakeCurrent(this.display, this.surface, this.surface, this.context);
        this.gl = (GL10) this.context.getGL();
        this.threadName = Thread.currentThread().getName();
    }

    /**
     * Reads the whole surface back into a new ARGB_8888 bitmap. It holds two width * height int
     * buffers while doing so.
     */
    final void captureFrame() {
        IntBuffer pixels = IntBuffer.allocate(this.width * this.height);
        IntBuffer flipped = IntBuffer.allocate(this.width * this.height);
        this.gl.glReadPixels(0, 0, this.width, this.height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        // GL rows start at the bottom, so copy them in reverse order
        for (int row = 0; row < this.height; row++) {
            for (int column = 0; column < this.width; column++) {
                // GL returns rows bottom-up, so row r moves to row height - 1 - r; with height 3,
                // row 0 lands in row 2. The absolute put leaves the buffer position at 0, so
                // copyPixelsFromBuffer reads from the start.
                flipped.put(((this.height - row) - 1) * this.width + column, pixels.get((this.width * row) + column));
            }
        }
        this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        this.bitmap.copyPixelsFromBuffer(flipped);
    }

    /**
     * Releases the surface and the context; the bitmap of the last capture stays. The display
     * stays initialised, as other surfaces of the process may use it.
     */
    final void destroy() {
        // The context and surface are released from the thread before being destroyed; destroying
        // them while current would only defer their release.
        this.egl.eglMakeCurrent(this.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        this.egl.eglDestroySurface(this.display, this.surface);
        this.egl.eglDestroyContext(this.display, this.context);
    }

    // Rebuilds an obfuscated string from the encoded byte table.
    static String decodeString(int valueKey, int indexKey, int lengthKey) {
        // Output length is 57 - lengthKey and the first byte is 115 - valueKey. Each later byte is
        // the previous one minus data[index] plus 1, with index starting at indexKey + 5.
        byte[] out = new byte[(57 - lengthKey)];
        int value = 115 - valueKey;
        byte[] data = encodedStrings;
        int index = indexKey + 4;
        int pos = 0;
        int count = pos;
        while (true) {
            int next = index + 1;
            out[pos] = (byte) value;
            count++;
            pos++;
            if (count == out.length) {
                // Each byte b becomes the char (b & 0xff).
                return new String(out, 0);
            }
            value = (value - data[next]) + 1;
            index = next;
        }
    }
}
