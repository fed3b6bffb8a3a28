package ads.internal;

/**
 * Ad stand-in: what the house-ad SDK tells the app about an ad view it shows.
 */
interface ShowListener {
    void onShow();

    void onDismiss(int cause);

    void onShowNotPossible(int reason);
}
