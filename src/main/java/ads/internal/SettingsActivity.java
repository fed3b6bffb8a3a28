/*
 * Settings screen that mirrors a set of options between check boxes, static fields in AppConstants
 * and the default SharedPreferences. loadSettings fills AppConstants from preferences, and
 * onCreate then sets the boxes from those fields before attaching the listener. onCheckedChanged
 * writes each change to both AppConstants and preferences, committing at once. clickSetting
 * toggles boxes, opens a theme dialog, or starts a mail or rating intent. Option 11 depends on
 * option 1: while option 1 is off, option 11 is forced on and cannot be clicked.
 */
package ads.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.elfie.camera.R;

public class SettingsActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener {

	private static final byte[] encodedBytes = new byte[] { 102, -35, 82, -33,
			-7, 15, 1, -17, 7, -1, -53, 68, -11, -2, -42, -5, 1, -60, -21, 19,
			10, -9, -67, 38, 41, -11, 9, 4, 14, -9, 15, -2, -5, -4, -53, 60, 6,
			7, -14, 10, 7, -69, 56, 20, -3, -1, -16, -50, 39, -14, 20, -3, -2,
			4, -3, -2, 4, -14, -2, 3, 3, -2, -16, 5, 13, -2, -2, 6, 7, -14, 14,
			5, -20, 12, -2, -14, 5, -11, -2, -14, 19, 14, -9, 15, -2, -5, -4,
			-53, 60, 6, 7, -14, 10, 7, -69, 56, 20, -3, -1, -16, -50, 38, 3,
			-18, 9, -4, -1, 18, 14, -9, 15, -2, -5, -4, -53, 60, 6, 7, -14, 10,
			7, -69, 56, 20, -3, -1, -16, -50, 24, 9, -11, 9, 4, -2, 5, -11, -11,
			18, -6, -5, 16, -57, -10, 1, 54, 2, 16, -18, 9, 4, 8, -51, 43, -4,
			-38, -2, -8, -2, 8, -5, 4, -3, -1, -1, 13, -7, 14, -16, -32, 40, 7,
			-11, 9, 4, -61, 54, 13, -1, 14, -9, 15, -2, -5, -4, -53, 60, 6, 7,
			-14, 10, 7, -69, 52, 3, 18, -10, 7, 0, -63, 38, -13, 10, -9, -2, -2,
			6, 14, -9, 15, -2, -5, -4, -53, 60, 6, 7, -14, 10, 7, -69, 52, 3,
			18, -10, 7, 0, -63, 41, -12, -3, 19 };

	// Decodes an obfuscated string from the byte table.
	private static String decodeString(int offset, int lastIndex,
			int base) {
		// Produces lastIndex + 1 bytes. The first byte is 115 - base, and each next byte adds the
		// table entry minus one, reading from index 206 - offset onward. The result is interned,
		// so repeated calls with the same arguments return the same String instance.
		int i = 115 - base;
		int j = 205 - offset;
		int k = 0;
		byte[] table = encodedBytes;
		int m = 1 + lastIndex;
		byte[] out = new byte[m];
		int n = m - 1;
		do {
			out[k] = (byte) i;
			j++;
			if (k == n)
				return new String(out, 0).intern();
			k++;
			i = -1 + (i + table[j]);
		} while (true);
	}

	/**
	 * The masks give fixed numbers: 195 & 0x3a5 is 129, 195 & 0x3a0 is 128, and 195 >>> 2 is 48.
	 */
	private static int seed = 195;
	private ImageButton imgEditBack;
	private Button btnSp1;
	private Button btnSp11;
	private Button btnSp2;
	private Button btnSp3;
	private Button btnSp4;
	private Button btnSp5;
	private Button btnSp6;
	private Button btnSp7;
	private Button btnSp8;
	Button btnSp9;
	private Button btnEmail;
	private Button btnRate;

	private CheckBox cbSp1;
	private CheckBox cbSp11;
	private CheckBox cbSp2;
	private CheckBox cbSp3;
	private CheckBox cbSp4;
	private CheckBox cbSp5;
	private CheckBox cbSp6;
	private CheckBox cbSp7;
	private CheckBox cbSp8;

	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// One editor serves the whole activity, and each change commits through it straight away.
		prefsEditor = prefs.edit();

		imgEditBack = ((ImageButton) findViewById(R.id.img_edit_back));

