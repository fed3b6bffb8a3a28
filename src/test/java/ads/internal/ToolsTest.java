package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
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

/** Each tool opened the way the editor opens it: on the picture in EditorConstants.resultBitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {

    /** A picture split into colour bands: left/right halves, or thirds top to bottom. */
    private static Bitmap picture(int width, int height, boolean thirds) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.RED);
        android.graphics.Paint paint = new android.graphics.Paint();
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

    private static <T extends Activity> T open(Class<T> tool, Bitmap picture, Intent intent) {
        EditorConstants.resultBitmap = picture;
        ActivityController<T> controller = Robolectric.buildActivity(tool, intent).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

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
        assertTrue(tool.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tool).getResultCode());
    }

    @Test
    public void rotateTurnsAndMirrorsAndBackKeepsThePicture() throws Exception {
        Bitmap picture = picture(40, 20, false);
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
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // Clockwise: the red left half comes to the top.
        assertEquals(Color.RED, turned.getPixel(10, 5));
        assertEquals(Color.BLUE, turned.getPixel(10, 35));

        RotateActivity flip = open(RotateActivity.class, picture, null);
        flip.findViewById(R.id.btn_flip_left).performClick();
        flip.findViewById(R.id.btn_apply).performClick();
        assertEquals(Color.BLUE, EditorConstants.resultBitmap.getPixel(5, 10));
        assertEquals(Color.RED, EditorConstants.resultBitmap.getPixel(35, 10));
    }

    @Test
    public void mosaicPixelatesWhereBrushed() throws Exception {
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
        assertEquals(result.getPixel(50, 50), result.getPixel(51, 50));
        assertNotEquals(result.getPixel(150, 150), result.getPixel(151, 150));
    }

    @Test
    public void proportionStretchesTheMiddleComparesAndSaves() throws Exception {
        Bitmap picture = picture(60, 90, true);
        Intent intent = new Intent().putExtra(ResultActivity.pathExtraName(), "picture.jpg");
        ResultActivity proportion = open(ResultActivity.class, picture, intent);
        ((SeekBar) proportion.findViewById(R.id.vertical)).setProgress(50);
        ImageView shown = proportion.findViewById(R.id.dstImageView);
        View compare = proportion.findViewById(R.id.preview);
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
}
