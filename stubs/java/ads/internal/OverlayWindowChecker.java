package ads.internal;

import android.view.View;

/**
 * Ad stand-in: rebuilds an ad view with the content applyRefresh gave it and shows it.
 */
final class OverlayWindowChecker implements Runnable {
    private final OverlayView view;

    OverlayWindowChecker(OverlayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        new ViewBuildTask(view).run();
        view.replaceLayout();
        view.setVisibility(View.VISIBLE);
    }
}
