/*
 * Schedules a PeriodicTask on a new Timer at a fixed rate, with both the first delay and the
 * period equal to refreshLayoutDelay in milliseconds. The task gets this object and the minutes
 * value. A delay of zero or less creates no timer and leaves both fields null.
 */
package ads.internal;

import android.app.Activity;

import java.util.Timer;

/**
 * Runs a {@link PeriodicTask} at a fixed rate with a Timer.
 */
final class PeriodicTimer {

	// --------------------------------------------------------------------------------------------
	// Fields

	Timer timer = null;
	Activity activity = null;

	// --------------------------------------------------------------------------------------------
	// Constructors

	protected PeriodicTimer(Activity activity, int minutes, long refreshLayoutDelay) {
		if (refreshLayoutDelay > 0) {
			this.activity = activity;
			this.timer = new Timer();

			PeriodicTask task = new PeriodicTask(this, minutes);
			this.timer.scheduleAtFixedRate(task, refreshLayoutDelay, refreshLayoutDelay);
		}
	}

}
