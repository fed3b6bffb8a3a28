package ads.internal;

import java.util.concurrent.CountDownLatch;

/**
 * Ad stand-in: takes an ad view out of its window, then
 * releases the waiting thread.
 */
final class DismissLatchTask implements Runnable {
    private final OverlayView view;
    private final CountDownLatch latch;

    DismissLatchTask(OverlayView view, CountDownLatch latch) {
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
