package ads.internal;

import android.app.Activity;

import java.util.HashMap;

/**
 * Ad stand-in: the ad loader of both ad SDKs. It fetches no ad: startLoad leaves an empty
 * impression cache for the type, and the banner side only records what its WebView reports.
 */
final class AdLoader {
    private static final HashMap<Integer, ImpressionCache> loaded = new HashMap<Integer, ImpressionCache>();
    boolean htmlFinished;
    AdStatus.ErrorCode error;

    static void startLoad(Activity activity, int type) {
        synchronized (loaded) {
            if (!loaded.containsKey(type)) {
                loaded.put(type, new ImpressionCache());
            }
        }
    }

    static ImpressionCache getLoadedView(int type) {
        synchronized (loaded) {
            return loaded.get(type);
        }
    }

    void onHtmlFinished() {
        htmlFinished = true;
    }

    void onError(AdStatus.ErrorCode code) {
        error = code;
    }
}
