/*
 * Robolectric tests for the editor's tools: rotate, mosaic, proportion, blur, focus and whitening.
 * Each test stores a picture in EditorConstants.resultBitmap, opens the tool through open(), and
 * drives it with clicks, seek bars or synthetic touches from Touches. It then checks the applied
 * picture left back in EditorConstants.resultBitmap, and the mask tools' private mask read by
 * reflection. shot() saves a PNG of the screen under target/screens, and no assertion reads those
 * PNGs.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.elfie.camera.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Each tool opened the way the editor opens it: on the picture in EditorConstants.resultBitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {

    /** A picture split into colour bands: left/right halves, or thirds top to bottom. */
    private static Bitmap picture(int width, int height, boolean thirds) {
        // Bands are drawn over a red fill. With thirds, 60x90 gives red rows 0-29, green 30-59 and
        // blue 60-89. Otherwise the left half is red and the right half blue. The bands do not
        // overlap, so their drawing order does not matter.
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        if (thirds) {
            canvas.drawRect(0, height * 2 / 3, width, height, paint);
            paint.setColor(Color.GREEN);
            canvas.drawRect(0, height / 3, width, height * 2 / 3, paint);
        } else {
            canvas.drawRect(width / 2, 0, width, height, paint);
        }
        return picture;
    }

    /**
     * The picture is stored before the activity is built so the tool finds it as it starts. The
     * window focus is delivered by hand because setup() does not deliver it.
     */
    private static <T extends Activity> T open(Class<T> tool, Bitmap picture, Intent intent) {
        EditorConstants.resultBitmap = picture;
        ActivityController<T> controller = Robolectric.buildActivity(tool, intent).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /** Sends one event with a pointer at each (x, y) pair, in the view's coordinates. */
    private static void touch(View view, int action, float... xy) {
        // An offset of 0 gives an event time equal to the down time Touches stored.
        view.dispatchTouchEvent(Touches.event(action, 0, xy));
    }

    private static int maskAlpha(Activity tool, int x, int y) {
        // Reads the private field named maskBitmap, so renaming that field breaks these tests.
        // Alpha 0 marks an erased spot and 255 an untouched one.
        return Color.alpha(ReflectionHelpers.<Bitmap>getField(tool, "maskBitmap").getPixel(x, y));
    }

    /**
     * Draws the decor view at its laid-out size into a bitmap and writes it as PNG to
     * target/screens, relative to the working directory.
     */
    private static void shot(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void assertApplied(Activity tool) {
        // Applied means the tool finished with RESULT_OK.
        assertTrue(tool.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tool).getResultCode());
    }

    @Test
    public void rotateTurnsAndMirrorsAndBackKeepsThePicture() throws Exception {
        Bitmap picture = picture(40, 20, false);
        // Rotating and then going back must finish with result code 1 rather than RESULT_OK and
        // leave the very same picture object in place.
        RotateActivity back = open(RotateActivity.class, picture, null);
        back.findViewById(R.id.btn_rotate_cw).performClick();
        back.findViewById(R.id.img_edit_back).performClick();
        assertEquals(1, shadowOf(back).getResultCode());
        assertSame(picture, EditorConstants.resultBitmap);

        RotateActivity rotate = open(RotateActivity.class, picture, null);
        rotate.findViewById(R.id.btn_rotate_cw).performClick();
        shot(rotate, "rotate");
        rotate.findViewById(R.id.btn_apply).performClick();
        assertApplied(rotate);
        Bitmap turned = EditorConstants.resultBitmap;
        // The 40x20 picture turned a quarter becomes 20x40.
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // Clockwise: the red left half comes to the top.
        assertEquals(Color.RED, turned.getPixel(10, 5));
        assertEquals(Color.BLUE, turned.getPixel(10, 35));

        RotateActivity flip = open(RotateActivity.class, picture, null);
        flip.findViewById(R.id.btn_flip_left).performClick();
        flip.findViewById(R.id.btn_apply).performClick();
        // The mirror swaps the halves: blue now at x 5 and red at x 35 on the 40-wide picture.
        assertEquals(Color.BLUE, EditorConstants.resultBitmap.getPixel(5, 10));
        assertEquals(Color.RED, EditorConstants.resultBitmap.getPixel(35, 10));
    }

    @Test
    public void mosaicPixelatesWhereBrushed() throws Exception {
        // Columns alternate black and white, so any two horizontal neighbours differ unless the
        // mosaic has merged them.
        Bitmap stripes = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                stripes.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        MosaicActivity mosaic = open(MosaicActivity.class, stripes, null);
        touch(MosaicActivity.mosaicView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(MosaicActivity.mosaicView, MotionEvent.ACTION_UP, 50, 50);
        shot(mosaic, "mosaic");
        mosaic.findViewById(R.id.btn_apply).performClick();
        assertApplied(mosaic);
        Bitmap result = EditorConstants.resultBitmap;
        // At the brushed point, neighbouring columns now share one colour. Far from the brush at
        // (150, 150), they still differ.
        assertEquals(result.getPixel(50, 50), result.getPixel(51, 50));
        assertNotEquals(result.getPixel(150, 150), result.getPixel(151, 150));
    }

    @Test
    public void proportionStretchesTheMiddleComparesAndSaves() throws Exception {
        // With the bar at 50 the 60x90 banded picture becomes 60x135, 1.5 times as tall. The red
        // rows stay 0-29, green fills 30-104 and blue 105-134, which the pixel checks below
        // sample.
        Bitmap picture = picture(60, 90, true);
        Intent intent = new Intent().putExtra(ResultActivity.pathExtraName(), "picture.jpg");
        ResultActivity proportion = open(ResultActivity.class, picture, intent);
        ((SeekBar) proportion.findViewById(R.id.vertical)).setProgress(50);
        ImageView shown = proportion.findViewById(R.id.dstImageView);
        View compare = proportion.findViewById(R.id.preview);
        // While the compare view is pressed the screen shows editBitmap, and after release it
        // returns to previewBitmap.
        touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertSame(proportion.editBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        touch(compare, MotionEvent.ACTION_UP, 1, 1);
        assertSame(proportion.previewBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        shot(proportion, "proportion");
        proportion.findViewById(R.id.save_nine).performClick();
        assertApplied(proportion);
        Bitmap taller = EditorConstants.resultBitmap;
        assertEquals(60, taller.getWidth());
        assertEquals(135, taller.getHeight());
        // The top and bottom thirds keep their height; the middle one takes the stretch.
        assertEquals(Color.RED, taller.getPixel(30, 25));
        assertEquals(Color.GREEN, taller.getPixel(30, 35));
        assertEquals(Color.GREEN, taller.getPixel(30, 100));
        assertEquals(Color.BLUE, taller.getPixel(30, 110));
    }

    @Test
    public void blurBrushErasesTheMaskWhereTouched() throws Exception {
        Bitmap picture = picture(300, 300, false);
        BlurEditActivity blur = open(BlurEditActivity.class, picture, null);
        ((SeekBar) blur.findViewById(R.id.sb_one)).setProgress(20);
        touch(BlurEditActivity.drawView, MotionEvent.ACTION_DOWN, 100, 150);
        // The magnifier shows while the finger is down.
        shot(blur, "blur");
        touch(BlurEditActivity.drawView, MotionEvent.ACTION_UP, 100, 150);
        // The touched point is erased from the mask, while a point 100 pixels below it is left
        // opaque.
        assertEquals(0, maskAlpha(blur, 100, 150));
        assertEquals(255, maskAlpha(blur, 100, 250));
        blur.findViewById(R.id.btn_apply).performClick();
        assertApplied(blur);
        assertEquals(300, EditorConstants.resultBitmap.getWidth());
        assertEquals(Color.RED, EditorConstants.resultBitmap.getPixel(10, 10));
    }

    @Test
    public void outFocusKeepsTheTouchedShapeSharpAndTurnsTheBand() throws Exception {
        // A 600x600 picture. The drag starts at (100, 100) and ends at (300, 300), and the focus
        // must follow the finger to the end point.
        FocusEditActivity focus = open(FocusEditActivity.class, picture(600, 600, false), null);
        View view = focus.focusView;
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 150, 150);
        touch(view, MotionEvent.ACTION_MOVE, 300, 300);
        // The focus follows the dragging finger.
        assertEquals(300, (int) ReflectionHelpers.getField(focus, "focusX"));
        assertEquals(300, (int) ReflectionHelpers.getField(focus, "focusY"));
        touch(view, MotionEvent.ACTION_UP, 300, 300);
        // The sharp shape is cut out of the mask at the new focus, while the old starting point
        // stays fully masked.
        assertEquals(0, maskAlpha(focus, 300, 300));
        assertEquals(255, maskAlpha(focus, 100, 100));

        // A horizontal band, turned a quarter by two fingers, becomes a vertical one.
        focus.findViewById(R.id.btn_rect).performClick();
        // In band mode a point far right on the centre row is already clear, which shows a
        // horizontal band through the middle.
        assertEquals(0, maskAlpha(focus, 560, 300));
        touch(view, MotionEvent.ACTION_DOWN, 200, 300);
        // The second finger goes down with pointer index 1 encoded in the action. The move then
        // sets the two fingers vertically instead of horizontally, a turn of 90 degrees.
        touch(view, Touches.second(MotionEvent.ACTION_POINTER_DOWN), 200, 300, 400, 300);
        touch(view, MotionEvent.ACTION_MOVE, 300, 200, 300, 400);
        touch(view, Touches.second(MotionEvent.ACTION_POINTER_UP), 300, 200, 300, 400);
        touch(view, MotionEvent.ACTION_UP, 300, 200);
        // A tap at the centre follows before the mask is checked again.
        touch(view, MotionEvent.ACTION_DOWN, 300, 300);
        touch(view, MotionEvent.ACTION_UP, 300, 300);
        // After the turn the band runs top to bottom: clear at (300, 560), masked at (560, 300).
        assertEquals(0, maskAlpha(focus, 300, 560));
        assertEquals(255, maskAlpha(focus, 560, 300));
        shot(focus, "focus");

        focus.findViewById(R.id.btn_apply).performClick();
        assertApplied(focus);
        assertEquals(600, EditorConstants.resultBitmap.getHeight());
    }

    @Test
    public void whiteningChainFollowsTheBarAndApplySavesThePicture() throws Exception {
        // The album path is fixed when its class loads, maybe in an earlier test's storage.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConstants.saveFolder);
        // Points the save folder into the current test's public Pictures directory, so the checks
        // below look where this run writes.
        AppConstants.storageDir = album + File.separator;
        Bitmap picture = picture(64, 48, false);
        EditActivity whitening = open(EditActivity.class, picture, null);
        ImageRenderer renderer = ((PhotoGLView) whitening.findViewById(R.id.gpuimage)).renderer;
        SeekBar bar = whitening.findViewById(R.id.sb_one);
        // Bar value 3 must build a filter group whose first filter is sepia, and 0 must leave a
        // single filter with no group.
        bar.setProgress(3);
        assertTrue(((FilterGroup) renderer.filter).getFilters().get(0) instanceof SepiaFilter);
        bar.setProgress(0);
        assertFalse(renderer.filter instanceof FilterGroup);

        whitening.findViewById(R.id.btn_apply).performClick();
        // The picture is rendered and written on a worker thread, then reported on the main one.
        for (int i = 0; i < 100 && !whitening.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertApplied(whitening);
        Bitmap saved = EditorConstants.resultBitmap;
        assertNotNull(saved);
        // The saved picture keeps its 64-pixel width.
        assertEquals(64, saved.getWidth());
        // Read back from the JPEG: the red half stays red.
        assertTrue(Color.red(saved.getPixel(10, 24)) > 240 && Color.blue(saved.getPixel(10, 24)) < 16);
        // Applying leaves no file in the album folder.
        assertEquals(0, album.list().length);
    }
}
