// Replacement for the GPU image library's view: a frame holding a GLSurfaceView that shows the
// picture through the current filter, with the ImageRenderer that draws and saves it.
package ads.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PhotoGLView extends FrameLayout {
    /** Sent to the handler given by setmHandler once a picture is set. */
    public static final int MSG_IMAGE_SET = 92;

    public final ImageRenderer renderer;
    private Handler handler;
    private float ratio;

    public PhotoGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GLSurfaceView surface = new GLSurfaceView(context);
        addView(surface);
        renderer = new ImageRenderer(context);
        renderer.setGlView(surface);
    }

    /** A fixed width:height ratio for the view, or 0 to take the size its parent gives. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio != 0f) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (width / ratio < height) {
                height = Math.round(width / ratio);
            } else {
                width = Math.round(height * ratio);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setmHandler(Handler handler) {
        this.handler = handler;
    }

    public void setImage(Bitmap bitmap) {
        renderer.setImage(bitmap);
        if (handler != null) {
            handler.sendEmptyMessage(MSG_IMAGE_SET);
        }
    }

    /** Takes one filter or a FilterGroup. */
    public void setFilter(BaseGlProgram filter) {
        renderer.setFilter(filter);
    }

    public void setScaleType(ImageRenderer.ScaleType scaleType) {
        renderer.setScaleType(scaleType);
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        renderer.imageHolder.setRotation(rotation, flipHorizontal, flipVertical);
        requestRender();
    }

    public void requestRender() {
        renderer.requestRender();
    }
}
