package ads.internal;

/**
 * Ad stand-in: a URL the banner SDK could not add its parameters to.
 */
final class UrlAppendException extends Exception {
    UrlAppendException(String message) {
        super(message);
    }
}
