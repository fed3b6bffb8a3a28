package ads.internal;

import android.view.View;

/**
 * Ad stand-in: a tap on one of an ad's buttons dismisses the ad view. Kind 1 is close or back,
 * kind 2 is finish, which also finishes the activity (OverlayView's dismiss cause 2).
 */
final class ItemClickListener implements View.OnClickListener {
    private final OverlayView.ContainerRef container;
    private final int kind;

    ItemClickListener(OverlayView.ContainerRef container, int kind) {
        this.container = container;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (container.getParent() instanceof OverlayView) {
            ((OverlayView) container.getParent()).dismissForCause(kind);
        }
    }
}
