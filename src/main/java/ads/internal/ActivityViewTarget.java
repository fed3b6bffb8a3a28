package ads.internal;

import android.app.Activity;

final class ActivityViewTarget extends OverlayView {
    /**
     * The flags are set before applyConfig and attach, so that both see this as a touch-enabled
     * view hosted in an activity. The configured flag is set before attaching.
     */
    protected ActivityViewTarget(Activity host, Impression impression, AdConfig config, SizeConfig sizer, boolean usage, int placementId) {
        super(host, impression, null, config, sizer, placementId);
        inActivity = true;
        touchable = usage;
        applyConfig(host, sizer);
        configured = true;
        super.attach(host);
    }

    @Override
    protected final int getSourceType() {
        return 0;
    }

    @Override
    protected final int getViewType() {
        return 1;
    }

    @Override
    protected final void applyConfig(Activity host, SizeConfig sizer) {
        // A null sizer leaves the existing sizes and mode unchanged.
        if (sizer != null) {
            this.sizeConfig = sizer;
            mode = sizeConfig.uiType;
            // Converts the placement size from dp to pixels, rounding to the nearest integer.
            // Example: 320 dp at density 2.75 gives 880.5, which is stored as 880. The minimum and
            // maximum are equal, which pins the size.
            minWidth = (int) ((sizeProvider.getWidth(placement) * host.getResources().getDisplayMetrics().density) + 0.5f);
            maxWidth = (int) ((sizeProvider.getWidth(placement) * host.getResources().getDisplayMetrics().density) + 0.5f);
            // In fullscreen, the height is -1 and is not computed from the placement. Width is
            // still fixed.
            if (sizer.fullscreen) {
                minHeight = -1;
                maxHeight = -1;
                return;
            }
            minHeight = (int) ((sizeProvider.getHeight(placement) * host.getResources().getDisplayMetrics().density) + 0.5f);
            maxHeight = (int) ((sizeProvider.getHeight(placement) * host.getResources().getDisplayMetrics().density) + 0.5f);
        }
    }

    @Override
    protected final String getKey() {
        Activity host = getHost();
        if (host != null) {
            // The key identifies the host activity by its hash code. It is null once no host is
            // available.
            return String.valueOf(host.hashCode());
        }
        return null;
    }
}
