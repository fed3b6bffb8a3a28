/*
 * Passes each valid scale step from a ScaleGestureDetector to the owner's FloatPointSink as a
 * scale factor and focus point.
 */
package ads.internal;

import android.view.ScaleGestureDetector;

final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    private ScaleGestureDetectorImpl owner;

    ScaleListener(final ScaleGestureDetectorImpl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean onScale(final ScaleGestureDetector detector) {
        final float scale = detector.getScaleFactor();
        if (Float.isNaN(scale) || Float.isInfinite(scale)) {
            // NaN or infinite factors are dropped and reported as not handled, so the detector
            // keeps accumulating from its previous span.
            return false;
        }
        final float focusX = detector.getFocusX();
        final float focusY = detector.getFocusY();
        // The owner's listener is set through setTouchData and must be set before a pinch starts.
        this.owner.listener.setPosition3D(scale, focusX, focusY);
        return true;
    }

    @Override
    public final boolean onScaleBegin(final ScaleGestureDetector detector) {
        // Every pinch is accepted, so each one is tracked from its start.
        return true;
    }

    @Override
    public final void onScaleEnd(final ScaleGestureDetector detector) {
    }

}
