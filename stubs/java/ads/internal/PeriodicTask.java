package ads.internal;

import java.util.TimerTask;

/**
 * Ad stand-in: the house-ad SDK's periodic layout refresh. The refresh is not rebuilt; the task
 * only stops its timer once the activity is finishing.
 */
final class PeriodicTask extends TimerTask {
    private final PeriodicTimer owner;

    PeriodicTask(PeriodicTimer owner, int minutes) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity == null || owner.activity.isFinishing()) {
            owner.timer.cancel();
        }
    }
}
