/*
 * Dialog button handler with an empty body, so a click does nothing beyond the dialog's own
 * handling.
 */
package ads.internal;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog button listener that takes no action.
 */
final class EmptyDialogListener implements DialogInterface.OnClickListener {

	private Activity activity;
	
	EmptyDialogListener(Activity imageViewerActivity) {
		activity = imageViewerActivity;
	}
	
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
