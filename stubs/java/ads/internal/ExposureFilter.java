// Replacement for the GPU image library's exposure filter: colours times 2 to the power of the
// exposure, from -1 (half as bright) to 1 (twice as bright).
package ads.internal;

public class ExposureFilter extends ScalarFilter {
    public ExposureFilter(float exposure) {
        super("exposure", "", "  gl_FragColor = vec4(c.rgb * pow(2.0, exposure), c.a);", exposure);
    }

    /** Level 0..100 maps onto -1..1, so 50 keeps the picture. */
    @Override
    public void setValue(int level) {
        setParameter(level * 2f / 100f - 1f);
    }
}
