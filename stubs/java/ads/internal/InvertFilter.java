// Replacement for the GPU image library's colour invert filter, with a strength: 0 keeps the
// picture, 1 is its negative.
package ads.internal;

public class InvertFilter extends ScalarFilter {
    public InvertFilter() {
        super("strength", "", "  gl_FragColor = vec4(mix(c.rgb, 1.0 - c.rgb, strength), c.a);", 1f);
    }

    /** Level 0..100 is the strength in percent. */
    @Override
    public void setValue(int level) {
        setParameter(level / 100f);
    }
}
