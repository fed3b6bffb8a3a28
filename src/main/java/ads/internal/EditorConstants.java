package ads.internal;

import android.graphics.Bitmap;

/**
 * State and tables the review screen, the editor and its tools share.
 */
public final class EditorConstants {

    /** The picture being edited: the editor and every tool read and write it. */
    public static Bitmap resultBitmap;

    // Folders and output.

    /** The app's own album: {@link AppConstants#albumPath}. */
    public static final String MY_ALBUM = AppConstants.albumPath;

    // Effects and the editor's tables.

    private EditorConstants() {
    }
}
