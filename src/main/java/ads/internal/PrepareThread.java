/*
 * Runs one preparation pass for an ad type while holding that type's lock from LockPool, so passes
 * for the same type never overlap. Once the lock is held it counts the latch down. Then, if the
 * type has an active ad, it preloads content, fetches the impressions, may display them and
 * schedules a timeout from the remaining time.
 */
package ads.internal;

import android.app.Activity;

import java.util.concurrent.CountDownLatch;

/**
 * Preparation thread for desired ad setup.
 */
final class PrepareThread extends Thread {

    private int type;
    private Activity activity;
    private CountDownLatch latch;
    private long time;

    /**
     * Constructs desired preparation thread.
     * 
     * @param type
     *            the ad type
     * @param latch
     *            the latch
     * @param activity
     *            the activity
     * @param time
     *            the time
     */
    PrepareThread(final int type, final CountDownLatch latch, final Activity activity, final long time) {
        super();
        this.type = type;
        this.latch = latch;
        this.activity = activity;
        this.time = time;
    }

    @Override
    public void run() {
        SdkLogger.logDebug("[Prepare] synchronization with other processes");
        synchronized (LockPool.get(OrientationState.processLocks, type)) {
            // Counted down right after the lock is taken and before any return, so a thread
            // waiting on the latch is released even when no ad is active.
            latch.countDown();

            if (!OrientationState.hasActiveAd(type)) {
                SdkLogger.logDebug("[Prepare] no component for which to load content");
                return;
            }

            // Raises this thread to priority 7 (NORM_PRIORITY 5 plus 2), and only when there is
            // work to do.
            setPriority(Thread.NORM_PRIORITY + 2);
            SdkLogger.logDebug("[Prepare] preload content");
            AdLoader.startLoad(activity, type);
            SdkLogger.logDebug("[Prepare] fetch UI settings");
            AdConfig cfg = new AdConfig();

            SdkLogger.logDebug("[Prepare] get preloaded content for type " + type);
            ImpressionCache ids = AdLoader.getLoadedView(type);
            if (ids == null || ids.isEmpty()) {
                SdkLogger.logDebug("[Prepare] failed to get content to show for type " + type);
                SdkLogger.logDebugOnly(OrientationState.class.toString(), "-->Prepare failed to get an impression to show for type " + type);
            } else {
                SdkLogger.logDebugOnly(OrientationState.class.toString(), "-->Prepare with impression_id list " + ids.joinImpressionIds());
            }

            // Display is tried when impressions exist or the type supports refresh, and then only
            // if canDisplay and isFullscreen both agree; on the refresh path ids may be null.
            if ((ids != null && !ids.isEmpty()) || OrientationState.supportsRefresh(type)) {
                if (OrientationState.canDisplay(activity, type, ids) && OrientationState.isFullscreen(type)) {
                    OrientationState.display(activity, type, ids, cfg);
                }
            }

            // The timeout is scheduled whether or not anything was shown, but not after the early
            // return above.
            long t = OrientationState.remainingTime(type, time);
            OrientationState.scheduleTimeout(activity, type, t);
            SdkLogger.logDebugOnly(OrientationState.class.toString(), "-->Prepare for " + type + " finish thread");
            SdkLogger.logDebug("[Prepare] Prepare process finished");
        }
    }
}
