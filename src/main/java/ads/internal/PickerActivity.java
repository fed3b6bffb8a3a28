/*
 * Lists the device's image folders in a grid so the user can pick one, with ads shown above.
 * onCreate loads the ads and reads the album id and position from the intent. It queries
 * MediaStore for image paths and groups them into sorted unique folders. Each folder that holds at
 * least one matching file and is not AppConstants.albumPath gets one FileInfo. Grid taps go to
 * GalleryItemClickListener. The two album buttons pass albumId and albumPosition on to
 * DetailActivity or a new PickerActivity, then close this one.
 */
package ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.elfie.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

public class PickerActivity extends Activity implements View.OnClickListener {

    // Encoded string data read by decodeString
    private static final byte[] KEY_BYTES = {89, 37, 44, -55, -5, -40, -6, -22, -15, 28, -45, -20, -14, -17, -28, -13, -35, -1, -10, -30, -18, -5, -21, -13, -19,
            -12, -15, 52, -52, -17, -30, 0, -5, -40, -6, -22, -15, 13, -34, -11, -32, -4, -21, -13, -35, 3, -19, -19, -9, -10, -21, -21, -25, -13, -35, -1, -10, -30,
            -18, -5, -21, -13, -19, -12, -15};
    /**
     * Only read, masked with 0x2a, as a decodeString argument.
     */
    private static int seed = 157;
    /**
     * One entry per run of consecutive images in the same folder. folderNames below is the sorted,
     * de-duplicated form that onCreate uses.
     */
    private ArrayList<String> folderPaths;
    /**
     * One run number per image, stored as a string, in MediaStore order.
     */
    private ArrayList<String> folderIndices;
    private ArrayList<String> folderNames;
    private ArrayList<String> imagePaths;
    private static final CollatorComparator COLLATOR_COMPARATOR = new CollatorComparator();

    private LinearLayout adContainer;

    private AdView adView;

    int albumPosition;

