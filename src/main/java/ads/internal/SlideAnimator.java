package ads.internal;

import android.os.CountDownTimer;

/**
 * The swipe timer of the review screen: after 300 ms it clears the swipe flag and applies the
 * effect the swipe chose.
 */
final class SlideAnimator extends CountDownTimer {
    private final SaveActivity owner;

    SlideAnimator(SaveActivity owner) {
        super(300L, 10L);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        SaveActivity.resetSwiping(owner);
        SaveActivity.applyEffectAndScroll(owner, owner.currentEffect);
    }
}
