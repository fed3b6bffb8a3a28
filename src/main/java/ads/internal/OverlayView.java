/*
 * Shows an HTML ad in WebViews inside an abstract FrameLayout, either added as its own
 * WindowManager window (overlay) or hosted as an ordinary view. A background caller invokes
 * show(), which decides whether a rebuild is needed, posts build and display tasks to the UI
 * thread, and blocks on renderLock until the UI side notifies or the timeout passes. Dismissals
 * and refreshes block on a CountDownLatch in the same way. Content sits in ContainerRef layouts:
 * buildLayout adds a hidden container and replaceLayout reveals the newest one. Page script calls
 * dismiss, showBrowser and tapAppProcess, and subclasses supply default size, template and button
 * margins.
 */
package ads.internal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

abstract class OverlayView extends FrameLayout {
    private String label = null;
    /**
     * Button bitmaps keyed by the button type that createImageView receives (0 to 4); a null map
     * or missing key means that button is never created.
     */
    private Map<Integer, Bitmap> bitmaps = null;
    /**
     * Monitor that show() and buildView() wait on after posting UI work; notifyShowFailed calls
     * notifyAll on it to release such a waiter early.
     */
    Object renderLock = new Object();
    /**
     * Staged content that applyRefresh commits only when both this and pendingImpressionInfo are
     * non-null; refreshImpression with a null impression clears both.
     */
    Impression pendingImpression = null;
    Impression.HtmlAd pendingImpressionInfo = null;
    /**
     * Copied from show()'s dismissOnFailure; picks event id 2 (true) or 1 (false) for pending
     * impressions, and tells the failure path whether to finish the activity.
     */
    private boolean finishOnFail = false;
    /**
     * When true and the config is unchanged, show() skips the rebuild and only adopts the new
     * spec; it also lets refreshImpression and applyRefresh act on a view that is not showing.
     */
    boolean refreshPending = false;
    /**
     * Guarded by showingLock; written by show() and finishDismiss and read through isShowing().
     */
    private Boolean showing = false;
    private final Object showingLock = new Object();

    /**
     * Serialises building and replacing layouts, and onPrepareContent in show(); list operations
     * on layouts additionally lock the list itself.
     */
    Object layoutLock = new Object();
    /**
     * Containers oldest first. updateLayoutVisibility reads index 0, which throws on an empty
     * list, so buildLayout must have added a container before configuration changes arrive.
     */
    protected ArrayList<ContainerRef> layouts = new ArrayList<>();
    Activity activity;
    Impression impression;
    Impression.HtmlAd impressionInfo;
    protected SizeConfig viewSpec = null;
    ShowListener listener = null;
    protected ClickListener clickListener = null;
    /**
     * Selects which SizeConfig fields show() compares (1 banner, 2 fullscreen, 3 to 5 frame) and
     * keys every OrientationState call; only type 2 sets an event id on show.
     */
    protected int viewType = 2;
    AdConfig settings = null;
    /**
     * Window size copied into createLayoutParams; contentWidth and contentHeight size the WebView
     * inside each ContainerRef instead.
     */
    protected int windowHeight = LayoutParams.WRAP_CONTENT;
    protected int windowWidth = LayoutParams.WRAP_CONTENT;
    protected int contentHeight = LayoutParams.WRAP_CONTENT;
    protected int contentWidth = LayoutParams.WRAP_CONTENT;
    protected int gravity = Gravity.CENTER;
    /**
     * Opaque black colour, but buildLayout applies backgroundAlpha, so with the default alpha of 0
     * the background is fully transparent.
     */
    int backgroundColor = 0xff000000;
    protected int backgroundAlpha = 0;
    /**
     * Changes the window type and focus flag in createLayoutParams, makes JS dismiss and browser
     * calls move to the next refresh instead of dismissing, and turns off back-key dismissal.
     */
    protected boolean dialogMode = false;
    /**
     * True means the view owns a WindowManager window; show() overwrites it from isOverlayConfig
     * on each call.
     */
    protected boolean overlay = true;

    long lastLoadTime = 0;
    /**
     * Cleared only through setWindowVisible; while false, isVisibleOnWindow reports false and
     * visibility events do not queue the impression.
     */
    boolean visibleFlag = true;

    protected OverlayView(Activity activity, Impression impression, Map<Integer, Bitmap> bitmaps, AdConfig settings, SizeConfig viewSpec, int viewType) {
        super(activity);
        this.viewType = viewType;
        this.bitmaps = bitmaps;
        this.overlay = true;
        this.settings = settings;
        this.viewSpec = viewSpec;
        this.impression = impression;
        // The ad matching the subclass default size is picked now; with no impression
        // impressionInfo stays null, which later forces show() down its display path.
        this.impressionInfo = impression != null ? impression.findHtmlAd(getDefaultWidth(), getDefaultHeight()) : null;
        SdkLogger.logDebugOnly(OverlayView.class.toString(), "DTView instantiated with " + (impression != null ? "impression_id " + impression.impressionId : "no impression"));
    }

