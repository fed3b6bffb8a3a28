/*
 * Shows a private copy of the shared editor bitmap. The user can turn it in 90-degree steps or
 * mirror it on either axis, and each step replaces the working bitmap with the transformed one.
 * The rotation, flippedHorizontal and flippedVertical fields track the accumulated transform.
 * Apply returns them as result extras along with the new shared bitmap. The back button and the
 * system back key both return result code 1 with an empty intent.
 */
package ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.elfie.camera.R;

/**
 * Edits a working copy of EditorConstants.resultBitmap; only the apply button writes a result back to
 * it, back and cancel leave it unchanged.
 */
public class RotateActivity extends Activity implements View.OnClickListener {
	
	private int imageWidth, imageHeight;
	private ImageView cropImageView;
	private Bitmap bitmap;
	private int originalWidth, originalHeight;
	/**
	 * Net clockwise turn in degrees. The wrap checks in onClick keep it to 0, 90, 180 or 270.
	 */
	private int rotation;
	private boolean flippedHorizontal = false;
	private boolean flippedVertical = false;
	private ImageButton btnRotateCCW;
	private ImageButton btnRotateCW;
	private ImageButton btnFlipLeft;
	private ImageButton btnFlipTop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rotate);
		getWindow().setWindowAnimations(0);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		findViewById(R.id.img_edit_back).setOnClickListener(this);
		findViewById(R.id.btn_apply).setOnClickListener(this);
	    imageWidth = EditorConstants.resultBitmap.getWidth();
		imageHeight = EditorConstants.resultBitmap.getHeight();
		// The activity edits this copy only, so it can recycle it freely without touching the
		// shared bitmap.
		bitmap = Bitmap.createBitmap(EditorConstants.resultBitmap.copy(
				Bitmap.Config.ARGB_8888, true)); 
		originalWidth = imageWidth;
		originalHeight = imageHeight;
		cropImageView = (ImageView) findViewById(R.id.cropImageView);
		cropImageView.setImageBitmap(bitmap);
		btnRotateCCW = (ImageButton) findViewById(R.id.btn_rotate_ccw);
		btnRotateCW = (ImageButton) findViewById(R.id.btn_rotate_cw);
		btnFlipLeft = (ImageButton) findViewById(R.id.btn_flip_left);
		btnFlipTop= (ImageButton) findViewById(R.id.btn_flip_top);
		btnRotateCCW.setOnClickListener(RotateActivity.this);
		btnRotateCW.setOnClickListener(RotateActivity.this);
		btnFlipLeft.setOnClickListener(RotateActivity.this);
		btnFlipTop.setOnClickListener(RotateActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_edit_back:
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			Intent returnIntent = new Intent();
			// Code 1 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
			// recognise a back-out by this value.
			setResult(1, returnIntent);
			finish();
			break;
		case R.id.btn_apply:
			// The shared bitmap takes its copy before the working bitmap is recycled, because a
			// recycled bitmap can no longer be copied.
			EditorConstants.resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			Intent data = new Intent();
			// The extras hold the net rotation in degrees and the two flip flags, under keys built
			// by decodeString.
			data.putExtra(decodeString(0, -lookupBytes[7], 0).intern(), rotation);
			data.putExtra(decodeString(seed & 7, lookupBytes[9], lookupBytes[9] >>> 2).intern(), flippedHorizontal);
			data.putExtra(decodeString(-lookupBytes[14], -lookupBytes[14] - 2, -lookupBytes[14] - 1).intern(), flippedVertical);
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.btn_rotate_ccw:
			rotation = rotation - 90;
			// For example, from 0 a counter-clockwise press gives -90, which is stored as 270. The
			// image itself is still turned by -90.
			if (rotation == -90) rotation = 270;
			applyRotation(-90);
			break;
		case R.id.btn_rotate_cw:
			rotation = rotation + 90;
			// From 270 a clockwise press gives 360, which wraps to 0.
			if (rotation == 360) rotation = 0;
			applyRotation(90);
			break;
		case R.id.btn_flip_left:
			// Two flips on the same axis cancel each other, so a toggle is enough to track them.
			flippedHorizontal = !flippedHorizontal;
			applyFlip(true);
			break;
		case R.id.btn_flip_top:
			flippedVertical = !flippedVertical;
			applyFlip(false);
			break;
		}
	}
	
	/**
	 * Mirrors the working bitmap. A scale of -1 on x gives a horizontal flip and -1 on y a
	 * vertical one.
	 */
	private void applyFlip(boolean horizontal) {
		Matrix mat = new Matrix();
        if (horizontal) 
        	mat.setScale(-1, 1);
        else
        	mat.setScale(1, -1);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
        // createBitmap can return its source unchanged, so the old bitmap is recycled only when a
        // distinct one comes back.
        if (flipped != bitmap) {
        	// The view drops its reference first so it never draws a recycled bitmap.
        	cropImageView.setImageBitmap(null);
        	cropImageView.setImageDrawable(null);
        	bitmap.recycle();
            bitmap = flipped;
        }
        cropImageView.setImageBitmap(bitmap);
	}
	
	
	private void applyRotation(int angle) {
		Matrix mat = new Matrix();
        mat.postRotate(angle);
        // With filter on, a quarter turn swaps the dimensions, so 800x600 becomes 600x800.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
        if (rotated != bitmap) {
        	cropImageView.setImageBitmap(null);
        	cropImageView.setImageDrawable(null);
        	bitmap.recycle();
            bitmap = rotated;
        }
        cropImageView.setImageBitmap(bitmap);
	}
	
	@Override
    public void onBackPressed() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		Intent returnIntent = new Intent();
		setResult(1, returnIntent);
		finish();
    }
	
	private static final byte[] lookupBytes = new byte[] { 53, 40, -118, 123, 15, -15,-4, -9, -5, 7, -3, -4, -13, 11, -2 };
	/**
	 * Only the low three bits are used, through seed & 7 in onClick.
	 */
	private static int seed = 241;
	
	// Rebuilds an encoded string from the byte table
	private static String decodeString(int offset, int base, int size)
	  {
	    int i = 10 - offset * 3;
	    byte[] bytes = lookupBytes;
	    int j = 118 - base * 2;
	    int k = 6 - size * 2;
	    byte[] temp = new byte[k];
	    int m = k - 1;
	    int n = 0;
	    while (true)
	    {
	      // The output length is 6 - 2 * size. Reading starts at table index 10 - 3 * offset. Each
	      // pass stores the running value, then subtracts the next table entry plus 2.
	      temp[n] = ((byte)j);
	      if (n == m)
	        break;
	      int i1 = n + 1;
	      j = j - bytes[i] - 2;
	      i++;
	      n = i1;
	    }
	    return new String(temp, 0);
	  }
}
