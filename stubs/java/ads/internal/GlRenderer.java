// Replacement for the GPU image library's surface renderer: draws the picture through the
// current filter on a GL surface (a GLSurfaceView's, or OffscreenRenderer's pbuffer).
package ads.internal;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlRenderer implements GLSurfaceView.Renderer {
    static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private final ArrayDeque<Runnable> pending = new ArrayDeque<>();
    // Read and written on the GL thread only.
    private BaseGlProgram filter;
    private Bitmap image;
    private int textureId = -1;
    private int textureWidth;
    private int textureHeight;
    private int outputWidth;
    private int outputHeight;
    private Rotation rotation = Rotation.NORMAL;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private final FloatBuffer cubeBuffer = buffer(CUBE);
    private final FloatBuffer textureBuffer = buffer(new float[8]);

    public GlRenderer(BaseGlProgram filter) {
        this.filter = filter;
        updateGeometry();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Clears to a fixed opaque black; the library's renderer clears to a background colour
        // that callers can set.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.ensureInitialized();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        outputWidth = width;
        outputHeight = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(filter.programId);
        filter.onSizeChanged(width, height);
        updateGeometry();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        runPending();
        if (textureId != -1) {
            filter.draw(textureId, cubeBuffer, textureBuffer);
        }
    }

    /** The picture to draw; it is kept at once, and uploaded before the next draw. */
    public void setImage(final Bitmap bitmap) {
        synchronized (this) {
            image = bitmap;
        }
        // The bitmap is uploaded as it is; the library's renderer first copies a bitmap of odd
        // width onto one a pixel wider.
        runOnDraw(() -> {
            boolean sameSize = bitmap.getWidth() == textureWidth && bitmap.getHeight() == textureHeight;
            if (textureId != -1 && !sameSize) {
                GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
                textureId = -1;
            }
            textureId = GlHelper.loadBitmapTexture(bitmap, textureId, false);
            textureWidth = bitmap.getWidth();
            textureHeight = bitmap.getHeight();
        });
        updateGeometry();
    }

    /**
     * Takes a filter or a group: before the next draw, the old one is freed and the new one
     * linked.
     */
    public void setFilter(final BaseGlProgram newFilter) {
        runOnDraw(() -> {
            BaseGlProgram old = filter;
            filter = newFilter;
            old.destroy();
            newFilter.ensureInitialized();
            GLES20.glUseProgram(newFilter.programId);
            newFilter.onSizeChanged(outputWidth, outputHeight);
        });
    }

    /** Frees the picture's texture; runs on the GL thread. */
    void deleteImage() {
        // Deletes at once, so the caller must already be on the GL thread; the library's
        // deleteImage queues the deletion for the next draw itself.
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
            textureId = -1;
            textureWidth = 0;
            textureHeight = 0;
        }
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        synchronized (this) {
            this.rotation = rotation;
            this.flipHorizontal = flipHorizontal;
            this.flipVertical = flipVertical;
        }
        updateGeometry();
    }

    public synchronized boolean isFlippedHorizontally() {
        return flipHorizontal;
    }

    public synchronized boolean isFlippedVertically() {
        return flipVertical;
    }

    /**
     * Fits the picture inside the surface, keeping its aspect (ImageRenderer's one scale type),
     * and turns and mirrors its texture coordinates.
     */
    private synchronized void updateGeometry() {
        float[] cube = CUBE.clone();
        if (image != null && outputWidth > 0 && outputHeight > 0) {
            float width = rotation.isSideways() ? image.getHeight() : image.getWidth();
            float height = rotation.isSideways() ? image.getWidth() : image.getHeight();
            float scale = Math.min(outputWidth / width, outputHeight / height);
            float scaleX = width * scale / outputWidth;
            float scaleY = height * scale / outputHeight;
            for (int i = 0; i < cube.length; i += 2) {
                cube[i] *= scaleX;
                cube[i + 1] *= scaleY;
            }
        }
        cubeBuffer.clear();
        cubeBuffer.put(cube).position(0);
        textureBuffer.clear();
        textureBuffer.put(rotation.textureCoordinates(flipHorizontal, flipVertical)).position(0);
    }

    float[] getCube() {
        float[] cube = new float[8];
        synchronized (this) {
            cubeBuffer.position(0);
            cubeBuffer.get(cube).position(0);
        }
        return cube;
    }

    void runOnDraw(Runnable work) {
        synchronized (pending) {
            pending.add(work);
        }
    }

    private void runPending() {
        BaseGlProgram.runAll(pending);
    }
}
