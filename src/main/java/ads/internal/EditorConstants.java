package ads.internal;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * State and tables the review screen, the editor and its tools share.
 */
public final class EditorConstants {

    /** The picture being edited: the editor and every tool read and write it. */
    public static Bitmap resultBitmap;

    // Folders and output.

    /** The app's album: the review screen and the editor save into it (a path ending in a separator). */
    public static final String OUTPUT_FOLDER = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES) + File.separator + "Camera" + File.separator;
    public static final String targetKey = OUTPUT_FOLDER;
    /** The app's own album, as the folder screens name it: {@link AppConstants#albumPath}. */
    public static final String MY_ALBUM = OUTPUT_FOLDER;

    /** Output size of the picture, set from the screens' launch extras (FilterEditActivity's defaults). */
    public static int OUTPUT_WIDTH = 720;
    public static int OUTPUT_HEIGHT = 1280;

    /** Whether the editor's picture was saved, and whether an edit was applied, since it opened. */
    public static boolean saved;
    public static boolean applied;

    /** Mirror fixes of the picture's rotation: none. */
    public static final boolean FIX_ROTATION = false;
    public static final boolean FLIP_ROTATION = false;
    public static final boolean rotatedFlag = FIX_ROTATION;

    /** The review screen's capture-frame mode and its single-save variant: off. */
    public static final boolean SHOW_PROGRESS_BAR = false;
    public static final boolean USE_SINGLE_SAVE = false;

    // Effects and the editor's tables.

    /** Number of effects: one button for each of btn_effect0..49. */
    public static final int EFFECT_COUNT = 50;
    public static final int FILTER_COUNT = EFFECT_COUNT;

    /**
     * The recipes of effects 1..49, as runs of 4-character records between separators. The separator
     * is a hidden string of each screen, so each screen fills its own spelling of the table
     * (FilterEditActivity: filterTable, SaveActivity: FILTER_CODES). No recipe is known: every run is
     * empty, so each of these effects is the base chain.
     */
    public static String filterTable = "";
    public static String FILTER_CODES = "";

    /** Values the records index by their 2-digit code; no record uses them yet. */
    public static final int[] filterValues = new int[100];
    public static final int[] FILTER_RESOURCE_IDS = filterValues;

    /** Level of an invert record, in percent. */
    public static final int INVERT_VALUE = 100;
    public static final int invertLevel = INVERT_VALUE;

    /** Colours of the effect-group tabs and of the selected effect. */
    public static final String COLOR_TAB_ACTIVE = "#555555";
    public static final String COLOR_TAB_INACTIVE = "#222222";
    public static final String COLOR_TEXT_ACTIVE = "#FFFFFF";
    public static final String COLOR_TEXT_INACTIVE = "#999999";
    public static final String COLOR_EFFECT_SELECTED = "#E07000";
    public static final String selectedBg = COLOR_TAB_ACTIVE;
    public static final String normalBg = COLOR_TAB_INACTIVE;
    public static final String selectedText = COLOR_TEXT_ACTIVE;
    public static final String normalText = COLOR_TEXT_INACTIVE;
    public static final String highlightBg = COLOR_EFFECT_SELECTED;

    /** Taps or swipes closer than this to the previous one are dropped. */
    public static final long CLICK_INTERVAL_MS = 500L;

    private EditorConstants() {
    }
}
