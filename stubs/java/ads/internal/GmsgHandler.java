package ads.internal;

import android.webkit.WebView;

import java.util.HashMap;

/**
 * Ad stand-in: handles one message an ad page sends, chosen by the message's path.
 */
interface GmsgHandler {
    void handleGmsg(AdController adController, HashMap<String, String> params, WebView webView);
}
