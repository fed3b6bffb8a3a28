package ads.internal;

import android.net.Uri;
import android.webkit.WebView;

/**
 * Ad stand-in: tells the banner SDK's message URLs (schemes "gmsg" and "amsg") from others, and
 * sends events to an ad page.
 */
final class UrlUtil {
    private UrlUtil() {
    }

    static void init() {
    }

    static boolean isGmsg(Uri uri) {
        return "gmsg".equals(uri.getScheme());
    }

    static boolean isAmsg(Uri uri) {
        return "amsg".equals(uri.getScheme());
    }

    static void dispatchEvent(WebView webView, String event, String data) {
        webView.loadUrl("javascript:document.dispatchEvent(new CustomEvent('" + event + "', {detail: " + data + "}));");
    }
}
