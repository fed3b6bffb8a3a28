package ads.internal;

import android.graphics.Picture;
import android.webkit.WebView;

/**
 * Ad stand-in: wakes the threads waiting for an ad's page once it has drawn.
 */
final class VisibilityOnPictureListener implements WebView.PictureListener {
    private final OverlayView.ContainerRef container;

    VisibilityOnPictureListener(OverlayView.ContainerRef container) {
        this.container = container;
    }

    @Override
    public void onNewPicture(WebView view, Picture picture) {
        ContentWebViewClient.notifyRendered(container);
    }
}
