package ads.internal;

import android.os.Environment;

import java.io.File;

/**
 * Values the screens share: the settings, the album and storage paths.
 */
public final class AppConstants {

    // Settings (SettingsActivity), loaded from the preferences at start-up.

    // Album and storage paths.

    /** The app's own album (EditorConstants.MY_ALBUM), ending in a separator. */
    public static final String albumPath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getPath() + File.separator + "Camera" + File.separator;

    private AppConstants() {
    }
}
