package ads.internal;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Detects a two-finger turn: while two fingers are down, each move reports the angle the line
 * between them turned since the last accepted move.
 */
public class RotateDetector extends BaseGestureDetector {

	/** Receives the turns; a true return takes the current angle as the next start. */
	public static class RotateCallback {
		public boolean onRotate(RotateDetector detector) {
			return false;
		}
	}

	private final RotateCallback callback;
	private float prevAngle, angle;

	public RotateDetector(Context context, RotateCallback callback) {
		super(context);
		this.callback = callback;
	}

	private static float angleOf(MotionEvent e) {
		return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
	}

	@Override
	protected void handleStartEvent(int actionCode, MotionEvent event) {
		if (actionCode == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() >= 2) {
			prevAngle = angle = angleOf(event);
			inProgress = true;
		}
	}

	@Override
	protected void handleMoveEvent(int actionCode, MotionEvent event) {
		if (actionCode == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
			angle = angleOf(event);
			if (callback.onRotate(this)) {
				prevAngle = angle;
			}
		} else if (actionCode == MotionEvent.ACTION_POINTER_UP) {
			reset();
		}
	}

	/** Degrees from the current line back to the previous one, within -180..180. */
	public float getAngleDelta() {
		float delta = (prevAngle - angle) % 360f;
		return delta > 180f ? delta - 360f : delta < -180f ? delta + 360f : delta;
	}
}