		btnSp1 = ((Button) findViewById(R.id.btn_sp1));
		btnSp11 = ((Button) findViewById(R.id.btn_sp11));
		btnSp2 = ((Button) findViewById(R.id.btn_sp2));
		btnSp3 = ((Button) findViewById(R.id.btn_sp3));
		btnSp4 = ((Button) findViewById(R.id.btn_sp4));
		btnSp5 = ((Button) findViewById(R.id.btn_sp5));
		btnSp6 = ((Button) findViewById(R.id.btn_sp6));
		btnSp7 = ((Button) findViewById(R.id.btn_sp7));
		btnSp8 = ((Button) findViewById(R.id.btn_sp8));
		btnSp9 = ((Button) findViewById(R.id.btn_sp9));

		btnEmail = ((Button) findViewById(R.id.btn_email));
		btnRate = ((Button) findViewById(R.id.btn_rate));

		cbSp1 = ((CheckBox) findViewById(R.id.cb_sp1));
		cbSp11 = ((CheckBox) findViewById(R.id.cb_sp11));
		cbSp2 = ((CheckBox) findViewById(R.id.cb_sp2));
		cbSp3 = ((CheckBox) findViewById(R.id.cb_sp3));
		cbSp4 = ((CheckBox) findViewById(R.id.cb_sp4));
		cbSp5 = ((CheckBox) findViewById(R.id.cb_sp5));
		cbSp6 = ((CheckBox) findViewById(R.id.cb_sp6));
		cbSp7 = ((CheckBox) findViewById(R.id.cb_sp7));
		cbSp8 = ((CheckBox) findViewById(R.id.cb_sp8));

		// Boxes are cleared, then set from AppConstants, before any listener is attached, so these
		// calls write nothing to preferences.
		cbSp1.setChecked(false);
		cbSp11.setChecked(false);
		cbSp2.setChecked(false);
		cbSp3.setChecked(false);
		cbSp4.setChecked(false);
		cbSp5.setChecked(false);
		cbSp6.setChecked(false);
		cbSp7.setChecked(false);
		cbSp8.setChecked(false);

