package ads.internal;

/**
 * What the folder screen offers the dialogs and listeners it hands itself to.
 */
interface DetailCallbacks {

    void showToast(String message);
}
