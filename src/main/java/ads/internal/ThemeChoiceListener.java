package ads.internal;

import android.content.DialogInterface;

import com.elfie.camera.R;

/**
 * The theme dialog's choice: 0 is the default theme, 1 the other. It becomes the current theme,
 * is stored, and is shown on the theme row.
 */
final class ThemeChoiceListener implements DialogInterface.OnClickListener {

    /** The preference that holds the chosen theme's name. */
    static final String THEME_KEY = "theme";

    private final SettingsActivity activity;

    ThemeChoiceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppConstants.currentTheme = which == 0 ? AppConstants.defaultTheme
                : activity.getString(R.string.setting_92);
        activity.prefsEditor.putString(THEME_KEY, AppConstants.currentTheme);
        activity.prefsEditor.commit();
        // The same refresh as a result with request code 4.
        activity.onActivityResult(4, 0, null);
    }
}
