package ads.internal;

/**
 * Ad stand-in: the steps of an ad load LatencyTracker records (only their order numbers are used).
 */
enum TimingEvent {
    REQUEST, RESPONSE, RENDER
}
