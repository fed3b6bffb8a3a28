/*
 * Mutable pair of public int fields holding an x and a y offset.
 */
package ads.internal;

public final class IntPair {
    public int offsetX;
    public int offsetY;
}
