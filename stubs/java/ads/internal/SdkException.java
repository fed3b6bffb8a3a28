package ads.internal;

/**
 * Ad stand-in: the house-ad SDK's failure of a server call. noRetry marks a reply that asked not
 * to be sent again.
 */
final class SdkException extends Exception {
    final boolean noRetry;

    SdkException(String message, boolean noRetry) {
        super(message);
        this.noRetry = noRetry;
    }
}
