package ads.internal;

/**
 * Values the screens share: the settings, the album and storage paths.
 */
public final class AppConstants {

    // Settings (SettingsActivity), loaded from the preferences at start-up.

    // Album and storage paths.

    private AppConstants() {
    }
}
