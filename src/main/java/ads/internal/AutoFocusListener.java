/*
 * Camera autofocus callback that ignores the success flag: while Main's focus count is nonzero it
 * bumps the count and restarts Main's focus timer, and at zero it calls Main.onFocusComplete.
 */
package ads.internal;

import android.hardware.Camera;

import com.android.support.app.Main;

public final class AutoFocusListener implements Camera.AutoFocusCallback {
    private Main mainActivity;

    public AutoFocusListener(Main main) {
        this.mainActivity = main;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        if (Main.getFocusCount(this.mainActivity) != 0) {
            Main.setFocusCount(this.mainActivity, Main.getFocusCount(this.mainActivity) + 1);
            Main.getFocusTimer(this.mainActivity).start();
            return;
        }
        Main.onFocusComplete(this.mainActivity);
    }
}
