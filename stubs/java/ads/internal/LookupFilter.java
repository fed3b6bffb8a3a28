// Replacement for the GPU image library's tone-curve filter: colour curves read from a curves
// file become a 256x1 lookup texture that maps each channel.
package ads.internal;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LookupFilter extends TwoInputFilter {
    public LookupFilter() {
        super(fragment("uniform sampler2D inputImageTexture2;", ""
                + "  gl_FragColor = vec4(texture2D(inputImageTexture2, vec2(c.r, 0.5)).r,\n"
                + "      texture2D(inputImageTexture2, vec2(c.g, 0.5)).g,\n"
                + "      texture2D(inputImageTexture2, vec2(c.b, 0.5)).b, c.a);"));
    }

    /**
     * Reads a curves file (the .acv layout): big-endian 16-bit numbers, a version, the curve
     * count, then per curve its point count and (output, input) pairs of 0..255, inputs rising.
     * Curve 0 is for all channels, curves 1..3 for red, green and blue; the points of a curve are
     * joined by straight lines. A channel's value goes through its own curve, then through curve
     * 0. The stream is closed.
     */
    public void loadLut(InputStream in) throws IOException {
        int[][] curves = new int[4][];
        try (DataInputStream data = new DataInputStream(in)) {
            data.readUnsignedShort();
            int count = data.readUnsignedShort();
            if (count == 0) {
                throw new IOException("no curve");
            }
            for (int i = 0; i < count; i++) {
                int points = data.readUnsignedShort();
                int[] outputs = new int[points];
                int[] inputs = new int[points];
                for (int p = 0; p < points; p++) {
                    outputs[p] = data.readUnsignedShort();
                    inputs[p] = data.readUnsignedShort();
                }
                if (i < curves.length) {
                    curves[i] = curve(inputs, outputs);
                }
            }
        }
        int[] colors = new int[256];
        for (int v = 0; v < 256; v++) {
            colors[v] = Color.rgb(through(curves, 1, v), through(curves, 2, v), through(curves, 3, v));
        }
        setBitmap(Bitmap.createBitmap(colors, 256, 1, Bitmap.Config.ARGB_8888));
    }

    private static int through(int[][] curves, int channel, int value) {
        int own = curves[channel] == null ? value : curves[channel][value];
        return curves[0][own];
    }

    private static int[] curve(int[] inputs, int[] outputs) throws IOException {
        if (inputs.length < 2) {
            throw new IOException("a curve needs two points, not " + inputs.length);
        }
        for (int p = 0; p < inputs.length; p++) {
            if (inputs[p] > 255 || outputs[p] > 255 || (p > 0 && inputs[p] <= inputs[p - 1])) {
                throw new IOException("bad curve point " + p);
            }
        }
        int[] table = new int[256];
        int segment = 0;
        for (int v = 0; v < 256; v++) {
            if (v <= inputs[0]) {
                table[v] = outputs[0];
            } else if (v >= inputs[inputs.length - 1]) {
                table[v] = outputs[outputs.length - 1];
            } else {
                while (v > inputs[segment + 1]) {
                    segment++;
                }
                float t = (v - inputs[segment]) / (float) (inputs[segment + 1] - inputs[segment]);
                table[v] = Math.round(outputs[segment] + t * (outputs[segment + 1] - outputs[segment]));
            }
        }
        return table;
    }
}
