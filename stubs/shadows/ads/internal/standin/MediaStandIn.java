// Stand-in for the media provider (MediaStore): a shadow of
// android.content.ContentResolver that, for the media authority, puts in place a provider answering
// image queries and deletes from a table of the image files under external storage, rescanned from
// the files on every call. Robolectric's own FakeMediaProvider lists only what is inserted through
// it, not the files the app writes. Files the scanner stand-in is pointed at are listed too, wherever
// they are. Everything else is Robolectric's own resolver shadow.
package ads.internal.standin;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

@Implements(ContentResolver.class)
public class MediaStandIn extends ShadowContentResolver {

    private static final String AUTHORITY = "media";

    private static void register(Uri uri) {
        if (AUTHORITY.equals(uri.getAuthority()) && !(getProvider(uri) instanceof Provider)) {
            registerProviderInternal(AUTHORITY, new Provider());
        }
    }

    /** Has the provider list the file from now on, wherever it is: the scanner stand-in's call. */
    static void index(String path) {
        register(Media.EXTERNAL_CONTENT_URI);
        ((Provider) getProvider(Media.EXTERNAL_CONTENT_URI)).scanned.add(path);
    }

    @Implementation
    @Override
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        register(uri);
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Implementation
    @Override
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder, CancellationSignal cancellationSignal) {
        register(uri);
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Implementation
    @Override
    protected int delete(Uri uri, String where, String[] selectionArgs) {
        register(uri);
        return super.delete(uri, where, selectionArgs);
    }

    /** The images table, kept in an in-memory database and matched to the files on each call. */
    public static class Provider extends ContentProvider {

        private static final String TABLE = "images";
        private static final Map<String, String> TYPES = new TreeMap<>(Map.of(
                "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "bmp", "image/bmp", "webp", "image/webp"));

        private final SQLiteDatabase db = SQLiteDatabase.create(null);
        /** Image files the scanner was pointed at, listed wherever they are while they exist. */
        private final Set<String> scanned = new HashSet<>();

        public Provider() {
            db.execSQL("CREATE TABLE " + TABLE + " (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Media.DATA + " TEXT UNIQUE, " + Media.DISPLAY_NAME + " TEXT, " + Media.TITLE + " TEXT, "
                    + Media.MIME_TYPE + " TEXT, " + Media.SIZE + " INTEGER, " + Media.DATE_ADDED + " INTEGER, "
                    + Media.DATE_MODIFIED + " INTEGER, " + Media.DATE_TAKEN + " INTEGER, "
                    + Media.BUCKET_ID + " INTEGER, " + Media.BUCKET_DISPLAY_NAME + " TEXT, "
                    + Media.ORIENTATION + " INTEGER DEFAULT 0)");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /** Adds a row for each new image file and drops the rows whose file is gone. */
        private void scan() {
            Map<String, File> files = new TreeMap<>();
            collect(Environment.getExternalStorageDirectory(), files);
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getParentFile(), files);
            for (String path : scanned) {
                if (new File(path).isFile()) {
                    files.put(path, new File(path));
                }
            }
            try (Cursor rows = db.query(TABLE, new String[] {Media.DATA}, null, null, null, null, null)) {
                while (rows.moveToNext()) {
                    String path = rows.getString(0);
                    if (files.remove(path) == null) {
                        db.delete(TABLE, Media.DATA + "=?", new String[] {path});
                    }
                }
            }
            for (File file : files.values()) {
                String name = file.getName();
                File folder = file.getParentFile();
                ContentValues row = new ContentValues();
                row.put(Media.DATA, file.getPath());
                row.put(Media.DISPLAY_NAME, name);
                row.put(Media.TITLE, name.substring(0, name.lastIndexOf('.')));
                row.put(Media.MIME_TYPE, TYPES.get(extension(name)));
                row.put(Media.SIZE, file.length());
                row.put(Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                row.put(Media.DATE_MODIFIED, file.lastModified() / 1000);
                row.put(Media.DATE_TAKEN, file.lastModified());
                row.put(Media.BUCKET_ID, folder.getPath().toLowerCase(Locale.ROOT).hashCode());
                row.put(Media.BUCKET_DISPLAY_NAME, folder.getName());
                db.insert(TABLE, null, row);
            }
        }

        private static String extension(String name) {
            return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        }

        private static void collect(File dir, Map<String, File> files) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    collect(child, files);
                } else if (child.getName().indexOf('.') > 0 && TYPES.containsKey(extension(child.getName()))) {
                    files.put(child.getPath(), child);
                }
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            scan();
            // An item's uri (the images uri and its id) reads that row alone.
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = DatabaseUtils.concatenateWhere(selection, Media._ID + "=?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()});
            }
            return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        }

        /** Deletes the matching rows and, as the media provider does, their files. */
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            scan();
            try (Cursor rows = db.query(TABLE, new String[] {Media.DATA}, selection, selectionArgs,
                    null, null, null)) {
                while (rows.moveToNext()) {
                    new File(rows.getString(0)).delete();
                }
            }
            return db.delete(TABLE, selection, selectionArgs);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException("the stand-in lists the files it finds");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException("the stand-in lists the files it finds");
        }
    }
}
