package ads.internal;

/**
 * Ad stand-in: tells an ad view's listener that the view was dismissed, and why.
 */
final class DismissTask implements Runnable {
    private final OverlayView view;
    private final int cause;

    DismissTask(OverlayView view, int cause) {
        this.view = view;
        this.cause = cause;
    }

    @Override
    public void run() {
        if (view.listener != null) {
            view.listener.onDismiss(cause);
        }
    }
}
