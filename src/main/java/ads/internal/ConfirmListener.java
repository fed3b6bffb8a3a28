package ads.internal;

import android.content.DialogInterface;

final class ConfirmListener implements DialogInterface.OnClickListener {

	private FilterEditActivity activity;

	ConfirmListener(FilterEditActivity context) {
		activity = context;
	}

	/**
	 * Finishes the editor with its result when the dialog button is clicked.
	 */
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// which is ignored, so any button wired to this listener finishes the editor.
		activity.finishWithResult();
	}
}
