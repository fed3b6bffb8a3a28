// Part of the replacement for the GPU image library: a filter with one float parameter (the
// uniform named by the subclass) and the size of one texel (uniform "texel") for filters that
// sample neighbours.
package ads.internal;

import android.opengl.GLES20;

public class ScalarFilter extends BaseGlProgram {
    private final String name;
    private float parameter;
    private int location;
    private int texelLocation;

    ScalarFilter(String name, String uniforms, String body, float parameter) {
        super(VERTEX_SHADER, fragment("uniform float " + name + ";\nuniform vec2 texel;\n" + uniforms, body));
        this.name = name;
        this.parameter = parameter;
    }

    @Override
    public void init() {
        super.init();
        location = GLES20.glGetUniformLocation(programId, name);
        texelLocation = GLES20.glGetUniformLocation(programId, "texel");
    }

    @Override
    public void apply() {
        super.apply();
        setParameter(parameter);
        pushTexel();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        pushTexel();
    }

    private void pushTexel() {
        if (getViewWidth() > 0 && getViewHeight() > 0) {
            setVec2Uniform(texelLocation, new float[] {1f / getViewWidth(), 1f / getViewHeight()});
        }
    }

    public void setParameter(float value) {
        parameter = value;
        setFloatUniform(location, value);
    }

    public float getParameter() {
        return parameter;
    }
}
