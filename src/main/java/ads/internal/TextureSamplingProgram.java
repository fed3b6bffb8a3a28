/*
 * Extends BaseGlProgram with two float uniforms holding a texel size, the step divided by the view
 * width and by the view height. init looks up both uniform locations in programId. onSizeChanged
 * and setStep recompute the sizes and push them. init also replays sizes already computed, so the
 * order of init and resize does not matter. Every GLSL-facing string, program code and uniform
 * names alike, is rebuilt at run time by decodeString from slices of encodedTable and interned.
 */
package ads.internal;

import android.opengl.GLES20;

public class TextureSamplingProgram extends BaseGlProgram {
  private boolean enabled = false;
  /**
   * Defaults to 1, so before setStep is called each texel size is one pixel's share of the view,
   * for example 1/200 for width 200.
   */
  private float step = 1;
  /**
   * Stays 0 until a size is computed; init uses 0 to mean nothing to push yet.
   */
  private float texelWidth;
  private float texelHeight;
  /**
   * Both locations keep the int default 0 until init has run, so onSizeChanged or setStep before
   * init pushes to location 0.
   */
  private int texelWidthLocation;
  private int texelHeightLocation;

  public TextureSamplingProgram() {
    // The no-argument form builds its own fragmentCode with decodeString and hands it to the other
    // constructor.
    this(decodeString(encodedTable[45], encodedTable[5], encodedTable[5] | 1196).intern());
  }


  public TextureSamplingProgram(String fragmentCode) {
    // The first argument given to BaseGlProgram is decoded from encodedTable and interned;
    // fragmentCode is passed on unchanged.
    super(decodeString(211, encodedTable[5], encodedTable[52]).intern(), fragmentCode);
  }

  @Override public void init() {
    super.init();

    // Looks up the two texel size uniforms in programId once super.init() has returned.
    texelWidthLocation = GLES20.glGetUniformLocation(programId, decodeString(202, encodedTable[52], encodedTable[52] | 1381).intern());
    texelHeightLocation = GLES20.glGetUniformLocation(programId, decodeString(192, encodedTable[52], encodedTable[52] | 1380).intern());

    // texelWidth stays 0 until onSizeChanged or setStep has run. Uniforms are pushed here only
    // if a texel size was already computed, for example when init runs after a resize.
    if (texelWidth != 0) {
      // Both sizes are pushed together, because texelHeight is set alongside texelWidth wherever
      // either is computed.
      setFloatUniform(texelWidthLocation, texelWidth);
      setFloatUniform(texelHeightLocation, texelHeight);
    }
  }

  @Override final public void onSizeChanged(int width, int height) {
    // The size is handed to BaseGlProgram first, and the divisions below then read getViewWidth
    // and getViewHeight.
    super.onSizeChanged(width, height);

    // Each texel size is the step divided by the view dimension. With step 1, width 200 and
    // height 100, that gives 0.005 and 0.01. A zero dimension gives float Infinity.
    texelWidth = step / getViewWidth();
    texelHeight = step / getViewHeight();

    // Pushes to whatever locations init found; the method is final, so subclasses cannot skip this
    // push.
    setFloatUniform(texelWidthLocation, texelWidth);
    setFloatUniform(texelHeightLocation, texelHeight);
  }

  /**
   * Recomputes both texel sizes from the current view size and pushes them straight away,
   * instead of waiting for the next size change.
   */
  final public void setStep(float step) {
    // Storing step means a later onSizeChanged reuses it. For example, step 2 on a 200 by 100 view
    // gives 0.01 and 0.02.
    this.step = step;
    texelWidth = step / getViewWidth();
    texelHeight = step / getViewHeight();

    setFloatUniform(texelWidthLocation, texelWidth);
    setFloatUniform(texelHeightLocation, texelHeight);
  }

