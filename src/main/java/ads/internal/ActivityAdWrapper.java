/*
 * Wraps an Activity and an ad spec string in a new AdController, and registers itself as that
 * controller's callback.
 */
package ads.internal;

import android.app.Activity;

public final class ActivityAdWrapper implements AdWrapperCallback {
    public AdController controller;

    public ActivityAdWrapper(final Activity activity, final String adSpec) {
        this(activity, adSpec, (byte) 0);
    }

    /**
     * The byte marker is ignored. The controller is built here, once, and stays public so callers
     * reach it directly.
     */
    private ActivityAdWrapper(final Activity activity, final String adSpec, final byte marker) {
        this.controller = new AdController(this, activity, null, adSpec, null);
    }
}
