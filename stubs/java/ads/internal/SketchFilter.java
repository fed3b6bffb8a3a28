// Replacement for the GPU image library's sketch filter: the first commit's 3x3 neighbour filter
// (TextHandler) with its sampling step set from a level.
package ads.internal;

public class SketchFilter extends TextHandler {
    /** Level 50 samples the next pixel; 100 reaches two pixels out. */
    @Override
    public void setValue(int level) {
        setAspectRatio(level / 50f);
    }
}