		if (AppConstants.sp1Checked == true) {
			cbSp1.setChecked(true);
		}
		if (AppConstants.sp11Checked == true) {
			cbSp11.setChecked(true);
		}
		if (AppConstants.sp2Checked == true) {
			cbSp2.setChecked(true);
		}
		if (AppConstants.sp3Checked == true) {
			cbSp3.setChecked(true);
		}
		if (AppConstants.sp4Checked == true) {
			cbSp4.setChecked(true);
		}
		// Option 5 is kept as a string, and the box is checked only when that string equals the
		// one the checked branch of onCheckedChanged writes.
		if (AppConstants.sp5Value.equals(decodeString(178, encodedBytes[197],
				-encodedBytes[198]))) {
			cbSp5.setChecked(true);
		}
		if (AppConstants.sp6Checked == true) {
			cbSp6.setChecked(true);
		}
		if (AppConstants.sp7Checked == true) {
			cbSp7.setChecked(true);
		}
		// Option 8 is a mode number, and only mode 2 shows as checked.
		if (AppConstants.sp8Mode == 2) {
			cbSp8.setChecked(true);
		}
		// The label is the setting_9 text, a decoded separator, and the current theme name.
		btnSp9.setText(getString(R.string.setting_9)
				+ decodeString(187, encodedBytes[197], 105) + AppConstants.currentTheme);
		// When option 1 is off, this sets sp11Checked to true and commits it, so the next line
		// shows option 11 checked.
		refreshSp11();
		cbSp11.setChecked(AppConstants.sp11Checked);
		// Listeners are attached last, so only changes made after setup are persisted.
		cbSp1.setOnCheckedChangeListener(this);
		cbSp11.setOnCheckedChangeListener(this);
		cbSp2.setOnCheckedChangeListener(this);
		cbSp3.setOnCheckedChangeListener(this);
		cbSp4.setOnCheckedChangeListener(this);
		cbSp5.setOnCheckedChangeListener(this);
		cbSp6.setOnCheckedChangeListener(this);
		cbSp7.setOnCheckedChangeListener(this);
		cbSp8.setOnCheckedChangeListener(this);
	}

	/**
	 * A row button and its box both flip the same box. That flip fires onCheckedChanged, which
	 * stores the new state.
	 */
	public void clickSetting(View view) {
		int id = view.getId();
		if (id == R.id.img_edit_back) {
			finish();
			return;
		}

		if (id == R.id.btn_sp1) {
			cbSp1.setChecked(!cbSp1.isChecked());
			return;
		}
		if (id == R.id.cb_sp1) {
			cbSp1.setChecked(!cbSp1.isChecked());
			return;
		}
		if (id == R.id.btn_sp11) {
			cbSp11.setChecked(!cbSp11.isChecked());
			return;
		}
		if (id == R.id.cb_sp11) {
			cbSp11.setChecked(!cbSp11.isChecked());
			return;
		}
		if (id == R.id.btn_sp2) {
			cbSp2.setChecked(!cbSp2.isChecked());
			return;
		}
		if (id == R.id.cb_sp2) {
			cbSp2.setChecked(!cbSp2.isChecked());
			return;
		}
		if (id == R.id.btn_sp3) {
			cbSp3.setChecked(!cbSp3.isChecked());
			return;
		}
		if (id == R.id.cb_sp3) {
			cbSp3.setChecked(!cbSp3.isChecked());
			return;
		}
		if (id == R.id.btn_sp4) {
			cbSp4.setChecked(!cbSp4.isChecked());
			return;
		}
		if (id == R.id.cb_sp4) {
			cbSp4.setChecked(!cbSp4.isChecked());
			return;
		}
		if (id == R.id.btn_sp5) {
			cbSp5.setChecked(!cbSp5.isChecked());
			return;
		}
		if (id == R.id.cb_sp5) {
			cbSp5.setChecked(!cbSp5.isChecked());
			return;
		}
		if (id == R.id.btn_sp6) {
			cbSp6.setChecked(!cbSp6.isChecked());
			return;
		}
		if (id == R.id.cb_sp6) {
			cbSp6.setChecked(!cbSp6.isChecked());
			return;
		}
		if (id == R.id.btn_sp7) {
			cbSp7.setChecked(!cbSp7.isChecked());
			return;
		}
		if (id == R.id.cb_sp7) {
			cbSp7.setChecked(!cbSp7.isChecked());
			return;
		}
		if (id == R.id.btn_sp8) {
			cbSp8.setChecked(!cbSp8.isChecked());
			return;
		}
		if (id == R.id.cb_sp8) {
			cbSp8.setChecked(!cbSp8.isChecked());
			return;
		}
		if (id == R.id.btn_sp9) {
			String[] labels;
			Integer[] icons;
			// The arrow icon marks the current choice: the first row when the current theme equals
			// the default, and the second otherwise. Both dialogs use ThemeChoiceListener.
			if (AppConstants.currentTheme.equals(AppConstants.defaultTheme)) {
				labels = new String[] { getString(R.string.setting_91),
						getString(R.string.setting_92) };
				icons = new Integer[] {
						R.drawable.setting_ic_arrow_right,
						R.drawable.transparent };
				IconArrayAdapter adapter = new IconArrayAdapter(
						this, labels, icons);
				new AlertDialog.Builder(this)
						.setTitle(R.string.setting_90)
						.setAdapter(adapter,
								new ThemeChoiceListener(this)).show();
				return;
			}
			labels = new String[] { getString(R.string.setting_91),
					getString(R.string.setting_92) };
			icons = new Integer[] { R.drawable.transparent,
					R.drawable.setting_ic_arrow_right };
			IconArrayAdapter adapter = new IconArrayAdapter(
					this, labels, icons);
			new AlertDialog.Builder(this)
					.setTitle(R.string.setting_90)
					.setAdapter(adapter,
							new ThemeChoiceListener(this)).show();
			return;
		}
		if (id == R.id.btn_email) {
			Intent intent;
			try {
				// Joins the device brand, model, app version name and SDK level, separated by the
				// same decoded string. The result is put into the intent as an extra below. If
				// getPackageInfo throws NameNotFoundException, the trace is printed and no intent
				// is started.
				String supportEmailAddress = decodeString(151,
						encodedBytes[197], encodedBytes[128])
						+ Build.BRAND
						+ decodeString(seed & 0x3a5, encodedBytes[6],
								70 + encodedBytes[6])
						+ Build.MODEL
						+ decodeString(seed & 0x3a5, encodedBytes[6],
								70 + encodedBytes[6])
						+ getPackageManager().getPackageInfo(getPackageName(),
								0).versionName
						+ decodeString(seed & 0x3a5, encodedBytes[6],
								70 + encodedBytes[6])
						+ Build.VERSION.SDK_INT
						+ decodeString(189, encodedBytes[145],
								20 + encodedBytes[145]);
				intent = new Intent(decodeString(28,
						25, encodedBytes[107]));
				// The first extra holds a one-element string array.
				intent.putExtra(decodeString(98, 1 + encodedBytes[128],
						encodedBytes[107]), new String[] { decodeString(
						seed >>> 2, encodedBytes[43], encodedBytes[28]) });
				intent.putExtra(decodeString(178, encodedBytes[128],
						encodedBytes[107]), supportEmailAddress);
				// The third extra is set to an empty string.
				intent.putExtra(decodeString(125, 27, encodedBytes[107]),
						"");
				intent.setType(decodeString(202, encodedBytes[64],
						encodedBytes[36]));
				// createChooser lets the user pick which app handles the intent.
				startActivity(Intent.createChooser(intent, decodeString(
						187, encodedBytes[26], -encodedBytes[168])));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else if (id == R.id.btn_rate) {
			// The URI is a fixed decoded prefix followed by this app's package name.
			Intent intent = new Intent(decodeString(
					encodedBytes[197], 25 + encodedBytes[197], encodedBytes[107]),
					Uri.parse(decodeString(70, encodedBytes[19],
							encodedBytes[36]) + getPackageName()));
			startActivity(intent);
		}
	}

	/**
	 * Loads the settings into AppConstants from the preferences this screen writes, under the
	 * same keys and values; the app calls it when it starts.
	 */
	public static void loadSettings(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// seed & 0x3a0 is 128, the same first argument onCheckedChanged uses for option 1, so both
		// read and write one key.
		AppConstants.sp1Checked = prefs.getBoolean(decodeString(seed & 0x3a0, encodedBytes[59],
				encodedBytes[197]), false);
		AppConstants.sp11Checked = prefs.getBoolean(decodeString(132, encodedBytes[59],
				encodedBytes[197]), false);
		AppConstants.sp2Checked = prefs.getBoolean(decodeString(154, encodedBytes[59],
				encodedBytes[197]), false);
		AppConstants.sp3Checked = prefs.getBoolean(decodeString(73, encodedBytes[59],
				encodedBytes[197]), false);
		AppConstants.sp4Checked = prefs.getBoolean(decodeString(-encodedBytes[151],
				encodedBytes[59], encodedBytes[197]), false);
		AppConstants.sp6Checked = prefs.getBoolean(decodeString(151, encodedBytes[59],
				encodedBytes[197]), false);
		AppConstants.sp7Checked = prefs.getBoolean(decodeString(encodedBytes[59],
				encodedBytes[59], encodedBytes[197]), false);
		// When no value is stored, option 5 falls back to the same string the unchecked branch
		// writes.
		AppConstants.sp5Value = prefs.getString(decodeString(148, encodedBytes[59],
				encodedBytes[197]), decodeString(178, encodedBytes[197], 66 + encodedBytes[197]));
		// Mode is 2 only when the stored string equals the one the checked branch writes. A
		// missing key yields null, equals returns false, and the mode becomes 3.
		AppConstants.sp8Mode = decodeString(178, encodedBytes[197], 65 + encodedBytes[197]).equals(
				prefs.getString(decodeString(145, encodedBytes[64], encodedBytes[197]), null)) ? 2 : 3;
		// The default theme is the setting_91 label in the current locale, and the stored theme is
		// compared against it.
		AppConstants.defaultTheme = context.getString(R.string.setting_91);
		AppConstants.currentTheme = prefs.getString(ThemeChoiceListener.THEME_KEY,
				AppConstants.defaultTheme);
	}

	public void clickBack(View view) {
		finish();
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 4 refreshes the theme label; any other code just returns.
		switch (requestCode) {
		default:
			return;
		case 4:
			btnSp9.setText(getString(R.string.setting_9)
					+ decodeString(187, encodedBytes[197], 105) + AppConstants.currentTheme);

		}
	}

	/**
	 * Option 1 on gives option 11 the normal box look and makes it clickable. Option 1 off
	 * disables option 11 and forces it on, both in AppConstants and in preferences.
	 */
	private void refreshSp11() {
		if (AppConstants.sp1Checked) {
			cbSp11.setButtonDrawable(R.drawable.setting_bg_cb);
			btnSp11.setClickable(true);
			cbSp11.setClickable(true);

			return;
		} else {
			cbSp11.setButtonDrawable(R.drawable.setting_bg_disable);
			btnSp11.setClickable(false);
			cbSp11.setClickable(false);
			// This only sets the field, so callers sync the box afterwards, as onCreate and the
			// option 1 branch do.
			AppConstants.sp11Checked = true;
			prefsEditor.putBoolean(decodeString(132, encodedBytes[59],
					encodedBytes[197]), true);
			prefsEditor.commit();
			return;
		}

	}

	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Views are matched by id, and any id not listed is ignored.
		switch (buttonView.getId()) {
		default:
			return;
		case R.id.cb_sp1:
			AppConstants.sp1Checked = isChecked;
			prefsEditor.putBoolean(
					decodeString(seed & 0x3a0, encodedBytes[59],
							encodedBytes[197]), isChecked);
			prefsEditor.commit();
			refreshSp11();
			// If this changes the box state, setChecked calls back into the option 11 case, which
			// stores the same value again.
			cbSp11.setChecked(AppConstants.sp11Checked);
			return;
		case R.id.cb_sp11:
			AppConstants.sp11Checked = isChecked;
			prefsEditor.putBoolean(decodeString(132, encodedBytes[59],
					encodedBytes[197]), isChecked);
			prefsEditor.commit();
			return;
		case R.id.cb_sp2:
			AppConstants.sp2Checked = isChecked;
			prefsEditor.putBoolean(decodeString(154, encodedBytes[59],
					encodedBytes[197]), isChecked);
			prefsEditor.commit();
			return;
		case R.id.cb_sp3:
			AppConstants.sp3Checked = isChecked;
			prefsEditor.putBoolean(decodeString(73, encodedBytes[59],
					encodedBytes[197]), isChecked);
			prefsEditor.commit();
			return;
		case R.id.cb_sp4:
			AppConstants.sp4Checked = isChecked;
			prefsEditor.putBoolean(decodeString(-encodedBytes[151],
					encodedBytes[59], encodedBytes[197]), isChecked);
			prefsEditor.commit();
			return;
		case R.id.cb_sp5:
			// Option 5 stores one of two strings, not a boolean.
			if (isChecked) {
				AppConstants.sp5Value = decodeString(178, encodedBytes[197],
						-encodedBytes[198]);
				prefsEditor.putString(decodeString(148, encodedBytes[59],
						encodedBytes[197]), decodeString(178, encodedBytes[197],
						-encodedBytes[198]));
			} else {
				AppConstants.sp5Value = decodeString(178, encodedBytes[197],
						66 + encodedBytes[197]);
				prefsEditor.putString(decodeString(148, encodedBytes[59],
						encodedBytes[197]), decodeString(178, encodedBytes[197],
						66 + encodedBytes[197]));
			}
			prefsEditor.commit();
			return;
		case R.id.cb_sp6:
			AppConstants.sp6Checked = isChecked;
			prefsEditor.putBoolean(decodeString(151, encodedBytes[59],
					encodedBytes[197]), isChecked);
			prefsEditor.commit();
			return;
		case R.id.cb_sp7:
			AppConstants.sp7Checked = isChecked;
			prefsEditor.putBoolean(decodeString(encodedBytes[59],
					encodedBytes[59], encodedBytes[197]), isChecked);
			prefsEditor.commit();
			return;
		case R.id.cb_sp8:
			// The checked branch writes the string built with base 65 + encodedBytes[197], the
			// unchecked one uses 64 + encodedBytes[197]. loadSettings tests only for the first, so
			// any other stored string loads as mode 3.
			if (isChecked) {
				AppConstants.sp8Mode = 2;
				prefsEditor.putString(decodeString(145, encodedBytes[64],
						encodedBytes[197]), decodeString(178,
						encodedBytes[197], 65 + encodedBytes[197]));
			} else {
				AppConstants.sp8Mode = 3;
				prefsEditor.putString(decodeString(145, encodedBytes[64],
						encodedBytes[197]), decodeString(178,
						encodedBytes[197], 64 + encodedBytes[197]));
			}
			prefsEditor.commit();
			return;
		}

	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

}
