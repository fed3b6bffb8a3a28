/*
 * Listens for orientation through the second activity's context. It passes each angle, with the
 * first activity, to Main's static handler.
 */
package ads.internal;

import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.android.support.app.Main;

/**
 * Forwards orientation changes to the main activity.
 */
public final class OrientationListener extends OrientationEventListener {

	private Main activity;

	public OrientationListener(Main mainActivity, Main contextActivity) {
		super(contextActivity, SensorManager.SENSOR_DELAY_NORMAL);
		this.activity = mainActivity;
	}

	@Override
	public final void onOrientationChanged(int fromValue) {

		Main.handleOrientationChange(activity, fromValue);
	}

}
