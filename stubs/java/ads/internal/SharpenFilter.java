// Replacement for the GPU image library's sharpen filter: each pixel is pushed away from the mean
// of its four neighbours, by the sharpness.
package ads.internal;

public class SharpenFilter extends ScalarFilter {
    public SharpenFilter() {
        super("sharpness", "", ""
                + "  vec3 around = texture2D(inputImageTexture, textureCoordinate - vec2(texel.x, 0.0)).rgb\n"
                + "      + texture2D(inputImageTexture, textureCoordinate + vec2(texel.x, 0.0)).rgb\n"
                + "      + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texel.y)).rgb\n"
                + "      + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texel.y)).rgb;\n"
                + "  gl_FragColor = vec4(c.rgb * (1.0 + 4.0 * sharpness) - around * sharpness, c.a);", 0f);
    }

    /** Level 0..100 gives a sharpness of 0..2; 0 keeps the picture. */
    @Override
    public void setValue(int level) {
        setParameter(level / 50f);
    }
}
