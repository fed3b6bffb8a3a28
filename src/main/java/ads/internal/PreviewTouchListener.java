/*
 * Swaps the proportion screen's picture while the compare button is pressed, restoring the
 * stretched preview on release.
 */
package ads.internal;

import android.view.MotionEvent;
import android.view.View;

/** While the compare button is held, the proportion screen shows the unedited picture. */
final class PreviewTouchListener implements View.OnTouchListener {
    private final ResultActivity activity;

    PreviewTouchListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Without a stretched preview the unedited picture stays shown after release, since it
            // is already the one displayed.
            activity.imageView.setImageBitmap(activity.editBitmap);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && activity.previewBitmap != null) {
            activity.imageView.setImageBitmap(activity.previewBitmap);
        }
        // Returning true on ACTION_DOWN is needed to receive the later ACTION_UP or ACTION_CANCEL.
        return true;
    }
}
