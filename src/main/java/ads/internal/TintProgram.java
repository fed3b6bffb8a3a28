/*
 * Drives a GL program that blends a fixed RGB tint with an adjustable alpha. The shader sources
 * given to BaseGlProgram and the two uniform names are rebuilt from a delta-coded byte table by
 * decodeString. init must run before apply or setAlpha, since it looks up the uniform locations
 * they write to. setValue maps a 0..100 level onto that alpha.
 */
package ads.internal;

import android.opengl.GLES20;

/**
 * Color tinting {@link BaseGlProgram}.
 */
public final class TintProgram extends BaseGlProgram {

    private static final byte[] encodedData = new byte[] { 27, -101, 126, 112, 18, -1, -3, -10, -8, 18, -2, -16, -70, 85, -18, -3, -48, -21, 79, -2, 3, -11, 10, -12, 5, -2, -52, -50, 86, 18, -1, -3, -10, -8, 18, -2, -16, -70, 85, -18, -3, -48, -21, 72, 4, 1, 4, -2, -33, 16, 18, -5, 0, -4, -14, -35, 43, -1, 2, -15, 4, 4, -14, 18, -16, -43, -50, 21, -23, 107, -22, 16, 6, -17, 4, -8, -72, 85, -18, -3, -50, -19, 83, -16, 18, -5, 0, -4, -14, -35, 43, -1, 2, -15, 4, 4, -14, 18, -16, -43, -50, 21, -23, 107, -8, -7, -6, -69, 76, -13, 7, 4, -71, 0, -32, 112, -114, 21, -1, -1, -1, 70, 4, -14, -16, 30, 3, -11, 10, -12, 5, -2, -79, 28, -30, 79, -2, 3, -11, 10, -12, 5, -2, -52, -50, 21, -1, -1, -1, 83, -16, 18, -5, 0, -4, -14, -35, 43, -1, 2, -15, 4, 4, -14, 18, -16, -70, 28, -30, 72, 4, 1, 4, -2, -33, 16, 18, -5, 0, -4, -14, -35, 43, -1, 2, -15, 4, 4, -14, 18, -16, -56, 73, 0, -63, -50, 114, 2, 2, 7, -16, 12, -48, 43, -4, 2, 2, 79, 1, -14, -3, 5, 9, -11, 5, -2, -79, 75, 2, 7, -8, -81, 69, 5, 2, -15, 18, -58, -50, 21, -1, -23, 21, -1, 85, -22, 16, 6, -17, 4, -8, -72, 71, 0, -3, 0, 7, -81, 85, -18, -3, -50, -19, 83, -16, 18, -5, 0, -4, -14, -35, 43, -1, 2, -15, 4, 4, -14, 18, -16, -43, -50, 21, -1, -23, 21, -1, 84, -8, -6, -4, 8, 2, -6, -78, 82, -19, 11, 2, -5, -8, 12, -65, 17, -37, 72, 4, 1, 4, -2, -44, 35, -13, 5, -3, -18, 16, 18, -5, 0, -4, -14, -43, -50, 21, -1, 84, -8, -6, -4, 8, 2, -6, -78, 69, 5, 2, -15, 18, -85, 72, 4, 5, -16, 8, 4, -11, 10, 4, -63, -50, 21, -1, 84, -8, -6, -4, 8, 2, -6, -78, 85, -18, -3, -49, -20, 69, 2, 2, 7, -16, 12, -48, 43, -4, 2, 2, -56, -50, 21, -1, -23, 21, -1, 66, 11, -2, 4, 0, -85, 76, -9, -2, 4, 11, -9, 2, -81, 85, -18, -3, -49, -20, 75, 8, -9, -5, 4, -14, 12, -12, 1, -15, 13, 3, -3, 0, 11, -12, 4, -8, -72, 28, -30, 85, -18, -3, -49, -12, 7, -3, 3, -2, 0, 2, -10, -13, 15, -3, 8, -7, 3, -2, -9, -13, 15, -3, 1, 6, -6, -2, -9, 17, -50, 21, -1, -23, 21, -1, 85, -8, -7, -6, -69, 76, -13, 7, 4, -71, 0, -32, 21, -1, 90, -114, 21, -24, 37, -1, 52, 0, 13, -19, 18, -73, -13, 83, -13, -4, 8, -79, 64, 14, -1, -5, 12, -90, 78, 6, -18, 12, -7, -12, 23, -90, 65, 9, -8, 8, -11, -91, 21, -24, 98, 2, 7, -8, -81, 85, -18, -3, -48, -21, 83, -16, 18, -5, 0, -4, -14, -35, 43, -4, 2, 2, -83, 28, -30, 83, -16, 18, -5, 0, -4, -14, -52, 17, -29, 64, 4, 1, 4, -2, -44, 35, -13, 5, -3, -18, 16, 18, -5, 0, -4, -14, -58, -13, 83, -16, 18, -5, 0, -4, -14, -35, 43, -1, 2, -15, 4, 4, -14, 18, -16, -61, 17, -50, 21, -24, 92, 5, 2, -15, 18, -85, 75, 8, -9, -5, 4, -14, 12, -12, 1, -70, 28, -30, 67, 10, 4, -77, 75, -16, 18, -5, 0, -4, -14, -35, 43, -4, 2, 2, -69, 67, -12, -6, -55, -13, 75, 8, -9, -5, 4, -14, 12, -12, 1, -15, 13, 3, -3, 0, 11, -12, 4, -8, -63, 17, -50, 21, -24, 0, 21, -24, 98, 2, 7, -8, -81, 85, -18, -3, -48, -21, 67, 0, 13, -19, 18, -85, 28, -30, 85, -18, -3, -48, -13, 77, -18, -3, -49, -12, 67, 8, -9, -5, 4, -14, 12, -12, 1, -61, 2, -13, 16, -4, 1, -8, 17, -50, 21, -24, 0, 21, -24, 37, -1, 63, 6, -18, 12, -7, -12, 23, -112, 21, -24, 98, 2, 7, -8, -81, 85, -18, -3, -48, -21, 78, 5, -2, -5, 4, -2, -50, 43, -4, 2, 2, -83, 28, -30, 85, -18, -3, -48, -13, -31, 21, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 7, 59, 0, 13, -19, 18, -71, 67, -83, 27, -29, 15, -3, 6, -22, 30, -32, 7, 9, -5, 1, -17, 9, -11, 67, 0, 13, -19, 18, -71, 67, -83, 9, -11, 69, 2, 2, 7, -16, 12, -48, 43, -4, 2, 2, -69, 67, -74, -10, 25, -27, 7, 8, -4, 1, -17, 12, -14, 17, -5, 1, -17, 9, -11, 7, 8, -4, 1, -17, 12, -14, 67, 0, 13, -19, 18, -71, 67, -74, -10, 9, -11, 7, 8, -4, 1, -17, 12, -14, 69, 2, 2, 7, -16, 12, -48, 43, -4, 2, 2, -69, 67, -74, -1, -1, 2, -35, 21, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 7, 59, 0, 13, -19, 18, -71, 56, -72, 27, -29, 15, -3, 6, -22, 30, -32, 7, 9, -5, 1, -17, 9, -11, 67, 0, 13, -19, 18, -71, 56, -72, 9, -11, 69, 2, 2, 7, -16, 12, -48, 43, -4, 2, 2, -69, 56, -63, -10, 25, -27, 7, 8, -4, 1, -17, 12, -14, 17, -5, 1, -17, 9, -11, 7, 8, -4, 1, -17, 12, -14, 67, 0, 13, -19, 18, -71, 56, -63, -10, 9, -11, 7, 8, -4, 1, -17, 12, -14, 69, 2, 2, 7, -16, 12, -48, 43, -4, 2, 2, -69, 56, -63, -1, -1, 2, -35, 21, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 7, 59, 0, 13, -19, 18, -71, 51, -67, 27, -29, 15, -3, 6, -22, 30, -32, 7, 9, -5, 1, -17, 9, -11, 67, 0, 13, -19, 18, -71, 51, -67, 9, -11, 69, 2, 2, 7, -16, 12, -48, 43, -4, 2, 2, -69, 51, -58, -10, 25, -27, 7, 8, -4, 1, -17, 12, -14, 17, -5, 1, -17, 9, -11, 7, 8, -4, 1, -17, 12, -14, 67, 0, 13, -19, 18, -71, 51, -58, -10, 9, -11, 7, 8, -4, 1, -17, 12, -14, 69, 2, 2, 7, -16, 12, -48, 43, -4, 2, 2, -69, 51, -58, -1, -1, 2, -35, 21, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 16, -4, 1, -39, 21, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 8, 17, -50, 21, -24, 0, 21, -24, 37, -1, 71, -16, 0, -7, 4, -73, 72, 9, -84, 65, 2, 14, -1, -16, 12, -71, -13, 78, 2, -83, 64, 16, -14, -70, 83, -13, -4, 19, -90, 68, 11, 3, -21, 10, -46, -54, 21, -24, 93, 4, -14, -26, 43, -18, 5, -37, 43, -4, 2, 2, -83, 28, -30, 85, -18, -3, -48, -13, -9, 76, -5, 14, -81, 75, -16, 18, -5, 0, -4, -14, -35, 43, -4, 2, 2, -69, 67, -12, -6, -55, -13, 78, 5, -2, -5, 4, -2, -50, 43, -4, 2, 2, -69, 67, -12, -6, -55, -13, 72, 4, 5, -16, 8, 4, -11, 10, 4, -81, 2, -13, 83, -16, 18, -5, 0, -4, -14, -35, 43, -4, 2, 2, -69, 50, -57, 17, -50, 21, -1, 92, 4, 5, -16, 8, 4, -11, 10, 4 };
    /**
     * Static and mutable, but read only as part of one index seed in the constructor.
     */
    private static int seed = 14;

