/*
 * Extends the drag detector to follow one active pointer among several. Before passing each event
 * to the parent, it updates which pointer id is active and turns it into an index. The parent's
 * getActiveX and getActiveY then read that pointer.
 */
package ads.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
public class MultiPointerGestureDetector extends DragGestureDetector {

    /**
     * Set to -1 when no pointer is tracked.
     */
    private int activePointerId;
    private int activePointerIndex;

    public MultiPointerGestureDetector(final Context context) {
        super(context);
        this.activePointerId = -1;
        this.activePointerIndex = 0;
    }

    @Override
    final float getActiveX(final MotionEvent e) {
        try {
            return e.getX(this.activePointerIndex);
        } catch (Exception ex) {
            return e.getX();
        }
    }

    @Override
    final float getActiveY(final MotionEvent e) {
        try {
            return e.getY(this.activePointerIndex);
        } catch (Exception ex) {
            return e.getY();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Takes the index of the pointer that went up from the action bits.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == this.activePointerId) {
                    final int newPointerIndex;
                    // When the tracked pointer lifts, tracking moves to index 1 if it was index 0,
                    // and to index 0 otherwise. The last point is reset to the new pointer so the
                    // next move does not jump.
                    if (pointerIndex == 0) {
                        newPointerIndex = 1;
                    } else {
                        newPointerIndex = 0;
                    }
                    this.activePointerId = ev.getPointerId(newPointerIndex);
                    this.lastX = ev.getX(newPointerIndex);
                    this.lastY = ev.getY(newPointerIndex);
                }
                break;
        }
        if (this.activePointerId != -1) {
            this.activePointerIndex = ev.findPointerIndex(this.activePointerId);
        } else {
            // With no active pointer, the index is looked up for pointer id 0.
            this.activePointerIndex = ev.findPointerIndex(0);
        }
        // The parent then handles the event using the index chosen above.
        return super.onTouchEvent(ev);
    }
}
