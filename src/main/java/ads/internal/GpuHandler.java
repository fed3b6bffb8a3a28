package ads.internal;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

/**
 * The review screen's handler on its GL view: message 92 (the picture is set) hides the loading
 * bar, and in the capture-frame mode saves the picture at once; message 4 lets the screen turn off.
 */
final class GpuHandler extends Handler {
    private final SaveActivity owner;

    GpuHandler(SaveActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 4:
                this.owner.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                return;
            case PhotoGLView.MSG_IMAGE_SET:
                this.owner.loadingBar.setVisibility(View.GONE);
                if (EditorConstants.SHOW_PROGRESS_BAR) {
                    SaveActivity.markSavedInPlace(this.owner);
                    SaveActivity.startSaving(this.owner);
                }
                return;
            default:
                return;
        }
    }
}
