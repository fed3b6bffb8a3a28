/*
 * Opens DetailActivity for the tapped grid cell. The launch intent carries three extras: the
 * clicked FileInfo's link, and the host PickerActivity's albumPosition and albumId. The host then
 * finishes. Each extra key is built at click time by decodeString from the class's lookupBytes
 * table.
 */
package ads.internal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	
	private final GridView grid;
	private PickerActivity host;
	
	GalleryItemClickListener(PickerActivity act, GridView gridView) {
		host = act;
		grid = gridView;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Cast assumes the grid adapter holds only FileInfo entries.
		FileInfo item = (FileInfo) grid.getItemAtPosition(position);
		String link = item.link;
		Intent intent = new Intent(host, DetailActivity.class);
		intent.putExtra(decodeString(lookupBytes[25], -lookupBytes[6], lookupBytes[28]).intern(), host.albumPosition);
		intent.putExtra(decodeString(21, -lookupBytes[4], lookupBytes[28]).intern(), host.albumId );
		intent.putExtra(decodeString(lookupBytes[27], lookupBytes[27], lookupBytes[27]).intern(), link); 
		host.startActivity(intent); 
		// The picker is finished after the detail screen starts, so it is no longer on the back
		// stack beneath it.
		host.finish();
	}
	
	private static final byte[] lookupBytes = new byte[] { 74, -51, -11, -18, -4, 31, -3, 13, 6, -37, 36, 11, 5, 8, 19, -4, 31, -3, 13, 6, -22, 25, 2, 23, -5, 10, 10, 0, 1, 12, 12, 16 };
	  
	// Rebuilds an encoded string from the byte table
	private static String decodeString(int offset, int size, int base)
	{
	    int i = -7 + size;
	    int j = 102 + base * 6;
	    int k = 25 - offset;
	    byte[] bytes = lookupBytes;
	    int m = i + 15;
	    byte[] temp = new byte[m];
	    int n = m - 1;
	    int i1 = 0;
	    while (true)
	    {
	      // The output length is size + 8. Each pass stores the running value as the next byte,
	      // then adds the next table entry minus 7. The loop stops once the last slot is filled,
	      // so the final table read is skipped.
	      temp[i1] = ((byte)j);
	      if (i1++ == n)
	        break;
	      int i2 = bytes[k];
	      j += i2 - 7;
	      k++;
	    }
	    return new String(temp, 0);
	}
	
}
