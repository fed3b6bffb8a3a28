/*
 * Hands the chosen bitmap to the editor through EditorConstants.resultBitmap, then closes the
 * screen with RESULT_OK.
 */
package ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

/** The proportion screen's save: the stretched picture, if any, becomes the edited picture. */
final class SaveNineClickListener implements View.OnClickListener {
    private final ResultActivity activity;

    SaveNineClickListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bitmap result = activity.previewBitmap != null ? activity.previewBitmap : activity.editBitmap;
        // The original is recycled only when the stretched copy replaces it; recycling it when it
        // is the result would free the bitmap being handed on.
        if (result != activity.editBitmap) {
            activity.editBitmap.recycle();
        }
        EditorConstants.resultBitmap = result;
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }
}
