/*
 * Tests the photo editor's own handlers without running its onCreate. setUp clears the shared
 * statics, builds the activity uncreated and gives it a fresh GL view. Each test then hands the
 * editor the fields it needs and calls its click handler, seek-bar listener, image listener or UI
 * handler directly. The statics resultBitmap, applied and saved carry the picture and its state
 * between the editor and its tools. Taps go through click, which waits out the editor's tap
 * interval so that none is dropped.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.elfie.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The editor's parts that run. Its onCreate stops at the effect names it finds by hidden names
 * (getFilterName), so each test builds the editor without onCreate and gives it the views that
 * onCreate would find (gpuimage; the bar or progress bar a listener reads) and the listener it
 * would attach; the steps after that are the editor's own code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterEditActivityTest {

    private FilterEditActivity editor;

    @Before
    public void setUp() {
        // These statics outlive a test, so a leftover picture or flag from an earlier test would
        // change what back and the tools see.
        EditorConstants.resultBitmap = null;
        EditorConstants.applied = false;
        EditorConstants.saved = false;
        // get() without setup() leaves onCreate unrun, so the editor has none of its views until
        // the test gives them.
        editor = Robolectric.buildActivity(FilterEditActivity.class).get();
        // The tests read this view's renderer to see which picture and which filter the editor
        // handed it.
        editor.gpuImageView = new PhotoGLView(editor, null);
    }

    private void click(int id) throws InterruptedException {
        // The editor drops a tap that comes within CLICK_INTERVAL_MS of the one before.
        Thread.sleep(EditorConstants.CLICK_INTERVAL_MS);
        // A bare view carrying the button's id is enough, because the handler decides by id.
        View button = new View(editor);
        button.setId(id);
        editor.onClick(button);
    }

    private static File photo(int width, int height) throws Exception {
        // Writes a solid red JPEG of the given size to IMG_1.jpg in the DCIM folder; every call
        // overwrites the same file.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMG_1.jpg");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void eachToolButtonOpensItsToolWithRequestCode4() throws Exception {
        // Pairs by index with tools: each button id with the activity class that tap must start.
        int[] buttons = {R.id.img_whitenning, R.id.img_removemean, R.id.img_outfocusing, R.id.img_mosaic,
                R.id.img_rotate, R.id.img_crop, R.id.img_propo};
        Class<?>[] tools = {EditActivity.class, BlurEditActivity.class, FocusEditActivity.class,
                MosaicActivity.class, RotateActivity.class, CropActivity.class, ResultActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(tools[i].getName(), started.intent.getComponent().getClassName());
            // Every tool is started for a result under request code 4.
            assertEquals(4, started.requestCode);
        }
        // A second tap at once is dropped.
        View mosaic = new View(editor);
        mosaic.setId(R.id.img_mosaic);
        // Called without click's sleep, this tap falls within CLICK_INTERVAL_MS of the last one,
        // so the editor drops it and starts nothing.
        editor.onClick(mosaic);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void theProportionToolOpensOnTheEditedPicture() throws Exception {
        // The editor takes the picture's path from its launch extras, whose keys are hidden.
        Field path = FilterEditActivity.class.getDeclaredField("imagePath");
        // setAccessible lets the test write the private field; the path points at a real 40x30
        // JPEG on disk.
        path.setAccessible(true);
        path.set(editor, photo(40, 30).getPath());
        // The shared picture is given the same 40x30 size as the file.
        EditorConstants.resultBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        click(R.id.img_propo);
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The tool is built from the intent the editor itself sent, so whatever extras the editor
        // put in it are what the tool reads.
        ResultActivity tool = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) tool.findViewById(R.id.dstImageView)).getDrawable();
        assertNotNull(shown);
        // The tool shows a picture 40 wide, the width of the edited picture.
        assertEquals(40, shown.getBitmap().getWidth());
    }

    @Test
    public void aToolsApplyComesBackWithTheChangedPictureShown() throws Exception {
        // The picture arrives as the editor's start asks the loader for it.
        ImageLoaderConfig.ConfigBuilder config = new ImageLoaderConfig.ConfigBuilder(editor);
        config.applyDefaults();
        // The (byte) 0 argument here, and to DisplayImageOptions below, is passed as it stands.
        ImageLoader.getInstance().init(new ImageLoaderConfig(config, (byte) 0));
        DisplayImageOptions.OptionsBuilder options = new DisplayImageOptions.OptionsBuilder();
        // The 400x300 photo is requested at up to 720x1280. EditorImageListener is the callback
        // the editor would attach; the assertions below show it stores the decoded picture in
        // resultBitmap and hands that same object to the GL view.
        ImageLoader.getInstance().displayImage(photo(400, 300).getPath(), new ImageSize(720, 1280),
                new DisplayImageOptions(options, (byte) 0), new EditorImageListener(editor));
        // The load completes asynchronously, so the test polls up to 500 times at 10 ms (about
        // five seconds), idling the main looper each time so the listener's callback can run.
        for (int i = 0; i < 500 && EditorConstants.resultBitmap == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap loaded = EditorConstants.resultBitmap;
        assertSame(loaded, editor.gpuImageView.renderer.currentBitmap);

        click(R.id.img_rotate);
        IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The rotate tool is built from the editor's own intent, turned clockwise once and
        // applied.
        RotateActivity rotate = Robolectric.buildActivity(RotateActivity.class, started.intent).setup().get();
        rotate.findViewById(R.id.btn_rotate_cw).performClick();
        rotate.findViewById(R.id.btn_apply).performClick();
        // receiveResult matches the intent the editor started and delivers the rotate screen's
        // result code and data to the editor's result handler.
        shadowOf(editor).receiveResult(started.intent, shadowOf(rotate).getResultCode(), shadowOf(rotate).getResultIntent());

        Bitmap shown = editor.gpuImageView.renderer.currentBitmap;
        assertSame(EditorConstants.resultBitmap, shown);
        // A quarter turn swaps the sides: the shown width equals the loaded height, and the shown
        // height equals the loaded width.
        assertEquals(loaded.getHeight(), shown.getWidth());
        assertEquals(loaded.getWidth(), shown.getHeight());
        // Applying a tool's result leaves applied set, which decides whether back asks before
        // leaving.
        assertTrue(EditorConstants.applied);
    }

    @Test
    public void leavingAfterAnUnsavedApplyAsksFirst() throws Exception {
        Bitmap shared = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        EditorConstants.resultBitmap = shared;
        // Sets up an applied but unsaved edit: a picture in resultBitmap, applied true, and saved
        // still false from setUp.
        EditorConstants.applied = true;
        click(R.id.img_main_back);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the dialog click posted before the checks; the negative button keeps the
        // editor open and the shared picture unrecycled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        assertFalse(shared.isRecycled());

        click(R.id.img_main_back);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button finishes the editor, recycles the shared picture and clears
        // resultBitmap.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertTrue(shared.isRecycled());
        assertNull(EditorConstants.resultBitmap);
    }

    @Test
    public void leavingWithNothingAppliedFinishesAtOnce() throws Exception {
        click(R.id.img_main_back);
        // With applied false from setUp, back finishes at once and shows no dialog.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theExposureBarMovesTheBrightnessFilter() {
        BrightnessShaderProgram brightness = new BrightnessShaderProgram();
        editor.brightnessFilter = new FilterHolder(brightness);
        editor.exposureBar = new ExposureSeekBar(editor);
        SeekBarListener listener = new SeekBarListener(editor);
        // Called with a separate plain bar at 90, the listener leaves brightness at 10 and
        // defaultValue at 30. So its levels follow the editor's exposureBar, not the value it is
        // passed.
        listener.onProgressChanged(new SeekBar(editor), 90, true);
        assertEquals(10, brightness.getBrightness());
        assertEquals(30, editor.defaultValue);

        editor.exposureBar.setOnSeekBarChangeListener(listener);
        editor.exposureBar.setProgress(90);
        // With the editor's own bar at 90, defaultValue becomes 90 and brightness becomes 18. That
        // fits the scale in FilterLevelsTest, where 50 gives 10 and 100 gives 20.
        assertEquals(18, brightness.getBrightness());
        assertEquals(90, editor.defaultValue);
    }

    @Test
    public void theViewsHandlerShowsTheChainOnceThePictureIsSet() {
        UiHandler handler = new UiHandler(editor);
        editor.gpuImageView.setmHandler(handler);
        editor.progressBar = new ProgressBar(editor);
        editor.filterChain = new FilterGroup();
        // Setting a picture makes the view message its handler; once the main looper runs, the
        // progress bar is hidden and the renderer uses the editor's filterChain.
        editor.gpuImageView.setImage(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, editor.progressBar.getVisibility());
        assertSame(editor.filterChain, editor.gpuImageView.renderer.filter);

        editor.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Message 4 clears FLAG_KEEP_SCREEN_ON; the flag is added first so that its removal shows.
        handler.sendEmptyMessage(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, editor.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
