/*
 * Lets the user strengthen a picture with the seek bar and save it. onCreate sizes a PhotoGLView
 * to EditorConstants.resultBitmap and shows it, loads a SepiaFilter lookup from an asset, prepares
 * a TintProgram, and configures and initialises the ImageLoader. WhiteningSeekListener writes
 * progress and calls applyFilter, which rebuilds the filter chain on each change. Back and the
 * back arrow finish with result code 1. Apply asks the view's renderer to save into
 * AppConstants.saveFolder and reports through SaveCompleteListener.
 */
package ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.elfie.camera.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Previews EditorConstants.resultBitmap through a GPU filter chain whose strength follows the seek
 * bar, and saves the rendered result.
 */
public class EditActivity extends Activity implements View.OnClickListener {

    private float strength = 10.0f;

    // Encoded string data read by decodeString
    private static final byte[] KEY_BYTES = {23, 60, 72, 63, -50, 0, -4, 50, 1, 18};

    private PhotoGLView gpuImageView;
    private SeekBar seekBar;
    /**
     * Package-private so WhiteningSeekListener can write it directly before calling applyFilter.
     */
    int progress;

    private FilterGroup filterGroup;
    private SepiaFilter lookupTable;
    private TintProgram overlayFilter;

    private DisplayImageOptions displayOptions;

    private ImageLoader imageLoader;

    private boolean firstFocus = true;