    /**
     * These constructors leave activity, settings and impression null; waitForRender and
     * createImageView read settings without a null check.
     */
    public OverlayView(Context context) {
        super(context);
    }

    public OverlayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    protected abstract int getDefaultWidth();
    protected abstract int getDefaultHeight();
    protected abstract String getHtmlTemplate();

    /**
     * Base hook accepts any html ad.
     */
    protected boolean acceptsContent(Impression.HtmlAd content) {
        return true;
    }

    protected final boolean isOverlay() {
        return overlay;
    }

    /**
     * isModal and isDialog both report dialogMode; no separate modal flag exists.
     */
    protected final boolean isModal() {
        return dialogMode;
    }

    protected final boolean isDialog() {
        return dialogMode;
    }

    /**
     * Uses the stored activity only in overlay mode; otherwise falls back to the hosting context
     * when it is an Activity, and returns null for any other context.
     */
    protected final Activity getActivity() {
        if (overlay && activity != null) {
            return activity;
        } else if (getContext() != null && (getContext() instanceof Activity)) {
            return (Activity) getContext();
        } else {
            return null;
        }
    }

    /**
     * Margin hooks called by createImageView with the button type and its scaled size; the base
     * class returns zero on every side.
     */
    protected int getLeftMargin(int spState, int buttonWidth) {
        return 0;
    }

    protected int getRightMargin(int spState, int buttonWidth) {
        return 0;
    }

    protected int getTopMargin(int spState, int buttonHeight) {
        return 0;
    }

    protected int getBottomMargin(int spState, int buttonHeight) {
        return 0;
    }

    /**
     * Needs both a VISIBLE window and visibleFlag still set; either one alone is not enough.
     */
    final boolean isVisibleOnWindow() {
        SdkLogger.logDebugOnly(OverlayView.class.toString(), hashCode() + " getWindowVisibility() " + getWindowVisibility());
        if (getWindowVisibility() != View.VISIBLE) {
            return false;
        }
        if (!visibleFlag) {
            return false;
        }
        return true;
    }

    /**
     * The caller must already hold renderLock, as show() and buildView() do, or wait() throws
     * IllegalMonitorStateException. A positive animationTimeOut bounds the wait in milliseconds;
     * zero or less waits until notified. An interrupt is only logged and the method returns.
     */
    private void waitForRender() {
        int interval = settings.animationTimeOut;
        try {
            if (interval > 0) {
                renderLock.wait(interval);
            } else {
                renderLock.wait();
            }
        } catch (InterruptedException e) {
            SdkLogger.logException(getClass().toString(), "Interrupt while waiting for rendering dismiss", e);
        }
    }

    final boolean isShowing() {
        synchronized (showingLock) {
            return showing;
        }
    }

    /**
     * Clears this type's current ad and wakes any thread blocked in waitForRender. With
     * forceFinish it also reports to the listener, or finishes the activity, according to
     * finishOnFail.
     */
    private void notifyShowFailed(int reason, boolean forceFinish) {
        SdkLogger.logDebugOnly(OverlayView.class.toString(), "Can't show DTView for reason number " + reason);
        OrientationState.setCurrentAd(viewType, null);
        synchronized (renderLock) {
            renderLock.notifyAll();
        }
        if (forceFinish) {
            onShowNotPossible2(activity, reason, listener, finishOnFail);
        }
    }

    /**
     * Reason 1 without forceFinish only releases the render waiter and clears the current ad; no
     * listener is told.
     */
    void notifyRenderFailed() {
        notifyShowFailed(1, false);
    }

    /**
     * Does nothing without an activity. With a listener the finish decision goes to
     * ShowNotPossibleTask on the UI thread; without one the activity is finished directly when
     * requested and not already finishing.
     */
    protected static void onShowNotPossible2(Activity parentActivity, int reason, ShowListener listener, boolean toFinishActivity) {
        SdkLogger.logDebugOnly(OverlayView.class.toString(), "onShowNotPossible() is called");
        if (parentActivity == null) {
            return;
        }

        if (listener != null) {
            parentActivity.runOnUiThread(new ShowNotPossibleTask(listener, parentActivity, reason, toFinishActivity));
        } else {
            if (toFinishActivity && !parentActivity.isFinishing()) {
                parentActivity.finish();
            }
        }
    }

