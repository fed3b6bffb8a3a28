package ads.internal;

import android.app.Activity;

/**
 * Ad stand-in: the banner SDK's ad manager. It requests no ad; it only holds what its WebView
 * client reaches: the owner, the activity as context, and the loader.
 */
final class AdController {
    final AdWrapperCallback listener;
    final ComponentLocator components;
    private final AdLoader adLoader = new AdLoader();

    AdController(AdWrapperCallback listener, Activity activity, Object adSize, String adUnitId, Object parent) {
        this.listener = listener;
        this.components = new ComponentLocator(activity);
    }

    AdLoader getAdLoader() {
        return adLoader;
    }
}
