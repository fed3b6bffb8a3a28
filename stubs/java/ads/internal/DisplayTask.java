package ads.internal;

import android.view.View;

/**
 * Ad stand-in: puts a built ad view on screen (into its window when it is an overlay) and tells
 * the listener.
 */
final class DisplayTask implements Runnable {
    private final OverlayView view;
    private final boolean removed;

    DisplayTask(OverlayView view, boolean dismissOnFailure, boolean removed) {
        this.view = view;
        this.removed = removed;
    }

    @Override
    public void run() {
        if (removed || view.getParent() == null) {
            view.addOverlay();
        }
        view.replaceLayout();
        view.setVisibility(View.VISIBLE);
        view.notifyShow();
    }
}