    /**
     * Kept so apply can send it again; it starts at 1.0 until setAlpha or setValue changes it.
     */
    private float alpha = 1.0f;
    /**
     * Holds four components, RGBA, but only the first three reach the shader.
     */
    private float color[];

    /**
     * Both locations stay 0 until init fills them from the program.
     */
    private int colorLocation;

    private int alphaLocation;

    public TintProgram() {
        // The default tint is R 0.6, G 0.45, B 0.30; its fourth component, 1.0, is never sent.
        this(new float[] { 0.6f, 0.45f, 0.30f, 1.0f });
    }

    private TintProgram(float[] color) {
        // Both shader strings are decoded and interned here; the seeds combine table entries,
        // literals and seed with bitwise OR.
        super(decodeString(973, encodedData[281], encodedData[281] | 1361).intern(), decodeString(encodedData[52], encodedData[192], seed | 1152).intern());
        this.color = color;
    }

    @Override
    public void init() {
        super.init();
        // The lookups use programId, so they follow super.init. Each name comes from decodeString:
        // lengthSeed 1158 gives a 9-byte name and 1156 an 11-byte one.
        alphaLocation = GLES20.glGetUniformLocation(programId, decodeString(1158, encodedData[52], encodedData[52]).intern());
        colorLocation = GLES20.glGetUniformLocation(programId, decodeString(1156, encodedData[20], 1176).intern());
    }

