package ads.internal;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The crop box's edge rules on a 200x100 picture. */
@RunWith(RobolectricTestRunner.class)
public class CropEdgesTest {

    private static final Rect PICTURE = new Rect(0, 0, 200, 100);
    private static final float SNAP = 3;

    private static void box(float left, float top, float right, float bottom) {
        CropEdges.LEFT.coordinate = left;
        CropEdges.TOP.coordinate = top;
        CropEdges.RIGHT.coordinate = right;
        CropEdges.BOTTOM.coordinate = bottom;
    }

    private static void assertBox(float left, float top, float right, float bottom) {
        assertArrayEquals(new float[] {left, top, right, bottom}, new float[] {CropEdges.LEFT.coordinate,
                CropEdges.TOP.coordinate, CropEdges.RIGHT.coordinate, CropEdges.BOTTOM.coordinate}, 0.001f);
    }

    @Test
    public void movingTheBoxKeepsItsSizeAndSnapsItIntoThePicture() {
        box(50, 20, 90, 60);
        CropHandler centre = new EdgeAdjuster();
        centre.adjustEdges(10, 50, 1, PICTURE, SNAP);
        assertBox(0, 30, 40, 70);
        // Within snap distance of the top border: it goes onto it.
        centre.adjustEdges(100, 21.5f, 1, PICTURE, SNAP);
        assertBox(80, 0, 120, 40);
        centre.adjustEdges(185, 90, 1, PICTURE, SNAP);
        assertBox(160, 60, 200, 100);
    }

    @Test
    public void draggingAnEdgeKeepsTheRatioInsideThePicture() {
        box(60, 30, 100, 70);
        new VerticalBoundsAdjuster(CropEdges.RIGHT).adjustEdges(140, 0, 1, PICTURE, SNAP);
        // The height follows the width, spread evenly above and below.
        assertBox(60, 10, 140, 90);
        // Past the picture: the right edge snaps to it, the box would be 140 high, so top and
        // bottom snap to the picture and the width follows the height.
        new VerticalBoundsAdjuster(CropEdges.RIGHT).adjustEdges(250, 0, 1, PICTURE, SNAP);
        assertBox(60, 0, 160, 100);
        // The left edge dragged past the right one stops the smallest length short of it.
        new VerticalBoundsAdjuster(CropEdges.LEFT).adjustEdges(500, 0, 1, PICTURE, SNAP);
        assertBox(160 - CropEdges.MIN_LENGTH, 30, 160, 70);
    }
}
