package ads.internal;

import android.net.Uri;
import android.os.Build;

import java.util.HashMap;

/**
 * Ad stand-in: the banner SDK's helpers for the URLs its ad pages load.
 */
final class MessageUtil {
    static final int sdkVersion = Build.VERSION.SDK_INT;

    private MessageUtil() {
    }

    /** The query parameters of a message URL, or null when it has none that parse. */
    static HashMap<String, String> parseParams(Uri uri) {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return params;
    }

    /** No URL is left to the WebView: every one that is not a message opens as an intent. */
    static boolean shouldPassThrough(Uri uri) {
        return false;
    }
}
