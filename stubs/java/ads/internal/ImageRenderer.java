// Replacement for the GPU image library's front object: a picture, a filter, an optional
// GLSurfaceView that shows them, and renders of the picture through the filter into a bitmap or
// a JPEG file (through the first commit's OffscreenRenderer).
package ads.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageRenderer {
    /** How the picture sits in the view: inside it, whole, keeping its aspect (GlRenderer's fit). */
    public enum ScaleType {
        FIT_CENTER
    }

    /** Told on the main thread once saveToFile has written its file. */
    public interface RenderListener {
        void saveImage();
    }

    /** Told on the main thread once saveToPictures has written its file. */
    public interface OnCompleteListener {
        void onComplete();
    }

    private static final String TAG = "ImageRenderer";

    /** The renderer that draws on the view's surface. */
    public final GlRenderer imageHolder;
    /** The view's surface, or null when there is no view. */
    public GLSurfaceView glView;
    /** The picture that renders and saves start from. */
    public Bitmap currentBitmap;
    /** The filter that renders and saves apply. */
    public BaseGlProgram filter = new BaseGlProgram();
    ScaleType scaleType = ScaleType.FIT_CENTER;

    public ImageRenderer(Context context) {
        TwoInputFilter.resources = context.getApplicationContext().getResources();
        imageHolder = new GlRenderer(filter);
    }

    /** Shows this renderer on the view's surface (GLES 2, drawn when asked). */
    void setGlView(GLSurfaceView view) {
        glView = view;
        view.setEGLContextClientVersion(2);
        view.setRenderer(imageHolder);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        view.requestRender();
    }

    public void setImage(Bitmap bitmap) {
        currentBitmap = bitmap;
        imageHolder.setImage(bitmap);
        requestRender();
    }

    public void setFilter(BaseGlProgram newFilter) {
        filter = newFilter;
        imageHolder.setFilter(newFilter);
        requestRender();
    }

    public void setScaleType(ScaleType type) {
        scaleType = type;
    }

    void requestRender() {
        if (glView != null) {
            glView.requestRender();
        }
    }

    /**
     * Renders the bitmap through the current filter on an offscreen surface of the bitmap's size,
     * mirrored as the view shows it, and returns the result as a new bitmap of the same size.
     */
    public Bitmap renderToBitmap(Bitmap bitmap) {
        BaseGlProgram used = filter;
        // The filter may be linked on the view's context; it links again on the offscreen one.
        used.destroy();
        GlRenderer offscreenRenderer = new GlRenderer(used);
        offscreenRenderer.setRotation(Rotation.NORMAL, imageHolder.isFlippedHorizontally(),
                imageHolder.isFlippedVertically());
        OffscreenRenderer surface = new OffscreenRenderer(bitmap.getWidth(), bitmap.getHeight());
        try {
            surface.renderer = offscreenRenderer;
            offscreenRenderer.onSurfaceCreated(surface.gl, surface.config);
            offscreenRenderer.onSurfaceChanged(surface.gl, bitmap.getWidth(), bitmap.getHeight());
            offscreenRenderer.setImage(bitmap);
            offscreenRenderer.onDrawFrame(surface.gl);
            surface.captureFrame();
            used.destroy();
            offscreenRenderer.deleteImage();
        } finally {
            surface.destroy();
        }
        // Links the filter again on the view's own context before its next frame.
        imageHolder.setFilter(used);
        requestRender();
        return surface.bitmap;
    }

    /** Renders the current picture and writes it as a JPEG at folder + fileName. */
    public void saveToFile(String folder, String fileName, final RenderListener listener) {
        save(new File(folder + fileName), listener::saveImage);
    }

    /** Renders the current picture and writes it as a JPEG at Pictures/folder/fileName. */
    public void saveToPictures(String folder, String fileName, final OnCompleteListener listener) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        save(new File(new File(pictures, folder), fileName), listener::onComplete);
    }

    /** Renders and writes on a worker thread, then tells the listener on the main thread. */
    private void save(final File file, final Runnable done) {
        final Bitmap source = currentBitmap;
        new Thread(() -> {
            Bitmap result = renderToBitmap(source);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                result.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                Log.e(TAG, "cannot write the picture", e);
                return;
            }
            new Handler(Looper.getMainLooper()).post(done);
        }, TAG).start();
    }
}
