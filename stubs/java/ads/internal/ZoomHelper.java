package ads.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

/**
 * Support-library replacement: ViewDelegateHolder's calls on a framework EdgeEffect (the glow at
 * the end of a scroll), held as Object.
 */
final class ZoomHelper {
    private ZoomHelper() {
    }

    static Object createView(Context context) {
        return new EdgeEffect(context);
    }

    static void setSize(Object edge, int width, int height) {
        ((EdgeEffect) edge).setSize(width, height);
    }

    static boolean isAvailable(Object edge) {
        return ((EdgeEffect) edge).isFinished();
    }

    static void release(Object edge) {
        ((EdgeEffect) edge).finish();
    }

    /** Pulls the edge by the given share of the view; true means it must be redrawn. */
    static boolean applyZoom(Object edge, float deltaDistance) {
        ((EdgeEffect) edge).onPull(deltaDistance);
        return true;
    }

    /** Lets go of the edge; true once it has faded out. */
    static boolean hasContent(Object edge) {
        ((EdgeEffect) edge).onRelease();
        return ((EdgeEffect) edge).isFinished();
    }

    static boolean drawTo(Object edge, Canvas canvas) {
        return ((EdgeEffect) edge).draw(canvas);
    }
}
