/*
 * Checks the level each filter takes from the 0..100 values the screens pass to setValue. Bar
 * filters land on their defaults at 50, and the end and middle points asserted here serve as
 * worked examples. It also checks how LookupFilter reads a binary curves file into a 256-wide
 * lookup bitmap and refuses broken files. The curves helper builds the file bytes with
 * DataOutputStream, so each test can shape, truncate or reorder a file.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** What the screens' bar levels, table values and curve files set on the filters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterLevelsTest {

    @Test
    public void barLevelsGiveTheFilterDefaultsAt50() {
        BrightnessShaderProgram brightness = new BrightnessShaderProgram();
        brightness.setValue(50);
        assertEquals(10, brightness.getBrightness());
        brightness.setValue(100);
        // Level 50 gives brightness 10, and 100 doubles it to 20.
        assertEquals(20, brightness.getBrightness());

        ContrastFilter contrast = new ContrastFilter(1f);
        contrast.setValue(50);
        assertEquals(1f, contrast.getParameter(), 1e-6f);
        contrast.setValue(0);
        // The constructor's 1 is overwritten: level 50 lands on 1 and level 0 on 0.
        assertEquals(0f, contrast.getParameter(), 1e-6f);

        VignetteFilter vignette = new VignetteFilter(.85f);
        vignette.setValue(50);
        // The vignette is built with .85, yet level 50 gives 1.
        assertEquals(1f, vignette.getParameter(), 1e-6f);

        ExposureFilter exposure = new ExposureFilter(-0.01f);
        exposure.setValue(50);
        assertEquals(0f, exposure.getParameter(), 1e-6f);
        exposure.setValue(30);
        // Exposure is (level - 50) / 50: 50 gives 0, 30 gives -20 / 50 = -0.4, and 100 gives 1.
        assertEquals(-0.4f, exposure.getParameter(), 1e-6f);
        exposure.setValue(100);
        assertEquals(1f, exposure.getParameter(), 1e-6f);

        FadeProgram grain = new FadeProgram();
        // Before any setValue the grain's alpha is already 0.2, the same as level 50 gives; level
        // 100 doubles it to 0.4.
        assertEquals(0.2f, grain.getAlpha(), 1e-6f);
        grain.setValue(100);
        assertEquals(0.4f, grain.getAlpha(), 1e-6f);
        grain.setValue(50);
        assertEquals(0.2f, grain.getAlpha(), 1e-6f);
        // setOpacity takes a percentage: "050" parses to 50 and gives alpha 0.5, while
        // setValue(50) gives 0.2.
        grain.setOpacity(Float.parseFloat("050"));
        assertEquals(0.5f, grain.getAlpha(), 1e-6f);
    }

    @Test
    public void tableValuesSetTheEffectFilters() {
        InvertFilter invert = new InvertFilter();
        invert.setValue(50);
        // 50 gives 0.5 for invert and 180 for hue; sharpen reaches 0.5 at 25, and the color vector
        // gives 0.4 at 40.
        assertEquals(0.5f, invert.getParameter(), 1e-6f);
        HueFilter hue = new HueFilter();
        hue.setValue(50);
        assertEquals(180f, hue.getParameter(), 1e-4f);
        SharpenFilter sharpen = new SharpenFilter();
        sharpen.setValue(25);
        assertEquals(0.5f, sharpen.getParameter(), 1e-6f);
        ColorVectorFilter colorVector = new ColorVectorFilter(new PointF(0.5f, 0.5f), new float[] {0.3f, 0.3f, 0.3f});
        colorVector.setValue(40);
        assertEquals(0.4f, colorVector.getParameter(), 1e-6f);
    }

    /** A curves file: version, count, then per curve its (output, input) points. */
    private static InputStream curves(int[]... curves) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Values are written as big-endian 16-bit shorts, and each curve's point count is half its
        // array length.
        out.writeShort(4);
        out.writeShort(curves.length);
        for (int[] points : curves) {
            out.writeShort(points.length / 2);
            for (int value : points) {
                out.writeShort(value);
            }
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    @Test
    public void curveFilesBecomeTheLookupTexture() throws IOException {
        LookupFilter lookup = new LookupFilter();
        // All channels: 0 -> 55 rising straight to 255 -> 255; red inverted; green 128 -> 200.
        lookup.loadLut(curves(new int[] {55, 0, 255, 255}, new int[] {255, 0, 0, 255},
                new int[] {0, 0, 200, 128, 255, 255}));
        Bitmap table = lookup.getBitmap();
        assertEquals(256, table.getWidth());
        assertEquals(255, Color.red(table.getPixel(0, 0)));
        assertEquals(55, Color.red(table.getPixel(255, 0)));
        // Green's own curve takes 64 to about 100, halfway to its 128 -> 200 point; the
        // all-channel line then gives 55 + 100 × 200/255 ≈ 133. Red 0 -> 255 -> 255 and red 255 ->
        // 0 -> 55 show that each channel's curve runs before the all-channel one.
        assertEquals(133, Color.green(table.getPixel(64, 0)));
        // Blue has no curve of its own, so it gets only the all-channel line: 55 + 64 × 200/255 ≈
        // 105.
        assertEquals(105, Color.blue(table.getPixel(64, 0)));
    }

    @Test
    public void brokenCurveFilesAndImagesAreRefused() throws IOException {
        byte[] whole = curves(new int[] {0, 0, 255, 255}).readAllBytes();
        // Dropping the last two bytes removes the final point's last value, so the file ends
        // early.
        byte[] cut = java.util.Arrays.copyOf(whole, whole.length - 2);
        assertThrows(IOException.class, () -> new LookupFilter().loadLut(new ByteArrayInputStream(cut)));
        // A file that declares zero curves is refused.
        assertThrows(IOException.class, () -> new LookupFilter().loadLut(curves()));
        // The points' inputs run backwards, 200 then 100, and that ordering is refused.
        assertThrows(IOException.class, () -> new LookupFilter().loadLut(curves(new int[] {0, 200, 255, 100})));
        // SepiaFilter refuses these curve bytes when it is asked to read them as its stream.
        assertThrows(IOException.class, () -> new SepiaFilter().loadFromStream(new ByteArrayInputStream(whole)));
    }
}
