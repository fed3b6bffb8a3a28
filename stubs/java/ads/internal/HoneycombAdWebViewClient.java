package ads.internal;

import java.util.Map;

/**
 * Ad stand-in: the banner SDK's WebView client for API 11 and up; it adds nothing here.
 */
final class HoneycombAdWebViewClient extends AdWebViewClient {
    HoneycombAdWebViewClient(AdController adManager, Map<String, GmsgHandler> adResponses, boolean useIntentLaunch, boolean openIntents) {
        super(adManager, adResponses, useIntentLaunch, openIntents);
    }
}
