/*
 * Records ad load timings and counters. Each instance keeps lists of request and response times, a
 * mark time, and timing events with their delays from that mark, so markStart must run before
 * recordEvent. The network error, success and render failure counts and the first-call origin are
 * static and shared by every instance. The instance methods that change them are synchronized on
 * the instance, not on the class. Reports are built as comma-separated strings.
 */
package ads.internal;

import android.os.SystemClock;

import java.util.LinkedList;

public final class LatencyTracker {

    /**
     * Stays -1 until the first call to elapsedSinceFirstCall sets it.
     */
    private static long elapsedOrigin;
    private static long networkErrors;
    private static long successCount;
    private static long renderFailures;
    static long baseTime;
    boolean isLoading;
    boolean isRendered;
    public String tag;
    /**
     * Matched by index with responseTimes in getRequestDurations.
     */
    public final LinkedList<Long> requestTimes;
    final LinkedList<Long> responseTimes;
    long startTime;
    long endTime;
    private long renderTime;
    /**
     * Set to -1 by reset and stays there until markStart is called.
     */
    private long markTime;
    private final LinkedList<Long> intervals;
    private final LinkedList<TimingEvent> timingTypes;

    static {
        LatencyTracker.elapsedOrigin = -1L;
        LatencyTracker.networkErrors = 0L;
        LatencyTracker.successCount = 0L;
        LatencyTracker.renderFailures = 0L;
        LatencyTracker.baseTime = 0L;
    }

    public LatencyTracker() {
        super();
        this.isLoading = false;
        this.isRendered = false;
        this.requestTimes = new LinkedList<>();
        this.responseTimes = new LinkedList<>();
        this.intervals = new LinkedList<>();
        this.timingTypes = new LinkedList<>();
        // Sets the times to 0, the mark to -1, and empties all four lists.
        this.reset();
    }

    protected final synchronized void reset() {
        this.requestTimes.clear();
        this.responseTimes.clear();
        this.startTime = 0L;
        this.endTime = 0L;
        this.renderTime = 0L;
        this.markTime = -1L;
        this.intervals.clear();
        this.timingTypes.clear();
        this.isLoading = false;
        this.isRendered = false;
    }

    /**
     * Drops recorded events but keeps the mark, the request and response lists, and the times.
     */
    public final synchronized void clearEvents() {
        this.intervals.clear();
        this.timingTypes.clear();
    }

    public final synchronized void markStart() {
        this.markTime = SystemClock.elapsedRealtime();
    }

    public final synchronized void recordEvent(final TimingEvent type) {
        // The interval and event lists grow together, so index i in one matches index i in the
        // other.
        this.intervals.add(SystemClock.elapsedRealtime() - this.markTime);
        this.timingTypes.add(type);
    }

    public final synchronized String getIntervalsString() {
        final StringBuilder result = new StringBuilder();
        for (final long timeDiff : this.intervals) {
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(timeDiff);
        }
        return result.toString();
    }

    public final synchronized String getEventsString() {
        final StringBuilder result = new StringBuilder();
        for (final TimingEvent type : this.timingTypes) {
            if (result.length() > 0) {
                result.append(",");
            }
            // Events are written as enum ordinals. For example, the first and third constants give
            // "0,2".
            result.append(type.ordinal());
        }
        return result.toString();
    }

    protected final synchronized void markRendering() {
        ErrorLog.info("Ad request before rendering.");
        this.renderTime = SystemClock.elapsedRealtime();
    }

    protected final String getRequestDurations() {
        String returnValue = null;
        // Returns null unless there is at least one request and the numbers of requests and
        // responses match. For example, requests [100, 300] and responses [150, 420] give
        // "50,120".
        if (!this.requestTimes.isEmpty() && (this.requestTimes.size() == this.responseTimes.size())) {
            final StringBuilder durations = new StringBuilder();
            for (int i = 0; i < this.requestTimes.size(); ++i) {
                if (i != 0) {
                    durations.append(",");
                }
                durations.append(Long.toString(this.responseTimes.get(i) - this.requestTimes.get(i)));
            }
            returnValue = durations.toString();
        }
        return returnValue;
    }

    protected final synchronized long getDuration() {
        // renderTime, set by markRendering, minus endTime. Both are 0 after a reset.
        return this.renderTime - this.endTime;
    }

    protected static long getBaseTime() {
        return LatencyTracker.baseTime;
    }

    protected final synchronized long getNetworkErrorCount() {
        return LatencyTracker.networkErrors;
    }

    protected final synchronized void recordNetworkError() {
        ErrorLog.info("Ad request network error");
        ++LatencyTracker.networkErrors;
    }

    protected final synchronized void resetNetworkErrors() {
        LatencyTracker.networkErrors = 0L;
    }

    protected final synchronized long getSuccessCount() {
        return LatencyTracker.successCount;
    }

    protected final synchronized void incrementSuccessCount() {
        ++LatencyTracker.successCount;
    }

    protected final synchronized void resetSuccessCount() {
        LatencyTracker.successCount = 0L;
    }

    protected final synchronized long getRenderFailureCount() {
        return LatencyTracker.renderFailures;
    }

    protected final synchronized void incrementRenderFailures() {
        ++LatencyTracker.renderFailures;
    }

    protected final synchronized void resetRenderFailures() {
        LatencyTracker.renderFailures = 0L;
    }

    /**
     * The first call anywhere in the process returns 0 and starts the clock. Later calls return
     * the milliseconds since then, for example 250 for a call made 250 ms later.
     */
    public static long elapsedSinceFirstCall() {
        long returnValue;
        if (LatencyTracker.elapsedOrigin == -1L) {
            LatencyTracker.elapsedOrigin = SystemClock.elapsedRealtime();
            returnValue = 0L;
        } else {
            returnValue = SystemClock.elapsedRealtime() - LatencyTracker.elapsedOrigin;
        }
        return returnValue;
    }
}
