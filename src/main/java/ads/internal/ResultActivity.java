/*
 * Shows a copy of the shared edited bitmap as a nine-patch and wires a seek bar, back, preview and
 * save controls to helper listeners that receive this activity. The nine-patch chunk comes from
 * NinePatchTools and is read from the displayed copy. Back recycles the preview, source and edit
 * bitmaps and finishes with result code 1.
 */
package ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.elfie.camera.R;

public class ResultActivity extends Activity {

	private int screenWidth, screenHeight;
	Bitmap editBitmap, previewBitmap;
	private int[] patchBuffer;
	ImageView imageView;
	SeekBar seekBar;
	NinePatch ninePatch;
	private ImageView backImageView;
	private ImageButton previewButton, saveButton;
	int currentHeight, intrinsicWidth, intrinsicHeight;
	
	private Bitmap sourceBitmap;
	private float percent = 50f;	
	private int percentPixels, seekRange, seekStep, densityDpi;
	private static final byte[] KEY_BYTES = new byte[] { 118, -22, -81, -6, -13, 13 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slender2);
		getWindow().setWindowAnimations(0);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		densityDpi = dm.densityDpi;

		// Multiplies 50 by the screen density in dpi; at 160 dpi this gives (int)(8000 + 0.5) =
		// 8000. The seek range is then the screen height minus that value.
		percentPixels = (int) (percent * densityDpi + 0.5f);
		seekRange = screenHeight - percentPixels;
		// Shrinks as density grows: 160 dpi gives 50 and 320 dpi gives 25.
		seekStep = (int) (160f / densityDpi * 50f);
		
		seekBar = (SeekBar) findViewById(R.id.vertical);
		imageView = (ImageView) findViewById(R.id.dstImageView);
		
		Intent dataRecieved = getIntent();

		if (dataRecieved != null) {

			// The extra's name is built at runtime. The path only gates the copy, since the pixels
			// come from EditorConstants.resultBitmap.
			String imagePath = dataRecieved.getStringExtra(decodeString().intern());

			// A null, empty or whitespace-only path skips both copies, so sourceBitmap stays null
			// for the nine-patch steps below.
			if (imagePath != null && !imagePath.trim().equals("")) {
				// The copy with the mutable flag set yields an editable ARGB_8888 bitmap apart
				// from the shared one. The shown bitmap and the edit bitmap are separate copies.
				sourceBitmap = Bitmap.createBitmap(EditorConstants.resultBitmap)
						.copy(Bitmap.Config.ARGB_8888, true);
				editBitmap = Bitmap.createBitmap(EditorConstants.resultBitmap)
						.copy(Bitmap.Config.ARGB_8888, true);
				imageView.setImageBitmap(sourceBitmap);
			}
		}

		patchBuffer = new int[0];

		try {
			byte[] bufferedChunk = NinePatchTools.NinePatchChunker.getChunk(sourceBitmap);
			ninePatch = new NinePatch(sourceBitmap, bufferedChunk, null);
			NinePatchDrawable img = new NinePatchDrawable(getResources(), ninePatch);
			img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
			intrinsicWidth = img.getIntrinsicWidth();
			intrinsicHeight = img.getIntrinsicHeight();
			// The height tracked for seek changes starts at the drawable's full intrinsic height.
			currentHeight = intrinsicHeight;
			seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, img));
			backImageView = (ImageView) findViewById(R.id.img_edit_back);
			backImageView.setOnClickListener(new FinishClickListener(this));

			previewButton = (ImageButton) findViewById(R.id.preview);
			previewButton.setOnTouchListener(new PreviewTouchListener(this));

			saveButton = (ImageButton) findViewById(R.id.save_nine);
			saveButton.setOnClickListener(new SaveNineClickListener(this));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// Each bitmap is recycled and nulled, so a repeated back press skips the ones already
		// freed.
		if (previewBitmap != null) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
	
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		
		if (editBitmap != null) {
			editBitmap.recycle();
			editBitmap = null;
		}
	
		// On back, the caller always gets result code 1 with an empty Intent.
		setResult(1, new Intent());
		finish();
	}
	
	/** The name of the path extra that opens this screen on the edited picture. */
	static String pathExtraName() {
		// Interned so the name given to other screens and the one onCreate reads are the same
		// instance.
		return decodeString().intern();
	}

	/**
	 * Builds a three-byte string. The first byte is a fixed start value, and each next byte adds
	 * KEY_BYTES entries 4 and 5 in turn, plus 7.
	 */
	private static String decodeString() {
		
		byte[] bytes = KEY_BYTES;
		int i = 3;
		int length = 3;
		int j = 107;
		int k = -1;
		byte[] dc = new byte[length];
		
		do {
			k++;
			i++;
			dc[k] = (byte )j;
			if ( k == 2) {
				return new String( dc, 0 );
			}
			j = j + bytes[i] + 7;
		} while (true);
	}
}
