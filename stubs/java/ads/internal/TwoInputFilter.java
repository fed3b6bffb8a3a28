// Replacement for the GPU image library's two-input filter: the fragment shader samples the
// picture and a second texture (inputImageTexture2) taken from a bitmap, a drawable resource or
// an image stream.
package ads.internal;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;

public class TwoInputFilter extends BaseGlProgram {
    static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "void main() {\n"
            + "  gl_Position = position;\n"
            + "  textureCoordinate = inputTextureCoordinate.xy;\n"
            + "  textureCoordinate2 = inputTextureCoordinate.xy;\n"
            + "}";
    private static final int UNIT = 3;

    /** The app's resources, for setResourceId; every ImageRenderer sets them. */
    static Resources resources;

    private Bitmap bitmap;
    private int textureId = -1;
    private int textureHandle;

    public TwoInputFilter(String fragmentShader) {
        super(VERTEX_SHADER, fragmentShader);
    }

    @Override
    public void init() {
        super.init();
        textureHandle = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        Bitmap second = getBitmap();
        if (second != null) {
            textureId = GlHelper.loadBitmapTexture(second, -1, false);
        }
    }

    @Override
    public void destroy() {
        if (isInitialized() && textureId != -1) {
            GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
        }
        textureId = -1;
        super.destroy();
    }

    /** The second texture; it is uploaded before the next draw. */
    public void setBitmap(final Bitmap second) {
        synchronized (this) {
            bitmap = second;
        }
        if (isInitialized()) {
            runOnDraw(() -> {
                if (textureId != -1) {
                    GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
                }
                textureId = GlHelper.loadBitmapTexture(second, -1, false);
            });
        }
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    /** Takes the second texture from a drawable resource of the app. */
    public void setResourceId(int resourceId) {
        Bitmap second = BitmapFactory.decodeResource(resources, resourceId);
        if (second == null) {
            throw new Resources.NotFoundException("not an image: " + resourceId);
        }
        setBitmap(second);
    }

    /** Takes the second texture from an image stream, and closes it. */
    public void loadFromStream(InputStream in) throws IOException {
        Bitmap second;
        try (InputStream stream = in) {
            second = BitmapFactory.decodeStream(stream);
        }
        if (second == null) {
            throw new IOException("not an image");
        }
        setBitmap(second);
    }

    @Override
    protected void beforeDraw() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + UNIT);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureHandle, UNIT);
    }
}
