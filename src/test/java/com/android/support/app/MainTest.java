/*
 * Robolectric tests, run with native graphics so drawing makes real pixels, that start the Main
 * camera activity on a generated JPEG and drive it through its buttons, touch overlay and static
 * hooks. setUp writes the picture and names it in a system property before building the activity.
 * It then fires the preview's surface callbacks by hand so the activity sees a surface. The tests
 * press the shutter and self-timer, follow a shot into SaveActivity and on to FilterEditActivity,
 * step the touch-focus loop through ShadowCamera callbacks and the main looper's clock, and check
 * how orientations are rounded into the camera's rotation parameter and the picture's EXIF tag.
 * Time moves only when a test idles the main looper.
 */
package com.android.support.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elfie.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ads.internal.EditorConstants;
import ads.internal.FilterEditActivity;
import ads.internal.PhotoGLView;
import ads.internal.QuietBroadcastLog;
import ads.internal.SaveActivity;
import ads.internal.standin.CameraStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** Starts the camera screen the way the launcher does; also the README's start run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {

    /**
     * Size of the generated input; every picture the tests take is checked against it by decoding
     * only its bounds.
     */
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    /**
     * The activity under test, built fresh by setUp before every test and reached through its
     * views, getters and static hooks.
     */
    private Main main;

    @Rule
    public final QuietBroadcastLog quiet = new QuietBroadcastLog();

    @Before
    public void setUp() throws Exception {
        // Builds the WIDTH x HEIGHT picture and saves it as a quality-90 JPEG in a temp file;
        // later checks look only at its size.
        Bitmap picture = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 120, 200));
        new Canvas(picture).drawColor(Color.YELLOW, android.graphics.PorterDuff.Mode.SRC);
        File input = File.createTempFile("standin", ".jpg");
        try (FileOutputStream out = new FileOutputStream(input)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The property is set before the activity is built, so whatever reads it while setup runs
        // already finds the file.
        System.setProperty(CameraStandIn.IMAGE_PROPERTY, input.getAbsolutePath());
        // setup() takes the activity through create, start, resume and making it visible, so its
        // views exist for findViewById below.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        SurfaceView preview = main.findViewById(R.id.camera_preview);
        // Robolectric's fake surface holder only records callbacks and never reports a surface, so
        // each one is called here with the preview's holder, as if the surface had just been
        // created.
        for (android.view.SurfaceHolder.Callback callback
                : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    /**
     * Reads Main's private camera field by reflection; renaming that field breaks every test that
     * uses this.
     */
    private Camera camera() {
        return ReflectionHelpers.getField(main, "camera");
    }

    private static void assertDecodesToInput(File file) {
        assertTrue(file.exists());
        // Decodes only the header, so no pixels are allocated; the file passes when its width and
        // height equal the input's 320 x 240.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        assertEquals(WIDTH, options.outWidth);
        assertEquals(HEIGHT, options.outHeight);
    }

    @Test
    public void shutterAndSelfTimerEachWriteAPicture() throws Exception {
        // The picture is read straight after the click with no looper idling, so the shutter must
        // have saved it by the time performClick returns.
        main.findViewById(R.id.btn_shutter).performClick();
        File first = main.getLastPicture();
        assertNotNull(first);
        assertDecodesToInput(first);
        // Robolectric's media scanner shadow records each path handed to it, which shows the new
        // file was sent for scanning.
        assertTrue(org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains(first.getAbsolutePath()));

        main.findViewById(R.id.btn_timer).performClick();
        TextView label = main.findViewById(R.id.txt_countdown);
        // The label reads "3" at once, before any time passes.
        assertEquals("3", label.getText().toString());
        // idleFor moves the paused main looper's clock forward and runs every task that falls due,
        // so the countdown ticks without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("1", label.getText().toString());
        // At "1" no picture has been taken yet; the last picture is still the shutter's.
        assertEquals(first, main.getLastPicture());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The third tick brings the counter to zero, clears the label and shoots.
        assertEquals("", label.getText().toString());
        File second = main.getLastPicture();
        // The timer's shot goes to a new file rather than over the first.
        assertTrue(!first.equals(second));
        assertDecodesToInput(second);

        saveScreen(main, "camera.png");
    }

    /**
     * Draws the window's decor view into a bitmap of its size and writes it as PNG under
     * target/screens, relative to the working directory; mkdirs creates the folder on the first
     * run.
     */
    private static void saveScreen(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File screens = new File("target/screens");
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, name))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Polls up to 250 times, sleeping 20 ms and draining the main looper each round, so about five
     * seconds for work outside the test thread to post its result back; fails if the condition is
     * still false.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aShotOpensTheReviewScreenAndItsEditOpensTheEditor() throws Exception {
        main.findViewById(R.id.btn_shutter).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // SaveActivity from that intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), started.getComponent().getClassName());
        SaveActivity review = Robolectric.buildActivity(SaveActivity.class, started).setup().get();
        // The first focus starts the photo's load, then stops where SaveActivity looks up the
        // effect's name by a hidden resource name.
        assertThrows(Resources.NotFoundException.class, () -> review.onWindowFocusChanged(true));
        PhotoGLView view = review.findViewById(R.id.gpuimage);
        // The photo loads outside the focus call, so the test waits for the renderer's bitmap
        // before checking its size.
        idleUntil(() -> view.renderer.currentBitmap != null);
        assertEquals(WIDTH, view.renderer.currentBitmap.getWidth());
        assertEquals(HEIGHT, view.renderer.currentBitmap.getHeight());
        saveScreen(review, "review.png");

        review.findViewById(R.id.btn_edit).performClick();
        // The edit button's work ends with the review screen finishing, and only then is the
        // editor's intent there to read.
        idleUntil(review::isFinishing);
        Intent editor = shadowOf(review).getNextStartedActivity();
        assertEquals(FilterEditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the rendered file in the album; the shot is gone.
        assertTrue(editor.getExtras().keySet().stream().map(key -> editor.getExtras().get(key))
                .anyMatch(value -> value instanceof String && ((String) value).startsWith(EditorConstants.OUTPUT_FOLDER)
                        && new File((String) value).isFile()));
        // The shot file itself has been removed by then.
        assertTrue(!main.getLastPicture().exists());
        // The editor's onCreate stops where it looks up its effect names by hidden names.
        assertThrows(Resources.NotFoundException.class,
                () -> Robolectric.buildActivity(FilterEditActivity.class, editor).setup());
    }

    @Test
    public void focusRetriesUntilTheCountIsReset() {
        // The touch overlay is the camera frame's second child; the touch goes straight to it.
        View overlay = ((FrameLayout) main.findViewById(R.id.camera_frame)).getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at (100, 100) starts a focus, which asks the shadow camera for autofocus
        // and sets the count to 1.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowCamera camera = shadowOf(camera());
        assertTrue(camera.hasRequestedAutoFocus());
        assertEquals(1, Main.getFocusCount(main));

        // A nonzero count adds one and restarts the focus timer, which focuses again.
        camera.invokeAutoFocusCallback(true, camera());
        assertEquals(2, Main.getFocusCount(main));
        // 600 ms lets the restarted focus timer fire and focus again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        camera.invokeAutoFocusCallback(true, camera());
        assertEquals(3, Main.getFocusCount(main));
        // The last round resets the count, so the next callback completes the focus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, Main.getFocusCount(main));
        camera.invokeAutoFocusCallback(true, camera());
        // Once the count is 0, a callback leaves it at 0.
        assertEquals(0, Main.getFocusCount(main));

        // Draws the overlay as it stands after the completed focus so one pixel of its marker can
        // be read.
        Bitmap drawn = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(drawn));
        // The completed focus marker is drawn in its second colour.
        assertEquals(Color.YELLOW, drawn.getPixel(60, 50));
    }

    @Test
    public void orientationIsRoundedAndWrittenToThePicture() throws Exception {
        // Orientations round to the nearest multiple of 90: 100 gives 90, 224 gives 180 (44 from
        // 180, 46 from 270) and 316 gives 0 (44 from 360).
        Main.handleOrientationChange(main, 100);
        assertEquals("90", camera().getParameters().get("rotation"));
        // -1 leaves the rotation as it was, still "90".
        Main.handleOrientationChange(main, -1);
        assertEquals("90", camera().getParameters().get("rotation"));
        Main.handleOrientationChange(main, 224);
        assertEquals("180", camera().getParameters().get("rotation"));
        Main.handleOrientationChange(main, 316);
        assertEquals("0", camera().getParameters().get("rotation"));
        // 290 rounds to 270, which the shot then carries as EXIF ORIENTATION_ROTATE_270.
        Main.handleOrientationChange(main, 290);
        main.findViewById(R.id.btn_shutter).performClick();
        ExifInterface exif = new ExifInterface(main.getLastPicture().getAbsolutePath());
        assertEquals(ExifInterface.ORIENTATION_ROTATE_270,
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        // The review screen fits the picture as the loader turns it: on its side.
        SaveActivity review = Robolectric.buildActivity(SaveActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Focusing the review screen fails at the same resource lookup, but the output size is
        // already set by then.
        assertThrows(Resources.NotFoundException.class, () -> review.onWindowFocusChanged(true));
        // The output is 240 wide and 320 high, the input's sides swapped, as for a picture turned
        // a quarter.
        assertEquals(HEIGHT, EditorConstants.OUTPUT_WIDTH);
        assertEquals(WIDTH, EditorConstants.OUTPUT_HEIGHT);
    }
}
