package ads.internal;

import android.view.View;

/**
 * Ad stand-in: shows or hides a dialog ad view as its visible flag says.
 */
final class VisibilityTask implements Runnable {
    private final OverlayView view;

    VisibilityTask(OverlayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(view.visibleFlag ? View.VISIBLE : View.GONE);
    }
}
