/*
 * Robolectric tests of the settings screen, reached by starting Main and clicking its settings
 * button, then building SettingsActivity from the intent Main started. The choices live in
 * AppConstants static fields and are read back by SettingsActivity.loadSettings. The first test
 * flips every option and picks a theme, leaves, then overwrites the static fields before
 * reopening, so the checks can only pass if the values are read back from storage. Option 11
 * depends on option 1: while option 1 is off, option 11 shows checked and cannot be clicked.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.support.app.Main;
import com.elfie.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen, opened from the camera the way a user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * ROWS[i] is the clickable row for the checkbox BOXES[i], so both arrays must keep the same
     * order and length. Option 1 is placed before option 11 so that option 11 is unlocked by the
     * time the loop reaches it.
     */
    private static final int[] ROWS = {R.id.btn_sp1, R.id.btn_sp11, R.id.btn_sp2, R.id.btn_sp3,
            R.id.btn_sp4, R.id.btn_sp5, R.id.btn_sp6, R.id.btn_sp7, R.id.btn_sp8};
    private static final int[] BOXES = {R.id.cb_sp1, R.id.cb_sp11, R.id.cb_sp2, R.id.cb_sp3,
            R.id.cb_sp4, R.id.cb_sp5, R.id.cb_sp6, R.id.cb_sp7, R.id.cb_sp8};

    /** Starts the app (which loads the settings) and opens the settings from its button. */
    private static SettingsActivity openFromCamera() {
        // setup() runs Main through resume, which loads the settings before the button is clicked.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.btn_settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Checks that the button targets SettingsActivity before the test builds that activity
        // from the same intent.
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private static boolean checked(SettingsActivity screen, int box) {
        return ((CheckBox) screen.findViewById(box)).isChecked();
    }

    @Test
    public void choicesAreKeptAcrossARestart() {
        SettingsActivity screen = openFromCamera();
        // Each row click is expected to flip its box. Option 11 starts forced on, and it is
        // clicked twice so it ends checked, leaving every box checked for the reload check below.
        for (int i = 0; i < ROWS.length; i++) {
            // Option 11 starts locked on while option 1 is off; option 1 comes first and frees it.
            boolean before = checked(screen, BOXES[i]);
            screen.findViewById(ROWS[i]).performClick();
            if (ROWS[i] == R.id.btn_sp11) {
                screen.findViewById(ROWS[i]).performClick();
            }
            assertEquals(ROWS[i] == R.id.btn_sp11 ? before : !before, checked(screen, BOXES[i]));
        }
        // This row opens a list dialog; choosing item 1 must show the setting_92 text at the end
        // of the row's label.
        screen.findViewById(R.id.btn_sp9).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        String dark = screen.getString(R.string.setting_92);
        assertTrue(((TextView) screen.findViewById(R.id.btn_sp9)).getText().toString().endsWith(dark));
        screen.findViewById(R.id.img_edit_back).performClick();
        assertTrue(screen.isFinishing());

        // A new start reads everything back from the preferences.
        AppConstants.sp1Checked = false;
        AppConstants.sp8Mode = 3;
        AppConstants.currentTheme = AppConstants.defaultTheme;
        SettingsActivity again = openFromCamera();
        for (int box : BOXES) {
            assertTrue(checked(again, box));
        }
        assertEquals(2, AppConstants.sp8Mode);
        assertEquals(dark, AppConstants.currentTheme);
        assertTrue(((TextView) again.findViewById(R.id.btn_sp9)).getText().toString().endsWith(dark));
    }

    /**
     * Opening with option 1 off must show option 11 checked and make both its box and its row
     * unclickable. After option 1 is turned on, unchecking option 11 writes false to
     * AppConstants.sp11Checked. Turning option 1 off again re-forces option 11.
     */
    @Test
    public void option11IsLockedOnWhileOption1IsOff() {
        SettingsActivity screen = openFromCamera();
        CheckBox sp11 = screen.findViewById(R.id.cb_sp11);
        // Shown as forced, not as it was before the screen opened.
        assertTrue(sp11.isChecked());
        assertFalse(sp11.isClickable());
        assertFalse(screen.findViewById(R.id.btn_sp11).isClickable());

        screen.findViewById(R.id.btn_sp1).performClick();
        assertTrue(sp11.isClickable());
        sp11.performClick();
        assertFalse(sp11.isChecked());
        assertFalse(AppConstants.sp11Checked);

        screen.findViewById(R.id.btn_sp1).performClick();
        assertTrue(sp11.isChecked());
        assertFalse(sp11.isClickable());
        // Reloading proves the forced value is also what is kept: option 1 reads back off and
        // option 11 on.
        SettingsActivity.loadSettings(screen);
        assertFalse(AppConstants.sp1Checked);
        assertTrue(AppConstants.sp11Checked);
    }

    @Test
    public void supportMailAndRateStartTheirIntents() {
        SettingsActivity screen = openFromCamera();
        screen.findViewById(R.id.btn_email).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.btn_rate).performClick();
        Intent rate = shadowOf(screen).getNextStartedActivity();
        // The rate intent's data ends with the app's own package name.
        assertTrue(rate.getDataString().endsWith(screen.getPackageName()));
    }
}
