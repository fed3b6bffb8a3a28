/*
 * Deletes the file at the viewer's pending path, then shows a toast and sends the viewer back. A
 * successful delete uses a string resource for the toast. A failed or skipped delete uses a prefix
 * built at runtime by decodeString, followed by the path.
 */
package ads.internal;

import android.content.DialogInterface;

import com.elfie.camera.R;

import java.io.File;

/**
 * Deletes the pending file when the dialog button is clicked.
 */
final class DeleteFileListener implements DialogInterface.OnClickListener {
	
	/**
	 * Key table that decodeString steps through, one entry per output byte after the first.
	 */
	private static final byte[] KEY_BYTES = new byte[] {110, -40, 96, 26, -33, -7, 7, -15, 15, 69, -70, 5, -8, -3, 7, 1, 42};
	private ImageViewerActivity dialog;
	private static int counter = 1;
	
	DeleteFileListener(ImageViewerActivity imageViewerActivity) {
		dialog = imageViewerActivity;
	}

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

    	boolean fileDeleted = false;
    	String pathToDelete = dialog.pendingDeletePath;
    	File deleteFile = new File(pathToDelete);

    	// If the file does not exist, no delete is tried and the failure toast is shown.
    	if (deleteFile.exists()) {
    		fileDeleted = deleteFile.delete();
    	}

    	if (fileDeleted) {
    		dialog.showToast(dialog.getResources().getString(R.string.msg_deleted));
    		dialog.goBack();
    	}
    	else {
    		// Because counter stays at 1, all three seeds are 0, so decodeString uses its base
    		// length, key offset and start value.
    		int n = counter - 1;
    		String s = decodeString(n, n, n).intern();
    		dialog.showToast(s + dialog.pendingDeletePath);
    		dialog.goBack();
    	}
    }
    
    private static String decodeString(int lengthSeed, int offsetSeed, int valueSeed) {
    	
    	// Each seed shrinks the output and shifts both the start value and the key position. Every
    	// later byte is the previous byte minus the next key entry.
    	int length = 14 - lengthSeed * 2;
    	byte[] bytes = new byte[length];
    	int index = 0;
    	int i = 4 - offsetSeed * 2;
    	int j = 68 - valueSeed * 4;
    	int lim = length - 1;
    	
    	do {
    		bytes[index] = (byte) j;
    		if (index == lim)
    			break;
    		index++;
    		j -= KEY_BYTES[i];
    		i++;
    	} while ( true );
    	
    	return new String( bytes, 0 );
    }
}
