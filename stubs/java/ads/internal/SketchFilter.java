// Replacement for the GPU image library's sketch filter: the first commit's 3x3 neighbour filter
// (TextureSamplingProgram) with its sampling step set from a level.
package ads.internal;

public class SketchFilter extends TextureSamplingProgram {
    /** Level 50 samples the next pixel; 100 reaches two pixels out. */
    @Override
    public void setValue(int level) {
        setStep(level / 50f);
    }
}
