/*
 * Shows the image files of one folder as a grid and lets the user open, select or share them.
 * onCreate reads the folder path and the album id and index from the launching intent. It lists
 * the folder's files in FileNameComparator order, keeps those whose name tail matches one of five
 * decoded names, and hands the FileItem list to a PhotoGridAdapter. A check button toggles
 * selection mode: when it is off a tap opens the viewer, and when it is on a tap flips the item's
 * selected flag that share reads. Intent keys, the pref key and fixed texts all come from
 * decodeString over the private byte table.
 */
package ads.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elfie.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * フォルダ内ファイル一覧画面のActivity
 */
public class DetailActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, DetailCallbacks {

    private ArrayList<FileItem> items;

    private GridView gridView;

    private Button myAlbumButton;

    private Button otherAlbumButton;

    private Button deleteButton;

    private Button shareButton;

    private ImageView checkImage;

    PhotoGridAdapter adapter;

    private String folderPath;

    private int albumId;

    private int albumIndex;

    private boolean selectMode = false;

    ImageView guideImage;

    private SharedPreferences prefs;

    SharedPreferences.Editor prefsEditor;

    private TextView subtitle;

    private LinearLayout adLayout;

    private AdView adView;

    /*
     * (非 Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.folder_my);
        // A resource id of 0 applies no animation style to this window.
        getWindow().setWindowAnimations(0);

        // 広告表示
        AdBannerView adBnrLayout = (AdBannerView) findViewById(R.id.adView1);
        adBnrLayout.setAdListener(new AdListener());

        adLayout = (LinearLayout) findViewById(R.id.layout_ad);
        ImageConfig.Aux imgAux = new ImageConfig.Aux(this);
        // Enabled on the config before create() starts the builder chain that yields the AdView
        // added to layout_ad.
        imgAux.config.enabled = true;
        adView = imgAux.create().withCache().withSize().withPlaceholder().build();
        adLayout.addView(adView);

        gridView = (GridView) this.findViewById(R.id.gridView1);
        myAlbumButton = (Button) this.findViewById(R.id.btn_myalbum);
        otherAlbumButton = (Button) this.findViewById(R.id.btn_otheralbum);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        shareButton = (Button) findViewById(R.id.btn_share);

        Intent intent = getIntent();
        // The folder path has no default. A launch without this extra leaves folderPath null, and
        // the equals call below throws. btn_myalbum and folderIntent write the same key.
        folderPath = intent.getStringExtra(decodeString(stringTable[114],
        		mask & 0x147, stringTable[33]));
        // -2 is the fallback when the extra is absent. Both album values are only passed on
        // unchanged to the next screen.
        albumId = intent.getIntExtra(decodeString(stringTable[55], stringTable[1], 53), -2);
        albumIndex = intent.getIntExtra(decodeString(stringTable[55] - 1, stringTable[1], 124), -2);

        // タイトル表示
        if (!folderPath.equals(EditorConstants.MY_ALBUM)) {
            subtitle = (TextView) this.findViewById(R.id.tv_subtitle);
            subtitle.setText(ImageUtils.getLastSegment(folderPath));
            // 文字色
            myAlbumButton.setTextColor(Color.WHITE);
            otherAlbumButton.setTextColor(Color.parseColor(decodeString(stringTable[17] - 1, stringTable[33], stringTable[33] | 0x61)));
        } else {
            myAlbumButton.setTextColor(Color.parseColor(decodeString(stringTable[17] - 1, stringTable[33], stringTable[33] | 0x61)));
            otherAlbumButton.setTextColor(Color.WHITE);
        }

        items = new ArrayList<FileItem>();

        // listFiles returns null unless the path names a readable directory, such as an album
        // no picture was saved to yet; that folder is shown empty.
        File[] fileArray = new File(folderPath, "").listFiles();
        if (fileArray == null) {
            fileArray = new File[0];
        }
        // Sorting before the loop fixes the grid order, because items are appended in array order.
        Arrays.sort(fileArray, new FileNameComparator());

        for (File file : fileArray) {
            // Directories and any other non-file entries are skipped.
            if (file.isFile() == true){
                // The name is appended without a separator, so folderPath must already end with
                // one.
                String filePath = folderPath + file.getName();

                String name = ImageUtils.getAfterLast(filePath);
                // Only files whose lower-cased tail equals one of the five decoded names become
                // grid items; every other file is ignored.
                if (name.toLowerCase().equals(
                        decodeString(mask & 0x20,
                        		stringTable[72] + 1, stringTable[104])) ||
                        name.toLowerCase().equals(
                                decodeString(31,
                                		stringTable[72] + 1, stringTable[8])) ||
                        name.toLowerCase().equals(
                                decodeString(mask & 0x20,
                                		-stringTable[71], stringTable[149])) ||
                        name.toLowerCase().equals(
                                decodeString(mask & 0x20,
                                		77, mask & 0x167)) ||
                        name.toLowerCase().equals(
                                decodeString(mask & 0x20,
                                		(mask & 0x20) | 0x1f,
                                		mask & 0x39c))) {

                    FileItem item = new FileItem();
                    item.fileName = file.getName();
                    item.filePath = filePath;
                    // uri holds the same plain path as filePath; no content uri is built here.
                    item.uri = filePath;
                    // An empty file gets the status that onItemClick compares against, using the
                    // same decodeString arguments, and a tap on it shows a dialog instead of the
                    // viewer. A file of any other length gets the second status.
                    item.status = file.length() == 0 ? decodeString(
                    		mask & 0x26, -stringTable[24], stringTable[8])
                    		: decodeString(mask & 0x26,
                    				-stringTable[31], -stringTable[31]);
                    item.selected = false;
                    items.add(item);
                }
            }
        }

        findViewById(R.id.img_edit_back).setOnClickListener(this);
        myAlbumButton.setOnClickListener(this);
        otherAlbumButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        checkImage = (ImageView) findViewById(R.id.img_check);
        checkImage.setOnClickListener(this);

        // The adapter shares the items list, so flipping a FileItem's selected flag and calling
        // notifyDataSetChanged is enough to redraw it.
        adapter = new PhotoGridAdapter(this, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // The flag stays false until onClick stores true, so the guide appears on every visit
        // until the first click.
        boolean isHintCheck = prefs.getBoolean(
        		decodeString(stringTable[81],
        				stringTable[72], stringTable[44]), false);

        // When the flag is set, guideImage stays null, which is how onClick knows that no guide is
        // showing.
        if (!isHintCheck) {

            guideImage = (ImageView) findViewById(R.id.iv_guide);
            guideImage.setImageResource(R.drawable.guide_folder);
            guideImage.setVisibility(View.VISIBLE);
            guideImage.setOnClickListener(new GuideClickListener(this));

        }

    }

    /*
     * (非 Javadoc)
     *
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The grid's adapter returns the same FileItem objects held in items.
        FileItem item = (FileItem) gridView.getItemAtPosition(position);
        String filePath = item.filePath;
        String status = item.status;

        // Outside selection mode a tap opens the picture; inside it the tap only toggles the mark.
        if (!selectMode) {
            if (status.equals(decodeString(mask & 0x26,
            		-stringTable[24], stringTable[8]))) {
                // An empty file, marked by the zero-length status from onCreate, gets a titled
                // alert instead of the viewer.
                ImageUtils
                        .showDialog(this, decodeString(31,
                        		stringTable[72], stringTable[72] | 0x39),
                                decodeString(stringTable[34] - 1,
                                		mask & 0x20, (mask & 0x20) | 0x51));
            } else {
                // The viewer receives the path and both album values unchanged. This screen then
                // finishes, so back does not return to it.
                Intent intent = new Intent(DetailActivity.this,
                        ImageViewerActivity.class);
                intent.putExtra(decodeString(mask & 0x1e,
                		(mask & 0x147), 174), filePath);
                intent.putExtra(decodeString(stringTable[55],
                		stringTable[1], 53), albumId);
                intent.putExtra(
                		decodeString(stringTable[55] - 1,
                		stringTable[1], 124), albumIndex);
                startActivity(intent);
                finish();
            }
        } else {
            // The selection lives on the FileItem itself, so it survives adapter redraws but not a
            // new DetailActivity.
            item.selected = !item.selected;
            adapter.notifyDataSetChanged();
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        // Any click on a listened view first hides the guide and commits the flag. guideImage is
        // not cleared, so each later click writes the flag again.
        if (guideImage != null) {

            guideImage.setVisibility(View.INVISIBLE);
            prefsEditor.putBoolean(
            		decodeString(stringTable[81],
            				stringTable[72], stringTable[44]), true).commit();

        }

        switch (v.getId()) {

            case R.id.img_edit_back:

                finish();
                break;
            case R.id.img_check:

                // Entering selection mode hides the album buttons and shows delete and share;
                // leaving it restores them.
                if (!selectMode) {
                    selectMode = true;
                    myAlbumButton.setVisibility(View.GONE);
                    otherAlbumButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                    checkImage.setImageResource(R.drawable.folder_btn_check_sel);
                } else {
                    selectMode = false;
                    myAlbumButton.setVisibility(View.VISIBLE);
                    otherAlbumButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    checkImage.setImageResource(R.drawable.folder_btn_check);

                    // Leaving selection mode clears every mark, so the next entry starts with
                    // nothing selected.
                    for (int i = 0; i < gridView.getCount(); i++) {
                        FileItem item = (FileItem) gridView.getItemAtPosition(i);
                        item.selected = false;
                    }

                    adapter.notifyDataSetChanged();
                }
                break;

            case R.id.btn_myalbum:

                // Starting this activity again with MY_ALBUM as the folder reloads the list from
                // scratch, and finish drops the current instance.
                Intent intent = new Intent(DetailActivity.this, DetailActivity.class);
                intent.putExtra(decodeString(stringTable[114], mask & 0x147,
                		stringTable[33]), EditorConstants.MY_ALBUM);
                intent.putExtra(decodeString(stringTable[55], stringTable[1], 53), albumId);
                intent.putExtra(decodeString(stringTable[55] - 1, stringTable[1], 124), albumIndex);
                startActivity(intent);
                finish();
                break;

            case R.id.btn_otheralbum:

                // The intent variable comes from the btn_myalbum case; all cases of a switch share
                // one scope, so it is reused here.
                intent = new Intent(DetailActivity.this, PickerActivity.class);
                intent.putExtra(decodeString(stringTable[55], stringTable[1], 53), albumId);
                intent.putExtra(decodeString(stringTable[55] - 1, stringTable[1], 124), albumIndex);
                startActivity(intent);
                finish();
                break;

            case R.id.btn_delete:
                // ファイル削除
                AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
                // setCancelable(false) means the dialog closes only through its two buttons. The
                // positive button hands control to DeleteConfirmListener along with this activity.
                alertbox.setMessage(getResources().getString(R.string.msg_delete))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.msg_confirm), new DeleteConfirmListener(this))
                .setNegativeButton(getResources().getString(R.string.msg_cancel), new EmptyDialogListener(this));
                AlertDialog alert = alertbox.create();
                alert.show();

                break;
            case R.id.btn_share:

                ArrayList<Uri> imageUris = new ArrayList<Uri>();
                int selectedCount = 0;

                for (int i = 0; i < adapter.getCount(); i++) {
                    FileItem item = (FileItem) adapter.getItem(i);

                    String filePath = item.filePath;
                    boolean selected = item.selected;

                    if (selected) {
                        // Each selected path gets a decoded prefix and is parsed as a Uri, and
                        // getPath() takes the path part back out for the MediaStore query.
                        String uriPath = Uri.parse(decodeString(stringTable[17] - 1,
                        		mask & 0x147, 150) + filePath).getPath();
                        // The selection string joins a decoded prefix, the path and a decoded
                        // suffix, with no selection arguments, so the path text goes straight into
                        // the query.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                null,
                                decodeString(mask & 0x1e,
                                		stringTable[0], 166) + uriPath
                                + decodeString(mask & 0x26,
                                		stringTable[20],
                                		mask & 0x167),
                                        null,
                                        null
                                );
                        // This needs a matching MediaStore row: the first row is read directly,
                        // and an empty cursor makes the getInt call below throw.
                        cursor.moveToNext();
                        int id = cursor.getInt(cursor.getColumnIndex(decodeString(
                        		mask & 0x20, stringTable[0],
                        		mask & 0x15f)));
                        cursor.close();
                        // Appending the row id to the external images content uri gives the uri
                        // that is shared for this file.
                        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        imageUris.add(uri);
                        selectedCount++;
                    }

                }

                // With nothing selected, a toast shows msg_sel_sharefile and no chooser opens.
                if (selectedCount > 0) {

                    Intent shareIntent = new Intent();
                    // The action, extra key, mime type and chooser title are all decoded strings.
                    // The uri list travels as a single parcelable array list extra.
                    shareIntent.setAction(decodeString(
                    		stringTable[33], stringTable[33] | 0x3e,
                    		mask & 0x15d));
                    shareIntent.putParcelableArrayListExtra(decodeString(
                    		stringTable[82], stringTable[82] | 0x36,
                    		-stringTable[31]), imageUris);
                    shareIntent.setType(decodeString(stringTable[17] - 1,
                    		stringTable[72], 158));
                    startActivity(Intent.createChooser(shareIntent,
                    		decodeString(stringTable[8],
                    		mask & 0x34, mask & 0x394)));

                } else {
                    showToast(getResources().getString(R.string.msg_sel_sharefile));
                }
                break;
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * トーストメッセージの表示
     *
     * @param message メッセージ内容
     */
    public final void showToast(String message) {
        // The toast uses the custom tb layout, centered, for the short duration. Inflating with a
        // null root means the layout root's own layout params are not applied.
        Context context = getApplicationContext();
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.tb, null);
        TextView text = (TextView) layout.findViewById(R.id.textView1);
        text.setText(message);

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Backキーでの、ダウンキー判定時の処理 none
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key on key down stops the framework's default back handling; the
        // screen closes on key up instead.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            break;
        default:
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Backキーでの、アップキー判定時の処理
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back closes the screen here; all other keys go to the framework.
            finish();
            break;
        default:
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /** The extra that names the picture the viewer shows (the key onItemClick puts). */
    static String keyFilePath() {
        // Uses the same arguments as the extra key onItemClick writes, so both produce the same
        // string.
        return decodeString(mask & 0x1e, (mask & 0x147), 174);
    }

