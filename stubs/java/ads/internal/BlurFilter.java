// Replacement for the GPU image library's blur filter: the mean of a 7x7 grid of samples that
// reaches size pixels out on each side.
package ads.internal;

public class BlurFilter extends ScalarFilter {
    public BlurFilter(float size) {
        super("size", "", ""
                + "  vec3 sum = vec3(0.0);\n"
                + "  for (int x = -3; x <= 3; x++) {\n"
                + "    for (int y = -3; y <= 3; y++) {\n"
                + "      sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * texel * size / 3.0).rgb;\n"
                + "    }\n"
                + "  }\n"
                + "  gl_FragColor = vec4(sum / 49.0, c.a);", size);
    }
}
