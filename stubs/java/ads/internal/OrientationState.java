package ads.internal;

import android.app.Activity;

import java.util.HashMap;

/**
 * Ad stand-in: the house-ad SDK's display controller. It only remembers the ad view shown for each
 * ad type; it schedules no timeouts and refreshes nothing. Type 2 is the fullscreen ad.
 */
final class OrientationState {
    static final Object processLocks = new Object();
    private static final HashMap<Integer, OverlayView> currentAds = new HashMap<Integer, OverlayView>();

    private OrientationState() {
    }

    static synchronized void setCurrentAd(int type, OverlayView view) {
        if (view == null) {
            currentAds.remove(type);
        } else {
            currentAds.put(type, view);
        }
    }

    static synchronized boolean hasActiveAd(int type) {
        return currentAds.containsKey(type);
    }

    static boolean supportsRefresh(int type) {
        return false;
    }

    static boolean isFullscreen(int type) {
        return type == 2;
    }

    static boolean canDisplay(Activity activity, int type, ImpressionCache ids) {
        return activity != null && !activity.isFinishing();
    }

    static void display(Activity activity, int type, ImpressionCache ids, AdConfig config) {
    }

    /** Time left until the given deadline (ms since the epoch), at least 0. */
    static long remainingTime(int type, long deadline) {
        return Math.max(0L, deadline - System.currentTimeMillis());
    }

    static void scheduleTimeout(Activity activity, int type, long delay) {
    }

    static void cancelTimeout(int type) {
    }

    static void cancelCloseTimer(int type) {
    }

    static void refreshAndWait(Activity activity, int type, boolean force, boolean wait) {
    }
}
