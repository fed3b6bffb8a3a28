// Replacement for the bundled image loader's logger.
package ads.internal;

import android.util.Log;

public final class Logger {
    private static final String TAG = "ImageLoader";

    /** Debug messages are written only when the loader's configuration asks for logs. */
    static volatile boolean writeLogs;

    private Logger() {
    }

    public static void log(String message, Object... args) {
        if (writeLogs) {
            Log.d(TAG, String.format(message, args));
        }
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logException(Throwable e) {
        log(e);
    }
}
