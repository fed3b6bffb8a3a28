package ads.internal;

import android.content.DialogInterface;

/**
 * The OK button of an information dialog: the dialog closes on its own.
 */
final class DialogOkListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
