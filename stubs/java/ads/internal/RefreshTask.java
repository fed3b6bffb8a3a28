package ads.internal;

import java.util.concurrent.CountDownLatch;

/**
 * Ad stand-in: keeps new content for a shown ad view until applyRefresh, then releases the waiting
 * thread.
 */
final class RefreshTask implements Runnable {
    private final OverlayView view;
    private final Impression impression;
    private final Impression.HtmlAd content;
    private final CountDownLatch latch;

    RefreshTask(OverlayView view, Impression impression, Impression.HtmlAd content, CountDownLatch latch) {
        this.view = view;
        this.impression = impression;
        this.content = content;
        this.latch = latch;
    }

    @Override
    public void run() {
        view.pendingImpression = impression;
        view.pendingImpressionInfo = content;
        latch.countDown();
    }
}
