/*
 * Drives the crop screen as the editor opens it. setUp stores a gradient picture in the shared
 * static EditorConstants.resultBitmap before building the activity, and the screen works on that
 * picture. The tests then drag on the crop view or tap its buttons. They read the box from the
 * static CropEdges coordinates and the outcome from the result code and from resultBitmap again.
 * Because the picture and the box live in statics, each test depends on setUp having run first.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elfie.camera.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The crop tool as the editor opens it, on a 160x80 picture shown at twice its size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    private Bitmap picture;
    private CropActivity activity;

    @Before
    public void setUp() {
        picture = Bitmap.createBitmap(160, 80, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 80; y++) {
                // Red is the pixel's x and green its y, so any cropped pixel shows where it came
                // from; 160 and 80 both fit in a 0..255 channel.
                picture.setPixel(x, y, Color.rgb(x, y, 100));
            }
        }
        EditorConstants.resultBitmap = picture;
        activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        // Runs whatever setup posted to the main looper, so the view has its size before a test
        // reads getHeight.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down, move and up share one time stamp, so the view sees a single drag straight from the
     * start point to the end point, in view pixels.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void applyLeavesTheBoxedPixels() throws Exception {
        View view = activity.findViewById(R.id.cropImageView);
        // Shown at twice its size, the picture is 160 high, so this is its top when centred
        // vertically; the integer division drops any half pixel.
        float top = (view.getHeight() - 160) / 2;
        // The square box starts as the whole height, in the middle: pixels 40..120 across.
        assertEquals(80, CropEdges.LEFT.coordinate, 0.001f);
        // Starting at the box centre (x 160, y top + 80) moves the whole box rather than an edge.
        // The target is 300 left and 50 up.
        drag(view, 160, top + 80, 160 - 300, top + 30);
        // It can't leave the picture: it stops at the left.
        assertEquals(0, CropEdges.LEFT.coordinate, 0.001f);
        // The box is already the full height, so moving up leaves its top on the picture's top.
        assertEquals(top, CropEdges.TOP.coordinate, 0.001f);
        // The right edge pulled in by 40 takes 20 off the top and the bottom.
        drag(view, 160, top + 80, 120, top + 80);

        // Saves a screenshot of the whole window to target/screens/crop.png for checking by eye;
        // nothing asserts on it.
        File screens = new File("target/screens");
        screens.mkdirs();
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File(screens, "crop.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Apply sets RESULT_OK and puts the cropped picture into resultBitmap in place of the
        // original.
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap cropped = EditorConstants.resultBitmap;
        // The box ends at 0..120 across and top + 20..top + 140 down in view pixels. At half scale
        // that is 0..60 and 10..70 of the picture, so the crop is 60 by 60.
        assertEquals(60, cropped.getWidth());
        assertEquals(60, cropped.getHeight());
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 60; y++) {
                // Each cropped pixel equals the picture's pixel at the same x and 10 rows lower,
                // the box's top offset.
                assertEquals(picture.getPixel(x, 10 + y), cropped.getPixel(x, y));
            }
        }
    }

    @Test
    public void backLeavesThePicture() {
        activity.findViewById(R.id.img_edit_back).performClick();
        // Back returns result code 1, which is neither RESULT_OK (-1) nor RESULT_CANCELED (0).
        assertEquals(1, shadowOf(activity).getResultCode());
        // Back leaves the very same bitmap object in resultBitmap: no crop and no copy.
        assertSame(picture, EditorConstants.resultBitmap);
    }
}
