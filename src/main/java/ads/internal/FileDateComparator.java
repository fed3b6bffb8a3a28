/*
 * Orders files newest first by last-modified time.
 */
package ads.internal;

import java.io.File;
import java.util.Comparator;

final class FileDateComparator implements Comparator<File> {
	public final int compare(File file1, File file2) {
		// For example, times 200 and 100 give -1, so the file modified at 200 sorts ahead.
		if(file1.lastModified()>file2.lastModified())
            return -1;
        else if(file1.lastModified()==file2.lastModified())
            return 0;
        else
            return 1;
	}
}