  /**
   * Holds signed byte deltas, not characters; decodeString reads a run of them starting just past
   * a given offset, and a few entries also serve as seed and length-key arguments.
   */
  private static final byte[] encodedTable = {
    44, 64, 93, 92, -18, 1, 3, 10, 8, -18, 2, 16, 70, -85, 18, 3, 48, 21, -79, 2, -3,
    11, -10, 12, -5, 2, 52, 50, -86, -18, 1, 3, 10, 8, -18, 2, 16, 70, -85, 18, 3, 48, 21, -72, -4, -1, -4, 2,
    33, -16, -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 43, 50, -21, 23, -107, 22, -16, -6, 17,
    -4, 8, 72, -85, 18, 3, 50, 19, -83, 16, -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 43, 50,
    -21, 23, -107, 8, 7, 6, 69, -76, 13, -7, -4, 71, 0, 32, -112, 114, -21, 1, 1, 1, -70, -4, 14, 16, -30, -3,
    11, -10, 12, -5, 2, 79, -28, 30, -79, 2, -3, 11, -10, 12, -5, 2, 52, 50, -21, 1, 1, 1, -83, 16, -18, 5, 0,
    4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 70, -28, 30, -72, -4, -1, -4, 2, 33, -16, -18, 5, 0, 4, 14,
    35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 56, -73, 0, 63, 50, -114, 16, -18, 20, -6, 37, -28, -3, 3, 0, -11,
    16, -18, 20, -6, 22, -17, 6, -15, 13, -18, 1, 3, 10, 8, -18, 2, 16, 70, -85, 18, 3, 48, 21, -79, 2, -3, 11,
    -10, 12, -5, 2, 52, 50, -86, -18, 1, 3, 10, 8, -18, 2, 16, 70, -85, 18, 3, 48, 21, -72, -4, -1, -4, 2, 33,
    -16, -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 43, 50, 1, -106, 8, 6, 4, -8, -2, 6, 78,
    -71, 0, 3, 0, -7, 81, -69, -5, -2, 15, -18, 85, -83, 16, -18, 20, -6, 22, -17, 6, -15, 13, 46, 28, 23, -106,
    8, 6, 4, -8, -2, 6, 78, -71, 0, 3, 0, -7, 81, -69, -5, -2, 15, -18, 85, -83, 16, -18, 20, -6, 37, -28, -3,
    3, 0, -11, 58, 28, 23, 1, -107, 22, -16, -6, 17, -4, 8, 72, -85, 18, 3, 50, 19, -83, 16, -18, 5, 0, 4, 14,
    35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 43, 50, -107, 22, -16, -6, 17, -4, 8, 72, -85, 18, 3, 50, 19, -75,
    8, 0, -13, 33, -16, -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 43, 50, -107, 22, -16, -6,
    17, -4, 8, 72, -85, 18, 3, 50, 19, -81, 10, 3, 0, -11, 33, -16, -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4,
    -4, 14, -18, 16, 43, 50, 1, -107, 22, -16, -6, 17, -4, 8, 72, -85, 18, 3, 50, 19, -83, 6, 0, 29, -16, -18,
    5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 43, 50, -107, 22, -16, -6, 17, -4, 8, 72, -85, 18, 3,
    50, 19, -83, 6, 0, 37, -24, 0, -13, 33, -16, -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 43,
    50, -107, 22, -16, -6, 17, -4, 8, 72, -85, 18, 3, 50, 19, -83, 6, 0, 31, -22, 3, 0, -11, 33, -16, -18, 5, 0,
    4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 43, 50, 1, -107, 22, -16, -6, 17, -4, 8, 72, -85, 18, 3, 50,
    19, -65, -12, -4, 1, 6, 3, 26, -16, -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 43, 50, -107,
    22, -16, -6, 17, -4, 8, 72, -85, 18, 3, 50, 19, -65, -12, -4, 1, 6, 3, 34, -24, 0, -13, 33, -16, -18, 5, 0,
    4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 43, 50, -107, 22, -16, -6, 17, -4, 8, 72, -85, 18, 3, 50,
    19, -65, -12, -4, 1, 6, 3, 28, -22, 3, 0, -11, 33, -16, -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14,
    -18, 16, 43, 50, 1, -107, 8, 7, 6, 69, -76, 13, -7, -4, 71, 0, 32, -112, 114, -21, 1, 1, 1, -70, -4, 14, 16,
    -30, -3, 11, -10, 12, -5, 2, 79, -28, 30, -79, 2, -3, 11, -10, 12, -5, 2, 52, 50, 1, -21, 1, 1, 1, -85, 18,
    3, 50, 19, -86, 15, 6, -15, 13, 22, -32, 16, -10, 81, -28, 30, -85, 18, 3, 50, 11, -75, 16, -18, 20, -6, 22,
    -17, 6, -15, 13, 61, 13, -15, 3, -1, 8, -17, 50, -21, 1, 1, 1, -85, 18, 3, 50, 19, -71, 4, -3, 3, 0, -11,
    34, -32, 16, -10, 81, -28, 30, -85, 18, 3, 50, 11, -7, 3, -1, 5, 13, -83, 16, -18, 20, -6, 37, -28, -3, 3,
    0, -11, 76, -17, 50, -21, 1, 1, 1, -85, 18, 3, 50, 19, -86, 15, 6, -15, 13, 33, -28, -3, 3, 0, -11, 34, -32,
    16, -10, 81, -28, 30, -85, 18, 3, 50, 11, -75, 16, -18, 20, -6, 22, -17, 6, -15, 13, 61, 13, -83, 16, -18,
    20, -6, 37, -28, -3, 3, 0, -11, 76, -17, 50, -21, 1, 1, 1, -85, 18, 3, 50, 19, -86, 15, 6, -15, 13, 27, -22,
    -1, 7, -18, 12, -12, 18, 30, -28, -3, 3, 0, -11, 34, -32, 16, -10, 81, -28, 30, -85, 18, 3, 50, 11, -75, 16,
    -18, 20, -6, 22, -17, 6, -15, 13, 61, 13, -12, -70, 16, -18, 20, -6, 37, -28, -3, 3, 0, -11, 76, -17, 50, 1,
    -21, 1, 1, 1, -83, 16, -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 70, -28, 30, -72, -4, -1,
    -4, 2, 33, -16, -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 56, -73, 0, 63, 50, -21, 1, 1, 1,
    -75, 8, 0, -13, 33, -16, -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 70, -28, 30, -72, -4,
    -1, -4, 2, 33, -16, -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 56, -73, 0, 90, -12, 14, -86,
    15, 6, -15, 13, 22, -32, 16, -10, 54, 50, -21, 1, 1, 1, -81, 10, 3, 0, -11, 33, -16, -18, 5, 0, 4, 14, 35,
    -43, 1, -2, 15, -4, -4, 14, -18, 16, 70, -28, 30, -72, -4, -1, -4, 2, 33, -16, -18, 5, 0, 4, 14, 35, -43, 1,
    -2, 15, -4, -4, 14, -18, 16, 56, -73, 0, 90, -10, 12, -86, 15, 6, -15, 13, 22, -32, 16, -10, 54, 50, 1, -21,
    1, 1, 1, -83, 6, 0, 29, -16, -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 70, -28, 30, -72,
    -4, -1, -4, 2, 33, -16, -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 56, -73, 0, 90, -12, 14,
    -71, 4, -3, 3, 0, -11, 34, -32, 16, -10, 54, 50, -21, 1, 1, 1, -83, 6, 0, 37, -24, 0, -13, 33, -16, -18, 5,
    0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 70, -28, 30, -72, -4, -1, -4, 2, 33, -16, -18, 5, 0, 4,
    14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 56, -73, 0, 90, -12, 14, -86, 15, 6, -15, 13, 33, -28, -3, 3,
    0, -11, 34, -32, 16, -10, 54, 50, -21, 1, 1, 1, -83, 6, 0, 31, -22, 3, 0, -11, 33, -16, -18, 5, 0, 4, 14,
    35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 70, -28, 30, -72, -4, -1, -4, 2, 33, -16, -18, 5, 0, 4, 14, 35,
    -43, 1, -2, 15, -4, -4, 14, -18, 16, 56, -73, 0, 90, -10, 12, -86, 15, 6, -15, 13, 27, -22, -1, 7, -18, 12,
    -12, 18, 30, -28, -3, 3, 0, -11, 34, -32, 16, -10, 54, 50, 1, -21, 1, 1, 1, -65, -12, -4, 1, 6, 3, 26, -16,
    -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 70, -28, 30, -72, -4, -1, -4, 2, 33, -16, -18, 5,
    0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 56, -73, 0, 90, -10, 12, -71, 4, -3, 3, 0, -11, 34, -32,
    16, -10, 54, 50, -21, 1, 1, 1, -65, -12, -4, 1, 6, 3, 34, -24, 0, -13, 33, -16, -18, 5, 0, 4, 14, 35, -43,
    1, -2, 15, -4, -4, 14, -18, 16, 70, -28, 30, -72, -4, -1, -4, 2, 33, -16, -18, 5, 0, 4, 14, 35, -43, 1, -2,
    15, -4, -4, 14, -18, 16, 56, -73, 0, 90, -12, 14, -86, 15, 6, -15, 13, 27, -22, -1, 7, -18, 12, -12, 18, 30,
    -28, -3, 3, 0, -11, 34, -32, 16, -10, 54, 50, -21, 1, 1, 1, -65, -12, -4, 1, 6, 3, 28, -22, 3, 0, -11, 33,
    -16, -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 70, -28, 30, -72, -4, -1, -4, 2, 33, -16,
    -18, 5, 0, 4, 14, 35, -43, 1, -2, 15, -4, -4, 14, -18, 16, 56, -73, 0, 90, -10, 12, -86, 15, 6, -15, 13, 33,
    -28, -3, 3, 0, -11, 34, -32, 16, -10, 54, 50, -114
  };

  // Rebuilds a string from the running byte differences stored in encodedTable.
  private static String decodeString(int offset, int seed, int lengthKey) {
    // The caller picks the length through lengthKey. length must be at least 1, because out[0] is
    // written before the end test, so a length of 0 or less throws.
    int length = 1391 - lengthKey;
    // With the add here and the pre-increment below, the first delta read is at offset + 5.
    offset += 4;
    // The first output byte comes from seed alone, so the table supplies length - 1 deltas.
    int value = 116 - seed * 19;
    byte[] table = encodedTable;
    int pos = 0;
    byte[] out = new byte[length];
    int last = length - 1;
    while (true) {
      // Casting to byte keeps the low eight bits, so value may drift outside the byte range
      // without error.
      out[pos] = (byte) value;
      if (pos == last) {
        break;
      } else {
        // Each following byte is the previous value minus the next table byte plus 1; for example,
        // a delta of 1 repeats the previous byte.
        value = value - table[++offset] + 1;
        ++pos;
      }
    }

    // The hibyte constructor builds each char from 0 in the high byte and the stored byte in the
    // low byte, so every char lies in 0 to 255 with no charset decoding.
    return new String(out, 0);
  }
}
