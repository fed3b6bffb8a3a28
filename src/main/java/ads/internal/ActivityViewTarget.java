package ads.internal;

import android.app.Activity;

final class ActivityViewTarget extends OverlayView {
    private boolean inActivity;
    private boolean touchable;
    private boolean configured;
    private int mode;
    private int minWidth;
    private int maxWidth;
    private int minHeight;
    private int maxHeight;

    /**
     * The flags are set before onPrepareContent and attach, so that both see this as a touch-enabled
     * view hosted in an activity. The configured flag is set before attaching.
     */
    protected ActivityViewTarget(Activity host, Impression impression, AdConfig config, SizeConfig sizer, boolean usage, int placementId) {
        super(host, impression, null, config, sizer, placementId);
        inActivity = true;
        touchable = usage;
        onPrepareContent(host, sizer);
        configured = true;
        super.attach(host);
    }

    protected final int getSourceType() {
        return 0;
    }

    @Override
    protected final int getViewType() {
        return 1;
    }

    @Override
    protected final void onPrepareContent(Activity host, SizeConfig sizer) {
        // A null sizer leaves the existing sizes and mode unchanged.
        if (sizer != null) {
            this.viewSpec = sizer;
            mode = viewSpec.uiType;
            // Converts the placement size from dp to pixels, rounding to the nearest integer.
            // Example: 320 dp at density 2.75 gives 880.5, which is stored as 880. The minimum and
            // maximum are equal, which pins the size.
            minWidth = (int) ((settings.getBannerWidth(viewType) * host.getResources().getDisplayMetrics().density) + 0.5f);
            maxWidth = (int) ((settings.getBannerWidth(viewType) * host.getResources().getDisplayMetrics().density) + 0.5f);
            // In fullscreen, the height is -1 and is not computed from the placement. Width is
            // still fixed.
            if (sizer.fullscreen) {
                minHeight = -1;
                maxHeight = -1;
                return;
            }
            minHeight = (int) ((settings.getBannerHeight(viewType) * host.getResources().getDisplayMetrics().density) + 0.5f);
            maxHeight = (int) ((settings.getBannerHeight(viewType) * host.getResources().getDisplayMetrics().density) + 0.5f);
        }
    }

    protected final String getKey() {
        Activity host = getActivity();
        if (host != null) {
            // The key identifies the host activity by its hash code. It is null once no host is
            // available.
            return String.valueOf(host.hashCode());
        }
        return null;
    }

    /** The placement's banner size in dp, the size its html is picked by. */
    @Override
    protected int getDefaultWidth() {
        return settings.getBannerWidth(viewType);
    }

    @Override
    protected int getDefaultHeight() {
        return settings.getBannerHeight(viewType);
    }

    /** None: ViewBuildTask loads the html as the server sent it. */
    @Override
    protected String getHtmlTemplate() {
        return null;
    }
}