    int albumId;
    private int folderCount = 0;
    /**
     * Overwritten by each getFirstFileName call and read right after it, for the same folder.
     */
    private int imageCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.folder_other);

        getWindow().setWindowAnimations(0);

        AdBannerView adBanner = (AdBannerView) findViewById(R.id.adView1);

        AdRequest adRequest = new AdRequest(); // Create ad request.
        adBanner.loadAd(adRequest);

        adContainer = (LinearLayout) findViewById(R.id.layout_ad);

        ImageConfigBuilder.ImageConfigAux imageConfigAux = new ImageConfigBuilder.ImageConfigAux(this);
        imageConfigAux.config.enabled = true;
        adView = imageConfigAux.build().prepare().load().start().getView();

        adContainer.addView(this.adView);

        Intent intent = getIntent();
        // Both extras default to -2 when absent; onClick writes the same keys back.
        albumId = intent.getIntExtra(decodeString(KEY_BYTES[31], KEY_BYTES[31] | 27, 7), -2);
        albumPosition = intent.getIntExtra(decodeString(KEY_BYTES[31], KEY_BYTES[17], -KEY_BYTES[6]), -2);

        ArrayList<FileInfo> galleryItems = new ArrayList<FileInfo>();
        // Order matters: groupImagesByFolder reads imagePaths, and the loop below reads
        // folderNames.
        loadImagePaths();
        groupImagesByFolder();

        for (int i = 0; i < folderNames.size(); i++) {

            // getFirstFileName also sets imageCount, so it must run before the title and the check
            // below read it. A null return is concatenated as the text null.
            String imagePath = folderNames.get(i) + getFirstFileName(folderNames.get(i));
            String imageTitle = ImageUtils.getLastPart(folderNames.get(i)) + decodeString(68, KEY_BYTES[9] - 1, -KEY_BYTES[13]) + imageCount
                    + decodeString(67, KEY_BYTES[9] - 1, -KEY_BYTES[13]);

            // Skips AppConstants.albumPath and any folder with no matching files or whose listing
            // failed.
            if (!folderNames.get(i).equals(AppConstants.albumPath) && imageCount != 0) {
                File file = new File(imagePath);
                FileInfo item = new FileInfo();
                item.title = imageTitle;
                item.summary = imagePath;
                item.link = folderNames.get(i);
                // File.length is 0 both for an empty file and for a missing one, so either case
                // picks the first decoded value.
                item.imagePath = file.length() == 0 ? decodeString(-KEY_BYTES[24], KEY_BYTES[1], -KEY_BYTES[13]) : decodeString(-KEY_BYTES[19], KEY_BYTES[1],
                        -KEY_BYTES[13]);
                galleryItems.add(item);
            }
        }

        GridView gv = (GridView) findViewById(R.id.gridView1);

        findViewById(R.id.img_edit_back).setOnClickListener(this);

        findViewById(R.id.btn_myalbum).setOnClickListener(this);
        findViewById(R.id.btn_otheralbum).setOnClickListener(this);

        FolderListAdapter adapter = new FolderListAdapter(this, galleryItems);

        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new GalleryItemClickListener(this, gv));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.img_edit_back:
            finish();
            break;

        case R.id.btn_myalbum:

            Intent intent = new Intent(this, DetailActivity.class);
            // DetailActivity receives the app's own album path together with the album extras.
            intent.putExtra(decodeString(-KEY_BYTES[6], 41, -KEY_BYTES[18]), AppConstants.albumPath);
            intent.putExtra(decodeString(KEY_BYTES[31], KEY_BYTES[31] | 27, 7), albumId);
            intent.putExtra(decodeString(KEY_BYTES[31], KEY_BYTES[17], -KEY_BYTES[6]), albumPosition);

            startActivity(intent);
            finish();
            break;

        case R.id.btn_otheralbum:

            // Starts a fresh copy of this screen with the same extras, which scans MediaStore
            // again, and finishes the current one.
            Intent intent_other = new Intent(this, PickerActivity.class);
            intent_other.putExtra(decodeString(KEY_BYTES[31], KEY_BYTES[31] | 27, 7), albumId);
            intent_other.putExtra(decodeString(KEY_BYTES[31], KEY_BYTES[17], -KEY_BYTES[6]), albumPosition);

            startActivity(intent_other);
            PickerActivity.this.finish();

            break;
        }

    }

    /**
     * Fills imagePaths with one column from each row of the external images table, in the order of
     * the decoded sort clause. A null or empty cursor leaves imagePaths empty. managedQuery ties
     * the cursor to this activity's lifecycle.
     */
    private void loadImagePaths() {
        Cursor cursor;
        int dataCul;
        decodeString(seed & 0x2a, 48, -KEY_BYTES[4]);
        imagePaths = new ArrayList<String>();
        String[] carr = {decodeString(KEY_BYTES[37], KEY_BYTES[1], KEY_BYTES[37])};
        cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, carr, null, null, decodeString(seed & 0x2a, -KEY_BYTES[18], KEY_BYTES[31]));
        if (cursor != null && cursor.moveToFirst()) {
            dataCul = cursor.getColumnIndex(decodeString(KEY_BYTES[37], KEY_BYTES[1], KEY_BYTES[37]));
            do {
                String s1 = cursor.getString(dataCul);
                imagePaths.add(s1);
            } while (cursor.moveToNext());
        }
    }

    /**
     * Takes each image's parent folder plus a decoded suffix and records one entry per run of
     * images sharing that folder, then sorts and de-duplicates. Example: images in A, A, B, A give
     * folderPaths A, B, A and folderIndices 0, 0, 1, 2. Sorting gives A, A, B, and the
     * LinkedHashSet keeps A, B.
     */
    private void groupImagesByFolder() {
        String lastIndexOfFolderName = null;
        folderPaths = new ArrayList<String>();
        folderIndices = new ArrayList<String>();

        for (int i = 0; i < imagePaths.size(); i++) {
            File imageFile = new File(imagePaths.get(i));
            String folderPath = imageFile.getParent() + decodeString(61, KEY_BYTES[9] - 1, -KEY_BYTES[13]);
            // The first image seeds lastIndexOfFolderName, so it does not count as a change just
            // below.
            if (folderPaths.size() == 0) {
                folderPaths.add(folderPath);
                lastIndexOfFolderName = folderPath;
            }
            if (!folderPath.equals(lastIndexOfFolderName)) {
                folderPaths.add(folderPath);
                folderCount++;
                lastIndexOfFolderName = folderPath;
            }
            folderIndices.add(String.valueOf(folderCount));
        }

        // CollatorComparator orders by the default locale's collation rules rather than by raw
        // UTF-16 code.
        Collections.sort(folderPaths, COLLATOR_COMPARATOR);

        // Each folder is kept once, in the sorted order.
        LinkedHashSet<String> uniqueStrings = new LinkedHashSet<String>(folderPaths);
        folderNames = new ArrayList<String>(uniqueStrings);
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    /**
     * Returns the first name after FileDateComparator ordering, or "" for an empty folder. It
     * returns null, with imageCount 0, if anything throws. For example, listFiles returns null for
     * a non-directory and the sort then fails. It also sets imageCount as a side effect.
     */
    private String getFirstFileName(String path) {
        String str = "";
        try {

            MediaFileFilter filter = new MediaFileFilter(this);

            File[] files = new File(path).listFiles(filter);
            Arrays.sort(files, new FileDateComparator());
            File file = null;

            // imageCount is the filtered file count, set before any name is returned.
            imageCount = files.length;

            for (int i = 0; i < files.length; i++) {
                if (!files[i].getName().equals(null)) {
                    return files[i].getName();
                } else {
                    file = files[i];
                    file.getName();
                }
            }
            return str;
        } catch (Exception e) {
            imageCount = 0;
            return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down and handled on key up, so the screen closes when the key is
        // released.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    // Decodes an encoded string from KEY_BYTES
    private static String decodeString(int num1, int num2, int num3) {
        // The output is 18 - num3 bytes long and starts at 108 - num1. Each later byte is the
        // previous one minus 16 minus the next KEY_BYTES entry, reading from index num2 + 5
        // upward. The result is interned.
        int i = 0;

        num1 = 108 - num1;
        num2 += 4;
        num3 = 18 - num3;
        byte[] key = KEY_BYTES;
        byte[] temp = new byte[num3];
        while (true) {
            num2++;

            temp[i] = (byte) num1;

            if (i++ == num3 - 1) {
                break;
            }

            num1 = num1 - key[num2] - 16;
        }
        return new String(temp, 0).intern();
    }

}
