/*
 * Runs when ImageRenderer reports that rendering has finished. It loads the rendered image from a
 * file under AppConstants.storageDir and makes it EditorConstants.resultBitmap, then deletes that
 * file. It returns host.resultPath to the caller with RESULT_OK. EditActivity.onSaveFinished is
 * called before the host finishes.
 */
package ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

final class SaveCompleteListener implements ImageRenderer.OnCompleteListener {
	
	private EditActivity host;
	
	SaveCompleteListener(EditActivity act) {
		host = act;
	}
	
	@Override
	public final void onComplete() {
		
		int i = -lookupBytes[4];
		String path = AppConstants.storageDir + decodeString(i, i - 1, -lookupBytes[4]).intern() + AppConstants.fileExtension;
		// decodeFile returns null if the file cannot be decoded, and that null is then what gets
		// stored in resultBitmap.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// Replace the source bitmap with the saved file

		if (EditorConstants.resultBitmap != bitmap) {
			// The old bitmap is recycled only when a different object arrives, so the newly
			// assigned one is never recycled.
			EditorConstants.resultBitmap.recycle();
			EditorConstants.resultBitmap = bitmap;
		}
		// Delete the file just loaded
		int j = -lookupBytes[4];
		// The decodeString arguments are the same as for the load path above, so this names the
		// file just decoded.
		String mTempOrgPath = AppConstants.storageDir + decodeString(j, j - 1, -lookupBytes[4]).intern() + AppConstants.fileExtension;
		File fileSave = new File(mTempOrgPath);
		if (fileSave.exists()) {
			fileSave.delete();
		}

		Intent mIntent = new Intent();
		int k = lookupBytes[4] + 1;
		int l = -lookupBytes[4];
		// The result key uses different arguments from the file name, so it is a separate string.
		mIntent.putExtra(decodeString(k, l, l - 1).intern(), host.resultPath); 
		host.setResult(Activity.RESULT_OK, mIntent);
		
		EditActivity.onSaveFinished();
		host.finish();
	}
	
	private static final byte[] lookupBytes = new byte[] { 36, -122, 32, 50, -1, -9,-5, 10, -11, -5 };

	
	// Rebuilds an encoded string from the byte table
	private static String decodeString(int offset, int base, int size)
	{
	    int i = -1;
	    byte[] bytes = lookupBytes;
	    int j = 4 + offset * 6;
	    int k = 7 - size * 6;
	    int m = 119 - base * 19;
	    byte[] temp = new byte[k];
	    int n = k - 1;
	    while (true)
	    {
	      i = i + 1;
	      // The output length is 7 - 6 * size. The start value is 119 - 19 * base, and reading
	      // begins at table index 4 + 6 * offset. After each byte is stored, the next table entry
	      // is subtracted.
	      temp[i] = ((byte)m);
	      if (i == n)
	        break;
	      m -= bytes[j];
	      j = j + 1;
	    }
	    return new String(temp, 0);
	}
	
}
