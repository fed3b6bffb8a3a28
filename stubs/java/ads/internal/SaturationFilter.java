// Replacement for the GPU image library's saturation filter: mixes each colour with its grey
// (0 is black and white, 1 keeps the picture). The screens use it at 0.
package ads.internal;

public class SaturationFilter extends ScalarFilter {
    public SaturationFilter() {
        super("saturation", "", ""
                + "  vec3 grey = vec3(dot(c.rgb, vec3(0.2125, 0.7154, 0.0721)));\n"
                + "  gl_FragColor = vec4(mix(grey, c.rgb, saturation), c.a);", 0f);
    }
}
