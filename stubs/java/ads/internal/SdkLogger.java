/*
 * Writes SDK log lines to android.util.Log under one tag, prefixed by a source when given; several
 * methods merely forward to others at the same level.
 */
package ads.internal;

import android.util.Log;

/**
 * Ad stand-in: the house-ad SDK's logger, writing to android.util.Log under the tag "DirectTapAd".
 */
final class SdkLogger {
    private static final String TAG = "DirectTapAd";

    private SdkLogger() {
    }

    static void logDebug(String message) {
        Log.d(TAG, message);
    }

    static void logDebug(String source, String message) {
        Log.d(TAG, source + ": " + message);
    }

    static void logDebugOnly(String source, String message) {
        logDebug(source, message);
    }

    static void debug(String source, String message) {
        logDebug(source, message);
    }

    static void log(String source, String message) {
        Log.i(TAG, source + ": " + message);
    }

    static void trace(String message) {
        Log.v(TAG, message);
    }

    static void logTiming(String source, String what, long startMillis) {
        Log.v(TAG, source + ": " + what + " took " + (System.currentTimeMillis() - startMillis) + " ms");
    }

    static void timing(String source, String what, long startMillis) {
        logTiming(source, what, startMillis);
    }

    static void logError(String message) {
        Log.e(TAG, message);
    }

    static void logErrorOnly(String source, String message) {
        Log.e(TAG, source + ": " + message);
    }

    static void userError(String message) {
        Log.e(TAG, message);
    }

    static void logException(String source, String message, Throwable t) {
        Log.e(TAG, source + ": " + message, t);
    }

    static void error(String source, String message, Throwable t) {
        logException(source, message, t);
    }
}
