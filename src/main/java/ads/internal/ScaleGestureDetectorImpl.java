/*
 * Sends each touch event first to a platform ScaleGestureDetector and then to the multi-pointer
 * drag handling. Its ScaleListener passes each scale step to the same FloatPointSink that receives
 * drags.
 */
package ads.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds pinch-to-scale detection, using {@link android.view.ScaleGestureDetector},
 * on top of the multi-pointer drag and fling handling.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public final class ScaleGestureDetectorImpl extends
        MultiPointerGestureDetector {

    private ScaleGestureDetector scaleDetector;

    public ScaleGestureDetectorImpl(final Context context) {
        super(context);
        final ScaleListener scaleListener = new ScaleListener(this);
        this.scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public final boolean isTouchEnabled() {
        // True only while a pinch is under way.
        return this.scaleDetector.isInProgress();
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
            // Scale detection runs first and its result is ignored, so drag handling still sees
            // every event.
            this.scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