    @Override
    public void apply() {
        super.apply();
        // The alpha from setAlpha and the color from the constructor are sent again on each apply.
        setFloatUniform(alphaLocation, alpha);
        // A fresh three-element array is built because the color uniform is set as a vec3;
        // color[3] is dropped.
        setVec3Uniform(colorLocation, new float[] { color[0], color[1], color[2] });
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        // Stores the value for later apply calls and also sends it at once, so a change shows
        // without another apply.
        setFloatUniform(alphaLocation, alpha);
    }

    /**
     * Level 0..100 is the tint's alpha in percent.
     */
    @Override
    public void setValue(int level) {
        // Uses float division, so 45 becomes 0.45; levels outside 0..100 pass through unclamped.
        setAlpha(level / 100f);
    }

    /**
     * Decodes a string stored as running deltas in {@link #encodedData}.
     */
    private static String decodeString(final int lengthSeed, final int valueSeed, final int indexSeed) {
        byte[] data = encodedData;
        final byte[] result = new byte[1167 - lengthSeed];
        int last = result.length - 1;
        int pos = 0;
        int index = 1372 - indexSeed;
        int value = 105 - valueSeed;
        do {
            result[pos] = (byte) value;
            if (pos == last) {
                // Returns as soon as the last slot is written, so no delta past the end is read;
                // the hibyte constructor maps each byte to a char in 0..255.
                return new String(result, 0);
            }

            index += 1;
            pos += 1;
            value = value + data[index] + 1;
        } while (true);

    }

}
