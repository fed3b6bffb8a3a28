package ads.internal;

/**
 * Ad stand-in: something the ad SDKs refresh, with its timer and its content.
 */
final class RefreshOwner {
    Refreshable timer;
    Refreshable content;

    interface Refreshable {
        void refresh();
    }
}
