package ads.internal;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base of the gesture detectors fed by the out-focus screen: it hands each event to
 * handleStartEvent until a gesture is in progress, then to handleMoveEvent, and ends the gesture
 * when the last finger lifts or the gesture is cancelled.
 */
public abstract class BaseGestureDetector {
	protected final Context context;
	protected MotionEvent prevEvent;
	protected long startTime;
	protected boolean inProgress;

	public BaseGestureDetector(Context context) {
		this.context = context;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
		if (!inProgress) {
			handleStartEvent(actionCode, event);
		} else {
			handleMoveEvent(actionCode, event);
		}
		if (actionCode == MotionEvent.ACTION_UP || actionCode == MotionEvent.ACTION_CANCEL) {
			reset();
		}
		return true;
	}

	protected abstract void handleStartEvent(int actionCode, MotionEvent event);

	protected abstract void handleMoveEvent(int actionCode, MotionEvent event);

	/** Subclasses compute their gesture's values from the new event here. */
	protected void updateMove(MotionEvent event) {
	}

	protected void reset() {
		if (prevEvent != null) {
			prevEvent.recycle();
			prevEvent = null;
		}
		inProgress = false;
	}
}
