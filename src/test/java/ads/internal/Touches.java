package ads.internal;

import android.os.SystemClock;
import android.view.MotionEvent;

/** Builds the touch events a finger or a pinch gives. */
final class Touches {

    private static long downTime;

    private Touches() {
    }

    /** One event; xy holds x and y of each pointer down, pointer ids 0, 1, ... */
    static MotionEvent event(int action, long time, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        return MotionEvent.obtain(downTime, downTime + time, action, count, properties, coords, 0, 0,
                1, 1, 0, 0, 0x1002, 0);
    }

    /** The second finger's down or up. */
    static int second(int action) {
        return action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }
}
