package ads.internal;

/**
 * Ad stand-in: applies an overlay ad view's new gravity to its window.
 */
final class UpdateGravityTask implements Runnable {
    private final OverlayView view;

    UpdateGravityTask(OverlayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.isAttachedToWindow()) {
            view.updateWindowLayout();
        }
    }
}
