/*
 * Hides a detail screen's guide image on click and records the dismissal in shared preferences.
 * The preference key name is built at runtime by decodeString, which derives its length and start
 * value from the last KEY_BYTES entry.
 */
package ads.internal;

import android.content.SharedPreferences;
import android.view.View;

/**
 * Click listener that hides the guide view.
 */
final class GuideClickListener implements View.OnClickListener {
	
	private static final byte[] KEY_BYTES = new byte[] {110, -40, 96, 26, -17, 38, -42, -16, -8, -8, 43, -42, -3, -20, -9, -6, -4, 0};
	private DetailActivity panel;

	GuideClickListener(DetailActivity imageEditActivity) {
		panel = imageEditActivity;
	}

	/**
	 * Hides the guide view and stores a flag in the preferences.
	 */
	@Override
	public final void onClick(View v) {

		// Without a guide image the click does nothing and no flag is written.
		if (panel.guideImage != null) {
			panel.guideImage.setVisibility(View.INVISIBLE);
			SharedPreferences.Editor editor = panel.prefsEditor;
			// commit() writes the flag synchronously before onClick returns, and its result is
			// ignored.
			editor.putBoolean(decodeString().intern(), true).commit();
		}
	}
	
	private static String decodeString() {

		int n = KEY_BYTES[17];
		int index = 0;
		int length = n * 3 + 15;
		byte[] bytes = new byte[length];
		int i = 0;
		int j = 105 + n * 2;
		int k = 3 - n * 2;
		int lim = length - 1;

		do {
			k++;
			bytes[i] = (byte) j;
			if (i++ == lim)
				break;
			j = j - KEY_BYTES[k] - 7;
		} while (true);
		return new String(bytes, index);
	}
}