    /**
     * parentActivity is dereferenced whenever listener is non-null, so it must be non-null then.
     */
    protected static void runShowListener(Activity parentActivity, ShowListener listener) {
        if (listener != null) {
            parentActivity.runOnUiThread(new ShowListenerTask(listener, parentActivity));
        }
    }

    /**
     * When tryClaim returns false only a log entry is written, so repeated visibility, attach and
     * tap events do not queue the impression again through this path.
     */
    private static void addToNotificationList(Impression impression) {
        if (impression != null) {
            if (impression.tryClaim()) {
                SdkLogger.logDebugOnly(OverlayView.class.toString(), "This impression " + impression.impressionId + " is added to the notification list");
                ImageConfigBuilder.addNotification(impression);
            } else {
                SdkLogger.logDebugOnly(OverlayView.class.toString(), "This impression " + impression.impressionId + " has already been added to the notification list");
            }
        }
    }

    /**
     * Acts only in overlay mode with an activity; WindowManager errors such as removing a view
     * that is not attached are logged rather than thrown.
     */
    void removeOverlay() {
        if (overlay && activity != null) {
            SdkLogger.logDebugOnly(getClass().toString(), "Overlay DTView is removed from the WindowManager");
            try {
                ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).removeView(this);
            } catch (RuntimeException e) {
                SdkLogger.logException(OverlayView.class.toString(), "Failed to remove the overlay", e);
            }
        }
    }

    /**
     * Unlike removeOverlay this does not check activity, so activity must be set before it runs in
     * overlay mode.
     */
    void addOverlay() {
        if (overlay) {
            SdkLogger.logDebugOnly(getClass().toString(), "Overlay DTView is added to the WindowManager");
            try {
                ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).addView(this, createLayoutParams());
            } catch (RuntimeException e) {
                SdkLogger.logException(OverlayView.class.toString(), "Failed to show the overlay", e);
            }
        }
    }

    /**
     * Hides the whole view, applies the background and creates a fresh ContainerRef. Any existing
     * containers are removed first, so afterwards the list holds exactly the new one;
     * replaceLayout later makes it visible.
     */
    void buildLayout() {
        synchronized (layoutLock) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            setVisibility(View.INVISIBLE);
            ColorDrawable drawable = new ColorDrawable(backgroundColor);
            drawable.setAlpha(backgroundAlpha);
            setBackgroundDrawable(drawable);
            ContainerRef layout = new ContainerRef(getContext());
            synchronized (layouts) {
                if (!layouts.isEmpty()) {
                    removeAllViews();
                    layouts.clear();
                }
                layouts.add(layout);
            }
            addView(layout);
        }
    }

    /**
     * A null base URL means relative references in the html are not resolved against any site;
     * lastLoadTime records when the load began.
     */
    void loadHtml(WebView view, String html) {
        lastLoadTime = System.currentTimeMillis();
        SdkLogger.logDebugOnly(OverlayView.class.toString(), "Load html content for view uniqueId " + ((viewSpec != null) ? viewSpec.uniqueId : "") + " " + viewType);
        view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    // Makes the newest layout visible and drops the older ones
    void replaceLayout() {
        synchronized (layoutLock) {
            SdkLogger.logDebugOnly(OverlayView.class.toString(), "Layout is replaced");
            synchronized (layouts) {
                if (!layouts.isEmpty()) {
                    // The last entry is the newest container; it becomes visible before the older
                    // ones go.
                    layouts.get(layouts.size() - 1).setVisibility(View.VISIBLE);
                }
                // Index 0 is always the oldest, so three containers lose the first two and keep
                // the third.
                while (layouts.size() > 1) {
                    removeView(layouts.get(0));
                    layouts.remove(0);
                }
            }
        }
    }

    /**
     * The callback is posted only while the activity is live and a listener exists; otherwise the
     * show goes unreported.
     */
    void notifyShow() {
        SdkLogger.logDebugOnly(OverlayView.class.toString(), "onShow() is called");
        if (activity != null && !activity.isFinishing() && listener != null) {
            activity.runOnUiThread(new ShowTask(this));
        }
    }

    /**
     * All five buttons are hidden first. In overlay mode landscape shows side and top buttons and
     * portrait shows bottom and right; outside overlay mode only the left button appears. Buttons
     * left null for lack of a bitmap are skipped. The parameter shadows the field.
     */
    private void updateLayoutVisibility(boolean overlay) {
        ContainerRef layout = null;
        synchronized (layouts) {
            // Index 0 is the oldest container; after replaceLayout it is also the only one.
            layout = layouts.get(0);
        }
        if (layout != null) {
            if (layout.bottomImage != null) {
                layout.bottomImage.setVisibility(View.GONE);
            }
            if (layout.rightImage != null) {
                layout.rightImage.setVisibility(GONE);
            }
            if (layout.sideImage != null) {
                layout.sideImage.setVisibility(GONE);
            }
            if (layout.topImage != null) {
                layout.topImage.setVisibility(GONE);
            }
            if (layout.leftImage != null) {
                layout.leftImage.setVisibility(GONE);
            }
            if (overlay) {
                boolean isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (isLandscape) {
                    if (layout.sideImage != null) {
                        layout.sideImage.setVisibility(View.VISIBLE);
                    }
                    if (layout.topImage != null) {
                        layout.topImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (layout.bottomImage != null) {
                        layout.bottomImage.setVisibility(View.VISIBLE);
                    }
                    if (layout.rightImage != null) {
                        layout.rightImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (!overlay) {
                if (layout.leftImage != null) {
                    layout.leftImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Reapplies the current size, gravity and flags to the existing window; errors such as the
     * view not being attached are logged.
     */
    final void updateWindowLayout() {
        try {
            ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, createLayoutParams());
        } catch (RuntimeException e) {
            SdkLogger.logException(this.getClass().toString(), "Error when updating view layout", e);
        }
    }

    /**
     * Builds window parameters from the size and gravity fields, with zero margins and an
     * RGBA_8888 surface.
     */
    final WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams l = new WindowManager.LayoutParams();
        l.height = windowHeight;
        l.width = windowWidth;
        l.format = PixelFormat.RGBA_8888;
        l.gravity = gravity;
        l.verticalMargin = 0;
        l.horizontalMargin = 0;
        // Dialog mode gives an attached-dialog window that does not take key focus; otherwise a
        // fixed numeric type is used and no focus flag is set.
        if (dialogMode) {
            l.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            l.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        } else {
            l.type = 0x00000BD5;
        }
        // Every window lets touches outside its bounds reach windows behind it, receives
        // ACTION_OUTSIDE events, and is not laid out over the whole screen.
        l.flags = l.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        l.flags = l.flags & (~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        l.flags = l.flags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        return l;
    }

    /**
     * Drops the click listener, marks the view as not showing, posts the dismiss callback and
     * clears the current ad; only cause 2 also finishes the activity. Other callers here pass 0
     * (back key), 4 (browser), 5 (tap) and 6 (script dismiss).
     */
    private void finishDismiss(int cause) {
        clickListener = null;
        synchronized (showingLock) {
            showing = false;
        }
        notifyDismiss(cause);
        OrientationState.setCurrentAd(viewType, null);
        if (cause == 2 && activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Posted only while the activity is live and a listener exists.
     */
    private void notifyDismiss(int cause) {
        SdkLogger.logDebugOnly(OverlayView.class.toString(), "onDismiss() is called");
        if (activity != null && !activity.isFinishing() && listener != null) {
            activity.runOnUiThread(new DismissTask(this, cause));
        }
    }

    /**
     * Reached from page script, not the UI thread. Both timers for this type are cancelled before
     * dialog mode advances to the next content or other modes tear down with cause 6.
     */
    @JavascriptInterface
    public void dismiss() {
        OrientationState.cancelCloseTimer(viewType);
        OrientationState.cancelTimeout(viewType);
        SdkLogger.logDebugOnly(getClass().toString(), "Dismiss from JS ");
        if (dialogMode) {
            processNextRefresh();
        } else {
            dismissForCause(6);
        }
    }

    /**
     * Only the first ACTION_DOWN of the back key outside dialog mode is consumed; repeats, key-up
     * events and every key in dialog mode go to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean onBack = (!dialogMode
                    && event.getRepeatCount() == 0
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_BACK);
        if (onBack) {
            SdkLogger.logDebugOnly(OverlayView.class.toString(), "Back button click event");
            dismissForCause(0);
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * In overlay mode super.onAttachedToWindow is skipped and the window layout is reapplied
     * instead; being visible on attach also queues the impression.
     */
    @Override
    public void onAttachedToWindow() {
        if (isVisibleOnWindow()) {
            addToNotificationList(impression);
        }
        if (overlay) {
            updateWindowLayout();
        } else {
            super.onAttachedToWindow();
        }
    }

    /**
     * The super method is not called; only the button visibility is recomputed for the new
     * orientation.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        updateLayoutVisibility(overlay);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        SdkLogger.logDebugOnly(OverlayView.class.toString(), "VisibilityChanged detected " + visibility);
        // Any visibility change that leaves the view visible on its window tries to queue the
        // impression.
        if (isVisibleOnWindow()) {
            addToNotificationList(impression);
        }
    }


    /**
     * Opens url with ACTION_VIEW from the view's context; a missing handler is only logged, and
     * the view then advances or dismisses with cause 4 either way.
     */
    @JavascriptInterface
    public void showBrowser(String url) {
        OrientationState.cancelTimeout(viewType);
        SdkLogger.logDebugOnly(getClass().toString(), "Show browser for url = " + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SdkLogger.logException(getClass().toString(), "No Activity found to handle this url scheme", e);
        }
        if (dialogMode) {
            processNextRefresh();
        } else {
            dismissForCause(4);
        }
    }


    @JavascriptInterface
    public void tapAppProcess(String offerId, String interstitialId, String packageName, String url, int campagignType, String productDetails) {
        // Locks this view, then the impression. The impression's ready flag lets only the first
        // tap on it be processed; later taps return at once. A null impression is logged and the
        // tap still proceeds.
        synchronized (this) {
            if (impression != null) {
                synchronized (impression) {
                    if (impression.ready) {
                        return;
                    }
                    impression.ready = true;
                }
            } else {
                SdkLogger.logDebugOnly(OverlayView.class.toString(), "Something went wrong as impression is null");
            }
            OrientationState.cancelTimeout(viewType);

            SdkLogger.logDebugOnly(OverlayView.class.toString(), "Tap on this app : campaignId:" + offerId + " campaignType " + campagignType + " impressionId " + interstitialId);
            // Queues the impression, then a separate install-tracking record stamped with the
            // current time.
            addToNotificationList(impression);
            ImageConfigBuilder.addNotification(new InstallTrackedImpression(offerId, packageName, productDetails, campagignType, interstitialId, SdkConfig.getCurrentTime()));
            if (url != null && url.length() > 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // FLAG_ACTIVITY_NEW_TASK lets the launch work even when the context is not an
                // Activity; an empty or null url skips the launch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    SdkLogger.logException(ImageConfigBuilder.class.toString(), "No Activity found to handle this url scheme", e);
                }
            }
            // Dialog mode leaves the closing to a DismissThread; other modes dismiss synchronously
            // with cause 5.
            if (dialogMode) {
                new DismissThread(this).start();
            } else {
                dismissForCause(5);
            }
        }
    }

    /**
     * Hosts this view in the given activity.
     */
    final void attach(Activity host) {
        // Only sets the host; show() compares against it, so attaching the same activity first
        // makes show() treat the activity as unchanged.
        activity = host;
    }

    /**
     * Hook run under layoutLock in show() just before buildView; the base does nothing.
     */
    protected void onPrepareContent(Activity initActivity, SizeConfig newConfig) {
    }

    /**
     * Returns false only when it is already showing as an overlay in the same activity with the
     * same config and existing content; all other calls take the display path, failures included,
     * and return true.
     */
    protected final boolean show(Activity newActivity, boolean dismissOnFailure, ShowListener showListener, SizeConfig newSpec, boolean isOverlayConfig) {
        synchronized (this) {
            SdkLogger.logDebugOnly(OverlayView.class.toString(), "DTView.show() is called");
            boolean differentConfig = false;
            // With no earlier spec the config never counts as different.
            if (viewSpec != null) {
                // Which fields must match depends on the view type
                boolean sameConfig;
                if (newSpec != null) {
                    switch (viewType) {
                        case 1:
                            sameConfig = viewSpec.bannerWidth == newSpec.bannerWidth
                                    && viewSpec.bannerHeight == newSpec.bannerHeight
                                    && viewSpec.bannerOffsetX == newSpec.bannerOffsetX
                                    && viewSpec.bannerOffsetY == newSpec.bannerOffsetY;
                            break;
                        case 2:
                            sameConfig = viewSpec.fullscreenMode == newSpec.fullscreenMode;
                            break;
                        case 3:
                        case 4:
                        case 5:
                            sameConfig = viewSpec.frameWidth == newSpec.frameWidth
                                    && viewSpec.frameHeight == newSpec.frameHeight;
                            break;
                        default:
                            sameConfig = false;
                            break;
                    }
                } else {
                    // An earlier spec with a null new spec counts as a different config.
                    sameConfig = false;
                }
                differentConfig = !sameConfig;
            }
            boolean activityChanged = activity == null || !activity.equals(newActivity);
            overlay = isOverlayConfig;

            // E.g. same activity and config, overlay, showing and content present: every term is
            // false, nothing happens and false is returned.
            boolean shouldShow = differentConfig || activityChanged || !overlay || !isShowing() || impressionInfo == null;
            if (shouldShow) {
                boolean didLayoutChanged = activityChanged || differentConfig;
                // Only an overlay that is showing and whose activity or config changed is removed
                // first; this thread blocks until the latch reaches zero.
                boolean didRemoved = didLayoutChanged && isShowing() && overlay;
                if (didRemoved) {
                    CountDownLatch latch = new CountDownLatch(1);
                    newActivity.runOnUiThread(new DismissLatchTask(this, latch));
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        SdkLogger.logException(OverlayView.class.toString(), "Failed to wait for DTView to be removed from UI", e);
                    }
                }

                activity = newActivity;
                listener = showListener;
                finishOnFail = dismissOnFailure;
                // Fullscreen type gets event id 2 when a failure should finish the activity,
                // otherwise 1.
                if (viewType == 2 && impression != null) {
                    int eventType = dismissOnFailure ? 2 : 1;
                    impression.setEventId(eventType);
                }

                // Rebuilds unless content was already prepared by a pending refresh under the same
                // config; buildView blocks until rendering signals or the timeout passes.
                if (!refreshPending || differentConfig) {
                    synchronized (layoutLock) {
                        onPrepareContent(activity, newSpec);
                    }
                    buildView(activity);
                    SdkLogger.logDebugOnly(OverlayView.class.toString(), "DTView.show() we reinit it because not prerendered or config is different");
                } else {
                    viewSpec = newSpec;
                }

                // Types without refresh support need non-blank html; e.g. html of only spaces
                // trims to length 0 and fails with reason 0. Types with refresh support continue
                // even with no content.
                boolean shouldQuit = !OrientationState.supportsRefresh(viewType) && (impressionInfo == null || impressionInfo.html.trim().length() == 0);
                if (shouldQuit) {
                    SdkLogger.logErrorOnly(OverlayView.class.toString(), "No content received");
                    notifyShowFailed(0, true);
                    return true;
                } else {
                    boolean canDisplay = (activity != null && !activity.isFinishing());
                    if (!canDisplay) {
                        SdkLogger.logDebug("[Show] can't show because of displaying activity");
                    }
                    if (canDisplay) {
                        SdkLogger.logDebugOnly(OverlayView.class.toString(), "DTView.show() we can display it");
                        // The display task is posted while renderLock is held; wait releases the
                        // monitor so the UI side can notify, and the current ad is registered only
                        // after the wait ends.
                        synchronized (renderLock) {
                            activity.runOnUiThread(new DisplayTask(this, dismissOnFailure, didRemoved));
                            waitForRender();
                            OrientationState.setCurrentAd(viewType, this);
                        }
                    } else {
                        SdkLogger.logErrorOnly(OverlayView.class.toString(), "Error because can't display");
                        notifyShowFailed(1, true);
                    }
                    synchronized (showingLock) {
                        // showing mirrors whether display was attempted, so a finishing activity
                        // leaves it false.
                        showing = canDisplay;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Ignored outside overlay mode; the new gravity is applied to the window by a UI-thread task
     * when an activity is known.
     */
    protected final void setGravity(int gravity) {
        if (overlay) {
            this.gravity = gravity;
            if (activity != null) {
                activity.runOnUiThread(new UpdateGravityTask(this));
            }
        }
    }

    /**
     * Works only for overlay dialogs; the view update is posted to this view's queue, and becoming
     * visible tries to queue the impression.
     */
    protected final void setWindowVisible(boolean isVisible) {
        if (overlay && dialogMode) {
            visibleFlag = isVisible;
            post(new VisibilityTask(this));
            if (visibleFlag) {
                addToNotificationList(impression);
            }
        }
    }

    /**
     * Waits for the UI-side removal only while the activity is live, then always runs
     * finishDismiss, so state is reset even when the activity is finishing, though the dismiss
     * callback is then skipped.
     */
    protected final void dismissForCause(int cause) {
        synchronized (this) {
            SdkLogger.logDebugOnly(getClass().toString(), "dismiss for cause " + cause);
            if (activity != null && !activity.isFinishing()) {
                CountDownLatch latch = new CountDownLatch(1);
                activity.runOnUiThread(new DismissLatchTask(this, latch));
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    SdkLogger.logException(OverlayView.class.toString(), "Failed to wait for dismiss process", e);
                }
            }
            finishDismiss(cause);
        }
    }

    /**
     * With a null activity nothing is built and no wait happens.
     */
    final void buildView(Activity buildActivity) {
        if (buildActivity != null) {
            synchronized (renderLock) {
                buildActivity.runOnUiThread(new ViewBuildTask(this));
                waitForRender();
            }
        }
    }

    /**
     * While showing or with a refresh pending, the new content goes to RefreshTask on the UI
     * thread and this thread waits for its latch; any staged impression then gets its event id
     * from finishOnFail. An idle view takes the content directly for the next show. A null
     * impression clears only the staged content.
     */
    protected final void refreshImpression(Activity activity, Impression newImpression) {
        synchronized (this) {
            if (newImpression != null) {
                SdkLogger.logDebugOnly(OverlayView.class.toString(), "DTView " + viewType + " uniqueId " + ((viewSpec != null) ? viewSpec.uniqueId : "") + " is refreshed with impression_id " + newImpression.impressionId);
                Impression.HtmlAd newInfo = newImpression.findHtmlAd(getDefaultWidth(), getDefaultHeight());

                if (isShowing() || refreshPending) {
                    // Prefers the activity already hosting the view over the one passed in.
                    Activity newActivity = (this.activity != null) ? this.activity : activity;
                    if (newActivity != null) {
                        CountDownLatch latch = new CountDownLatch(1);
                        newActivity.runOnUiThread(new RefreshTask(this, newImpression, newInfo, latch));
                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            SdkLogger.logException(OverlayView.class.toString(), "Error while waiting for refresh", e);
                        }
                    }
                    if (pendingImpression != null) {
                        int eventType = (finishOnFail ? 2 : 1);
                        pendingImpression.setEventId(eventType);
                    }
                } else {
                    impression = newImpression;
                    impressionInfo = newInfo;
                }
            } else {
                SdkLogger.logDebugOnly(OverlayView.class.toString(), "DTView is refreshed with no impression of type : " + viewType);
                pendingImpression = null;
                pendingImpressionInfo = null;
            }
        }
    }

    /**
     * Cancels this type's timeout and asks OrientationState to refresh using the stored activity.
     */
    protected final void processNextRefresh() {
        SdkLogger.logDebugOnly(getClass().toString(), "Process next refresh for view type " + viewType);
        OrientationState.cancelTimeout(viewType);
        OrientationState.refreshAndWait(this.activity, viewType, false, true);
    }

    protected int getViewType() {
        return viewType;
    }

    /**
     * Unlike dismissForCause this does not run finishDismiss, so showing, listeners and the
     * current ad stay as they were.
     */
    protected final void dismissAndWait() {
        synchronized (this) {
            if (activity != null && !activity.isFinishing()) {
                CountDownLatch latch = new CountDownLatch(1);
                activity.runOnUiThread(new DismissLatchTask(this, latch));
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    SdkLogger.logException(OverlayView.class.toString(), "Failed to wait for dismiss process", e);
                }
            }
        }
    }

    /**
     * Commits staged content only when both parts are set, then runs OverlayWindowChecker on the
     * UI thread. Otherwise a showing or refresh-pending view drops its content and posts
     * ClearContentTask, while an idle view keeps what it has.
     */
    protected final void applyRefresh(Activity activityForRefresh) {
        synchronized (this) {
            if (pendingImpression != null && pendingImpressionInfo != null) {
                impression = pendingImpression;
                pendingImpression = null;
                impressionInfo = pendingImpressionInfo;
                pendingImpressionInfo = null;
                SdkLogger.logDebugOnly(OverlayView.class.toString(), "DTView uniqueId " + ((viewSpec != null) ? viewSpec.uniqueId : "") + " is refreshed with " + impression.impressionId + " "+ viewType);
                activityForRefresh.runOnUiThread(new OverlayWindowChecker(this));
            } else {
                SdkLogger.logDebugOnly(OverlayView.class.toString(), "DTView is not refreshed because no content set with refreshContent() uniqueId" + ((viewSpec != null) ? viewSpec.uniqueId : ""));
                if (isShowing() || refreshPending) {
                    impression = null;
                    impressionInfo = null;
                    activityForRefresh.runOnUiThread(new ClearContentTask(this));
                }
            }
        }
    }

    protected final SizeConfig getViewSpec() {
        return viewSpec;
    }

    /**
     * Holds one centred WebView and up to five button images, each placed by RelativeLayout rules
     * relative to the WebView's id.
     */
    final class ContainerRef extends RelativeLayout {
        protected WebView webView = null;
        protected ImageView leftImage = null;
        protected ImageView rightImage = null;
        protected ImageView bottomImage = null;
        protected ImageView topImage = null;
        protected ImageView sideImage = null;

        protected ContainerRef(Context context) {
            super(context);
            // Picks up whatever click listener is set when the container is built; later changes
            // do not reach it.
            if (clickListener != null) setOnClickListener(clickListener);
            webView = createWebView();
            // The id must be set before the button rules below reference it as their anchor.
            webView.setId(1);
            LayoutParams webViewParam = new LayoutParams(contentWidth, contentHeight);
            webViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(webView, webViewParam);


            // Type 0 sits above and right of the WebView, type 2 below and left, type 1 below and
            // right; the last argument goes to the button's ItemClickListener.
            ArrayList<Integer> listXRule = new ArrayList<>(), listYRule = new ArrayList<>();
            listXRule.add(RelativeLayout.ABOVE);
            listXRule.add(RelativeLayout.RIGHT_OF);
            leftImage = createImageView(0, listXRule, null, webView.getId(), 1);

            listXRule = new ArrayList<>();
            listXRule.add(RelativeLayout.BELOW);
            listXRule.add(RelativeLayout.LEFT_OF);
            rightImage = createImageView(2, listXRule, null, webView.getId(), 2);

            listXRule = new ArrayList<>();
            listXRule.add(RelativeLayout.BELOW);
            listXRule.add(RelativeLayout.RIGHT_OF);
            bottomImage = createImageView(1, listXRule, null, webView.getId(), 1);

            listXRule = new ArrayList<>();
            listXRule.add(RelativeLayout.LEFT_OF);
            listYRule = new ArrayList<>();
            listYRule.add(RelativeLayout.CENTER_IN_PARENT);
            // Types 4 and 3 sit left and right of the WebView and share the same parent-centred
            // vertical rule list.
            topImage = createImageView(4, listXRule, listYRule, webView.getId(), 2);

            listXRule = new ArrayList<>();
            listXRule.add(RelativeLayout.RIGHT_OF);
            sideImage = createImageView(3, listXRule, listYRule, webView.getId(), 1);
        }

        /**
         * Transparent WebView without scrollbars, with JavaScript on and the HTTP cache off, so
         * each load fetches content again.
         */
        private WebView createWebView() {
            WebView view = new WebView(getContext());
            view.setHorizontalScrollBarEnabled(false);
            view.setVerticalScrollBarEnabled(false);
            view.setBackgroundColor(0);
            // setLayerType is called through reflection to request a software layer; any exception
            // is ignored and the WebView keeps its default layer type.
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    Method method = View.class.getMethod("setLayerType", int.class, Paint.class);
                    method.invoke(view, View.LAYER_TYPE_SOFTWARE, null);
                } catch (Exception e) {
                    //ignored
                }
            }

            view.getSettings().setJavaScriptEnabled(true);
            // Exposes this OverlayView to page script; on API 17 and later only its
            // @JavascriptInterface methods (dismiss, showBrowser, tapAppProcess) are callable.
            view.addJavascriptInterface(OverlayView.this, "DirectTapJS");
            view.getSettings().setUserAgentString(ImageConfigBuilder.getAgentInfo().getUserAgent());
            view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            view.getSettings().setDefaultTextEncodingName("utf-8");
            view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            view.setWebViewClient(new ContentWebViewClient(this));
            view.setWebChromeClient(new ConsoleLogClient(this));
            view.setPictureListener(new VisibilityOnPictureListener(this));
            return view;
        }

        /**
         * Returns null when bitmaps is null or lacks buttonType, so every caller must null-check.
         * Buttons start GONE until updateLayoutVisibility shows them.
         */
        private ImageView createImageView(int buttonType, ArrayList<Integer> listXRule, ArrayList<Integer> listYRule, int baseId, int orientation) {
            ImageView buttonView = null;
            Bitmap bitmap = (bitmaps != null) ? bitmaps.get(buttonType) : null;
            if (bitmap != null) {
                buttonView = new ImageView(getContext());
                buttonView.setOnClickListener(new ItemClickListener(this, orientation));
                buttonView.setVisibility(GONE);
                buttonView.setImageBitmap(bitmap);
                float scale = 1.0f;
                int densityDpi = OverlayView.this.settings.closeButtonRefDensity;
                // Scale is the screen densityDpi over settings.closeButtonRefDensity when that is
                // positive, else 1.
                if (densityDpi > 0) {
                    scale = ((float) getContext().getResources().getDisplayMetrics().densityDpi) / densityDpi;
                }
                // E.g. a 40x40 bitmap with reference 160 on a 320 dpi screen scales by 2.0 to
                // 80x80; fractions are truncated by the int cast.
                int buttonWidth = (int) (scale * bitmap.getWidth()), buttonHeight = (int) (scale * bitmap.getHeight());
                LayoutParams buttonLayoutParam = new LayoutParams(buttonWidth, buttonHeight);
                // Horizontal rules are anchored to the WebView id; vertical rules are
                // parent-relative and take no anchor.
                for (int rule : listXRule) {
                    buttonLayoutParam.addRule(rule, baseId);
                }
                if (listYRule != null) {
                    for (int rule : listYRule) {
                        buttonLayoutParam.addRule(rule);
                    }
                }
                // The subclass hooks receive the button type and scaled size, so margins can
                // differ for each button.
                buttonLayoutParam.setMargins(getLeftMargin(buttonType, buttonWidth), getTopMargin(buttonType, buttonHeight), getRightMargin(buttonType, buttonWidth), getBottomMargin(buttonType, buttonHeight));
                addView(buttonView, buttonLayoutParam);
            }
            return buttonView;
        }
    }
}
