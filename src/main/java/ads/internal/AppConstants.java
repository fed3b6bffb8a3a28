package ads.internal;

/**
 * Values the screens share: the settings, the album and storage paths.
 */
public final class AppConstants {

    // Settings (SettingsActivity), loaded from the preferences at start-up.

    public static boolean sp1Checked;
    public static boolean sp11Checked;
    public static boolean sp2Checked;
    public static boolean sp3Checked;
    public static boolean sp4Checked;
    public static boolean sp6Checked;
    public static boolean sp7Checked;
    /** One of SettingsActivity's two option-5 values. */
    public static String sp5Value = "";
    /** 2 when option 8 is checked, 3 when it is not. */
    public static int sp8Mode = 3;
    /** The theme's name, as the settings screen shows it. */
    public static String defaultTheme = "";
    public static String currentTheme = defaultTheme;

    /** The editor saves on its own once a filter is applied only when both are set (UiHandler): off. */
    public static boolean useFilterCache;
    public static boolean shouldRecord;

    // Album and storage paths.

    /** The app's own album, ending in a separator: the folder the screens save into. */
    public static final String albumPath = EditorConstants.OUTPUT_FOLDER;

    /**
     * The whitening tool saves its result as a JPEG into the album (saveToPictures takes the
     * album's folder under Pictures) and reads it back from storageDir.
     */
    public static final String saveFolder = new java.io.File(albumPath).getName();
    public static final String saveFileSuffix = ".jpg";
    public static final String fileExtension = saveFileSuffix;
    public static String storageDir = albumPath;

    private AppConstants() {
    }
}
