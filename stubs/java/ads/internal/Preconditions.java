package ads.internal;

/**
 * Ad stand-in: the banner SDK's argument check.
 */
final class Preconditions {
    private Preconditions() {
    }

    static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
