package ads.internal;

/**
 * Ad stand-in: the banner SDK's load results.
 */
final class AdStatus {
    private AdStatus() {
    }

    enum ErrorCode {
        NETWORK_ERROR
    }
}