    /** The album id extra, as onCreate reads it. */
    static String keyAlbumId() {
        return decodeString(stringTable[55], stringTable[1], 53);
    }

    /** The album index extra, as onCreate reads it. */
    static String keyAlbumIndex() {
        return decodeString(stringTable[55] - 1, stringTable[1], 124);
    }

    /** Opens this screen on a folder (ending in a separator), as btn_myalbum does. */
    static Intent folderIntent(Context context, String folder, int albumId, int albumIndex) {
        Intent intent = new Intent(context, DetailActivity.class);
        // Uses the key onCreate reads the folder from. The album keys come from the helpers, so
        // they match onCreate as well.
        intent.putExtra(decodeString(stringTable[114], mask & 0x147, stringTable[33]), folder);
        intent.putExtra(keyAlbumId(), albumId);
        intent.putExtra(keyAlbumIndex(), albumIndex);
        return intent;
    }

	/**
	 * Delta table read only by decodeString; each entry is added to a running value to produce the
	 * next character.
	 */
	private static final byte[] stringTable = {
		60, 73, -25, -52, 3, 3, -7, -6, 17, -15, 19, -12, 5, -3, 19,
		-19, -65, 29, -29, 7, 4, -12, 6, -2, -54, -5, 11, 3, 3, 3,
		-7, -43, -11, 0, 21, -7, 17, -13, -69, 73, 4, -12, 6, -2,
		14, -83, 84, -5, -65, 0, 0, 5, -8, 9, -11, 24, -10, 6, -1,
		-44, 29, 4, -2, 1, 12, 47, -17, 18, -11, -3, -1, -68, 70,
		3, 3, -7, -68, 0, 0, -2, -7, 22, 8, 5, -1, -19, 19, 10,
		-5, 13, -10, 14, -3, -6, -5, -54, 59, 5, 6, -15, 9, 6, -70,
		51, 2, 17, -11, 6, -1, -64, 37, -14, 9, -10, 27, -18, 8,
		-9, 8, -11, 7, -4, -7, 2, -3, -11, 24, -10, 6, -1, -29, 18,
		-5, 16, -12, 13, -10, 14, -3, -6, -5, -54, 59, 5, 6, -15,
		9, 6, -70, 55, 19, -4, -2, -17, -51, 37, 1, -2, -13, -4,
		12, 6, -11, 2, 10, -45, 35, 9, 1, 1, -46, 41, -3, -8, 1,
		13, 6, -9, 3, 3, -7, -6, 5, 5, 9
	};
	/**
	 * Not final. Call sites AND it with constants to form decodeString arguments, so changing it
	 * changes every decoded string.
	 */
	private static int mask = 251;

