package ads.internal;

/**
 * Ad stand-in: the house-ad SDK's settings URL for each environment. The ad service is not
 * rebuilt, so there is none and the settings load fails without a connection.
 */
final class BootstrapUrls {

    String get(int env) {
        return null;
    }
}
