package ads.internal;

import android.opengl.GLES20;

public final class FadeProgram
		extends BaseGlProgram {
	/** Uniform location of the alpha value. */
	private int alphaLocation;
	/** Current alpha value. */
	private float alpha = 0.2f;
	/** Encoded string data. */
	private static final byte[] DECODE_KEY = new byte[] { 38, 33, -71, -109, -19, 0, 2, 9, 7, -19, 1, 15, 69, -86, 17, 2, 47, 20, -80, 1,
			-4, 10, -11, 11, -6, 1, 51, 49, -87, -19, 0, 2, 9, 7, -19, 1, 15, 69, -86, 17, 2, 47, 20, -73, -5, -2, -5,
			1, 32, -17, -19, 4, -1, 3, 13, 34, -44, 0, -3, 14, -5, -5, 13, -19, 15, 42, 49, -22, 22, -108, 21, -17, -7,
			16, -5, 7, 71, -86, 17, 2, 49, 18, -84, 15, -19, 4, -1, 3, 13, 34, -44, 0, -3, 14, -5, -5, 13, -19, 15, 42,
			49, -22, 22, -108, 7, 6, 5, 68, -77, 12, -8, -5, 70, -1, 31, -113, 113, -22, 0, 0, 0, -71, -5, 13, 15, -31,
			-4, 10, -11, 11, -6, 1, 78, -29, 29, -80, 1, -4, 10, -11, 11, -6, 1, 51, 49, -22, 0, 0, 0, -84, 15, -19, 4,
			-1, 3, 13, 34, -44, 0, -3, 14, -5, -5, 13, -19, 15, 69, -29, 29, -73, -5, -2, -5, 1, 32, -17, -19, 4, -1, 3,
			13, 34, -44, 0, -3, 14, -5, -5, 13, -19, 15, 55, -74, -1, 62, 49, -115, 7, -3, -1, 11, -5, -10, -1, 19, -13,
			11, -2, 21, -17, -7, 16, -5, 7, 71, -72, -1, 2, -1, -8, 80, -86, 17, 2, 49, 18, -84, 15, -19, 4, -1, 3, 13,
			34, -44, 0, -3, 14, -5, -5, 13, -19, 15, 42, 49, 0, -107, 7, 5, 3, -9, -3, 5, 77, -83, 18, -12, -3, 4, 7,
			-13, 64, -18, 36, -73, -5, -2, -5, 1, 43, -36, 12, -6, 2, 17, -17, -19, 4, -1, 3, 13, 42, 49, 0, -107, 7, 5,
			3, -9, -3, 5, 77, -76, -3, -8, 7, 80, -70, -6, -3, 14, -19, 84, -68, -5, -10, -1, 19, -13, 11, -2, 42, 49,
			-107, 7, 5, 3, -9, -3, 5, 77, -72, -1, 2, -1, -8, 80, -70, -6, -3, 14, -19, 84, -83, 7, -3, -1, 11, 42, 49,
			0, -108, 7, 6, 5, 68, -77, 12, -8, -5, 70, -1, 31, -113, 113, 1, -38, 0, -69, 5, 11, -11, 79, -82, 13, 2,
			-12, 1, -5, 10, 5, -1, -13, 82, -80, -2, 13, 2, -6, -10, 10, -6, 1, 78, -77, -2, 11, -5, 3, -3, 4, -13, -1,
			106, -23, 22, 1, -23, -72, -1, 2, -1, -8, 80, -86, 17, 2, 47, 20, -67, -12, 3, -3, -3, 82, -29, 29, -86, 17,
			2, 47, 12, -9, 3, -2, 7, -18, 12, 0, -69, 5, 11, -11, 79, -82, 13, -4, -4, -3, 4, 7, -8, 8, -9, -6, 84, -65,
			-18, 83, -65, 65, -80, 15, -17, 17, -12, 8, -15, 15, -13, 104, 0, 1, -23, -72, -1, 2, -1, -8, 80, -70, -6,
			-3, 14, -19, 84, 0, -68, 68, -29, 29, -84, 15, -19, 4, -1, 3, 13, 34, -44, 0, -3, 14, -5, -5, 13, -19, 15,
			55, -75, 89, -10, 10, -83, 7, -3, -1, 11, 69, 0, -11, 11, 0, -68, -5, -10, -1, 19, -13, 11, -2, 42, 27, 22,
			0, 1, -23, -72, -1, 2, -1, -8, 80, -86, 17, 2, 47, 20, -67, 67, -29, 29, -84, 15, -19, 4, -1, 3, 13, 51,
			-18, 28, -65, -5, -2, -5, 1, 43, -36, 12, -6, 2, 17, -17, -19, 4, -1, 3, 13, 57, 12, -84, 15, -19, 4, -1, 3,
			13, 34, -44, 0, -3, 14, -5, -5, 13, -19, 15, 60, 9, -27, 27, -15, 0, 15, -67, -12, 1, -5, 10, 5, -1, -13,
			82, -85, 2, 10, -5, 7, 71, -85, 7, -2, -2, 13, -8, -8, 9, -8, 11, -7, 4, -13, 111, 0, 1, -23, -67, 67, -29,
			29, -8, -59, 67, -13, 13, -68, 68, -10, 10, -67, -12, 3, -3, -3, 73, 9, -15, 15, -8, -9, 3, -2, 16, -13,
			-55, 59, -18, 49, 0, 1, -23, -71, -5, 13, 25, -44, 17, -6, 36, -44, 3, -3, -3, 82, -29, 29, -67, 40, 27,
			-15, 0, -52, -12, 1, -5, 10, 5, -1, -13, 82, -85, 2, 10, -5, 7, 71, -80, -2, 13, -8, -8, 9, -8, 11, -7, 4,
			-13, 81, -59, 58, -18, 49, -115, 115 };
	/** Base value for decoding the shader sources. */
	private static int decodeBase = 8;
	/** Current scale value. */
	private float scale = 0.0f;

	/** The scale location. */
	private int scaleLocation;

	/**
	 * Instantiates a new fade program.
	 */
	public FadeProgram() {
		super(decodeString(decodeBase | 0x132, decodeBase | 0xC4, DECODE_KEY[8])
				.intern(),
			decodeString(DECODE_KEY[5], DECODE_KEY[5], DECODE_KEY[5])
				.intern());
	}
	
	/**
	 * Looks up the uniform locations.
	 */
	@Override
	public final void init() {
		super.init();
		alphaLocation = GLES20.glGetUniformLocation(programId,
			decodeString(500, DECODE_KEY[8], DECODE_KEY[105]).intern());
		scaleLocation = GLES20.glGetUniformLocation(programId,
			decodeString(503, DECODE_KEY[23], DECODE_KEY[10])
				.intern());
	}
	
	/**
	 * Applies the current uniform values.
	 */
	@Override
	public final void apply() {
		super.apply();
		setAlpha(this.alpha);
		setScale(this.scale);
	}
	
	/**
	 * Set alpha.
	 *
	 * @param a the new alpha
	 */
	public final void setAlpha(final float a) {
		alpha = a;
		setFloatUniform(alphaLocation, alpha);
	}
	
	/**
	 * Set scale.
	 *
	 * @param s the new scale
	 */
	public final void setScale(final float s) {
		scale = s;
		setFloatUniform(scaleLocation, scale);
	}

	public final float getAlpha() {
		return alpha;
	}

	/**
	 * Set the opacity in percent: "050" read as 50 gives alpha 0.5.
	 *
	 * @param percent the opacity, 0 to 100
	 */
	public final void setOpacity(final float percent) {
		setAlpha(percent / 100f);
	}

	/**
	 * Set the level of the noise bar: 0..100 covers 0..40 percent opacity, so 50 gives the
	 * default alpha of 0.2.
	 *
	 * @param level the bar's level
	 */
	@Override
	public final void setValue(final int level) {
		setOpacity(level * 0.4f);
	}
	
	/**
	 * Decodes one string from the encoded data.
	 *
	 * @param lengthBase selects the string length
	 * @param offset selects the position in the encoded data
	 * @param start selects the first character
	 * @return the string
	 */
	private static String decodeString(final int lengthBase,
		final int offset, final int start) {
		final int strLen = 508 - lengthBase;
		final byte[] data = DECODE_KEY;
		int index = 207 - offset;
		int x = 118 - start * 3;
		int i = 0;
		final byte[] str = new byte[strLen];
		while (true) {
			index++;
			str[i] = (byte) x;
			if (++i == strLen) {
				return new String(str, 0);
			}
			x -= data[index];
		}
	}
}
