package com.android.support.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import ads.internal.standin.CameraStandIn;

import org.junit.Before;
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

    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    private Main main;

    @Before
    public void setUp() throws Exception {
        Bitmap picture = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 120, 200));
        new Canvas(picture).drawColor(Color.YELLOW, android.graphics.PorterDuff.Mode.SRC);
        File input = File.createTempFile("standin", ".jpg");
        try (FileOutputStream out = new FileOutputStream(input)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty(CameraStandIn.IMAGE_PROPERTY, input.getAbsolutePath());
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        SurfaceView preview = main.findViewById(R.id.camera_preview);
        for (android.view.SurfaceHolder.Callback callback
                : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    private Camera camera() {
        return ReflectionHelpers.getField(main, "camera");
    }

    private static void assertDecodesToInput(File file) {
        assertTrue(file.exists());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        assertEquals(WIDTH, options.outWidth);
        assertEquals(HEIGHT, options.outHeight);
    }

    @Test
    public void shutterAndSelfTimerEachWriteAPicture() throws Exception {
        main.findViewById(R.id.btn_shutter).performClick();
        File first = main.getLastPicture();
        assertNotNull(first);
        assertDecodesToInput(first);
        assertTrue(org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains(first.getAbsolutePath()));

        main.findViewById(R.id.btn_timer).performClick();
        TextView label = main.findViewById(R.id.txt_countdown);
        assertEquals("3", label.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("1", label.getText().toString());
        assertEquals(first, main.getLastPicture());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The third tick brings the counter to zero, clears the label and shoots.
        assertEquals("", label.getText().toString());
        File second = main.getLastPicture();
        assertTrue(!first.equals(second));
        assertDecodesToInput(second);

        View screen = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File screens = new File("target/screens");
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, "camera.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void focusRetriesUntilTheCountIsReset() {
        View overlay = ((FrameLayout) main.findViewById(R.id.camera_frame)).getChildAt(1);
        long now = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowCamera camera = shadowOf(camera());
        assertTrue(camera.hasRequestedAutoFocus());
        assertEquals(1, Main.getFocusCount(main));

        // A nonzero count adds one and restarts the focus timer, which focuses again.
        camera.invokeAutoFocusCallback(true, camera());
        assertEquals(2, Main.getFocusCount(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        camera.invokeAutoFocusCallback(true, camera());
        assertEquals(3, Main.getFocusCount(main));
        // The last round resets the count, so the next callback completes the focus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, Main.getFocusCount(main));
        camera.invokeAutoFocusCallback(true, camera());
        assertEquals(0, Main.getFocusCount(main));

        Bitmap drawn = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(drawn));
        // The completed focus marker is drawn in its second colour.
        assertEquals(Color.YELLOW, drawn.getPixel(60, 50));
    }

    @Test
    public void orientationIsRoundedAndWrittenToThePicture() throws Exception {
        Main.handleOrientationChange(main, 100);
        assertEquals("90", camera().getParameters().get("rotation"));
        Main.handleOrientationChange(main, -1);
        assertEquals("90", camera().getParameters().get("rotation"));
        Main.handleOrientationChange(main, 224);
        assertEquals("180", camera().getParameters().get("rotation"));
        Main.handleOrientationChange(main, 316);
        assertEquals("0", camera().getParameters().get("rotation"));
        Main.handleOrientationChange(main, 290);
        main.findViewById(R.id.btn_shutter).performClick();
        ExifInterface exif = new ExifInterface(main.getLastPicture().getAbsolutePath());
        assertEquals(ExifInterface.ORIENTATION_ROTATE_270,
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
    }
}
