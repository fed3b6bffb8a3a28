package ads.internal;

import android.app.Activity;

/**
 * Ad stand-in: tells the listener an ad could not be shown, then finishes the activity if asked.
 */
final class ShowNotPossibleTask implements Runnable {
    private final ShowListener listener;
    private final Activity activity;
    private final int reason;
    private final boolean finishActivity;

    ShowNotPossibleTask(ShowListener listener, Activity activity, int reason, boolean finishActivity) {
        this.listener = listener;
        this.activity = activity;
        this.reason = reason;
        this.finishActivity = finishActivity;
    }

    @Override
    public void run() {
        listener.onShowNotPossible(reason);
        if (finishActivity && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
