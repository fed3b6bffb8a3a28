/*
 * Runs the screen that follows a shot: it previews the photo through a GPU filter chain, lets the
 * user choose one of EditorConstants.EFFECT_COUNT effects by tab, button or horizontal fling, and
 * then renders the result to a file to save, share, hand to the editor or throw away. onCreate
 * wires the views and reads the launch extras, and the first window focus loads the picture, sizes
 * the GL view and applies the starting effect. applyEffect, helped by decodeFilterGroup for most
 * effects, builds a fresh FilterGroup each time from filter objects that are created once and
 * reused. The Save, Share and Edit buttons record a saveAction and ask the renderer to write the
 * file; the renderer then calls back saveImage, which copies EXIF data and acts on that code.
 * Intent keys, resource names, colours and format strings all come from decodeString reading the
 * byte table, and some state lives in static EditorConstants fields and the static sInstance.
 */
package ads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.elfie.camera.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveActivity extends Activity implements
        GestureOverlayView.OnGestureListener, View.OnClickListener, ImageRenderer.RenderListener,
        GestureDetector.OnGestureListener {

    /** Encoded string table read by decodeString **/
    private static final byte[] encodedBytes = {114, 93, 92, 106, 14, 8, -2, 26, 24, -6, 16, 6, -12, 6, 8, 8, -2, -1, 22, -10,
            24, -7, 9, -7, 11, 3, -49, 0, 14, 8, 2, 39, 2, -7, 7, 19, 5, -5, 10, -2, -21, 29, 20, -7, 12, -6, 14, 8, 6,
            26, 9, -3, -13, 38, -14, 17, 8, -8, 1, 23, 34, 24, -10, -12, 26, 9, -3, 41, -7, 11, 3, -9, 23, 0, 21, -7, 8,
            8, -2, -38, -6, 5, 17, 2, 3, 0, 8, 8, 13, -10, 18, -14, 20, 6, 19, -12, 27, -17, 6, 15, -2, 23, -1, -10, 11,
            6, 5, 4, 3, 22, -6, 29, -5, 11, 4, -39, 34, 9, 3, 6, 17, 14, 8, -2, 40, 4, -2, 7, 16, 6, -12, 6, -14, 24, 6,
            6, 7, 16, -8, 5, 12, 16, -2, -7, 20, -12, 29, -9, 0, 21, -7, 3, 17, -3, 18, -12, -12, 27, 25, 15, -1, 40,
            -4, 1, 14, 11, -14, 24, -6, 11, 4, 8, -3, -16, 27, 13, 10, 4, -14, 24, 3, 17, -9, 8, 2, 8, 23, -1, -10, 25,
            -6, 12, 10, 12, 16, -2, -7, 20, -12, 14, 2, 9, 3, 6, 17, 24, -3, 4, 9, 7, 2, -8, 21, 8, -6, -52, 65, 11, -4,
            46, -7, 3, 16, -27, 30, 14, -2, 18, -7, -1, -8, 11, 6, 8, 8, -2, -1, 22, -10, 24, -7, 2, 18, 5, 5, 5, 5, 5,
            5, 5, 6, 3, -4, 10, -2, 5, 5, 5, -39, 5, 28, 5, 0, -18, 5, 42, 5, 11, 5, 41, -7, 11, 3, -20, 30, 14, -2, 18,
            -7, 14, 8, -10, 34, 24, -10, -13, 38, -14, 17, 8, 40, 5, 5, 5, 5, 5, -6, 29, -5, 11, 4, -24, 23, 0, 21, -7,
            22, 6, 16, -10, -30, 36, 16, -6, 18, -6, 7, 14, 8, -2, 26, 24, -6, 16, 6, -12, 6, -14, 24, 6, 18, -5, 19, 2,
            -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 60, 24, 1, 3, -12, -46, 42, 6, 3, -8, 1, 17, 43, -6, 23, -6, 18,
            -5, 19, 2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 56, 7, 22, -6, 11, 4, -59, 42, -9, 14, -5, 65, 11, -4,
            26, 5, -2, 23, -13, 23, -13, 23, 8, 8, -2, -1, 10, 10, 14, 10, 2, 24, -14, -60, 34, -24, 36, 14, 8, -2, 40,
            4, -2, 7, 16, 6, -12, 6, 18, -5, 19, 2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 56, 7, 22, -6, 11, 4, -59,
            36, -3, 4, 10, -3, 35, -7, -11, 3, 18, 5, -4, 18, 18, -7, -11, 3, 18, 22, -20, 8, 8, -2, 26, 8, 8, 13, -10,
            18, -14, 39, -6, 6, 12, 8, 8, -2, -1, 22, -10, 24, -7, 12, 26, -2, 22, -8};

    /**
     * Mixed into many decodeString arguments through masks, shifts and subtraction, so changing it
     * changes the string produced at each call site that uses it.
     */
    private static int seed = 231;

    static {
        // Effects 1..EFFECT_COUNT-1 each get an empty run of codes, closed by the separator that
        // decodeFilterGroup looks for.
        StringBuilder codes = new StringBuilder();
        // This block runs during class initialisation after encodedBytes is assigned, because
        // static initialisers run in text order; placed above the table, decodeString would read a
        // null array.
        for (int i = 1; i < EditorConstants.EFFECT_COUNT; i++) {
            // The length argument read from the table makes this a one-character string, the same
            // one decodeFilterGroup compares against single characters of FILTER_CODES.
            codes.append(decodeString(encodedBytes[27], encodedBytes[337], encodedBytes[337] | 0x13d));
        }
        // Written into a shared static, so the codes are set once when this class first loads and
        // are read by decodeFilterGroup on every instance.
        EditorConstants.FILTER_CODES = codes.toString();
    }
    /**
     * Decoded once for each new instance, when the field initialisers run ahead of the constructor
     * body.
     */
    private String filePrefix = decodeString(encodedBytes[25], encodedBytes[67], seed & 0x3bf);

    /** Current instance, used as context for size conversions **/
    private static SaveActivity sInstance;

    private RelativeLayout topRelativeLayout;
    private RelativeLayout topMainLayout;
    private RelativeLayout bottomLayout;
    private LinearLayout topFrameLayout;
    private LinearLayout bottomFrameLayout;
    private LinearLayout shotFrameLayout;
    private ImageView captureButton;
    /** Text view displaying the current effect name **/
    private TextView filterNameText;
    /** Exposure seek bar **/
    ExposureSeekBar exposureSeekBar;
    private RelativeLayout screenLayout;
    /** ProgressBar shown while saving **/
    ProgressBar loadingBar;

    /** View rendering the filtered image **/
    PhotoGLView gpuImageView;

    /** Container layout for the filter groups **/
    private LinearLayout filterGroupLayout;
    private LinearLayout filterTabLayout;
    /** Horizontal scroll views for each effect group page (3 pages) **/
    private EffectScrollView scrollEffect1;
    private EffectScrollView scrollEffect2;
    private EffectScrollView scrollEffect3;
    /** Tab content rows that change color when selected **/
    private TableRow tabRow1;
    private TableRow tabRow2;
    private TableRow tabRow3;
    /** Tab label text views that change color when selected **/
    private TextView tabLabel1;
    private TextView tabLabel2;
    private TextView tabLabel3;
    /** Display image options for the image loader **/
    private DisplayImageOptions displayOptions;
    /** Shared image loader instance **/
    private ImageLoader imageLoader;
    /**
     * Display size in pixels from onCreate, used on the first focus to fit the GL view to the
     * screen.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Orientation value read from the source file on first focus, then turned into rotationMode.
     */
    private String exifOrientation;
    private int pageIndex;
    /**
     * Effect index from the launch extras: it is the effect applied on first focus, it picks the
     * capture-button drawable and, for Save, it tells whether the user kept the starting effect.
     */
    private int pageIndexExtra;
    /** Output image size, passed on to the edit screen **/
    private int imageWidthPx;
    private int imageHeightPx;

    /** Index of the current effect **/
    int currentEffect = 0;

    /**
     * Row whose highlight applyEffect clears the next time a different effect is chosen.
     */
    private int previousEffect = 0;
    /** Rotation mode derived from the EXIF orientation **/
    private Rotation rotationMode = Rotation.NORMAL;

    /**
     * Launch tag compared in exitEditor and onWindowFocusChanged; onCreate replaces the empty
     * default with the intent's string extra.
     */
    private String sourceTag = "";
    private PointF centerPoint = new PointF(0.5F, 0.5F);
    private float[] channelValues = {0.0F, 0.0F, 0.0F};

    /** Y position of the bottom edge of the top bar **/
    private int topBarBottom;

    /**
     * Window focus can change many times, such as after a dialog or the share chooser, and this
     * flag keeps the one-time load and layout from repeating.
     */
    private boolean isFirstFocus = true;
    /** Currently active filter tab (1, 2, or 3) **/
    private int activeFilterTab = 0;

    /**
     * Built in onCreate with this activity as listener; onTouchEvent sends every touch here, and
     * only onFling acts on what it reports.
     */
    private GestureDetector gestureDetector;

    /** Intent that launched this activity (used to read extras) **/
    private Intent launchIntent;

    /** Handler passed to the GL view **/
    private GpuHandler gpuHandler = new GpuHandler(this);

    /** Animator started on swipe gestures **/
    private SlideAnimator slideAnimator;

    /**
     * Listens for user interaction on the exposure SeekBar.
     */
    private ExposureListener seekListener = new ExposureListener(this);

    /** Output file name of the saved image **/
    String savedPath;
    /**
     * Built next to savedPath from the same timestamp but with a different ending string.
     */
    private String sharePath;

    /**
     * Clears the flag onFling sets when it starts a slide; it is static and takes the activity as
     * an argument.
     */
    static void resetSwiping(SaveActivity activity) {
        activity.isSwiping = false;
    }

    /**
     * Code 4 makes saveImage show the saved toast and, unless USE_SINGLE_SAVE is set, leave the
     * screen, without the deletes and editor launch of codes 1 to 3.
     */
    static void markSavedInPlace(SaveActivity activity) {
        activity.saveAction = 4;
    }

    /**
     * The Intent that opens this screen on a shot: the source JPEG, a temp file the screen deletes,
     * and the picture's size, under the keys onCreate and onWindowFocusChanged read. The exposure is
     * the bar's start and the origin tag is none of the tags this screen acts on.
     */
    public static Intent newIntent(Context context, String sourcePath, String tempPath, int width, int height) {
        // The exposure value 30 matches the bar position onCreate sets and the default of
        // effectSize, so the preview opens with the bar and filter in agreement.
        Intent intent = new Intent(context, SaveActivity.class);
        intent.putExtra(decodeString(encodedBytes[5], seed & 0x15b, encodedBytes[38]), sourcePath);
        intent.putExtra(decodeString(encodedBytes[22], seed & 0x15b, seed - 2), tempPath);
        intent.putExtra(decodeString(encodedBytes[34], seed & 0x15a, 201), 30);
        intent.putExtra(decodeString(encodedBytes[25], encodedBytes[25] | 0x40, 78), "");
        // The size goes in twice under different keys: onCreate reads this pair into extraWidth
        // and extraHeight for the image loader, while onWindowFocusChanged reads the second pair
        // into the shared OUTPUT_WIDTH and OUTPUT_HEIGHT.
        intent.putExtra(decodeString(encodedBytes[24], encodedBytes[24] | 0x34, 136), width);
        intent.putExtra(decodeString(encodedBytes[44], encodedBytes[44] | 0x33, 189), height);
        intent.putExtra(decodeString(encodedBytes[38], 73, 292), width);
        intent.putExtra(decodeString(encodedBytes[24], 73, encodedBytes[3]), height);
        return intent;
    }

    /**
     * Builds the screen in a fixed order: the layout must be inflated before any findViewById, the
     * loader must be initialised before the first focus asks it to display the image, and the
     * launch extras are read last so the progress-bar branch can use pageIndexExtra.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_save);
        // Zero turns off the window's enter and exit animations for this screen.
        getWindow().setWindowAnimations(0);

        // Kept so applyEffect can convert dp to pixels; it points at the most recently created
        // instance.
        sInstance = this;

        // Query the device display resolution
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // widthPixels and heightPixels follow the current orientation, so onWindowFocusChanged
        // treats width at or below height as portrait.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // This constructor takes the activity as both context and listener, so fling callbacks
        // arrive in this class's onFling.
        gestureDetector = new GestureDetector(this);

        // savedPath and sharePath share the prefix and the timestamp and differ only in their
        // ending; savedPath is later joined to OUTPUT_FOLDER both for rendering and for every
        // delete and share of the output.
        String timestamp = new SimpleDateFormat(decodeString(encodedBytes[4], 86, 251)).format(new Date());
        this.savedPath = decodeString(encodedBytes[27], encodedBytes[60], encodedBytes[60] | 0xd9) + timestamp + decodeString(encodedBytes[25], encodedBytes[24], 381);
        this.sharePath = decodeString(encodedBytes[27], encodedBytes[60], encodedBytes[60] | 0xd9) + timestamp + decodeString(encodedBytes[34], encodedBytes[344], 208);

        this.topRelativeLayout = (RelativeLayout) findViewById(R.id.rl_top);
        this.topMainLayout = (RelativeLayout) findViewById(R.id.rl_top_main);
        this.bottomLayout = (RelativeLayout) findViewById(R.id.rl_bot);
        this.topFrameLayout = (LinearLayout) findViewById(R.id.ll_topf);
        this.bottomFrameLayout = (LinearLayout) findViewById(R.id.ll_botf);
        this.shotFrameLayout = (LinearLayout) findViewById(R.id.ll_shotf);
        this.captureButton = (ImageView) findViewById(R.id.button_capture);
        this.filterNameText = (TextView) findViewById(R.id.txt_filtername);

        this.exposureSeekBar = (ExposureSeekBar) findViewById(R.id.sb_exposure);
        this.exposureSeekBar.setProgress(30);
        this.exposureSeekBar.setOnSeekBarChangeListener(this.seekListener);
        this.screenLayout = (RelativeLayout) findViewById(R.id.rl_screen);

        this.loadingBar = (ProgressBar) findViewById(R.id.pb_loading);

        DisplayImageOptions.OptionsBuilder builder = new DisplayImageOptions.OptionsBuilder();
        // Memory and disk caching are both off, so each display decodes the source file again
        // rather than reusing an earlier bitmap of the same path.
        builder.cacheInMemory = false;
        builder.cacheOnDisk = false;
        builder.imageScaleType = ImageScaleType.EXACTLY;
        Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        if (bitmapConfig == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        builder.decodingOptions.inPreferredConfig = bitmapConfig;
        // ARGB_8888 keeps full colour for the GL preview, and the EXIF flag asks the decoder to
        // take the file's EXIF parameters into account when it decodes.
        builder.considerExifParams = true;

        this.displayOptions = new DisplayImageOptions(builder, (byte) 0);

        this.imageLoader = ImageLoader.getInstance();

        // The builder's setters are applied by hand as field writes, and the warnings mirror the
        // checks those setters make before overwriting overlapping settings.
        ImageLoaderConfig.ConfigBuilder configBuilder = new ImageLoaderConfig.ConfigBuilder(getApplicationContext());
        if (configBuilder.taskExecutor != null || configBuilder.taskExecutorForCachedImages != null) {
            Logger.warn("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        // Three worker threads, with denyCacheImageMultipleSizesInMemory stopping one path from
        // being held in memory at several sizes.
        configBuilder.threadPoolSize = 3;
        configBuilder.denyCacheImageMultipleSizesInMemory = true;
        FileNameGenerator fileNameGenerator = new FileNameGenerator();
        if (configBuilder.diskCache != null) {
            Logger.warn("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        configBuilder.diskCacheFileNameGenerator = fileNameGenerator;
        if (configBuilder.diskCache != null) {
            Logger.warn("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        // 52428800 bytes is 50 × 1024 × 1024, a 50 MiB disk-cache limit.
        configBuilder.diskCacheSize = 52428800L;
        // LIFO starts the most recently queued request first, so the current picture is not held
        // up behind older loads.
        QueueOrder queueOrder = QueueOrder.LIFO;
        if (configBuilder.taskExecutor != null || configBuilder.taskExecutorForCachedImages != null) {
            Logger.warn("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configBuilder.tasksProcessingOrder = queueOrder;
        configBuilder.writeLogs = true;
        configBuilder.imageDecoder = new ImageDecoderDefault();
        // applyDefaults fills in every field that was not set above, so it has to run after them.
        configBuilder.applyDefaults();

        // Init runs on every onCreate, each time with a configuration rebuilt from the same
        // settings.
        ImageLoaderConfig config = new ImageLoaderConfig(configBuilder, (byte) 0);
        ImageLoader.getInstance().init(config);

        // Register click listeners for the top bar buttons
        findViewById(R.id.img_main_back).setOnClickListener(this);      // Back button
        findViewById(R.id.btn_save).setOnClickListener(this);           // Save button
        findViewById(R.id.btn_cancel).setOnClickListener(this);         // Cancel button
        findViewById(R.id.btn_edit).setOnClickListener(this);           // Edit button
        findViewById(R.id.btn_share).setOnClickListener(this);          // Share button

        this.gpuImageView = (PhotoGLView) findViewById(R.id.gpuimage);
        // The GL view gets the handler before any filter is set, because applyEffect only runs
        // later, from the first focus or from clicks.
        this.gpuImageView.setmHandler(this.gpuHandler);

        this.launchIntent = getIntent();

        this.filterGroupLayout = (LinearLayout) findViewById(R.id.ll_filtergroup);

        this.filterTabLayout = (LinearLayout) findViewById(R.id.tl_filter);
        this.scrollEffect1 = (EffectScrollView) findViewById(R.id.HorizontalScrollViewEffect1);
        this.scrollEffect2 = (EffectScrollView) findViewById(R.id.HorizontalScrollViewEffect2);
        this.scrollEffect3 = (EffectScrollView) findViewById(R.id.HorizontalScrollViewEffect3);
        this.tabRow1 = (TableRow) findViewById(R.id.tr_filter1);
        this.tabRow2 = (TableRow) findViewById(R.id.tr_filter2);
        this.tabRow3 = (TableRow) findViewById(R.id.tr_filter3);
        this.tabLabel1 = (TextView) findViewById(R.id.txt_filterg1);
        this.tabLabel2 = (TextView) findViewById(R.id.txt_filterg2);
        this.tabLabel3 = (TextView) findViewById(R.id.txt_filterg3);
        this.tabRow1.setOnClickListener(this);
        this.tabRow2.setOnClickListener(this);
        this.tabRow3.setOnClickListener(this);

        // Button, label and row ids are found by name, built as a prefix plus the index, so each
        // index below EFFECT_COUNT needs matching ids in the layout; getIdentifier returns 0 when
        // a name is missing.
        for (int effectIndex = 0; effectIndex < EditorConstants.EFFECT_COUNT; effectIndex++) {
            int buttonId = getResources().getIdentifier(decodeString(encodedBytes[22], encodedBytes[22] | 0x36, seed & 0x179) + effectIndex, decodeString(encodedBytes[58], seed & 0x15e, 81), getPackageName());
            int textId = getResources().getIdentifier(decodeString(encodedBytes[22], encodedBytes[22] | 0x36, seed & 0x179) + effectIndex + decodeString(encodedBytes[58], encodedBytes[344], seed << 1), decodeString(encodedBytes[58], seed & 0x15e, 81), getPackageName());
            int rowId = getResources().getIdentifier(decodeString(encodedBytes[107], encodedBytes[107] | 0x4b, seed & 0x3f9) + effectIndex, decodeString(encodedBytes[58], seed & 0x15e, 81), getPackageName());

            // Every effect button sends clicks to onClick, where a case for each id calls
            // applyEffect with the matching index and scrolling off.
            findViewById(buttonId).setOnClickListener(this);

            // effectRows is filled here and later indexed by effect number in applyEffect, for the
            // highlight of the chosen row and the reset of the previous one.
            this.effectRows[effectIndex] = (RelativeLayout) findViewById(rowId);
            this.effectLabels[effectIndex] = (TextView) findViewById(textId);
        }

        // Tab 1 is selected before any effect is applied; the first focus later calls applyEffect
        // with scrolling on, which may move the highlight to another tab.
        this.activeFilterTab = 1;
        updateFilterTabs();

        // Missing string extras come back as null and missing int extras as 0, so a launch without
        // these keys leaves paths null, sizes zero and exposure zero.
        this.originalPath = this.launchIntent.getStringExtra(decodeString(encodedBytes[5], seed & 0x15b, encodedBytes[38]));
        this.editedPath = this.launchIntent.getStringExtra(decodeString(encodedBytes[22], seed & 0x15b, 473));
        this.tempPath = this.launchIntent.getStringExtra(decodeString(encodedBytes[22], seed & 0x15b, seed - 2));
        this.pageIndex = this.launchIntent.getIntExtra(decodeString(encodedBytes[36], encodedBytes[216], seed & 0x38b), 0);
        this.pageIndexExtra = this.launchIntent.getIntExtra(decodeString(encodedBytes[5], seed & 0x15b, 82), 0);
        // The exposure is only used when baseFilter is first created in applyEffect, so this value
        // sets the exposure of every chain built for this activity.
        this.effectSize = this.launchIntent.getIntExtra(decodeString(encodedBytes[34], seed & 0x15a, 201), 0);
        this.sourceTag = this.launchIntent.getStringExtra(decodeString(encodedBytes[25], encodedBytes[25] | 0x40, 78));
        this.extraWidth = this.launchIntent.getIntExtra(decodeString(encodedBytes[24], encodedBytes[24] | 0x34, 136), 0);
        this.extraHeight = this.launchIntent.getIntExtra(decodeString(encodedBytes[44], encodedBytes[44] | 0x33, 189), 0);

        // Shows the three frame layouts and hides the top bar, bottom bar, filter tabs and effect
        // name, turning the screen into a framed shot view.
        if (EditorConstants.SHOW_PROGRESS_BAR && !EditorConstants.USE_SINGLE_SAVE) {

            this.topFrameLayout.setVisibility(View.VISIBLE);
            this.bottomFrameLayout.setVisibility(View.VISIBLE);
            this.shotFrameLayout.setVisibility(View.VISIBLE);

            this.topRelativeLayout.setVisibility(View.INVISIBLE);
            this.bottomLayout.setVisibility(View.INVISIBLE);
            this.filterGroupLayout.setVisibility(View.INVISIBLE);
            this.filterTabLayout.setVisibility(View.INVISIBLE);
            this.filterNameText.setVisibility(View.INVISIBLE);

            // The drawable name ends in (pageIndexExtra % 3) + 1, so effects cycle through three
            // images: for example, index 4 gives 4 % 3 + 1 = 2 and index 6 gives 1.
            String drawableName = decodeString(encodedBytes[88], encodedBytes[337], 176) + ((this.pageIndexExtra % 3) + 1);
            int drawableId = getResources().getIdentifier(drawableName, decodeString(encodedBytes[34], encodedBytes[216], 90), getPackageName());
            this.captureButton.setImageResource(drawableId);
        }
    }

    /**
     * Shared by onClick and onFling, so a fling soon after a tap falls inside the same debounce
     * window.
     */
    private long lastClickTime = 0;
    private long previousClickTime = 1;

    /**
     * Exposure value; it starts at 30 but onCreate replaces it with the intent's value, or 0 when
     * the extra is absent.
     */
    int effectSize = 30;

    /**
     * Each is created once, on its first use in applyEffect or decodeFilterGroup, then put into
     * each new chain, so any setting held inside one carries across effect changes.
     */
    private VignetteFilter vignetteFilter;
    private BrightnessShaderProgram brightnessFilter;
    private ContrastFilter contrastFilter;
    private ExposureFilter baseFilter;
    private FadeProgram grainFilter;

    /**
     * Routes each click: top-bar actions either render through the GL renderer, with saveImage
     * finishing the job, or delete files and close, while tab and effect ids only change the
     * preview.
     */
    @Override
    public void onClick(View view) {

        // Both times are updated even when a click is rejected, so a steady run of quick taps
        // keeps being ignored: with a 500 ms interval, taps at 0, 300 and 600 ms are all dropped
        // after the first, because each gap is measured from the previous tap.
        this.lastClickTime = System.currentTimeMillis();
        // Debounce: if the click interval is less than the threshold, just update previousClickTime and ignore
        if (this.lastClickTime - this.previousClickTime < EditorConstants.CLICK_INTERVAL_MS) {
            this.previousClickTime = this.lastClickTime;
            return;
        }
        this.previousClickTime = this.lastClickTime;

        switch (view.getId()) {
            case R.id.img_main_back:
                exitEditor();
                break;
            case R.id.btn_save:

                // After a share the rendered file already exists under savedPath, so Save only
                // drops the source file and its MediaStore row and closes.
                if (this.isShared) {
                    new File(this.originalPath).delete();
                    deleteMediaEntry(this.originalPath);
                    finish();
                } else if (EditorConstants.SHOW_PROGRESS_BAR) {
                    // The chosen effect is still the one the screen opened with, so nothing is
                    // rendered; only the source file and its media row are removed before closing.
                    if (this.pageIndexExtra == this.currentEffect) {
                        new File(this.originalPath).delete();
                        deleteMediaEntry(this.originalPath);
                        finish();
                    } else {
                        // The temp file goes before rendering starts; saveAction 1 tells saveImage
                        // to show the saved toast and leave once the file is written.
                        new File(this.tempPath).delete();
                        deleteMediaEntry(this.tempPath);

                        this.saveAction = 1;
                        if (EditorConstants.SHOW_PROGRESS_BAR) {
                            this.loadingBar.setVisibility(View.VISIBLE);
                        }
                        // The renderer is given this activity as its listener and, once the file
                        // exists, calls saveImage.
                        this.gpuImageView.renderer.saveToFile(EditorConstants.OUTPUT_FOLDER, this.savedPath, this);
                    }
                } else {

                    new File(this.tempPath).delete();
                    deleteMediaEntry(this.tempPath);

                    this.saveAction = 1;
                    if (EditorConstants.SHOW_PROGRESS_BAR) {
                        this.loadingBar.setVisibility(View.VISIBLE);
                    }
                    this.gpuImageView.renderer.saveToFile(EditorConstants.OUTPUT_FOLDER, this.savedPath, this);
                }
                break;
            case R.id.btn_cancel:
                // Shown before any delete, so the message appears even though nothing here checks
                // whether the deletes succeed.
                showToast(getResources().getString(R.string.msg_deleted));

                // Only after a share does a rendered output exist, so only then is savedPath
                // removed from disk and from the media index.
                if (this.isShared) {
                    File file = new File(EditorConstants.OUTPUT_FOLDER + this.savedPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    deleteMediaEntry(EditorConstants.OUTPUT_FOLDER + this.savedPath);
                }
                if (EditorConstants.SHOW_PROGRESS_BAR) {
                    File file = new File(this.tempPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    deleteMediaEntry(this.tempPath);
                }
                // The source is removed in every Cancel case.
                File file = new File(this.originalPath);
                if (file.exists()) {
                    file.delete();
                }
                deleteMediaEntry(this.originalPath);
                finish();
                break;
            case R.id.btn_share:
                // A second Share reuses the file from the first render; applyEffect clears
                // isShared, so changing the effect forces a new render.
                if (this.isShared) {
                    final String filePath = EditorConstants.OUTPUT_FOLDER + this.savedPath;
                    shareImage(filePath);
                } else {

                    new File(this.tempPath).delete();
                    deleteMediaEntry(this.tempPath);

                    // Code 3 makes saveImage share the rendered file and then set isShared.
                    this.saveAction = 3;
                    if (EditorConstants.SHOW_PROGRESS_BAR) {
                        this.loadingBar.setVisibility(View.VISIBLE);
                    }
                    this.gpuImageView.renderer.saveToFile(EditorConstants.OUTPUT_FOLDER, this.savedPath, this);
                }
                break;
            case R.id.btn_edit:
                // Renders like Save, then saveImage opens the editor on the rendered file.
                new File(this.tempPath).delete();
                deleteMediaEntry(this.tempPath);
                // startSaving runs the same render as Save; code 2 makes saveImage delete the
                // source and launch FilterEditActivity.
                this.saveAction = 2;
                startSaving(this);
                break;
            case R.id.tr_filter1:
                // Switch to filter group 1
                this.activeFilterTab = 1;
                updateFilterTabs();
                break;
            case R.id.tr_filter2:
                // Switch to filter group 2
                this.activeFilterTab = 2;
                updateFilterTabs();
                break;
            case R.id.tr_filter3:
                // Switch to filter group 3
                this.activeFilterTab = 3;
                updateFilterTabs();
                break;
            case R.id.btn_effect0:
                applyEffect(0,false);
                break;
            case R.id.btn_effect1:
                applyEffect(1,false);
                break;
            case R.id.btn_effect2:
                applyEffect(2,false);
                break;
            case R.id.btn_effect3:
                applyEffect(3,false);
                break;
            case R.id.btn_effect4:
                applyEffect(4,false);
                break;
            case R.id.btn_effect5:
                applyEffect(5,false);
                break;
            case R.id.btn_effect6:
                applyEffect(6,false);
                break;
            case R.id.btn_effect7:
                applyEffect(7,false);
                break;
            case R.id.btn_effect8:
                applyEffect(8,false);
                break;
            case R.id.btn_effect9:
                applyEffect(9,false);
                break;
            case R.id.btn_effect10:
                applyEffect(10,false);
                break;
            case R.id.btn_effect11:
                applyEffect(11,false);
                break;
            case R.id.btn_effect12:
                applyEffect(12,false);
                break;
            case R.id.btn_effect13:
                applyEffect(13,false);
                break;
            case R.id.btn_effect14:
                applyEffect(14,false);
                break;
            case R.id.btn_effect15:
                applyEffect(15,false);
                break;
            case R.id.btn_effect16:
                applyEffect(16,false);
                break;
            case R.id.btn_effect17:
                applyEffect(17,false);
                break;
            case R.id.btn_effect18:
                applyEffect(18,false);
                break;
            case R.id.btn_effect19:
                applyEffect(19,false);
                break;
            case R.id.btn_effect20:
                applyEffect(20,false);
                break;
            case R.id.btn_effect21:
                applyEffect(21,false);
                break;
            case R.id.btn_effect22:
                applyEffect(22,false);
                break;
            case R.id.btn_effect23:
                applyEffect(23,false);
                break;
            case R.id.btn_effect24:
                applyEffect(24,false);
                break;
            case R.id.btn_effect25:
                applyEffect(25,false);
                break;
            case R.id.btn_effect26:
                applyEffect(26,false);
                break;
            case R.id.btn_effect27:
                applyEffect(27,false);
                break;
            case R.id.btn_effect28:
                applyEffect(28,false);
                break;
            case R.id.btn_effect29:
                applyEffect(29,false);
                break;
            case R.id.btn_effect30:
                applyEffect(30,false);
                break;
            case R.id.btn_effect31:
                applyEffect(31,false);
                break;
            case R.id.btn_effect32:
                applyEffect(32,false);
                break;
            case R.id.btn_effect33:
                applyEffect(33,false);
                break;
            case R.id.btn_effect34:
                applyEffect(34,false);
                break;
            case R.id.btn_effect35:
                applyEffect(35,false);
                break;
            case R.id.btn_effect36:
                applyEffect(36,false);
                break;
            case R.id.btn_effect37:
                applyEffect(37,false);
                break;
            case R.id.btn_effect38:
                applyEffect(38,false);
                break;
            case R.id.btn_effect39:
                applyEffect(39,false);
                break;
            case R.id.btn_effect40:
                applyEffect(40,false);
                break;
            case R.id.btn_effect41:
                applyEffect(41,false);
                break;
            case R.id.btn_effect42:
                applyEffect(42,false);
                break;
            case R.id.btn_effect43:
                applyEffect(43,false);
                break;
            case R.id.btn_effect44:
                applyEffect(44,false);
                break;
            case R.id.btn_effect45:
                applyEffect(45,false);
                break;
            case R.id.btn_effect46:
                applyEffect(46,false);
                break;
            case R.id.btn_effect47:
                applyEffect(47,false);
                break;
            case R.id.btn_effect48:
                applyEffect(48,false);
                break;
            case R.id.btn_effect49:
                applyEffect(49,false);
                break;

            default:
                break;
        }
    }

    /**
     * Updates the tab highlight colors to reflect which of the 3 filter
     * group tabs is currently selected.
     * Active tab gets the active color; inactive tabs get the inactive color.
     */
    private void updateFilterTabs() {
        // Values outside 1 to 3 match no branch and leave the colours and visibility as they are;
        // each branch shows only the matching effect scroll view and hides the other two.
        if (this.activeFilterTab == 1) {
            this.tabRow1.setBackgroundColor(Color.parseColor(EditorConstants.COLOR_TAB_ACTIVE));
            this.tabRow2.setBackgroundColor(Color.parseColor(EditorConstants.COLOR_TAB_INACTIVE));
            this.tabRow3.setBackgroundColor(Color.parseColor(EditorConstants.COLOR_TAB_INACTIVE));
            this.scrollEffect1.setVisibility(View.VISIBLE);
            this.scrollEffect2.setVisibility(View.INVISIBLE);
            this.scrollEffect3.setVisibility(View.INVISIBLE);
            this.tabLabel1.setTextColor(Color.parseColor(EditorConstants.COLOR_TEXT_ACTIVE));
            this.tabLabel2.setTextColor(Color.parseColor(EditorConstants.COLOR_TEXT_INACTIVE));
            this.tabLabel3.setTextColor(Color.parseColor(EditorConstants.COLOR_TEXT_INACTIVE));

        } else if (this.activeFilterTab == 2) {
            this.tabRow1.setBackgroundColor(Color.parseColor(EditorConstants.COLOR_TAB_INACTIVE));
            this.tabRow2.setBackgroundColor(Color.parseColor(EditorConstants.COLOR_TAB_ACTIVE));
            this.tabRow3.setBackgroundColor(Color.parseColor(EditorConstants.COLOR_TAB_INACTIVE));
            this.scrollEffect1.setVisibility(View.INVISIBLE);
            this.scrollEffect2.setVisibility(View.VISIBLE);
            this.scrollEffect3.setVisibility(View.INVISIBLE);
            this.tabLabel1.setTextColor(Color.parseColor(EditorConstants.COLOR_TEXT_INACTIVE));
            this.tabLabel2.setTextColor(Color.parseColor(EditorConstants.COLOR_TEXT_ACTIVE));
            this.tabLabel3.setTextColor(Color.parseColor(EditorConstants.COLOR_TEXT_INACTIVE));

        } else if (this.activeFilterTab == 3) {
            this.tabRow1.setBackgroundColor(Color.parseColor(EditorConstants.COLOR_TAB_INACTIVE));
            this.tabRow2.setBackgroundColor(Color.parseColor(EditorConstants.COLOR_TAB_INACTIVE));
            this.tabRow3.setBackgroundColor(Color.parseColor(EditorConstants.COLOR_TAB_ACTIVE));
            this.scrollEffect1.setVisibility(View.INVISIBLE);
            this.scrollEffect2.setVisibility(View.INVISIBLE);
            this.scrollEffect3.setVisibility(View.VISIBLE);
            this.tabLabel1.setTextColor(Color.parseColor(EditorConstants.COLOR_TEXT_INACTIVE));
            this.tabLabel2.setTextColor(Color.parseColor(EditorConstants.COLOR_TEXT_INACTIVE));
            this.tabLabel3.setTextColor(Color.parseColor(EditorConstants.COLOR_TEXT_ACTIVE));
        }
    }

    /**
     * Called once the rendered image has been written; copies the EXIF data
     * and performs the pending save action.
     */
    @Override
    public final void saveImage() {
        // Runs after the renderer has written OUTPUT_FOLDER + savedPath; the broadcast carries
        // that file as a uri built from a decoded scheme prefix plus the File's path text.
        this.loadingBar.setVisibility(View.INVISIBLE);
        int curv = encodedBytes[356] + 1;
        Intent intent = new Intent(decodeString(curv, curv | 0x12, 418));
        int keySeed = seed & 0x15b;
        intent.setData(Uri.parse(decodeString(encodedBytes[11], keySeed, keySeed + 5) + new File(EditorConstants.OUTPUT_FOLDER + this.savedPath)));
        sendBroadcast(intent);
        System.gc();
        try {
            // The source file is read and the output file is written; getAttribute returns null
            // for a tag the source lacks.
            ExifInterface oldexif = new ExifInterface(this.originalPath);
            ExifInterface newexif = new ExifInterface(EditorConstants.OUTPUT_FOLDER + this.savedPath);

            String[] exifdata = new String[16];
            // Each loop step reads one attribute name; the switch fixes which name goes into which
            // slot, and the writes below depend on that slot order.
            for (int xxxx = 0; xxxx < 16; xxxx++) {
                switch (xxxx) {
                    case 0:
                        exifdata[xxxx] = oldexif.getAttribute(decodeString(encodedBytes[38], encodedBytes[53], 265));
                        break;
                    case 1:
                        exifdata[xxxx] = oldexif.getAttribute(decodeString(encodedBytes[22], encodedBytes[53], encodedBytes[53] | 0x19));
                        break;
                    case 2:
                        exifdata[xxxx] = oldexif.getAttribute(decodeString(encodedBytes[34], seed & 0x39, encodedBytes[374]));
                        break;
                    case 3:
                        exifdata[xxxx] = oldexif.getAttribute(decodeString(encodedBytes[25], encodedBytes[265], 154));
                        break;
                    case 4:
                        exifdata[xxxx] = oldexif.getAttribute(decodeString(encodedBytes[107], encodedBytes[265], 469));
                        break;
                    case 5:
                        exifdata[xxxx] = oldexif.getAttribute(decodeString(encodedBytes[38], encodedBytes[356] + 1, 157));
                        break;
                    case 6:
                        exifdata[xxxx] = oldexif.getAttribute(decodeString(encodedBytes[24], -encodedBytes[215], 302));
                        break;
                    case 7:
                        exifdata[xxxx] = oldexif.getAttribute(decodeString(encodedBytes[38], encodedBytes[448], 215));
                        break;
                    case 8:
                        exifdata[xxxx] = oldexif.getAttribute(decodeString(encodedBytes[107], encodedBytes[448], 352));
                        break;
                    case 9:
                        exifdata[xxxx] = oldexif.getAttribute(decodeString(encodedBytes[24], encodedBytes[311], 275));
                        break;
                    case 10:
                        exifdata[xxxx] = oldexif.getAttribute(decodeString(encodedBytes[24], encodedBytes[311], encodedBytes[265]));
                        break;
                    case 11:
                        exifdata[xxxx] = oldexif.getAttribute(decodeString(encodedBytes[38], encodedBytes[311], encodedBytes[27]));
                        break;
                    case 12:
                        exifdata[xxxx] = oldexif.getAttribute(decodeString(encodedBytes[88], encodedBytes[311], 313));
                        break;
                    case 13:
                        exifdata[xxxx] = oldexif.getAttribute(decodeString(encodedBytes[24], encodedBytes[311], 407));
                        break;
                    case 14:
                        exifdata[xxxx] = oldexif.getAttribute(decodeString(encodedBytes[4], encodedBytes[311], encodedBytes[311] | 0x51));
                        break;
                    case 15:
                        exifdata[xxxx] = oldexif.getAttribute(decodeString(encodedBytes[90], encodedBytes[311], encodedBytes[8]));
                        break;
                }
            }

            // Nulls become empty strings so that every setAttribute call below gets a value.
            for (int i = 0; i < 16; i++) {
                if (exifdata[i] == null) {
                    exifdata[i] = "";
                }
            }

            newexif.setAttribute(decodeString(encodedBytes[38], encodedBytes[53], 265), exifdata[0]);
            newexif.setAttribute(decodeString(encodedBytes[22], encodedBytes[53], encodedBytes[53] | 0x19), exifdata[1]);
            newexif.setAttribute(decodeString(encodedBytes[34], seed & 0x39, encodedBytes[374]), exifdata[2]);
            newexif.setAttribute(decodeString(encodedBytes[25], encodedBytes[265], 154), exifdata[3]);
            newexif.setAttribute(decodeString(encodedBytes[107], encodedBytes[265], 469), exifdata[4]);
            newexif.setAttribute(decodeString(encodedBytes[24], -encodedBytes[215], 302), exifdata[6]);
            newexif.setAttribute(decodeString(encodedBytes[38], encodedBytes[448], 215), exifdata[7]);
            newexif.setAttribute(decodeString(encodedBytes[107], encodedBytes[448], 352), exifdata[8]);
            newexif.setAttribute(decodeString(encodedBytes[24], encodedBytes[311], 275), exifdata[9]);
            newexif.setAttribute(decodeString(encodedBytes[24], encodedBytes[311], encodedBytes[265]), exifdata[10]);
            newexif.setAttribute(decodeString(encodedBytes[38], encodedBytes[311], encodedBytes[27]), exifdata[11]);
            newexif.setAttribute(decodeString(encodedBytes[88], encodedBytes[311], 313), exifdata[12]);
            newexif.setAttribute(decodeString(encodedBytes[24], encodedBytes[311], 407), exifdata[13]);
            newexif.setAttribute(decodeString(encodedBytes[4], encodedBytes[311], encodedBytes[311] | 0x51), exifdata[14]);
            newexif.setAttribute(decodeString(encodedBytes[90], encodedBytes[311], encodedBytes[8]), exifdata[15]);
            // saveAttributes rewrites the output file with the copied tags; any exception from
            // reading or writing is printed, and the pending action below still runs.
            newexif.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 1 means Save: toast, then exitEditor, which also removes the source and may open
        // DetailActivity.
        if (this.saveAction == 1) {
            showToast(getResources().getString(R.string.msg_saved));

            exitEditor();
        } else if (this.saveAction == 2) {
            // 2 means Edit: the source is removed and the editor receives the rendered path, the
            // output size from first focus and the same tag that exitEditor checks.
            new File(this.originalPath).delete();
            deleteMediaEntry(this.originalPath);

            Intent editIntent = new Intent(this, FilterEditActivity.class);
            editIntent.putExtra(decodeString(encodedBytes[5], seed & 0x15b, encodedBytes[38]), EditorConstants.OUTPUT_FOLDER + this.savedPath);
            editIntent.putExtra(decodeString(encodedBytes[24], encodedBytes[24] | 0x34, 136), this.imageWidthPx);
            editIntent.putExtra(decodeString(encodedBytes[44], encodedBytes[44] | 0x33, 189), this.imageHeightPx);
            editIntent.putExtra(decodeString(encodedBytes[25], encodedBytes[25] | 0x40, 78), decodeString(encodedBytes[25], encodedBytes[25] | 0x30, (encodedBytes[25] | 0x30) + 2));
            startActivity(editIntent);
            finish();
        } else if (this.saveAction == 3) {

            this.shareImage(EditorConstants.OUTPUT_FOLDER + this.savedPath);
            isShared = true;
        } else if (this.saveAction == 4) {
            showToast(getResources().getString(R.string.msg_saved));
            if (!EditorConstants.USE_SINGLE_SAVE) {

            exitEditor();
            }
        }
    }

    static void startSaving(SaveActivity activity) {
        // Same render path as Save; the caller sets saveAction first, because saveImage reads it
        // when the render completes.
        if (EditorConstants.SHOW_PROGRESS_BAR) {
            activity.loadingBar.setVisibility(View.VISIBLE);
        }
        activity.gpuImageView.renderer.saveToFile(EditorConstants.OUTPUT_FOLDER, activity.savedPath, activity);
    }

    private void shareImage(String imagePath) {
        // Nothing happens when the file is absent, for example when the render failed to write it.
        if (new File(imagePath).exists()) {
            Intent shareIntent = new Intent(decodeString(encodedBytes[158], 62, 356));
            shareIntent.setType(decodeString(encodedBytes[11], encodedBytes[11] | 0x40, encodedBytes[90]));
            // Other apps open the picture through its MediaStore uri, which the media scanner
            // hands back once it has indexed the file.
            MediaScannerConnection.scanFile(this, new String[] {imagePath}, null, (path, uri) -> {
                shareIntent.putExtra(decodeString(encodedBytes[7], encodedBytes[7] | 0x24, 326), uri);
                startActivity(Intent.createChooser(shareIntent, decodeString(encodedBytes[107], 48, 482)));
            });

        }
    }

    /**
     * Static entry point that applies an effect with scrolling and tab switching turned on.
     */
    static void applyEffectAndScroll(SaveActivity activity, int effectId) {
        activity.applyEffect(effectId, true);
    }

    /**
     * Applies the selected effect by configuring the filter chain.
     * The effect is either one of the fixed presets or built from sub-filters
     * encoded in the filter group code string.
     *
     * @param effectId the index of the selected effect
     * @param scroll whether to scroll the effect list and switch tabs to the effect
     */
    final void applyEffect(int effectId,boolean scroll) {

    	// A new effect makes any earlier shared output stale, so Share and Save must render again.
    	this.isShared = false;

        this.currentEffect = effectId;

        // The name comes from a string resource looked up by index in getEffectName.
        this.filterNameText.setText(""+getEffectName(effectId) );

        if (scroll) {
            // Effects 0 to 8 sit on tab 1, 9 to 36 on tab 2 and the rest up to EFFECT_COUNT on tab
            // 3; the string decoded with | 0x180 colours the active row and the one with | 0xee
            // the others, while | 0xaa and | 0x11e do the same for the labels.
            if (effectId <= 8) {
                // The offset is 70 dp times (index − 2), which leaves the chosen item two slots
                // from the left edge: effect 5 scrolls to 3 × 70 dp, and effect 0 gives a negative
                // target.
                int scrollTo = ImageUtils.dpToPx(sInstance, 70) * (effectId - 2);
                this.scrollEffect1.smoothScrollTo(scrollTo, 0);
                this.tabRow1.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[5], encodedBytes[27], encodedBytes[27] | 0x180)));
                this.tabRow2.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[5], encodedBytes[27], encodedBytes[27] | 0xee)));
                this.tabRow3.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[5], encodedBytes[27], encodedBytes[27] | 0xee)));
                this.scrollEffect1.setVisibility(View.VISIBLE);
                this.scrollEffect2.setVisibility(View.INVISIBLE);
                this.scrollEffect3.setVisibility(View.INVISIBLE);
                this.tabLabel1.setTextColor(Color.parseColor(decodeString(encodedBytes[11], encodedBytes[27], encodedBytes[27] | 0xaa)));
                this.tabLabel2.setTextColor(Color.parseColor(decodeString(encodedBytes[11], encodedBytes[27], encodedBytes[27] | 0x11e)));
                this.tabLabel3.setTextColor(Color.parseColor(decodeString(encodedBytes[11], encodedBytes[27], encodedBytes[27] | 0x11e)));
            } else if (effectId <= 36) {
                // The index is made local to tab 2 by subtracting 8: effect 12 gives (12 − 8 − 2)
                // × 70 dp = 140 dp.
                int toX = ImageUtils.dpToPx(sInstance, 70) * ((effectId - 8) - 2);
                this.scrollEffect2.smoothScrollTo(toX, 0);
                this.tabRow1.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[5], encodedBytes[27], encodedBytes[27] | 0xee)));
                this.tabRow2.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[5], encodedBytes[27], encodedBytes[27] | 0x180)));
                this.tabRow3.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[5], encodedBytes[27], encodedBytes[27] | 0xee)));
                this.scrollEffect1.setVisibility(View.INVISIBLE);
                this.scrollEffect2.setVisibility(View.VISIBLE);
                this.scrollEffect3.setVisibility(View.INVISIBLE);
                this.tabLabel1.setTextColor(Color.parseColor(decodeString(encodedBytes[11], encodedBytes[27], encodedBytes[27] | 0x11e)));
                this.tabLabel2.setTextColor(Color.parseColor(decodeString(encodedBytes[11], encodedBytes[27], encodedBytes[27] | 0xaa)));
                this.tabLabel3.setTextColor(Color.parseColor(decodeString(encodedBytes[11], encodedBytes[27], encodedBytes[27] | 0x11e)));
            } else if (effectId <= EditorConstants.EFFECT_COUNT) {
                // The index is made local to tab 3 by subtracting 36: effect 40 gives (40 − 36 −
                // 2) × 70 dp = 140 dp.
                int toX = ImageUtils.dpToPx(sInstance, 70) * ((effectId - 36) - 2);
                this.scrollEffect3.smoothScrollTo(toX, 0);
                this.tabRow1.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[5], encodedBytes[27], encodedBytes[27] | 0xee)));
                this.tabRow2.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[5], encodedBytes[27], encodedBytes[27] | 0xee)));
                this.tabRow3.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[5], encodedBytes[27], encodedBytes[27] | 0x180)));
                this.scrollEffect1.setVisibility(View.INVISIBLE);
                this.scrollEffect2.setVisibility(View.INVISIBLE);
                this.scrollEffect3.setVisibility(View.VISIBLE);
                this.tabLabel1.setTextColor(Color.parseColor(decodeString(encodedBytes[11], encodedBytes[27], encodedBytes[27] | 0x11e)));
                this.tabLabel2.setTextColor(Color.parseColor(decodeString(encodedBytes[11], encodedBytes[27], encodedBytes[27] | 0x11e)));
                this.tabLabel3.setTextColor(Color.parseColor(decodeString(encodedBytes[11], encodedBytes[27], encodedBytes[27] | 0xaa)));
            }
        }

        // A new group each time, but built from the shared filter objects below, in the order
        // brightness, contrast, vignette, grain, then exposure and the effect's own programs.
        this.filterChain = new FilterGroup();

        if (this.baseFilter == null) {
        // The exposure value is converted once, on first creation; later calls reuse this filter
        // as it is.
        this.baseFilter = new ExposureFilter(ImageUtils.toNdc(this.effectSize));
        }
        if (this.brightnessFilter == null) {
        this.brightnessFilter = new BrightnessShaderProgram();
        }
        if (this.contrastFilter == null) {
        this.contrastFilter = new ContrastFilter(1.0F);
        }
        if (this.vignetteFilter == null) {
        this.vignetteFilter = new VignetteFilter(.85f);
        }
        if (this.grainFilter == null) {
        this.grainFilter = new FadeProgram();
        }

        // These four lead every chain; the effect-specific filters are appended after them.
        this.filterChain.addFilter(this.brightnessFilter);
        this.filterChain.addFilter(this.contrastFilter);
        this.filterChain.addFilter(this.vignetteFilter);
        this.filterChain.addFilter(this.grainFilter);

        // New holders each call, each wrapping the same shared filter objects as before.
        this.brightnessHolder = new FilterHolder(this.brightnessFilter);
        this.contrastHolder = new FilterHolder(this.contrastFilter);
        this.vignetteHolder = new FilterHolder(this.vignetteFilter);
        this.grainHolder = new FilterHolder(this.grainFilter);

        try {

            // Effects 0, 40 and 41 are built here; in effect 0 the chain goes to the view before
            // BaseGlProgram is added to it, while 40 and 41 add everything first.
            if (effectId == 0) {
                this.filterChain.addFilter(this.baseFilter);
                this.gpuImageView.setFilter(this.filterChain);
                this.filterChain.addFilter(new BaseGlProgram());
            } else if (effectId == 40) {
                SimpleProgram chainHeaderHandler = new SimpleProgram();
                this.filterChain.addFilter(this.baseFilter);
                this.filterChain.addFilter(new BaseGlProgram());
                this.filterChain.addFilter(chainHeaderHandler);
                this.gpuImageView.setFilter(this.filterChain);
            } else if (effectId == 41) {
                SaturationFilter saturationFilter = new SaturationFilter();
                this.filterChain.addFilter(this.baseFilter);
                this.filterChain.addFilter(new BaseGlProgram());
                this.filterChain.addFilter(saturationFilter);
                this.gpuImageView.setFilter(this.filterChain);
            }
        } catch (Exception e) {
        }
        // All other effects are decoded from the filter codes
        if (effectId != 0 && effectId != 40 && effectId != 41) {
            // Other effects get the exposure filter, BaseGlProgram and their coded sub-filters
            // inside decodeFilterGroup, which also sets the chain on the view.
            decodeFilterGroup(effectId);
        }

        this.baseHolder = new FilterHolder(this.baseFilter);

        // effectRows must hold a row at effectId, so the index has to stay below EFFECT_COUNT.
        this.effectRows[effectId].setBackgroundColor(Color.parseColor(EditorConstants.COLOR_EFFECT_SELECTED));
        // When the same effect is chosen again its row stays highlighted, because only a different
        // previous row is reset.
        if (this.currentEffect != this.previousEffect) {
            this.effectRows[this.previousEffect].setBackgroundColor(Color.parseColor(decodeString(encodedBytes[5], encodedBytes[27], encodedBytes[27] | 0xee)));
        }
        this.previousEffect = effectId;
    }

    FilterHolder brightnessHolder;
    private FilterHolder vignetteHolder;
    private FilterHolder grainHolder;
    private FilterHolder contrastHolder;
    private FilterHolder baseHolder;

    private SepiaFilter textureFilter;
    private LookupFilter lutFilter;
    private FilterGroup filterChain;

    private void decodeFilterGroup(int groupIndex) {
        // One texture filter is reused by every group that needs one, with only its resource id
        // changed.
        if (this.textureFilter == null) {
            this.textureFilter = new SepiaFilter();
        }

        // Positions of the group separators in the filter codes
        int filterBraces[] = new int[EditorConstants.EFFECT_COUNT];
        int braceStart = 1;
        filterBraces[0] = 0;

        for (int braceIndex = 0; braceIndex < EditorConstants.FILTER_CODES.length(); braceIndex++) {
            if (EditorConstants.FILTER_CODES.substring(braceIndex, braceIndex + 1).equals(decodeString(encodedBytes[27], encodedBytes[337], encodedBytes[337] | 0x13d))) {
                filterBraces[braceStart] = braceIndex;
                braceStart++;
            }
        }

        int startBrace = groupIndex - 1;
        // Group g runs from just after separator g − 1 up to separator g, and group 1 starts at 0:
        // if separators sat at positions 4 and 9, group 1 would be characters 0 to 3 and group 2
        // characters 5 to 8.
        String filterTokens = EditorConstants.FILTER_CODES.substring(startBrace == 0 ? 0 : filterBraces[startBrace] + 1, filterBraces[startBrace + 1]);

        // Each filter token is four characters long
        int leds = filterTokens.length()/4;
        String[] groups = new String[leds];

        for (int s=0;s<leds;s++) {
            groups[s] = filterTokens.substring(s<<2, (s<<2)+4);
        }

        String effectCode;
        String[] array;

        try {

            // Exposure and BaseGlProgram go after the four leading filters and before the coded
            // ones.
            filterChain.addFilter(baseFilter);
            filterChain.addFilter(new BaseGlProgram());

            for (int i=0;i<leds;i++) {
                // The first character of a token picks the filter kind, and characters 2 to 4 are
                // the value; a first character that matches no branch adds nothing.
                array = new String[]{groups[i].substring(0, 1)};
                effectCode = groups[i].substring(1, 4);
                int resIndex;
                if (array[0].equals(decodeString(encodedBytes[27], encodedBytes[27] |0x49, 418))) {
                    // Characters 3 and 4 are read as a two-digit index into FILTER_RESOURCE_IDS,
                    // so a token ending in 07 uses entry 7.
                    resIndex = Integer.parseInt(groups[i].substring(2, 4));
                    this.textureFilter.setResourceId(EditorConstants.FILTER_RESOURCE_IDS[resIndex]);
                    this.filterChain.addFilter(this.textureFilter);
                } else if (array[0].equals(decodeString(encodedBytes[27], encodedBytes[27] |0x51, seed << 1))) {
                    this.lutFilter = new LookupFilter();
                    // Here the three value characters are a raw resource name, resolved at run
                    // time and streamed into the lookup filter.
                    resIndex = getResources().getIdentifier(effectCode, decodeString(encodedBytes[30], encodedBytes[30] |0x4d, 152), getPackageName());
                    this.lutFilter.loadLut(getResources().openRawResource(resIndex));
                    this.filterChain.addFilter(this.lutFilter);
                } else if (array[0].equals(decodeString(encodedBytes[27], encodedBytes[27] |0x3f, 381))) {
                    InvertFilter invertFilter = new InvertFilter();
                    invertFilter.setValue(EditorConstants.INVERT_VALUE);
                    this.filterChain.addFilter(invertFilter);
                } else if (array[0].equals(decodeString(encodedBytes[27], encodedBytes[27] |0x4a, 418))) {
                    resIndex = Integer.parseInt(groups[i].substring(2, 4));
                    SketchFilter tmpfilter = new SketchFilter();
                    tmpfilter.setValue(EditorConstants.FILTER_RESOURCE_IDS[resIndex]);
                    this.filterChain.addFilter(tmpfilter);
                } else if (array[0].equals(decodeString(encodedBytes[27], encodedBytes[27] |0x4c, 418))) {
                    resIndex = Integer.parseInt(groups[i].substring(2, 4));
                    TintProgram tmpfilter = new TintProgram();
                    tmpfilter.setValue(EditorConstants.FILTER_RESOURCE_IDS[resIndex]);
                    this.filterChain.addFilter(tmpfilter);
                } else if (array[0].equals(decodeString(encodedBytes[27], encodedBytes[27] |0x50, 418))) {
                    resIndex = Integer.parseInt(groups[i].substring(2, 4));
                    HueFilter tmpfilter = new HueFilter();
                    tmpfilter.setValue(EditorConstants.FILTER_RESOURCE_IDS[resIndex]);
                    this.filterChain.addFilter(tmpfilter);
                } else if (array[0].equals(decodeString(encodedBytes[27], encodedBytes[27] |0x42, 384))) {
                    resIndex = Integer.parseInt(groups[i].substring(2, 4));
                    SharpenFilter tmpfilter = new SharpenFilter();
                    tmpfilter.setValue(EditorConstants.FILTER_RESOURCE_IDS[resIndex]);
                    this.filterChain.addFilter(tmpfilter);
                } else if (array[0].equals(decodeString(encodedBytes[27], encodedBytes[27] |0x4d, 418))) {
                    FadeProgram tmpfilter = new FadeProgram();
                    // The three value characters are parsed as the opacity, so a value such as .45
                    // gives 0.45.
                    tmpfilter.setOpacity(Float.parseFloat(effectCode));
                    this.filterChain.addFilter(tmpfilter);
                }

            }

            // A parse or lookup failure above jumps to the catch and skips this line, so the view
            // keeps whatever filter it had before.
            this.gpuImageView.setFilter(filterChain);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Code 4 is KEYCODE_BACK; the down event is consumed so the platform's default back
            // handling does not finish the activity, and onKeyUp exits instead.
            case 4:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes through exitEditor, so the source file and its media row are removed
                // as with the back button.
                exitEditor();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    private void exitEditor() {
        // The tag that saveImage passes to the editor; when the launch carried it, the detail
        // screen is restarted with CLEAR_TOP, which drops activities above it from the task.
        if (this.sourceTag.equals(decodeString(encodedBytes[25], encodedBytes[25] |0x30, (encodedBytes[25] |0x30) + 2))) {

            Intent intent = new Intent(this, DetailActivity.class);

            // The extra is the source path with every occurrence of the string
            // ImageUtils.getLastPart returns removed.
            intent.putExtra(decodeString(encodedBytes[34], seed & 0x15b, 392), this.originalPath.replace(ImageUtils.getLastPart(this.originalPath), ""));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        // The shared result bitmap is recycled and cleared so nothing keeps using its pixels once
        // this screen goes.
        if (EditorConstants.resultBitmap != null) {
            EditorConstants.resultBitmap.recycle();
            EditorConstants.resultBitmap = null;
        }

        // Leaving this way always discards the source shot; a kept picture exists only as the
        // rendered output.
        File file = new File(this.originalPath);
        if (file.exists()) {
            file.delete();
        }
        deleteMediaEntry(this.originalPath);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // All touches on the activity go to the gesture detector, so only what onFling does
        // affects the screen.
        return gestureDetector.onTouchEvent(e);
    }

    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // A fling inside the debounce window cancels any running slide but, unlike onClick, goes
        // on to handle the new fling.
        this.lastClickTime = System.currentTimeMillis();
        // Debounce: if too fast, stop any running slide animation
        if (this.lastClickTime - this.previousClickTime < EditorConstants.CLICK_INTERVAL_MS) {
            this.previousClickTime = this.lastClickTime;
            if (this.slideAnimator != null) {
                this.slideAnimator.cancel();
            }
        }
        this.previousClickTime = this.lastClickTime;
        // Flings with more than 250 px of vertical travel are ignored, so diagonal drags do not
        // change the effect.
        if (Math.abs(e1.getY() - e2.getY()) > 250.0f) {
            return false;
        }

        // Moving left by more than 120 px at more than 200 px/s steps to the next effect, wrapping
        // from EFFECT_COUNT − 1 to 0; moving right steps back, wrapping from 0 to EFFECT_COUNT −
        // 1.
        if (e1.getX() - e2.getX() > 120.0f && Math.abs(velocityX) > 200.0f) {

            if (this.currentEffect < EditorConstants.EFFECT_COUNT-1) {
                this.currentEffect++;
            } else {
                this.currentEffect = 0;
            }

            // This method only moves the index and the label and starts a SlideAnimator; it makes
            // no applyEffect call itself.
            this.filterNameText.setText(""+getEffectName(this.currentEffect));
            this.slideAnimator = new SlideAnimator(this);
            this.slideAnimator.start();
            this.isSwiping = true;
        } else if (e2.getX() - e1.getX() > 120.0f && Math.abs(velocityX) > 200.0f) {

            if (this.currentEffect > 0) {
                this.currentEffect--;
            } else {
                this.currentEffect = EditorConstants.EFFECT_COUNT-1;
            }

            this.filterNameText.setText(""+getEffectName(this.currentEffect));
            this.slideAnimator = new SlideAnimator(this);
            this.slideAnimator.start();
            this.isSwiping = true;
        } else if (e1.getY() - e2.getY() > 120.0f && Math.abs(velocityY) > 200.0f) {
        } else if (e2.getY() - e1.getY() > 120.0f && Math.abs(velocityY) > 200.0f) {
        }
        // Vertical flings match their branches but do nothing, and true is still returned.
        return true;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    public void onGesture(GestureOverlayView arg0, MotionEvent arg1) {
    }

    public void onGestureCancelled(GestureOverlayView arg0, MotionEvent arg1) {
    }

    public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
    }

    public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
    }

    /**
     * Set by onFling when a slide starts and cleared through resetSwiping.
     */
    boolean isSwiping = false;
    /**
     * True only after a render triggered by Share; it lets Save and Cancel handle the existing
     * output and lets Share resend it.
     */
    boolean isShared = false;

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View sizes are only known after layout, so the top-bar bottom, image load and view
        // sizing wait for the first focus.
        if (this.isFirstFocus) {
            topBarBottom = this.topRelativeLayout.getBottom();

            this.exifOrientation = ImageUtils.getExifValue(this.originalPath);

            // When the launch gives an output size it overwrites the shared static fields;
            // otherwise the values already in EditorConstants are used.
            if (this.launchIntent.hasExtra(decodeString(encodedBytes[38], 73, 292))) {
                EditorConstants.OUTPUT_WIDTH = this.launchIntent.getIntExtra(decodeString(encodedBytes[38],73,292), 0);
                EditorConstants.OUTPUT_HEIGHT = this.launchIntent.getIntExtra(decodeString(encodedBytes[24], 73,encodedBytes[3]), 0);
            }
            ImageUtils.scaleToFit(new Point(this.extraWidth, this.extraHeight), new Point(EditorConstants.OUTPUT_WIDTH, EditorConstants.OUTPUT_HEIGHT));

            // The loader decodes to the size read in onCreate, using the file scheme prefix
            // decoded below.
            ImageSize imageSize = new ImageSize(this.extraWidth, this.extraHeight);

            this.imageLoader.displayImage(decodeString(encodedBytes[11], seed & 0x15b, (seed & 0x15b) + 5) + this.originalPath, imageSize, this.displayOptions, new ImageLoadListener(this));
            // One specific orientation string maps to NORMAL; any other value is parsed as an
            // integer, so non-numeric text throws here.
            if (this.exifOrientation.equals(decodeString(encodedBytes[27], encodedBytes[88], encodedBytes[88] | 0xb0))) {
                this.rotationMode = Rotation.NORMAL;
            } else {
                this.rotationMode = ImageUtils.toRotation(Integer.parseInt(this.exifOrientation), Boolean.valueOf(false));
            }
            // For the tag tested here, FLIP_ROTATION chooses which of the two flip flags is set.
            if (EditorConstants.FIX_ROTATION && this.sourceTag.equals(decodeString(encodedBytes[36], seed & 0x38, 147))) {
                if (EditorConstants.FLIP_ROTATION) {
                    this.gpuImageView.setRotation(Rotation.NORMAL, false, true);
                } else {
                    this.gpuImageView.setRotation(Rotation.NORMAL, true, true);
                }
            }
            this.imageWidthPx = EditorConstants.OUTPUT_WIDTH;
            this.imageHeightPx = EditorConstants.OUTPUT_HEIGHT;
            float aspectRatio = ((float) EditorConstants.OUTPUT_WIDTH) / ((float) EditorConstants.OUTPUT_HEIGHT);
            int imageDisplayWidth;
            int imageDisplayHeight;
            // In portrait the view takes the screen width and a height kept to the output ratio,
            // clamped to the screen height: a 1080×1920 screen and 3000×4000 output give
            // 1080×1440, while 1000×3000 output gives 3240, clamped to 1920, with width 1920 × 1/3
            // = 640.
            if (this.screenWidth <= this.screenHeight) {
                imageDisplayWidth = this.screenWidth;
                int imageDisplayHeight2 = (int) ((((float) EditorConstants.OUTPUT_HEIGHT) / ((float) EditorConstants.OUTPUT_WIDTH)) * ((float) this.screenWidth));
                if (imageDisplayHeight2 > this.screenHeight) {
                    imageDisplayHeight = this.screenHeight;
                    imageDisplayWidth = (int) (((float) imageDisplayHeight) * aspectRatio);
                } else {
                    imageDisplayHeight = imageDisplayHeight2;
                }
            } else {
                // In landscape the height is the screen height and the width follows the ratio,
                // with no clamp: a 1920×1080 screen and 4000×3000 output give 1440×1080.
                imageDisplayWidth = (int) ((((float) EditorConstants.OUTPUT_WIDTH) / ((float) EditorConstants.OUTPUT_HEIGHT)) * ((float) this.screenHeight));
                imageDisplayHeight = this.screenHeight;
            }
            ViewGroup.LayoutParams viewParams = this.gpuImageView.getLayoutParams();
            viewParams.width = imageDisplayWidth;
            viewParams.height = imageDisplayHeight;
            this.gpuImageView.setLayoutParams(viewParams);
            this.gpuImageView.setScaleType(ImageRenderer.ScaleType.FIT_CENTER);

            // The starting effect is applied only after the view has its size, with scrolling on
            // so its tab and row are shown.
            applyEffect(pageIndexExtra,true);

            this.isFirstFocus = false;
        }
    }

    private String getEffectName(int effectId) {
        int seedcur = seed & 0x15b;
        // The name resource is a prefix plus the index; getIdentifier returns 0 for a missing name
        // and getString then throws Resources.NotFoundException.
        int nameId = getResources().getIdentifier(decodeString(encodedBytes[11], seedcur, seedcur | 0x18c) + effectId, decodeString(encodedBytes[36], 80, 246), getPackageName());

        return getString(nameId);
    }
    /**
     * Image size from the first pair of launch extras, used as the decode target for the loader.
     */
    private int extraWidth = 0;
    private int extraHeight = 0;
    boolean isScaled=false;
    private String originalPath="";
    private String editedPath="";
    private String tempPath="";
    private ImageView[] effectIcons = new ImageView[EditorConstants.EFFECT_COUNT];
    /**
     * Filled by onCreate for each effect index.
     */
    private TextView[] effectLabels = new TextView[EditorConstants.EFFECT_COUNT];
    private RelativeLayout[] effectRows = new RelativeLayout[EditorConstants.EFFECT_COUNT];
    private TintProgram tintFilter = new TintProgram();

    /**
     * Pending action read by saveImage: 1 save, 2 edit, 3 share, 4 saved in place; it must be set
     * before the render is started.
     */
    int saveAction;

    private void deleteMediaEntry(String filePath) {
        String[] selectionArgs = new String[]{filePath};
        // Removes MediaStore rows chosen by a decoded selection, with the path as its argument;
        // the file on disk is deleted separately by each caller.
        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, decodeString(encodedBytes[5], encodedBytes[344], 399), selectionArgs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showToast(String message) {
        Context context = getApplicationContext();
        // A custom layout centred on screen, so the message text is placed by hand into the
        // inflated view.
        View layout = getLayoutInflater().inflate(R.layout.tb, null);
        TextView textView = (TextView) layout.findViewById(R.id.textView1);
        textView.setText(message);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Decodes a string of length + 1 characters from the encoded byte table. **/
    private static String decodeString(int length, int xorVal, int offset ){

        // Each output byte is a running sum: the first is xorVal + 35, and each later one adds
        // encodedBytes[offset + 4 + k] − 5 to the byte before, so length 0 reads no table entry
        // and length 2 reads two; the String constructor with high byte 0 maps each byte to a char
        // from 0 to 255, and intern returns the shared copy.
        int pos = 0;
        byte[] temp  = new byte[(int)(length + 1)];
        int seekIndex = offset + 4;
        for (int val = xorVal + 35; ; val += encodedBytes[seekIndex++] - 5) {
            temp[pos++] = (byte) val;
            if (pos == (length + 1)) {
                return new String(temp, 0 ).intern();
            }
        }

    }

}
