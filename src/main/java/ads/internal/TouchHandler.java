package ads.internal;

import android.view.MotionEvent;

/**
 * A gesture detector the picture viewer feeds its touches to; it reports drags, flings and
 * pinches to a {@link FloatPointSink}.
 */
public interface TouchHandler {

    void setTouchData(FloatPointSink sink);

    /** True while a pinch is in progress. */
    boolean isTouchEnabled();

    boolean onTouchEvent(MotionEvent event);
}
