package ads.internal;

/**
 * Ad stand-in: a holder of a banner AdController (UriTask refreshes its owner).
 */
final class TouchHost {
    AdController controller;
}