    /** Handed back with the result; the editor reads only the shared picture. */
    String resultPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.whitening);

        // The window gets no transition animation, a 32-bit RGBA pixel format and dithering.
        this.getWindow().setWindowAnimations(0);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

        gpuImageView = (PhotoGLView) findViewById(R.id.gpuimage);

        // The view takes the bitmap's pixel size, so EditorConstants.resultBitmap must be set before
        // this activity starts.
        ViewGroup.LayoutParams layout = gpuImageView.getLayoutParams();
        layout.width = EditorConstants.resultBitmap.getWidth();
        layout.height = EditorConstants.resultBitmap.getHeight();
        gpuImageView.setLayoutParams(layout);

        gpuImageView.setScaleType(ImageRenderer.ScaleType.FIT_CENTER);
        gpuImageView.setImage(EditorConstants.resultBitmap);

        seekBar = (SeekBar) this.findViewById(R.id.sb_one);

        // The listener drives applyFilter, so lookupTable and overlayFilter must be set up below
        // before the bar first moves.
        seekBar.setOnSeekBarChangeListener(new WhiteningSeekListener(this));

        findViewById(R.id.img_edit_back).setOnClickListener(this);
        findViewById(R.id.btn_apply).setOnClickListener(this);

        // applyFilter replaces this group on every call; this first instance is never handed to
        // the view.
        filterGroup = new FilterGroup();
        if (lookupTable == null) {
            lookupTable = new SepiaFilter();
            InputStream is;
            // The lookup data is read from an asset whose name decodeString builds from KEY_BYTES.
            try {
                is = getAssets().open(decodeString(KEY_BYTES[5], KEY_BYTES[8], KEY_BYTES[5]).intern());
                lookupTable.loadFromStream(is);
            }
            catch (IOException e) {
                // An IOException ends onCreate here, so overlayFilter, displayOptions and all the
                // ImageLoader setup below are skipped.
                return;
            }
        }
        if (overlayFilter == null) {
            overlayFilter = new TintProgram();
            // Its single strength value is taken from the shared EditorConstants.filterValues
            // table.
            overlayFilter.setValue(EditorConstants.filterValues[46]);
        }

        DisplayImageOptions.OptionsBuilder optionsbuilder = new DisplayImageOptions.OptionsBuilder();

        // Display options: memory and disk caching and EXIF-aware decoding. RGB_565 below stores 2
        // bytes per pixel against 4 for ARGB_8888, so it halves bitmap memory.
        optionsbuilder.cacheInMemory = true;
        optionsbuilder.cacheOnDisk = true;
        optionsbuilder.considerExifParams = true;

        Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
        if (bitmapConfig == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        optionsbuilder.decodingOptions.inPreferredConfig = bitmapConfig;

        optionsbuilder.imageScaleType = ImageScaleType.EXACTLY;

        displayOptions = new DisplayImageOptions(optionsbuilder, (byte) 0);

        imageLoader = ImageLoader.getInstance();

        ImageLoaderConfig.ConfigBuilder configbuilder = new ImageLoaderConfig.ConfigBuilder(getApplicationContext());

        // These checks log only when the builder already holds an executor; the disk-cache checks
        // below likewise log only when a disk cache is set.
        if (configbuilder.taskExecutor != null || configbuilder.taskExecutorForCachedImages != null) {
            Logger.warn("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls " + "can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        // Three loader threads, and only one cached size per image kept in memory.
        configbuilder.threadPoolSize = 3;
        configbuilder.denyCacheImageMultipleSizesInMemory = true;
        FileNameGenerator filenamegenerator = new FileNameGenerator();
        if (configbuilder.diskCache != null) {
            Logger.warn("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        configbuilder.diskCacheFileNameGenerator = filenamegenerator;

        if (configbuilder.diskCache != null) {
            Logger.warn("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        // 52428800 bytes is 50 × 1024 × 1024, a 50 MiB disk cache.
        configbuilder.diskCacheSize = 52428800L;
        // LIFO serves the newest queued request first.
        QueueOrder queueorder = QueueOrder.LIFO;

        if (configbuilder.taskExecutor != null || configbuilder.taskExecutorForCachedImages != null) {
            Logger.warn("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls " + "can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configbuilder.tasksProcessingOrder = queueorder;

        configbuilder.writeLogs = true;

        // applyDefaults fills in whatever was not set above, before the config object is built.
        configbuilder.applyDefaults();

        ImageLoaderConfig imageloaderconfig = new ImageLoaderConfig(configbuilder, (byte) 0);
        ImageLoader.getInstance().init(imageloaderconfig);
    }

    /**
     * Rebuilds the chain from progress each time. A progress of 0 gives a bare BaseGlProgram.
     * Otherwise the chain is the lookup filter once, then the same overlayFilter instance progress
     * times: progress 3 gives four entries. It depends on lookupTable and overlayFilter having
     * been set in onCreate.
     */
    public final void applyFilter() {
        filterGroup = new FilterGroup();
        if (progress == 0) {
            gpuImageView.setFilter(new BaseGlProgram());
            return;
        }
        filterGroup.addFilter(lookupTable);
        for (int i = 0; i < progress; i++) {
            filterGroup.addFilter(overlayFilter);
        }
        gpuImageView.setFilter(filterGroup);
    }

    @Override
    public void onBackPressed() {
        // Leaves with result code 1 and an empty Intent, the same result the back arrow gives, and
        // saves nothing.
        Intent data = new Intent();
        setResult(1, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_edit_back:
            Intent data = new Intent();

            setResult(1, data);

            finish();

            break;

        case R.id.btn_apply:

            // The file name is a decoded prefix plus AppConstants.saveFileSuffix. The activity is
            // not finished here; completion is left to SaveCompleteListener.
            gpuImageView.renderer.saveToPictures(AppConstants.saveFolder, decodeString(KEY_BYTES[8], KEY_BYTES[5], KEY_BYTES[8]).intern() + AppConstants.saveFileSuffix, new SaveCompleteListener(this));
            break;

        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (firstFocus) {
            firstFocus = false;
        }
    }

    /** Called once the applied picture has become the shared one, before the tool closes. */
    static void onSaveFinished() {
    }

    // Decodes an encoded string from KEY_BYTES
    private static String decodeString(int num1, int num2, int num3) {
        // The output is 7 - 6·num3 bytes long and starts at 22·num1 + 97. Each later byte is the
        // previous one plus one plus the next KEY_BYTES entry, reading from index 10 - 6·num2
        // upward. The byte cast keeps each value within 8 bits.
        byte[] key = KEY_BYTES;
        int temp = num1 * 22 + 97;
        num2 = 9 - num2 * 6;
        num3 = 7 - num3 * 6;
        byte[] convertion = new byte[num3];
        int i = 0;
        while (true) {
            num2++;
            convertion[i] = (byte) temp;
            if (i == num3 - 1) {
                // The hibyte String constructor makes each char (0 << 8) | (b & 0xff), so every
                // byte maps to one char from 0 to 255.
                return new String(convertion, 0);
            }
            i++;
            temp = key[num2] + temp + 1;
        }
    }

}
