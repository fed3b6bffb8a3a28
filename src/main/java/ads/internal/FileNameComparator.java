/*
 * Orders files by name, case-sensitively, through String.compareTo.
 */
package ads.internal;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator<File> {
	public final int compare(File file1, File file2) {
		return file1.getName().compareTo(file2.getName());
	}
}
