// Replacement for the GPU image library's vignette filter: the edges of the picture are scaled by
// the amount (1 leaves them, below 1 darkens them, above 1 lightens them), fading in from the
// centre.
package ads.internal;

public class VignetteFilter extends ScalarFilter {
    public VignetteFilter(float amount) {
        super("amount", "", ""
                + "  float edge = smoothstep(0.3, 0.75, distance(textureCoordinate, vec2(0.5)));\n"
                + "  gl_FragColor = vec4(c.rgb * mix(1.0, amount, edge), c.a);", amount);
    }

    /** Level 50 leaves the edges (1), 0 makes them black, 100 doubles them. */
    @Override
    public void setValue(int level) {
        setParameter(level / 50f);
    }
}
