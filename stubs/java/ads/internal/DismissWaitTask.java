package ads.internal;

import java.util.concurrent.CountDownLatch;

/**
 * Ad stand-in: takes an ad view out of its window for a caller that waits, then
 * releases the waiting thread.
 */
final class DismissWaitTask implements Runnable {
    private final OverlayView view;
    private final CountDownLatch latch;

    DismissWaitTask(OverlayView view, CountDownLatch latch) {
        this.view = view;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            view.removeOverlay();
        } finally {
            latch.countDown();
        }
    }
}
