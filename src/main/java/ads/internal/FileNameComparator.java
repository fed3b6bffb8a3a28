package ads.internal;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name only, case-sensitively, by UTF-16 code unit.
 */
final class FileNameComparator implements Comparator {
	public final int compare(Object o1, Object o2) {
		File file1 = (File) o1;
		File file2 = (File) o2;
		return file1.getName().compareTo(file2.getName());
	}
}
