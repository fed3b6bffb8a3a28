/*
 * Uploads pixel data into 2D OpenGL ES 2.0 textures and builds shader programs. Both texture
 * loaders treat a texture id of -1 as a request to create and configure a new texture. Any other
 * id has its existing storage overwritten in place. createProgram compiles a vertex and a fragment
 * shader through compileShader, links them, and returns 0 after logging on any failure. Every GL
 * call here needs a GL context that is current on the calling thread. The log tags and messages
 * are built at run time by decodeString from the byte table.
 */
package ads.internal;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.IntBuffer;

public final class GlHelper {
    /**
     * Read only by decodeString, which walks it to build the log tags and messages.
     */
    private static final byte[] encodedStrings = {90, -106, -66, -81, -59, -10, -27, 44, -72, -58, -21, -16, -35, -7, -36, -59, -10, -27, 44, -75, -45, -17, -27, -25, -37, 58, -62, -51, -32, -27, -17, -23, -53, -29, -21, -22, -29, -17, 47, -62, -51, -32, -27, -17, -23, -68, -7, -30, -30, -16, -33, -30, 60, -75, -45, -17, -27, -25, -37, 58, -62, -51, -32, -27, -17, -23, -68, -22, -27, -17, -27, -13, -43, -13, -30, -23, 76, -39, -37, -26, -9, -43, 64, -75, -45, -17, -27, -25, -37, 58, -62, -51, -32, -27, -17, -23};
    /**
     * Only read through the bit masks 3, 6 and 7, which supply keys to decodeString in
     * createProgram.
     */
    private static int decodeSeed = 189;

    /**
     * Returns the texture id and leaves that texture bound to GL_TEXTURE_2D. On the update path
     * the id passed in comes back unchanged. The flag argument is not read.
     */
    public static int loadBitmapTexture(Bitmap bitmap, int textureId, boolean flag) {
        int[] textures = new int[1];
        if (textureId == -1) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Allocates texture storage sized to this bitmap, so the first bitmap fixes the size
            // that later updates of this id write into.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            textures[0] = textureId;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // A sub-image write does not reallocate, so a later bitmap larger than the first
            // raises a GL error instead of growing the texture.
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        }
        return textures[0];
    }

    /**
     * Works the same way as loadBitmapTexture, but takes raw pixels: each int in the buffer holds
     * one pixel as four RGBA bytes.
     */
    public static int loadCameraTexture(IntBuffer intBuffer, Camera.Size size, int textureId) {
        int[] textures = new int[1];
        if (textureId == -1) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // The buffer must hold at least width * height ints; for a 640x480 size that is 307200
            // ints.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, size.width, size.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
        } else {
            textures[0] = textureId;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, size.width, size.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
        }
        return textures[0];
    }

    /**
     * Returns the shader handle, or 0 when compilation fails. GL never issues 0 as a shader name,
     * so callers can treat 0 as the failure value.
     */
    private static int compileShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != 0) {
            return shader;
        }
        // On failure the shader's info log is written to the debug log and the shader is deleted.
        String prefix = decodeString(0, 0, 11);
        Log.d(decodeString(3, -encodedStrings[80], -encodedStrings[26]), prefix + GLES20.glGetShaderInfoLog(shader));
        GLES20.glDeleteShader(shader);
        return 0;
    }

    /**
     * The vertex shader is compiled first. If it fails, the fragment source is never compiled and
     * 0 is returned.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        if (vertexShader == 0) {
            String tag = decodeString(0, -encodedStrings[80], -encodedStrings[80] | 64);
            Log.d(tag, decodeString(decodeSeed & 6, 19, 0));
            return 0;
        }
        int fragmentShader = compileShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShader == 0) {
            String tag = decodeString(0, -encodedStrings[80], -encodedStrings[80] | 64);
            int key = decodeSeed & 7;
            Log.d(tag, decodeString(key, key - 2, -encodedStrings[28]));
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Deleting the shaders after a successful link only flags them. GL frees them once the
        // program itself is deleted, so the returned program keeps working.
        if (status[0] > 0) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            return program;
        }
        // On a link failure the program and both shaders are released, and 0 is returned, as with
        // a compile failure.
        Log.d(decodeString(0, -encodedStrings[80], -encodedStrings[80] | 64), decodeString(decodeSeed & 3, -encodedStrings[80], -encodedStrings[20]));
        GLES20.glDeleteProgram(program);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return 0;
    }

    // Rebuilds an obfuscated string from the encoded byte table.
    private static String decodeString(int lengthKey, int valueKey, int indexKey) {
        // Output length is lengthKey * 2 + 12; for example, lengthKey 0 gives 12 bytes. The first
        // byte is valueKey + 67. Each later byte is the previous one minus data[index] minus 24,
        // with index starting at 77 - indexKey.
        int index = 76 - indexKey;
        int length = lengthKey * 2 + 12;
        byte[] data = encodedStrings;
        int pos = 0;
        int value = valueKey + 67;
        byte[] out = new byte[length];
        while (true) {
            int current = pos;
            index++;
            pos++;
            out[current] = (byte) value;
            if (pos == length) {
                // The deprecated String(byte[], int) constructor maps each byte b to the char (b &
                // 0xff). intern() then returns the canonical shared instance.
                return new String(out, 0).intern();
            }
            value = value - data[index] - 24;
        }
    }
}
