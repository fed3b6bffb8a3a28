// Replacement for the GPU image library's contrast filter: colours move away from mid-grey
// (contrast above 1) or towards it (below 1).
package ads.internal;

public class ContrastFilter extends ScalarFilter {
    public ContrastFilter(float contrast) {
        super("contrast", "", "  gl_FragColor = vec4((c.rgb - 0.5) * contrast + 0.5, c.a);", contrast);
    }

    /** Level 50 keeps the picture (1), 0 makes it flat grey (0), 100 doubles the contrast (2). */
    @Override
    public void setValue(int level) {
        setParameter(level / 50f);
    }
}
