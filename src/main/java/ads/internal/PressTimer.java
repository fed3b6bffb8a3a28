/*
 * Counts down 300 ms in 10 ms ticks, holding the target's swipeFlagB true while it runs. When it
 * finishes, it clears both swipe flags and applies currentEffect with true.
 */
package ads.internal;

import android.os.CountDownTimer;

final class PressTimer extends CountDownTimer {
    private FilterEditActivity target;

    PressTimer(FilterEditActivity context) {
        super(300L, 10L);
        this.target = context;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        target.swipeFlagB = true;
    }

    /**
     * Clears the flags, then applies the effect the swipe chose.
     */
    @Override
    public final void onFinish() {
        target.swipeFlagB = false;
        target.swipeFlag = false;
        target.applyEffect(target.currentEffect, true);
    }
}
