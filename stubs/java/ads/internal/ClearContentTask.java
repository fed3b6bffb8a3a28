package ads.internal;

/**
 * Ad stand-in: empties an ad view that has no content left.
 */
final class ClearContentTask implements Runnable {
    private final OverlayView view;

    ClearContentTask(OverlayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        synchronized (view.layouts) {
            view.removeAllViews();
            view.layouts.clear();
        }
    }
}
