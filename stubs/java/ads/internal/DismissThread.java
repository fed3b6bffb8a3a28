package ads.internal;

/**
 * Ad stand-in: moves a dialog ad view on to its next content off the calling thread.
 */
final class DismissThread extends Thread {
    private final OverlayView view;

    DismissThread(OverlayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.processNextRefresh();
    }
}