	/**
	 * Decode string
	 * @param lengthOffset subtracted from 35 to give the string length
	 * @param valueOffset added to 35 to give the first character
	 * @param indexOffset subtracted from 178 to give the first table index
	 * @return the decoded, interned string
	 */
	private static String decodeString(int lengthOffset, int valueOffset, int indexOffset){
		// lengthOffset must be below 35. A value of 35 gives an empty buffer whose first write
		// throws, and anything larger gives a negative array size.
		byte[] resBuf = new byte[35 - lengthOffset];
		int pos = 0, val = valueOffset + 35;
		
		// The loop has no condition and ends only through the return. It reads length minus one
		// entries starting at 178 - indexOffset, so that run must stay inside the table. For
		// example, a 3-byte result uses the start value, then adds the entry at the start index
		// and then the one after it.
		for (int i = 178 - indexOffset; ; val += stringTable[i++]) {
			// The cast keeps only the low 8 bits, so the running sum may leave the byte range
			// between steps.
			resBuf[pos++] = (byte)val;
			 // String(byte[], int) with a high byte of 0 turns each byte into the char of the same
			 // unsigned value, 0 to 255. intern returns one shared instance for equal results.
			 if (pos == resBuf.length)
				return new String(resBuf, 0).intern();
		} 
	}

}
