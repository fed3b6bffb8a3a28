package ads.internal;

/**
 * Ad stand-in: the banner SDK's owner of an AdController. The stand-in controller loads no ad, so
 * a reload asks nothing of the owner.
 */
interface AdWrapperCallback {
    default void refresh() {
    }
}
