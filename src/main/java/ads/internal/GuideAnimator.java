package ads.internal;

import android.os.CountDownTimer;

/**
 * Keeps the focus marker of a GuidelineOverlayView on screen for a moment, then hides it.
 */
public final class GuideAnimator extends CountDownTimer {

    private final GuidelineOverlayView overlay;

    public GuideAnimator(GuidelineOverlayView view) {
        super(1000, 1000);
        overlay = view;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        overlay.setFocus(0, overlay.focusX, overlay.focusY);
    }
}
