package ads.internal;

import android.app.Activity;

/**
 * Ad stand-in: tells the listener an ad is shown.
 */
final class ShowListenerTask implements Runnable {
    private final ShowListener listener;

    ShowListenerTask(ShowListener listener, Activity activity) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onShow();
    }
}
