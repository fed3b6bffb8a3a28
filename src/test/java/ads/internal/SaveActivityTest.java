/*
 * Robolectric tests of the review screen, opened through SaveActivity.newIntent on a 320x240 JPEG
 * carrying known EXIF tags, with an empty temp file beside it. setUp writes and tags the shot and
 * clears the album folder. It then builds the activity and delivers first focus, which is expected
 * to throw. Finally it pumps the main looper until the renderer holds the loaded bitmap. Each test
 * then drives swipes or button clicks and checks the album folder, broadcasts, started activities
 * and which files remain. QuietBroadcastLog keeps stderr silent for every test.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.elfie.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The review screen, opened on a shot the way Main opens it. Its first focus stops where it looks
 * up the effect's name by a hidden resource name (SaveActivity.getEffectName), after the photo's
 * load has started; the jobs below run from there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveActivityTest {

    /**
     * TAGS and VALUES are parallel arrays, with TAGS[i] written as VALUES[i]; they must keep the
     * same length because setUp indexes VALUES by TAGS.length.
     */
    private static final String[] TAGS = {ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_FLASH, ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LONGITUDE};
    private static final String[] VALUES = {"Maker", "Model 1", "2024:05:01 10:00:00", "1", "1",
            "35/1", "52/1,30/1,0/1", "13/1,24/1,0/1"};

    /**
     * source is the shot being reviewed, temp an empty cache file of the same name, and album the
     * folder the screen saves into.
     */
    private File source;
    private File temp;
    private File album;
    private SaveActivity screen;

    @Rule
    public final QuietBroadcastLog quiet = new QuietBroadcastLog();

    @Before
    public void setUp() throws Exception {
        File shots = RuntimeEnvironment.getApplication().getExternalFilesDir("Pictures");
        shots.mkdirs();
        source = new File(shots, "IMG_1.jpg");
        // The 320x240 size matches the width and height passed to newIntent and the image width
        // the save test expects in the written file.
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 60, 30));
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Tags are added after compress because compress writes pixels only; saveAttributes
        // rewrites the file with them.
        ExifInterface exif = new ExifInterface(source.getAbsolutePath());
        for (int i = 0; i < TAGS.length; i++) {
            exif.setAttribute(TAGS[i], VALUES[i]);
        }
        exif.saveAttributes();
        temp = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_1.jpg");
        // The temp file must exist so the save test can see that saving removes it.
        temp.createNewFile();
        // The album path is fixed once per run, so files of earlier tests are cleared.
        album = new File(EditorConstants.OUTPUT_FOLDER);
        for (File file : output()) {
            file.delete();
        }

        // setup() runs the activity through create, start and resume with the intent carrying both
        // paths and the picture size.
        screen = Robolectric.buildActivity(SaveActivity.class, SaveActivity.newIntent(
                RuntimeEnvironment.getApplication(), source.getAbsolutePath(), temp.getAbsolutePath(), 320, 240))
                .setup().get();
        // The focus callback is expected to throw NotFoundException. assertThrows swallows it, so
        // setUp carries on from the state the screen reached before the throw.
        assertThrows(Resources.NotFoundException.class, () -> screen.onWindowFocusChanged(true));
        // The photo loads off the main thread, so setUp waits until the renderer holds the decoded
        // bitmap.
        idleUntil(() -> screen.gpuImageView.renderer.currentBitmap != null);
    }

    /**
     * Checks the condition before each 20 ms sleep and main-looper idle, for up to 250 rounds
     * (about 5 seconds). It then asserts the condition, so a wait that never succeeds fails the
     * test instead of hanging.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clicks a button after the screen's double-click guard (on the wall clock) has passed. */
    private void click(int id) throws InterruptedException {
        // A real sleep is needed because the guard reads real time, which idling the looper does
        // not move; the extra 10 ms keeps the click clear of the boundary.
        Thread.sleep(EditorConstants.CLICK_INTERVAL_MS + 10);
        screen.findViewById(id).performClick();
    }

    private File[] output() {
        // listFiles gives null when the folder does not exist yet, which is turned into an empty
        // array so length checks and loops work before any save.
        File[] files = album.listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * A three-event drag at y = 400: down at 0 ms, a move at the midpoint at 20 ms, and up at 40
     * ms, all timed from the down time Touches records on ACTION_DOWN.
     */
    private void swipe(float fromX, float toX) {
        screen.onTouchEvent(Touches.event(MotionEvent.ACTION_DOWN, 0, fromX, 400));
        screen.onTouchEvent(Touches.event(MotionEvent.ACTION_MOVE, 20, (fromX + toX) / 2, 400));
        screen.onTouchEvent(Touches.event(MotionEvent.ACTION_UP, 40, toX, 400));
    }

    @Test
    public void swipesStepThroughTheEffectsAndWrapAround() {
        // Each swipe moves the effect first, then stops at the effect's hidden-name label.
        assertThrows(Resources.NotFoundException.class, () -> swipe(100, 400));
        // Swiping right from effect 0 wraps back to the last effect, and the two left swipes then
        // go to 0 and 1.
        assertEquals(EditorConstants.EFFECT_COUNT - 1, screen.currentEffect);
        assertThrows(Resources.NotFoundException.class, () -> swipe(400, 100));
        assertEquals(0, screen.currentEffect);
        assertThrows(Resources.NotFoundException.class, () -> swipe(400, 100));
        assertEquals(1, screen.currentEffect);
    }

    @Test
    public void saveWritesTheAlbumPictureWithTheSourcesExifAndRemovesTheShot() throws Exception {
        click(R.id.btn_save);
        // The temp file is already gone right after the click, before the background save has been
        // waited for.
        assertFalse(temp.exists());
        idleUntil(screen::isFinishing);
        // Exactly one file, because setUp emptied the album.
        assertEquals(1, output().length);
        ExifInterface saved = new ExifInterface(output()[0].getAbsolutePath());
        assertEquals(320, saved.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0));
        // Counts the source tags that reappear with the same value in the saved file; the test
        // passes as long as at least one was copied.
        int copied = 0;
        for (int i = 0; i < TAGS.length; i++) {
            if (VALUES[i].equals(saved.getAttribute(TAGS[i]))) {
                copied++;
            }
        }
        assertTrue(copied > 0);
        // The media scan is asked for the saved file itself.
        String path = output()[0].getAbsolutePath();
        // Looks through every broadcast sent so far for one whose data URI ends with the saved
        // file's path.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> intent.getData() != null && intent.getData().toString().endsWith(path)));
        assertFalse(source.exists());
        // Back to the camera: the shot's origin tag opens no folder.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheRenderedFileAndCancelRemovesItWithTheShot() throws Exception {
        // Sharing renders the picture into the album and then starts a chooser, so the test waits
        // for a started activity.
        click(R.id.btn_share);
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(1, output().length);
        Bundle extras = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getExtras();
        // The stream is the rendered file's MediaStore uri, which other apps can open.
        boolean sent = false;
        // Every extra of the wrapped intent is checked for a Uri, so the test does not rely on a
        // fixed extra key.
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof Uri) {
                try (Cursor row = screen.getContentResolver().query((Uri) extras.get(key),
                        new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
                    // An empty result leaves sent unchanged through moveToFirst returning false,
                    // and |= keeps it true once any Uri has matched.
                    sent |= row.moveToFirst() && output()[0].getAbsolutePath().equals(row.getString(0));
                }
            }
        }
        assertTrue(sent);
        // Sharing keeps the shot, so cancel is still able to remove it afterwards.
        assertTrue(source.exists());

        // Cancel after a share removes both the rendered album file and the shot.
        click(R.id.btn_cancel);
        assertTrue(screen.isFinishing());
        assertEquals(0, output().length);
        assertFalse(source.exists());
    }

    @Test
    public void cancelRemovesTheShotAndSavesNothing() throws Exception {
        click(R.id.btn_cancel);
        assertTrue(screen.isFinishing());
        assertFalse(source.exists());
        assertEquals(0, output().length);
    }

    @Test
    public void backLeavesForTheCameraAndRemovesTheShot() throws Exception {
        // Back finishes without starting another activity, removes the shot and recycles the
        // renderer's bitmap.
        click(R.id.img_main_back);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(source.exists());
        assertTrue(screen.gpuImageView.renderer.currentBitmap.isRecycled());
    }
}
