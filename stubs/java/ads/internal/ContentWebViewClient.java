package ads.internal;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Ad stand-in: wakes the threads waiting for an ad's page once it has loaded.
 */
final class ContentWebViewClient extends WebViewClient {
    private final OverlayView.ContainerRef container;

    ContentWebViewClient(OverlayView.ContainerRef container) {
        this.container = container;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        notifyRendered(container);
    }

    static void notifyRendered(OverlayView.ContainerRef container) {
        if (container.getParent() instanceof OverlayView) {
            OverlayView owner = (OverlayView) container.getParent();
            synchronized (owner.renderLock) {
                owner.renderLock.notifyAll();
            }
        }
    }
}
