/*
 * Builds a PhotoGLView off screen, gives it a small bitmap and a group of two filters, then checks
 * what its renderer draws and both of its save paths. The view reports progress through a Handler
 * on the main looper, and the test records those messages. Both saves run their callback on the
 * main thread after writing, so the test polls with idleUntil and then decodes the file from disk.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The GL view shows a picture through a filter group, renders it and saves it (GL stand-in). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpuRenderTest {

    /**
     * 40x30 with a red top row and a green left column, so any flip or shift in rendering changes
     * pixels and sameAs fails.
     */
    private static Bitmap picture() {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 120, 200));
        for (int x = 0; x < 40; x++) {
            picture.setPixel(x, 0, Color.RED);
        }
        for (int y = 0; y < 30; y++) {
            picture.setPixel(0, y, Color.GREEN);
        }
        return picture;
    }

    /**
     * Gives up after about 5 seconds without failing; the size checks that follow catch a callback
     * that never came.
     */
    private static void idleUntil(List<?> calls) throws InterruptedException {
        for (int i = 0; i < 500 && calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void rendersAndSavesThePictureThroughAFilterGroup() throws Exception {
        List<Message> messages = new ArrayList<>();
        PhotoGLView view = new PhotoGLView(RuntimeEnvironment.getApplication(), null);
        view.setmHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Copied, because the looper recycles the original message after handleMessage
                // returns.
                messages.add(Message.obtain(message));
            }
        });
        Bitmap picture = picture();
        view.setImage(picture);
        FilterGroup group = new FilterGroup();
        group.addFilter(new BrightnessShaderProgram());
        group.addFilter(new FadeProgram());
        view.setFilter(group);
        shadowOf(Looper.getMainLooper()).idle();
        // The first message reports that the image has been set.
        assertEquals(PhotoGLView.MSG_IMAGE_SET, messages.get(0).what);

        Bitmap rendered = view.renderer.renderToBitmap(view.renderer.currentBitmap);
        assertEquals(40, rendered.getWidth());
        assertEquals(30, rendered.getHeight());
        // The group's output matches the input pixel for pixel, at the same 40x30 size.
        assertTrue(rendered.sameAs(picture));

        List<Thread> calls = new ArrayList<>();
        // Writes to album/shot.jpg under the public Pictures directory.
        view.renderer.saveToPictures("album", "shot.jpg", () -> calls.add(Thread.currentThread()));
        idleUntil(calls);
        assertEquals(1, calls.size());
        // The callback runs on the main thread.
        assertSame(Looper.getMainLooper().getThread(), calls.get(0));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "album/shot.jpg");
        Bitmap decoded = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(40, decoded.getWidth());
        assertEquals(30, decoded.getHeight());
        // Sampled at the centre, away from the coloured edges, allowing 8 levels of JPEG loss
        // around blue 200.
        assertEquals(200, Color.blue(decoded.getPixel(20, 15)), 8);

        // The screens' own save writes at folder + name, which they read back for the EXIF copy.
        List<Thread> saves = new ArrayList<>();
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out");
        // The trailing slash matters, since the file is written at folder plus name; the test
        // never creates out itself.
        view.renderer.saveToFile(folder.getPath() + "/", "edit.jpg", () -> saves.add(Thread.currentThread()));
        idleUntil(saves);
        assertEquals(1, saves.size());
        assertSame(Looper.getMainLooper().getThread(), saves.get(0));
        assertEquals(40, BitmapFactory.decodeFile(new File(folder, "edit.jpg").getPath()).getWidth());
    }
}
