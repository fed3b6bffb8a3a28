// Replacement for the GPU image library's base filter: one GLES 2.0 program that draws an input
// texture onto the bound target. On its own it passes the picture through unchanged; the filters
// extend it with their own shaders and parameters.
package ads.internal;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayDeque;

public class BaseGlProgram {
    static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "  gl_Position = position;\n"
            + "  textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    /** Head of every filter's own fragment shader: the input sample as c. */
    static String fragment(String uniforms, String body) {
        return "precision mediump float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + uniforms + "\n"
                + "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + body + "\n"
                + "}";
    }

    private final String vertexShader;
    private final String fragmentShader;
    private final ArrayDeque<Runnable> pending = new ArrayDeque<>();
    protected int programId;
    private int positionHandle;
    private int coordinateHandle;
    private int textureHandle;
    private int viewWidth;
    private int viewHeight;
    private volatile boolean initialized;

    public BaseGlProgram() {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public BaseGlProgram(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Links the program and looks up the handles every filter has. Runs on the GL thread; a
     * subclass calls super first, then looks up its own uniforms.
     */
    public void init() {
        programId = GlHelper.createProgram(vertexShader, fragmentShader);
        positionHandle = GLES20.glGetAttribLocation(programId, "position");
        coordinateHandle = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureHandle = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        initialized = true;
    }

    /** Runs after init to push the filter's current values; subclasses add theirs. */
    public void apply() {
    }

    /** Links the program on first use, so a filter can join a chain at any time. */
    final void ensureInitialized() {
        if (!initialized) {
            init();
            apply();
        }
    }

    public final boolean isInitialized() {
        return initialized;
    }

    /** Frees the program; the filter links again on its next use. */
    public void destroy() {
        if (initialized) {
            initialized = false;
            GLES20.glDeleteProgram(programId);
        }
        synchronized (pending) {
            pending.clear();
        }
    }

    public void onSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * Sets the filter's parameter from a level on the screens' 0..100 scale. The base has no
     * parameter; adjustable filters override it.
     */
    public void setValue(int level) {
    }

    /** Draws the texture through this program onto the bound framebuffer. */
    public void draw(int textureId, FloatBuffer cube, FloatBuffer textureCoordinates) {
        GLES20.glUseProgram(programId);
        runPending();
        cube.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, cube);
        GLES20.glEnableVertexAttribArray(positionHandle);
        textureCoordinates.position(0);
        GLES20.glVertexAttribPointer(coordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureCoordinates);
        GLES20.glEnableVertexAttribArray(coordinateHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureHandle, 0);
        beforeDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordinateHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Binds what a filter needs beyond the input texture, just before the draw call. */
    protected void beforeDraw() {
    }

    /** Queues GL work for the GL thread, to run before this filter's next draw. */
    protected void runOnDraw(Runnable work) {
        synchronized (pending) {
            pending.add(work);
        }
    }

    final void runPending() {
        runAll(pending);
    }

    /** Runs the queued work in order, taking each piece off the queue under its lock. */
    static void runAll(ArrayDeque<Runnable> pending) {
        while (true) {
            Runnable work;
            synchronized (pending) {
                work = pending.poll();
            }
            if (work == null) {
                return;
            }
            work.run();
        }
    }

    /**
     * Uniform setters: before init there is no location yet, so the value is only kept by the
     * caller, which pushes it again from init or apply.
     */
    protected void setFloatUniform(final int location, final float value) {
        if (initialized) {
            runOnDraw(() -> GLES20.glUniform1f(location, value));
        }
    }

    protected void setVec2Uniform(final int location, final float[] value) {
        if (initialized) {
            runOnDraw(() -> GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(value)));
        }
    }

    protected void setVec3Uniform(final int location, final float[] value) {
        if (initialized) {
            runOnDraw(() -> GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(value)));
        }
    }
}
