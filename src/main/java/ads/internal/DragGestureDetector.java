/*
 * Turns single-pointer touch events into drag deltas and fling reports sent to a FloatPointSink. A
 * down event starts a VelocityTracker and records the starting point. Move events count as a drag
 * only once the pointer has gone at least the system touch slop; after that, each move sends the
 * delta from the last reported point. An up event after a drag reports a fling when either
 * velocity axis reaches the system minimum. Subclasses override getActiveX and getActiveY to read
 * another pointer.
 */
package ads.internal;

import android.content.Context;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class DragGestureDetector implements TouchHandler {

    /**
     * Receives drags and flings. It is null until setTouchData is called, and onTouchEvent
     * dereferences it once a drag starts.
     */
    protected FloatPointSink listener;
    /**
     * Last reported point, which is the base for the next delta. Subclasses rewrite it when the
     * tracked pointer changes.
     */
    float lastX;
    float lastY;
    private boolean dragging;
    private VelocityTracker velocityTracker;
    private float minFlingVelocity;
    private float touchSlop;

    @Override
    public final void setTouchData(final FloatPointSink ti) {
        this.listener = ti;
    }

    public DragGestureDetector(final Context context) {
        // Both thresholds come scaled to the screen density.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    float getActiveX(final MotionEvent e) {
        return e.getX();
    }

    float getActiveY(final MotionEvent e) {
        return e.getY();
    }

    @Override
    public boolean isTouchEnabled() {
        // Always false here. Subclasses report whether a multi-finger gesture currently owns the
        // touch.
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A fresh tracker is taken for each gesture and handed back on up or cancel.
                this.velocityTracker = VelocityTracker.obtain();
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(event);
                } else {
                    Log.i("CupcakeGestureDetector", "Velocity tracker is null");
                }

                this.lastX = this.getActiveX(event);
                this.lastY = this.getActiveY(event);
                this.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = this.getActiveX(event);
                final float y = this.getActiveY(event);
                final float dx = x - this.lastX;
                final float dy = y - this.lastY;
                if (!this.dragging) {
                    // The first check measures from the down point. For example, with a slop of 8,
                    // a move of (6, 6) is about 8.49, so dragging starts. Once true, it stays true
                    // until the next down event.
                    this.dragging = FloatMath.sqrt(dx * dx + dy * dy) >= this.touchSlop;
                }
                if (this.dragging) {
                    // The delta is measured from the previous reported point, not from the down
                    // point.
                    this.listener.setPosition(dx, dy);
                    this.lastX = x;
                    this.lastY = y;
                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.dragging && (this.velocityTracker != null)) {
                    this.lastX = this.getActiveX(event);
                    this.lastY = this.getActiveY(event);
                    this.velocityTracker.addMovement(event);
                    // A unit of 1000 gives velocities in pixels per second.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    final float vX = this.velocityTracker.getXVelocity();
                    final float vY = this.velocityTracker.getYVelocity();
                    // Either axis can qualify. For example, vX 30 and vY -200 with a minimum of 50
                    // passes on the Y axis.
                    if ((Math.max(Math.abs(vX), Math.abs(vY)) >= this.minFlingVelocity)) {
                        // The final position is passed along with both velocities negated.
                        this.listener.setBounds(this.lastX, this.lastY, -vX, -vY);
                    }
                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
        }
        // Reports every event as consumed, including actions that no case handles.
        return true;
    }
}
