package ads.internal;

/**
 * Values the screens share: the settings, the album and storage paths.
 */
public final class AppConstants {

    // Settings (SettingsActivity), loaded from the preferences at start-up.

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
