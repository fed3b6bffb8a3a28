/*
 * Wraps a GL shader program whose uniform carries an integer brightness. The constructor builds
 * two source strings from the byte table and hands them to the base program. init lets the parent
 * link the program, looks up the uniform, and pushes the stored value. setBrightness and setValue
 * update the field and the uniform together, and the field keeps the value for the next init.
 */
package ads.internal;

import android.opengl.GLES20;

public final class BrightnessShaderProgram extends BaseGlProgram {
	private static final byte[] encodedBytes = new byte[] { 86, -1, 22, 47, 18,
			-1, -3, -10, -8, 18, -2, -16, -70, 85, -18, -3, -48, -21, 79, -2, 3,
			-11, 10, -12, 5, -2, -52, -50, 86, 18, -1, -3, -10, -8, 18, -2,
			-16, -70, 85, -18, -3, -48, -21, 72, 4, 1, 4, -2, -33, 16, 18, -5,
			0, -4, -14, -35, 43, -1, 2, -15, 4, 4, -14, 18, -16, -43, -50, 21,
			-23, 107, -22, 16, 6, -17, 4, -8, -72, 85, -18, -3, -50, -19, 83,
			-16, 18, -5, 0, -4, -14, -35, 43, -1, 2, -15, 4, 4, -14, 18, -16,
			-43, -50, 21, -23, 107, -8, -7, -6, -69, 76, -13, 7, 4, -71, 0,
			-32, 112, -114, 21, -1, -1, -1, 70, 4, -14, -16, 30, 3, -11, 10,
			-12, 5, -2, -79, 28, -30, 79, -2, 3, -11, 10, -12, 5, -2, -52, -50,
			21, -1, -1, -1, 83, -16, 18, -5, 0, -4, -14, -35, 43, -1, 2, -15,
			4, 4, -14, 18, -16, -70, 28, -30, 72, 4, 1, 4, -2, -33, 16, 18, -5,
			0, -4, -14, -35, 43, -1, 2, -15, 4, 4, -14, 18, -16, -56, 73, 0,
			-63, -50, 114, 11, -4, 2, 2, -39, 24, 16, -18, 6, 6, -22, 16, 6,
			-17, 4, -8, -72, 71, 0, -3, 0, 7, -81, 85, -18, -3, -50, -19, 83,
			-16, 18, -5, 0, -4, -14, -35, 43, -1, 2, -15, 4, 4, -14, 18, -16,
			-43, -50, -1, 106, -8, -6, -4, 8, 2, -6, -78, 82, -19, 11, 2, -5,
			-8, 12, -65, 17, -37, 72, 4, 1, 4, -2, -44, 35, -13, 5, -3, -18,
			16, 18, -5, 0, -4, -14, -43, -50, 106, -8, -6, -4, 8, 2, -6, -78,
			71, 0, -3, 0, 7, -81, 69, 5, 2, -15, 18, -85, 66, 11, -4, 2, 2,
			-39, 24, 16, -18, 6, 6, -57, -50, -1, 107, -8, -7, -6, -69, 76,
			-13, 7, 4, -71, 0, -32, 112, -114, 21, -1, -1, 71, 0, -3, 0, 7,
			-81, 85, -18, -3, -48, -21, 83, -16, 18, -5, 0, -4, -14, -35, 43,
			-4, 2, 2, -83, 28, -30, 83, -16, 18, -5, 0, -4, -14, -52, 17, -29,
			64, 4, 1, 4, -2, -44, 35, -13, 5, -3, -18, 16, 18, -5, 0, -4, -14,
			-58, -13, 83, -16, 18, -5, 0, -4, -14, -35, 43, -1, 2, -15, 4, 4,
			-14, 18, -16, -61, 17, -50, 21, -1, -1, -23, 21, -1, -1, 70, 4, -14,
			-26, 43, -18, 5, -37, 43, -4, 2, 2, -83, 28, -30, 69, 5, 2, -1, 2,
			-75, -1, 75, -16, 18, -5, 0, -4, -14, -35, 43, -4, 2, 2, -83, 9,
			-11, 66, 11, -4, 2, 2, -39, 24, 16, -18, 6, 6, -75, -10, 10, -12,
			85, -18, -3, -48, -13, 7, -3, 6, -13, -1, -10, 14, -16, 66, 11, -4,
			2, 2, -39, 24, 16, -18, 6, 6, -57, -50, 114 };

	// Decodes an obfuscated string from the byte table.
	private static String decodeString(int lengthOffset, int base,
			int position) {
		// Builds a string of 288 - lengthOffset bytes. The first byte is 118 - base, and each
		// later byte is the previous one plus the next table entry plus one, reading from index
		// 207 - position onward. new String(out, 0) maps each byte to the char (byte & 0xff), so
		// the result only holds chars 0 to 255.
		int i = 288 - lengthOffset;
		int j = 206 - position;
		byte[] table = encodedBytes;
		int k = 118 - base;
		int m = 0;
		byte[] out = new byte[i];
		do {
			int n = j + 1;
			int count = m + 1;
			out[m] = (byte) k;
			if (count == i)
				return new String(out, 0);
			k = k + table[n] + 1;
			j = n;
			m = count;
		} while (true);
	}

	/**
	 * This is an int, so the rounding in setValue drops any fraction before the value is stored.
	 */
	private int brightness = 10;
	/**
	 * Holds 0 until init assigns the looked-up location.
	 */
	private int brightnessLocation;

	public BrightnessShaderProgram() {
		// Both strings are built and interned here, so they are ready before the base constructor
		// stores them.
		super(decodeString(94, encodedBytes[67], 203)
				.intern(), decodeString(encodedBytes[52], encodedBytes[52], encodedBytes[52])
				.intern());
	}

	@Override
	public final void init() {
		// The parent init must run first so that programId refers to the linked program
		// before the uniform is looked up by name.
		super.init();
		// If the program has no uniform with that name, GL returns -1, and later setFloatUniform
		// writes to it are ignored.
		this.brightnessLocation = GLES20.glGetUniformLocation(this.programId, decodeString(277, -encodedBytes[81], encodedBytes[22])
				.intern());
		// Re-sends the stored value, so a brightness set before init takes effect once the program
		// is linked.
		setFloatUniform(this.brightnessLocation, this.brightness);
	}

	/**
	 * The value is stored so that a later init call pushes it again.
	 */
	public final void setBrightness(int value) {
		this.brightness = value;
		setFloatUniform(this.brightnessLocation, value);
	}

	public final int getBrightness() {
		return this.brightness;
	}

	/**
	 * Level 0..100 of the brightness bars; 50 gives the default 10.
	 */
	@Override
	public final void setValue(int level) {
		// Example: level 37 gives 7.4, which rounds to 7, and level 100 gives 20.
		setBrightness(Math.round(level / 5f));
	}
}
