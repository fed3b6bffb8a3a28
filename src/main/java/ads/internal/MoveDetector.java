package ads.internal;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Utility class to detect move gestures.
 */
public final class MoveDetector extends BaseGestureDetector {

	/**
	 * Centroids of all pointers in the previous and current events.
	 */
	private PointF previousPoint;
	private PointF currentPoint;

	static {
		new PointF();
	}

	/**
	 * delta is replaced on each update, not mutated, so a reference a listener keeps holds the old
	 * value.
	 */
	public PointF delta = new PointF();
	/**
	 * Running sum of every delta computed by this detector.
	 */
	private PointF translation = new PointF();

	private final FocusEditActivity.MoveListener listener;

	/**
	 * Default callback for move gestures.
	 */
	public static class MoveCallback {

		public boolean onMove(MoveDetector detector) {
			return false;
		}
	}

	/**
	 * Constructs a MoveDetector from given context and listener.
	 * 
	 * @param context
	 *            application's context.
	 * @param listener
	 *            receives the move events.
	 */
	public MoveDetector(Context context, FocusEditActivity.MoveListener listener) {
		super(context);
		this.listener = listener;
	}

	/**
	 * Computes the average of the x/y multi-touch coordinates.
	 * 
	 * @param e
	 *            MotionEvent from onTouch
	 * @return MotionEvent centroid.
	 */

	private static PointF centroid(MotionEvent e) {

		// Averages the coordinates of every pointer. Example: (0,0) and (10,20) give (5,10).
		int count = e.getPointerCount();
		float centerX = 0.0f;
		float centerY = 0.0f;

		for (int pointerIndex = 0; pointerIndex < count; pointerIndex++) {
			centerX += (float) e.getX(pointerIndex); // add x
			centerY += (float) e.getY(pointerIndex); // add y
		}

		return new PointF(centerX / count, centerY / count);
	}

	@Override
	protected final void handleStartEvent(int actionCode, MotionEvent event) {
		
		switch (actionCode) {

		case MotionEvent.ACTION_DOWN:
			reset();
			// A copy is kept because the framework reuses the event it passes in. Previous and
			// current are then the same event, so the first delta is zero.
			prevEvent = MotionEvent.obtain(event);
			startTime = 0;
			updateMove(event);
			break;

		case MotionEvent.ACTION_MOVE:
			inProgress = true;
			break;
		}
	}

	@Override
	protected final void handleMoveEvent(int actionCode, MotionEvent event) {
		
		switch (actionCode) {

		case MotionEvent.ACTION_MOVE:
			updateMove(event);
			// The previous event moves on only once the listener accepts the move, so a declined
			// move is added to the next one.
			if (!listener.onMove(this)) {
				break;
			}

			// Recycle the previous event and store it for use in the next iteration.
			prevEvent.recycle();
			// The copy becomes the previous event for the next update.
			prevEvent = MotionEvent.obtain(event);
			break;

		case MotionEvent.ACTION_UP:
			break;

		case MotionEvent.ACTION_CANCEL:
			// On cancel, the last delta is computed against the stored previous event.
			updateMove(event);
			break;
		}
	}

	@Override
	protected final void updateMove(MotionEvent event) {
		
		super.updateMove(event);

		// Get current and previous gesture.
		MotionEvent prev = prevEvent;

		// Calculate current move components.
		currentPoint = centroid(event); // record state of touch gesture
		previousPoint = centroid(prev);

		prev.getPointerCount();
		event.getPointerCount();
		// Example: a centroid moving from (100,50) to (110,45) gives delta (10,-5), which is added
		// to translation.
		delta = new PointF(currentPoint.x - previousPoint.x, currentPoint.y - previousPoint.y);

		// Accumulate the total translation.
		translation.x += delta.x;
		translation.y += delta.y;
	}
}
