package ads.internal;

/**
 * Ad stand-in: tells an ad view's listener that the view is shown.
 */
final class ShowTask implements Runnable {
    private final OverlayView view;

    ShowTask(OverlayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.listener != null) {
            view.listener.onShow();
        }
    }
}
