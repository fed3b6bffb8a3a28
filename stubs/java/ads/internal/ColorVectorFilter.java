// Replacement for the GPU image library's coloured vignette: away from the centre, the picture
// fades towards the colour, by the strength.
package ads.internal;

import android.graphics.PointF;
import android.opengl.GLES20;

public class ColorVectorFilter extends ScalarFilter {
    private final float[] center;
    private final float[] color;
    private int centerLocation;
    private int colorLocation;

    public ColorVectorFilter(PointF center, float[] color) {
        super("strength", "uniform vec2 center;\nuniform vec3 color;", ""
                + "  float edge = smoothstep(0.3, 0.75, distance(textureCoordinate, center));\n"
                + "  gl_FragColor = vec4(mix(c.rgb, color, edge * strength), c.a);", 1f);
        this.center = new float[] {center.x, center.y};
        this.color = color.clone();
    }

    @Override
    public void init() {
        super.init();
        centerLocation = GLES20.glGetUniformLocation(programId, "center");
        colorLocation = GLES20.glGetUniformLocation(programId, "color");
    }

    @Override
    public void apply() {
        super.apply();
        setVec2Uniform(centerLocation, center);
        setVec3Uniform(colorLocation, color);
    }

    /** Level 0..100 is the strength in percent. */
    @Override
    public void setValue(int level) {
        setParameter(level / 100f);
    }
}
