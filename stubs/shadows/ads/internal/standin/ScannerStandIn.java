// Stand-in for the media scanner's service: a shadow of android.media.MediaScannerConnection that
// keeps Robolectric's record of the scanned paths, has the media provider's stand-in (MediaStandIn)
// list each file, and hands the caller's listener the file's MediaStore uri, as the scanner does
// once it has indexed a file.
package ads.internal.standin;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.provider.MediaStore.Images.Media;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@Implements(MediaScannerConnection.class)
public class ScannerStandIn extends ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
        for (String path : paths) {
            MediaStandIn.index(path);
            if (callback == null) {
                continue;
            }
            try (Cursor row = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                    new String[] {Media._ID}, Media.DATA + "=?", new String[] {path}, null)) {
                callback.onScanCompleted(path, row.moveToFirst()
                        ? ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, row.getLong(0)) : null);
            }
        }
    }
}
