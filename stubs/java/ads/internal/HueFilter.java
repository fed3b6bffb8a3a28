// Replacement for the GPU image library's hue filter: turns every colour's hue by an angle in
// degrees, keeping its brightness (a rotation of the chroma plane in YIQ space).
package ads.internal;

public class HueFilter extends ScalarFilter {
    public HueFilter() {
        super("hue", ""
                + "const mat3 toYiq = mat3(0.299, 0.596, 0.211, 0.587, -0.274, -0.523, 0.114, -0.322, 0.312);\n"
                + "const mat3 toRgb = mat3(1.0, 1.0, 1.0, 0.956, -0.272, -1.106, 0.621, -0.647, 1.703);", ""
                + "  vec3 yiq = toYiq * c.rgb;\n"
                + "  float angle = radians(hue);\n"
                + "  yiq.yz = mat2(cos(angle), sin(angle), -sin(angle), cos(angle)) * yiq.yz;\n"
                + "  gl_FragColor = vec4(toRgb * yiq, c.a);", 0f);
    }

    /** Level 0..100 turns the hue once around: 3.6 degrees a level. */
    @Override
    public void setValue(int level) {
        setParameter(level * 3.6f);
    }
}
