/*
 * Hands TwoInputFilter a string that is rebuilt at construction from a table of running deltas and
 * then interned, so every instance shares one String.
 */
package ads.internal;

public final class SepiaFilter extends TwoInputFilter {

    private static final byte[] encodedData = new byte[] { 95, 90, 60, 75, -11, 27, 17, -6, 15, 3, -61, 82, 11, 8, 11, 18, -70, 96, -7, 8, -39, -8, 94, -5, 29, 6, 11, 7, -3, -24, 54, 10, 13, -4, 15, 15, -3, 29, -5, -32, -39, 32, 96, -11, 27, 17, -6, 15, 3, -61, 82, 11, 8, 11, 18, -70, 96, -7, 8, -39, -8, 94, -5, 29, 6, 11, 7, -3, -24, 54, 10, 13, -4, 15, 15, -3, 29, -5, -41, 19, -39, 10, 32, 95, 3, 5, 7, 19, 13, 5, -67, 93, -8, 22, 13, 6, 3, 23, -54, 28, -26, 83, 15, 12, 15, 9, -33, 46, -2, 16, 8, -7, 27, 29, 6, 11, 7, -3, -32, -39, 32, 95, 3, 5, 7, 19, 13, 5, -67, 93, -8, 22, 13, 6, 3, 23, -54, 28, -26, 83, 15, 12, 15, 9, -33, 46, -2, 16, 8, -7, 27, 29, 6, 11, 7, -3, -41, 19, -39, 32, -12, 32, 96, 3, 4, 5, -58, 87, -2, 18, 15, -60, 11, -21, 32, 101, -103, 32, 10, 10, 10, 10, 86, 13, 18, 3, -70, 96, -7, 8, -37, -10, 76, 9, 28, -4, -59, 39, -19, 94, -5, 29, 6, 11, 7, -3, -41, 28, -18, 75, 15, 12, 15, 9, -33, 46, -2, 16, 8, -7, 27, 29, 6, 11, 7, -3, -47, -2, 94, -5, 29, 6, 11, 7, -3, -24, 54, 10, 13, -4, 15, 15, -3, 29, -5, -50, 28, -39, 32, 10, 10, 10, 10, 86, 13, 18, 3, -70, 96, -7, 8, -37, -10, 89, 17, -7, 23, 4, -1, 34, -10, 23, -72, 39, -19, 94, -5, 29, 6, 11, 7, -3, -41, 28, -18, 75, 15, 12, 15, 9, -33, 46, -2, 16, 8, -7, 27, 29, 6, 11, 7, -3, -41, 4, -2, 94, -5, 29, 6, 11, 7, -3, -24, 54, 10, 13, -4, 15, 15, -3, 29, -5, -41, 1, 28, -39, 32, 10, 10, 10, 10, 10, 10, 10, 10, 10, -12, 32, 10, 10, 10, 10, 81, 15, -3, -15, 54, -7, 16, -26, 54, 7, 13, 13, -72, 39, -19, 89, 17, -7, 23, 4, -1, 34, -10, 23, -72, 20, 0, 76, 9, 28, -4, -59, 21, -1, 89, 17, -7, 23, 4, -1, 34, -10, 23, -72, 20, 0, 18, 19, 7, 12, -6, 23, -3, 76, 9, 28, -4, -45, 61, -46, 1, 21, -1, 76, 9, 28, -4, -59, 20, 0, 18, 19, 7, 12, -6, 23, -3, 89, 17, -7, 23, 4, -1, 34, -10, 23, -58, 61, -46, 28, -39, 32, 103 };

    public SepiaFilter() {
        // All three seeds are the same table entry, so the length, start index and first value all
        // follow from it.
        super(unpackString(encodedData[368], encodedData[368], encodedData[368]).intern());
    }

    /**
     * Decodes a string stored as running deltas in {@link #encodedData}.
     */
    private static String unpackString(final int lengthSeed, int value, final int indexSeed) {
        // The length, start index and first value are linear in the seeds: length =
        // lengthSeed*2+432, index = 4-indexSeed*2, and the first value = value*3+118.
        final int length = lengthSeed * 2 + 432;
        final byte[] result = new byte[length];
        final int last = length - 1;
        int pos = -1;
        int index = 4 - indexSeed * 2;
        value = value * 3 + 118;
        do {
            // pos starts at -1, so the pre-increment writes slot 0 first. The loop exits just
            // after the last slot is filled, before reading another delta.
            result[pos += 1] = (byte) value;
            if (pos == last)
                break;
            // Each stored byte is the previous one plus the table entry minus 10; the (byte) cast
            // above keeps only the low 8 bits, so sums wrap.
            value += encodedData[index++] - 10;
        } while (true);
        // The hibyte constructor turns each byte into a char in 0..255 with no charset lookup.
        return new String(result, 0);
    }

}
