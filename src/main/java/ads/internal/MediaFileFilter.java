/*
 * Accepts a file name when its lower-cased form ends with any of five suffixes built from the byte
 * table. The picker activity passed in is only stored.
 */
package ads.internal;

import java.io.File;
import java.io.FilenameFilter;

final class MediaFileFilter implements FilenameFilter {

	private static final byte[] encodedBytes = new byte[] { 67, 89, -36, 5, -25,
			16, 24, -33, 21, 38, 25, -39, 29, 34, -30, 25, 30, -33, 21, 36 };

	/**
	 * 41 & 7 is 1, so the first suffix is decodeString(1, 0, 0), a 4-byte string, and the last is
	 * decodeString(1, 13, 0), because 12 | 1 is 13.
	 */
	private static int seed = 41;

	private PickerActivity scanner;

	// Decodes an obfuscated string from the byte table.
	private static String decodeString(int lengthOffset, int position,
			int base) {
		byte[] table = encodedBytes;
		// The length is 5 - lengthOffset. The first byte is 46 + 4 * base, and each next byte is
		// 27 plus the previous byte minus the table entry, reading from index 17 - position
		// onward.
		int i = 5 - lengthOffset;
		int j = 46 + 4 * base;
		int k = 0;
		int m = 16 - position;
		byte[] out = new byte[i];
		do {
			int n = k;
			int next = m + 1;
			int count = k + 1;
			out[n] = (byte) j;
			if (count == i)
				return new String(out, 0).intern();
			j = 27 + (j - table[next]);
			k = count;
			m = next;
		} while (true);
	}

	MediaFileFilter(PickerActivity picker) {
		this.scanner = picker;
	}

	public final boolean accept(File dir, String name) {
		// The name is lowered before each test, so the match ignores case. The dir argument is
		// never consulted.
		boolean check = (name.toLowerCase().endsWith(
				decodeString(seed & 7, -1 + (seed & 7), -1 + (seed & 7))))
				|| (name.toLowerCase().endsWith(
						decodeString(0, 10, 0)))
				|| (name.toLowerCase().endsWith(
						decodeString(seed & 7, 2 + (seed & 7),
								-3 + (2 + (seed & 7)))))
				|| (name.toLowerCase().endsWith(
						decodeString(seed & 7, 5 + (seed & 7), 0)))
				|| (name.toLowerCase().endsWith(
						decodeString(seed & 7, 12 | (seed & 7), 0)));

		if (check) {
			return true;
		} else {
			return false;
		}
	}
}
