package ads.internal;

import android.util.Log;

/**
 * Ad stand-in: the banner SDK's logger, writing to android.util.Log under the tag "Ads".
 */
final class ErrorLog {
    private static final String TAG = "Ads";

    private ErrorLog() {
    }

    static void log(String message) {
        Log.d(TAG, message);
    }

    static void info(String message) {
        Log.i(TAG, message);
    }

    static void warn(String message) {
        Log.w(TAG, message);
    }

    static void warning(String message) {
        warn(message);
    }

    static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
