/*
 * Drives the gallery screens under Robolectric with native graphics, using real JPEGs that setUp
 * writes to external storage before each test. Each test builds an activity, acts on its views,
 * and idles the main looper so posted work runs. It then checks views, started intents, dialogs,
 * toasts and files on disk. To follow the user's path, the next activity is built from the intent
 * the previous one recorded. Thumbnails and pictures load off the main thread, so idleUntil polls
 * with short sleeps and looper idles, and screen writes a PNG of each screen to target/screens.
 */
package ads.internal;

import static ads.internal.Touches.event;
import static ads.internal.Touches.second;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.app.Main;
import com.elfie.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The gallery as a user meets it: Main's gallery button, the folders, a folder's pictures, one
 * picture. Three pictures and a 0-byte file lie in two folders under external storage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * Holiday sits under Pictures and Trip under DCIM; both are set afresh by setUp for every
     * test.
     */
    private File holiday;
    private File trip;

    @Before
    public void setUp() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        holiday = new File(pictures, "Holiday");
        // Built from Pictures' parent, so Trip lands in DCIM beside Pictures rather than inside
        // it.
        trip = new File(pictures.getParentFile(), Environment.DIRECTORY_DCIM + "/Trip");
        // Holiday gets two decodable pictures and a 0-byte IMG_3.jpg, so it lists three files but
        // only two decode.
        picture(new File(holiday, "IMG_1.jpg"), Color.RED, 400, 300);
        picture(new File(holiday, "IMG_2.jpg"), Color.GREEN, 400, 300);
        new File(holiday, "IMG_3.jpg").createNewFile();
        // Trip holds one portrait picture plus notes.txt, which is not an image and must not be
        // counted.
        picture(new File(trip, "IMG_4.jpg"), Color.BLUE, 300, 400);
        new File(trip, "notes.txt").createNewFile();
    }

    private static void picture(File file, int color, int width, int height) throws Exception {
        // Creates the folder on its first picture; later calls for the same folder find it already
        // there.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Solid colours survive JPEG at quality 90 closely enough for the channel checks
            // later, such as blue above 200.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds. Each round sleeps so background loads can
        // finish, then idles the main looper so their posted results reach the views.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never came true, rather than letting it go on with
        // unloaded views.
        assertTrue(done.getAsBoolean());
    }

    /** Starts the activity the given one started last, and leaves it drawn. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // recorded start or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void screen(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap rejects a zero width or
        // height.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // A relative path, resolved against the directory the tests run from.
        File screens = new File("target/screens");
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The decoded picture the view shows, or null while it shows a placeholder. */
    private static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Any drawable that is not a BitmapDrawable, such as a resource placeholder, yields null.
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        // A bitmap only 1 pixel wide also counts as a placeholder, so only a real decoded picture
        // passes.
        return bitmap != null && bitmap.getWidth() > 1 ? bitmap : null;
    }

    private static DetailActivity openFolder(File folder) {
        // The path gets a trailing separator, the same form the picker stores in FileInfo.link;
        // the two numbers are passed as they stand.
        Intent intent = DetailActivity.folderIntent(org.robolectric.RuntimeEnvironment.getApplication(),
                folder.getPath() + File.separator, 1, 2);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static void tap(GridView grid, int position) {
        // The child at the same index stands for the item, which holds while the grid shows from
        // its first item; the position also serves as the id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the dialog shown last. */
    private static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Idles so the button's handler runs, along with anything it posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGalleryButtonListsEachFolderWithItsCountAndThumbnail() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.btn_gallery).performClick();
        PickerActivity picker = next(main, PickerActivity.class);

        GridView grid = picker.findViewById(R.id.gridView1);
        // Two folders, Trip and Holiday; the other files on the device add no entries.
        assertEquals(2, grid.getCount());
        // Folders come in path order, each once, counted by its image files.
        FileInfo first = (FileInfo) grid.getItemAtPosition(0);
        FileInfo second = (FileInfo) grid.getItemAtPosition(1);
        // Trip comes first because its DCIM path sorts before Holiday's path under Pictures.
        assertEquals(trip.getPath() + File.separator, first.link);
        // Trip counts 1, because notes.txt is not an image.
        assertTrue(first.title.startsWith("Trip") && first.title.contains("1"));
        assertEquals(holiday.getPath() + File.separator, second.link);
        // Holiday counts 3, so the 0-byte IMG_3.jpg counts even though it cannot be decoded.
        assertTrue(second.title.startsWith("Holiday") && second.title.contains("3"));
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.folder_list_photo);
        idleUntil(() -> shown(thumbnail) != null);
        int pixel = shown(thumbnail).getPixel(5, 5);
        // The first folder's thumbnail is Trip's blue picture: high blue, low red.
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 60);
        assertEquals(first.title, ((TextView) grid.getChildAt(0).findViewById(R.id.folder_list_title))
                .getText().toString());
        screen(picker, "picker");

        // Tapping Holiday at position 1 closes the picker and opens that folder's screen.
        tap(grid, 1);
        assertTrue(picker.isFinishing());
        DetailActivity detail = next(picker, DetailActivity.class);
        assertEquals(3, ((GridView) detail.findViewById(R.id.gridView1)).getCount());
        assertEquals("Holiday", ((TextView) detail.findViewById(R.id.tv_subtitle)).getText().toString());
    }

    @Test
    public void aFolderSelectsSharesAndDeletesItsPictures() throws Exception {
        // Opens the folder screen directly, skipping Main and the picker.
        DetailActivity detail = openFolder(holiday);
        GridView grid = detail.findViewById(R.id.gridView1);
        assertEquals(3, grid.getCount());
        // The 0-byte file keeps the broken-file placeholder; the others load.
        ImageView broken = grid.getChildAt(2).findViewById(R.id.photo);
        // Waits on position 0 loading, then reads the resource id of position 2's drawable.
        idleUntil(() -> shown(grid.getChildAt(0).findViewById(R.id.photo)) != null);
        assertEquals(R.drawable.crashed_file, shadowOf(broken.getDrawable()).getCreatedFromResId());
        // The first-run guide closes on a tap, for good.
        View guide = detail.findViewById(R.id.iv_guide);
        // On this first open, the guide covers the screen.
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertNotEquals(View.VISIBLE, guide.getVisibility());
        screen(detail, "folder");

        // img_check turns on selection; with nothing selected yet, share starts nothing and shows
        // a toast.
        detail.findViewById(R.id.img_check).performClick();
        detail.findViewById(R.id.btn_share).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(detail.getString(R.string.msg_sel_sharefile), textOf(ShadowToast.getLatestToast()));
        // In selection mode, taps toggle items 0 and 1 instead of opening them.
        tap(grid, 0);
        tap(grid, 1);
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.img_check).getVisibility());
        detail.findViewById(R.id.btn_share).performClick();
        // Sharing goes through a chooser whose EXTRA_INTENT carries the real SEND_MULTIPLE intent.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // One distinct URI for each selected picture.
        assertNotEquals(uris.get(0), uris.get(1));

        detail.findViewById(R.id.btn_delete).performClick();
        // The positive button confirms, and both selected files are removed from disk.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(holiday, "IMG_1.jpg").exists());
        assertFalse(new File(holiday, "IMG_2.jpg").exists());
        // After deleting, the folder screen starts a fresh DetailActivity for the same folder.
        DetailActivity after = next(detail, DetailActivity.class);
        GridView rest = after.findViewById(R.id.gridView1);
        assertEquals(1, rest.getCount());
        // Only the 0-byte file is left.
        assertEquals("IMG_3.jpg", ((FileItem) rest.getItemAtPosition(0)).fileName);
        assertNull(after.guideImage);
    }

    private static String textOf(android.widget.Toast toast) {
        // Reads textView1 from the toast's own view, so this works only for toasts built with that
        // layout.
        return ((TextView) toast.getView().findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void thePictureViewerZoomsPansAndDeletesAfterAsking() throws Exception {
        DetailActivity detail = openFolder(holiday);
        GridView grid = detail.findViewById(R.id.gridView1);
        // Tapping the 0-byte file shows a dialog and opens nothing.
        tap(grid, 2);
        assertNotNull(ShadowAlertDialog.getLatestDialog());
        assertNull(shadowOf(detail).getNextStartedActivity());
        tap(grid, 0);
        ImageViewerActivity viewer = next(detail, ImageViewerActivity.class);
        ImageView picture = viewer.findViewById(R.id.iv_picture);
        // The viewer shows the full 400-pixel-wide picture, not a thumbnail.
        assertEquals(400, shown(picture).getWidth());
        // Copied so that later changes to the view's matrix leave this baseline untouched.
        Matrix fitted = new Matrix(picture.getImageMatrix());

        // Pinch: the first finger goes from x 60 to 10 and the second from 260 to 310, so the span
        // grows from 60 to 300.
        picture.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 60, 200));
        picture.dispatchTouchEvent(event(second(MotionEvent.ACTION_POINTER_DOWN), 10, 60, 200, 260, 200));
        for (int i = 1; i <= 5; i++) {
            picture.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10 + 30 * i, 60 - 10 * i, 200, 260 + 10 * i, 200));
        }
        picture.dispatchTouchEvent(event(second(MotionEvent.ACTION_POINTER_UP), 200, 10, 200, 310, 200));
        picture.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 210, 10, 200));
        float[] zoomed = values(picture.getImageMatrix());
        // Zoomed at least 1.2 times beyond the fitted scale.
        assertTrue(zoomed[Matrix.MSCALE_X] > values(fitted)[Matrix.MSCALE_X] * 1.2f);

        // A slow one-finger drag, 40 pixels to the right over 1.5 seconds, which should pan the
        // zoomed picture.
        picture.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 150, 200));
        picture.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 500, 180, 200));
        picture.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 1000, 190, 200));
        picture.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1500, 190, 200));
        float[] panned = values(picture.getImageMatrix());
        assertTrue(panned[Matrix.MTRANS_X] > zoomed[Matrix.MTRANS_X]);
        screen(viewer, "viewer");

        File file = new File(holiday, "IMG_1.jpg");
        viewer.findViewById(R.id.btn_delete).performClick();
        // Cancelling keeps the file and leaves the viewer open.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertFalse(viewer.isFinishing());
        viewer.findViewById(R.id.btn_delete).performClick();
        // Confirming deletes the file, shows a toast, closes the viewer and reopens the folder
        // with two items left.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(viewer.getString(R.string.msg_deleted), textOf(ShadowToast.getLatestToast()));
        assertTrue(viewer.isFinishing());
        DetailActivity back = next(viewer, DetailActivity.class);
        assertEquals(2, ((GridView) back.findViewById(R.id.gridView1)).getCount());
    }

    private static float[] values(Matrix matrix) {
        // The nine values in row-major order, indexed by Matrix.MSCALE_X, MTRANS_X and the other
        // Matrix constants.
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }
}
