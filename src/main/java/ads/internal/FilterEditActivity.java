/*
 * Runs a photo editor screen: it loads one picture into a GL preview, lets the user pick a
 * numbered color effect and tune four slider adjustments, then saves the result or returns it to
 * other screens. The first call to onWindowFocusChanged does the setup: it reads intent extras,
 * sizes the preview, starts an asynchronous image load and builds a filter chain through
 * applyEffect. applyEffect builds a new FilterGroup on each call, starting with four adjustment
 * filters that are created once and reused. It then adds either a fixed tail for effects 0, 40 and
 * 41 or records that applyFilterChain parses from EditorConstants.filterTable. Slider callbacks
 * reach those filters through FilterHolder wrappers, which applyEffect replaces on each call.
 * Session flags and the result bitmap live in static EditorConstants fields, which onClick,
 * onActivityResult, confirmExit and finishWithResult read and write.
 */
package ads.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.support.app.Main;
import com.elfie.camera.R;

import java.io.File;

/**
 * The activity is its own listener for sliders, clicks, render callbacks and both gesture
 * interfaces. saveImage is the RenderListener callback, because startSave passes this activity to
 * saveToFile. The GestureOverlayView callbacks are empty; only GestureDetector callbacks, fed from
 * onTouchEvent, do work.
 */
public class FilterEditActivity extends Activity implements
      SeekBar.OnSeekBarChangeListener, View.OnClickListener, ImageRenderer.RenderListener,
      GestureOverlayView.OnGestureListener, GestureDetector.OnGestureListener {
   private AdView adView;
   private RelativeLayout editTopLayout;
   private DisplayImageOptions loadOptions;
   private PressTimer scrollAnimator;
   private ImageLoader imageLoader;
   ExposureSeekBar exposureBar;
   private TextView filterNameText;
   private HorizontalScrollView editScroll;
   private EffectScrollView effectScroll1;
   private RelativeLayout adjustLayout;
   private HorizontalScrollView filterScrollFrame;
   private EffectScrollView effectScroll2;
   FilterHolder brightnessFilter;
   private FilterHolder contrastFilterHolder, saturationFilterHolder, noiseFilterHolder;
   private EffectScrollView effectScroll3;
   private String imagePath = "";
   private GestureDetector gestureDetector;
   private RelativeLayout topRelativeLayout;
   private TextView filterGroupText1, filterGroupText2, filterGroupText3;
   private RelativeLayout mainTopLayout;
   private LinearLayout adLayout;
   /**
    * Passed to the preview view through setmHandler in onCreate, so the view can post back to this
    * activity.
    */
   private UiHandler seekListener = new UiHandler(this);
   /**
    * Listens to exposureBar, not to brightnessBar; the four adjustment bars use this activity as
    * their listener instead.
    */
   private SeekBarListener brightnessListenerField = new SeekBarListener(this);
   /**
    * Set to the screen size on first focus and used as the bounding box passed to
    * ImageUtils.fitSize.
    */
   private int fitWidth, fitHeight;
   private int initialSharpness;
   private GridView stickerGrid;
   private HorizontalScrollView stickerScroll;
   private String filterTypeCode;
   
   private GridView frameGrid;
   private LinearLayout filterTabLayout, filterGroupLayout;
   private RelativeLayout bottomLayout;
   private TableRow filterRow1, filterRow2, filterRow3;
   private TextView titleText, subtitleText;
   private String savedFile;
   /**
    * Set in onCreate and used as the Context for dpToPx when applyEffect scrolls a filter row.
    */
   private static FilterEditActivity instance;
   PhotoGLView gpuImageView;
   private int screenWidth, screenHeight;
   /**
    * clickTime and lastClickTime are shared by onClick and onFling, so a click and a fling also
    * debounce each other.
    */
   private long clickTime = 0L;
   private long lastClickTime = 1L;
   private long sizeA = 0L;
   private long sizeD = 0L;
   private boolean flag0 = false;
   private int temp13 = 0;
   /**
    * Current panel. setPanelMode draws a layout only for 0, MODE_FILTER and MODE_ADJUST; onKeyUp
    * maps the other modes back one step.
    */
   private int panelMode = 0;
   private static int MODE_FILTER = 20;
   
   private Rotation rotation = Rotation.NORMAL;
  
   /**
    * Size of the fitted preview, also used in btn_apply to scale the rendered result before it is
    * stored.
    */
   int outputWidth;
   int outputHeight;
   ProgressBar progressBar;
   boolean swipeFlag = false;
   boolean swipeFlagB = false;
   
   /**
    * currentEffect follows the selected effect, including fling changes; previousEffect is the
    * item whose background applyEffect last highlighted.
    */
   int currentEffect = 0;
   private int previousEffect = 0;
   /**
    * Starts empty and is replaced by an intent extra on first focus. finishWithResult compares it
    * to choose the next screen.
    */
   private String origin = "";
   int requestedHeight;
   int requestedWidth;
   /**
    * Replaced by a new FilterGroup on each applyEffect call; setFilter gives it to the preview.
    */
   FilterGroup filterChain;
   
   /**
    * Created lazily in applyEffect and kept for the life of the activity, so each rebuilt chain
    * reuses the same instances and their current values.
    */
   private ContrastFilter contrastFilter;
   private ExposureFilter exposureFilter;
   private SepiaFilter lutFilter;
   private LookupFilter lookupFilter;
   private VignetteFilter saturationFilter;
   private FadeProgram noiseFilter;
   
   private BrightnessShaderProgram brightnessFilterAdj;
   private PointF centerPoint = new PointF(0.5f, 0.5f);
   private float[] colorVector = new float[] {0f,0f,0f};
   private int temp27 = 1;
   private int temp26 = 1;
   private boolean flag2 = false;
   private int scaleOne = 4;
   private int previewScale = 1;
   private int defaultStep = 1;
   private int temp31 = -1;
   private int temp30 = 1;
   private int temp33 = 1;
   private int temp32 = -1;
   /**
    * Created in onCreate and wrapped by sharpnessFilter until the first applyEffect call replaces
    * that holder.
    */
   private ColorVectorFilter gpuRenderFilter;
   /**
    * After any applyEffect call, sharpnessFilter wraps exposureFilter. resetFilter is set on first
    * focus to a holder with no filter.
    */
   private FilterHolder sharpnessFilter, resetFilter;
   private SharpenFilter sharpenTool = new SharpenFilter();
   private boolean flag3 = false;
   private boolean flippedHorizontal = false;
   private boolean flippedVertical = false;
   boolean boolA = true;
   boolean boolB = true;
   boolean renderFlag = true;
   boolean refreshFlag = true;
   
   /**
    * Of these modes, only MODE_ADJUST has its own layout in setPanelMode; the others only change
    * which mode onKeyUp steps back to.
    */
   private static int MODE_ROTATE = 10, MODE_ADJUST = 11, MODE_TOOL_A = 12, MODE_TOOL_B = 13,
   MODE_TOOL_C = 14, MODE_TOOL_D = 15, MODE_TOOL_E = 16,
   MODE_TOOL_F = 17, MODE_TOOL_G = 18, MODE_TOOL_H = 19, MODE_TOOL_I = 21;
   private static int MODE_CROP = 30, MODE_TOOL_J = 31, MODE_TOOL_K = 32;
   private static int MODE_EFFECT_SAVE = 40, MODE_TOOL_L = 41, MODE_TOOL_M = 42;
   /**
    * Selects which of the three filter rows is highlighted in MODE_FILTER, from 1 to 3. With 0,
    * only the tab layout is shown and the rows keep their current state.
    */
   private int filterGroupIndex = 1;
   
   int defaultValue = 30;
   
   /**
    * Read only through decodeString, which turns a run of entries into a string. It must stay
    * above the static block, because static initializers run in text order and that block calls
    * decodeString.
    */
   private static final byte[] encodedBytes = new byte[] { 0, -128, -89, -66, -21, 8, 8,
         -2, -1, 22, -10, 24, -7, -6, -2, 22, -8, -8, 1, 23, 17, 2, 5, -6, 11,
         3, 8, 8, -2, -38, -6, 5, 17, 2, 3, 0, 8, 8, 13, -10, 18, -14, 20, 6,
         23, -1, -10, 11, 6, 5, 4, 3, 22, -6, 29, -5, 11, 4, -39, 34, 9, 3, 6,
         17, 6, 7, 16, -8, 5, 3, 17, -3, 18, -12, 12, 16, -2, -7, 20, -12, 29,
         -9, 0, 21, -7, -12, 27, 27, 13, 10, 4, -14, 24, 12, 16, -2, -7, 20,
         -12, 14, 2, 9, 3, 6, 17, 24, -3, 4, 9, 7, 2, -8, 31, -1, -8, 11, 6, 
         18, 5, 5, 5, 5, 5, 5, 5, 6, 3, -4, 10, -2, 18, -5, 19,
         2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 60, 24, 1, 3, -12, -46,
         43, -10, 24, 1, 40, 5, 5, 5, 5, 5, -6, 29, -5, 11, 4, -24, 23, 0, 21,
         -7, 18, -5, 19, 2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 56, 7,
         22, -6, 11, 4, -59, 42, -9, 14, -5, 65, 11, -4, 26, 5, -2, 23, -13,
         23, -13, 23, 8, 8, -2, -1, 10, 10, 14, 9, -7, 11, 3, -49, 18, -5, 19,
         2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 56, 7, 22, -6, 11, 4,
         -59, 36, -3, 4, 10, -3, 35, -7, -11, 3, 18, 5, -4, 18, 18, -7, -11,
         3, 18, 22, -20, 8, 8, -2, 26, 8, 8, 13, -10, 18, -14, -12, 24, -6, 11 };
   /**
    * Added into many decodeString arguments, so changing it changes each string decoded with it.
    */
   private static int seed = 77;

   static {
      // Effects 1..FILTER_COUNT-1 each get an empty run of records, closed by the separator that
      // applyFilterChain looks for.
      StringBuilder table = new StringBuilder();
      // The loop count must match applyFilterChain: its positions array has FILTER_COUNT slots,
      // index 0 plus one per separator found, and more separators would write past its end.
      for (int i = 1; i < EditorConstants.FILTER_COUNT; i++) {
         table.append(decodeString(encodedBytes[137], encodedBytes[150] + 1, (encodedBytes[150] + 1) | 0x91));
      }
      // Replaces the shared table that applyFilterChain scans on each non-fixed effect.
      EditorConstants.filterTable = table.toString();
   }
   
   /**
    * Read from the intent and applied only on the path that does not use the requested-size fit.
    */
   int initialEffect;
   boolean firstTimeA = true;
   private int unused_b;
   private int ZERO2;
   private int ZERO1;
   private int imageOrientation;
   
   /**
    * Arrays indexed by effect number, from 0 to FILTER_COUNT-1; onCreate fills the text and layout
    * arrays by resource name.
    */
   private ImageView[] filterIcons = new ImageView[EditorConstants.FILTER_COUNT];
   private TextView[] filterNameViews = new TextView[EditorConstants.FILTER_COUNT];
   private RelativeLayout[] filterItemLayouts = new RelativeLayout[EditorConstants.FILTER_COUNT];
   
   private SeekBar brightnessBar;
   private SeekBar saturationBar;
   private SeekBar contrastBar;
   private SeekBar noiseBar;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Views must exist after setContentView and before any of the findViewById casts below.
      super.onCreate(savedInstanceState);
      
      setContentView(R.layout.gallery);
      
      adLayout=(LinearLayout)findViewById(R.id.layout_ad1);
      
      // The builder's chained disable calls configure the view that createView returns, which is
      // then added to layout_ad1.
      ImageConfig.Builder ad = new ImageConfig.Builder(this);
      ad.config.autoScroll = true;
      adView = ad.disableAntialiasing().disableBackground().disableGradient().disableBorder().createView();
      
      adLayout.addView(adView);
      
      instance = this;
      // Zero turns off window enter and exit animations for this screen.
      getWindow().setWindowAnimations(0);
      // The single-argument constructor uses this activity as the gesture listener; onTouchEvent
      // feeds it each touch.
      gestureDetector = new GestureDetector(this);
      
      // Screen pixels, later used as the fit box for the preview and for fitImageToView.
      DisplayMetrics metrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(metrics);
      screenWidth = metrics.widthPixels;
      screenHeight = metrics.heightPixels;

      Intent intent = getIntent();
      final String action = intent.getAction();
      final String type = intent.getType();
      
      // type is checked for null before startsWith, which would otherwise throw for an intent with
      // no MIME type.
      if (decodeString(62, encodedBytes[132], 164).equals(action)
            && type != null) {
         if (type.startsWith(decodeString(70, -encodedBytes[58], seed | 0x82))) {
            intent.getStringExtra(decodeString(62, encodedBytes[42], encodedBytes[42] | 0x68));
         }
      }
      
      // Resets the static session flags. saveImage and btn_apply set them again, and confirmExit
      // reads them to decide whether to ask before leaving.
      EditorConstants.saved = false;
      EditorConstants.applied = false;
      filterNameText = (TextView) findViewById(R.id.tv_filtername);
      // The label gets effect 1's name at once but stays hidden until filter mode shows it.
      filterNameText.setText(getFilterName(1));
      
      filterGroupLayout = (LinearLayout) findViewById(R.id.ll_filtergroup);
      effectScroll1 = (EffectScrollView) findViewById(R.id.HorizontalScrollViewEffect1);
      effectScroll2 = (EffectScrollView) findViewById(R.id.HorizontalScrollViewEffect2);
      effectScroll3 = (EffectScrollView) findViewById(R.id.HorizontalScrollViewEffect3);
      stickerScroll = (HorizontalScrollView) findViewById(R.id.hs_sticker1);
      filterScrollFrame = (HorizontalScrollView) findViewById(R.id.hs_frame1);
      editScroll = (HorizontalScrollView) findViewById(R.id.hs_edit);
      adjustLayout = (RelativeLayout) findViewById(R.id.rl_adjust);
      
      topRelativeLayout = (RelativeLayout) findViewById(R.id.rl_top);
      mainTopLayout = (RelativeLayout) findViewById(R.id.rl_top_main);
      editTopLayout = (RelativeLayout) findViewById(R.id.rl_top_edit);
      
      frameGrid = (GridView) findViewById(R.id.gv_frame1);
      stickerGrid = (GridView) findViewById(R.id.gv_sticker1);
      bottomLayout = (RelativeLayout) findViewById(R.id.rl_bot);
      
      titleText = (TextView) findViewById(R.id.tv_title);
      subtitleText = (TextView) findViewById(R.id.tv_subtitle);
      
      filterNameText.setVisibility(View.GONE);
      topRelativeLayout.setVisibility(View.VISIBLE);
      
      progressBar = (ProgressBar) findViewById(R.id.pb_circle);
      exposureBar = (ExposureSeekBar) findViewById(R.id.sb_exposure);
      // exposureBar starts at 30 of its range and reports to brightnessListenerField.
      exposureBar.setProgress(30);
      exposureBar.setOnSeekBarChangeListener(brightnessListenerField);
      
      // Images load without memory or disk caching, are scaled exactly to the target size, decode
      // as ARGB_8888 and follow EXIF orientation.
      DisplayImageOptions.OptionsBuilder builder = new DisplayImageOptions.OptionsBuilder();
      builder.cacheInMemory = false;
      builder.cacheOnDisk = false;
      builder.imageScaleType = ImageScaleType.EXACTLY;
      Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
      if (bitmapConfig == null) throw new IllegalArgumentException("bitmapConfig can't be null");
      builder.decodingOptions.inPreferredConfig = bitmapConfig;
      builder.considerExifParams = true;
      loadOptions = new DisplayImageOptions(builder, (byte) 0);
      imageLoader = ImageLoader.getInstance();
      ImageLoaderConfig.ConfigBuilder configBuilder = new ImageLoaderConfig.ConfigBuilder(getApplicationContext());
     
      // These warnings are logged only if the builder already has executors or a disk cache set;
      // the values below are assigned in either case.
      if (configBuilder.taskExecutor != null || configBuilder.taskExecutorForCachedImages != null) {
         Logger.warn("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
      }
      // Three loader threads, and only one cached size per image in memory.
      configBuilder.threadPoolSize = 3;
      configBuilder.denyCacheImageMultipleSizesInMemory = true;
      
      FileNameGenerator nameGenerator = new FileNameGenerator();
      if (configBuilder.diskCache != null) {
         Logger.warn("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
      }
      configBuilder.diskCacheFileNameGenerator = nameGenerator;
      if (configBuilder.diskCache != null) {
         Logger.warn("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
      }
      // 52428800 bytes is 50 × 1024 × 1024, a 50 MiB disk cache.
      configBuilder.diskCacheSize = 52428800L;
      // LIFO makes the most recently requested image load first.
      QueueOrder order = QueueOrder.LIFO;
      if (configBuilder.taskExecutor != null || configBuilder.taskExecutorForCachedImages != null) {
         Logger.warn("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
      }
      configBuilder.tasksProcessingOrder = order;
      configBuilder.writeLogs = true;
      configBuilder.imageDecoder = new ImageDecoderDefault();
      // Fills every builder field not set above before the config is built from it.
      configBuilder.applyDefaults();
      
      ImageLoaderConfig loaderConfig = new ImageLoaderConfig(configBuilder, (byte) 0);
      // The loader must be set up here, before onWindowFocusChanged calls displayImage.
      ImageLoader.getInstance().init(loaderConfig);
      
      findViewById(R.id.img_main_back).setOnClickListener(this);
      findViewById(R.id.img_edit_back).setOnClickListener(this);
      
      filterTabLayout = (LinearLayout) findViewById(R.id.tl_filter);
      filterRow1 = (TableRow) findViewById(R.id.tr_filter1);
      filterRow2 = (TableRow) findViewById(R.id.tr_filter2);
      filterRow3 = (TableRow) findViewById(R.id.tr_filter3);
      filterGroupText1 = (TextView) findViewById(R.id.txt_filterg1);
      filterGroupText2 = (TextView) findViewById(R.id.txt_filterg2);
      filterGroupText3 = (TextView) findViewById(R.id.txt_filterg3);
      
      // Each row selects a filter group; onClick sets filterGroupIndex and redraws the current
      // panel.
      filterRow1.setOnClickListener(this);
      filterRow2.setOnClickListener(this);
      filterRow3.setOnClickListener(this);
      
      findViewById(R.id.btn_save).setOnClickListener(this);
      findViewById(R.id.btn_apply).setOnClickListener(this);
      findViewById(R.id.img_filter).setOnClickListener(this);
      findViewById(R.id.img_colorsetting).setOnClickListener(this);
      findViewById(R.id.img_whitenning).setOnClickListener(this);
      findViewById(R.id.img_removemean).setOnClickListener(this);
      findViewById(R.id.img_outfocusing).setOnClickListener(this);
      findViewById(R.id.img_mosaic).setOnClickListener(this);
      findViewById(R.id.img_rotate).setOnClickListener(this);
      findViewById(R.id.img_crop).setOnClickListener(this);
      findViewById(R.id.img_propo).setOnClickListener(this);
      
      
      brightnessBar = (SeekBar) findViewById(R.id.sb_brightness);
      contrastBar = (SeekBar) findViewById(R.id.sb_contrast);
      saturationBar = (SeekBar) findViewById(R.id.sb_saturation);
      noiseBar = (SeekBar) findViewById(R.id.sb_noise);
      
      // The four adjustment bars share one callback, onProgressChanged, which dispatches on the
      // bar's id.
      brightnessBar.setOnSeekBarChangeListener(this);
      contrastBar.setOnSeekBarChangeListener(this);
      saturationBar.setOnSeekBarChangeListener(this);
      noiseBar.setOnSeekBarChangeListener(this);
      
      ((ImageButton) findViewById(R.id.btn_cancel_bri)).setOnClickListener(this);
      ((ImageButton) findViewById(R.id.btn_cancel_cont)).setOnClickListener(this);
      ((ImageButton) findViewById(R.id.btn_cancel_satu)).setOnClickListener(this);
      ((ImageButton) findViewById(R.id.btn_cancel_noise)).setOnClickListener(this);
      
      // Views for each effect are found by resource name rather than by fixed id: prefix plus i
      // for the button and layout, and the same prefix plus i plus a suffix for the text.
      // btnResPrefix and txtResPrefix come from the same call, so they are equal.
      for (int i = 0; i < EditorConstants.FILTER_COUNT; i++) {
         String btnResPrefix = decodeString(encodedBytes[137] - 1, encodedBytes[244], -encodedBytes[29]);
         String txtResPrefix = decodeString(encodedBytes[137] - 1, encodedBytes[244], -encodedBytes[29]);
         String layPrefix = decodeString(seed + 2, encodedBytes[154], encodedBytes[154] | 0x43);
         String resDefType = decodeString(70, encodedBytes[150], encodedBytes[54]);
         // getIdentifier returns 0 when no such name exists. The layout must define all three
         // views for each i from 0 to FILTER_COUNT-1, or the setOnClickListener call below fails.
         int btnResId = getResources().getIdentifier(btnResPrefix + i, resDefType, getPackageName());
         int txtResId = getResources().getIdentifier(txtResPrefix + i + decodeString(encodedBytes[144], encodedBytes[150], 256), resDefType, getPackageName());
         int layResId = getResources().getIdentifier(layPrefix + i, resDefType, getPackageName());
         
         findViewById(btnResId).setOnClickListener(this);
         filterNameViews[i] = (TextView) findViewById(txtResId);
         filterItemLayouts[i] = (RelativeLayout) findViewById(layResId);
      }
      
      // The preview view gets seekListener before any filter is set.
      gpuImageView = (PhotoGLView) findViewById(R.id.gpuimage);
      gpuImageView.setmHandler(seekListener);
      // Centered at 0.5, 0.5 with 0.3 in each vector component; sharpnessFilter wraps it until
      // applyEffect replaces the holder.
      gpuRenderFilter = new ColorVectorFilter(new PointF(0.5f, 0.5f), new float[] {0.3f, 0.3f, 0.3f});
    
      sharpnessFilter = new FilterHolder(this.gpuRenderFilter);
   }

   /**
    * Shows the view set for one panel mode: 0 for main, MODE_FILTER, or MODE_ADJUST.
    * Any other value changes nothing, so modes set by the back key that are not handled here leave
    * the previous layout on screen.
    */
   private void setPanelMode(int i) {
      // Main mode shows the tool strip and bottom bar and hides every filter, sticker and frame
      // view.
      if (i==0) {
         mainTopLayout.setVisibility(View.VISIBLE);
         editTopLayout.setVisibility(View.INVISIBLE);
         editScroll.setVisibility(View.VISIBLE);
         adjustLayout.setVisibility(View.GONE);
         filterNameText.setVisibility(View.GONE);
         filterGroupLayout.setVisibility(View.GONE);
         filterTabLayout.setVisibility(View.GONE);
         effectScroll1.setVisibility(View.GONE);
         effectScroll2.setVisibility(View.GONE);
         effectScroll3.setVisibility(View.GONE);
         filterScrollFrame.setVisibility(View.GONE);
         frameGrid.setVisibility(View.GONE);
         stickerGrid.setVisibility(View.GONE);
         stickerScroll.setVisibility(View.GONE);
         bottomLayout.setVisibility(View.VISIBLE);

         titleText.setText(getString(R.string.top_title_main));
         subtitleText.setText("");
         // exposureBar is visible only in MODE_FILTER; both other modes hide it.
         exposureBar.setVisibility(View.INVISIBLE);
      } else if (i==MODE_FILTER) {
         mainTopLayout.setVisibility(View.INVISIBLE);
         editTopLayout.setVisibility(View.VISIBLE);
         editScroll.setVisibility(View.GONE);
         adjustLayout.setVisibility(View.GONE);
         filterNameText.setVisibility(View.VISIBLE);
         filterGroupLayout.setVisibility(View.VISIBLE);
         filterTabLayout.setVisibility(View.VISIBLE);
         exposureBar.setVisibility(View.VISIBLE);
         
         // With group 0, the scroll rows and colors are left as they were.
         if(filterGroupIndex==0)
         {
            filterTabLayout.setVisibility(View.VISIBLE);
         }
         else if(filterGroupIndex==1)
         {
            filterRow1.setBackgroundColor(Color.parseColor(EditorConstants.selectedBg));
            filterRow2.setBackgroundColor(Color.parseColor(EditorConstants.normalBg));
            filterRow3.setBackgroundColor(Color.parseColor(EditorConstants.normalBg));
            
            filterTabLayout.setVisibility(View.VISIBLE);
            effectScroll1.setVisibility(View.VISIBLE);
            // INVISIBLE, not GONE, keeps the hidden rows' space in the layout while only the
            // selected row shows.
            effectScroll2.setVisibility(View.INVISIBLE);
            effectScroll3.setVisibility(View.INVISIBLE);
            
            filterGroupText1.setTextColor(Color.parseColor(EditorConstants.selectedText));
            filterGroupText2.setTextColor(Color.parseColor(EditorConstants.normalText));
            filterGroupText3.setTextColor(Color.parseColor(EditorConstants.normalText));
         }else if(filterGroupIndex==2)
         {
            filterRow1.setBackgroundColor(Color.parseColor(EditorConstants.normalBg));
            filterRow2.setBackgroundColor(Color.parseColor(EditorConstants.selectedBg));
            filterRow3.setBackgroundColor(Color.parseColor(EditorConstants.normalBg));
            filterTabLayout.setVisibility(View.VISIBLE);
            effectScroll1.setVisibility(View.INVISIBLE);
            effectScroll2.setVisibility(View.VISIBLE);
            effectScroll3.setVisibility(View.INVISIBLE);
            
            filterGroupText1.setTextColor(Color.parseColor(EditorConstants.normalText));
            filterGroupText2.setTextColor(Color.parseColor(EditorConstants.selectedText));
            filterGroupText3.setTextColor(Color.parseColor(EditorConstants.normalText));
         }else if(filterGroupIndex==3)
         {
            filterRow1.setBackgroundColor(Color.parseColor(EditorConstants.normalBg));
            filterRow2.setBackgroundColor(Color.parseColor(EditorConstants.normalBg));
            filterRow3.setBackgroundColor(Color.parseColor(EditorConstants.selectedBg));
            
            filterTabLayout.setVisibility(View.VISIBLE);
            effectScroll1.setVisibility(View.INVISIBLE);
            effectScroll2.setVisibility(View.INVISIBLE);
            effectScroll3.setVisibility(View.VISIBLE);
            
            filterGroupText1.setTextColor(Color.parseColor(EditorConstants.normalText));
            filterGroupText2.setTextColor(Color.parseColor(EditorConstants.normalText));
            filterGroupText3.setTextColor(Color.parseColor(EditorConstants.selectedText));
         }
         
         filterScrollFrame.setVisibility(View.GONE);
         frameGrid.setVisibility(View.GONE);
         stickerGrid.setVisibility(View.GONE);
         stickerScroll.setVisibility(View.GONE);
         // The bottom bar is hidden in both edit modes and shown again only in main mode.
         bottomLayout.setVisibility(View.GONE);

         subtitleText.setText(getString(R.string.top_title_filter));
      }else if(i==MODE_ADJUST){
         mainTopLayout.setVisibility(View.GONE);
         editTopLayout.setVisibility(View.VISIBLE);
         editScroll.setVisibility(View.GONE);
         adjustLayout.setVisibility(View.VISIBLE);
         filterNameText.setVisibility(View.GONE);
         filterGroupLayout.setVisibility(View.GONE);
         filterTabLayout.setVisibility(View.GONE);
         effectScroll1.setVisibility(View.GONE);
         effectScroll2.setVisibility(View.GONE);
         effectScroll3.setVisibility(View.GONE);
         filterScrollFrame.setVisibility(View.GONE);
         frameGrid.setVisibility(View.GONE);
         stickerGrid.setVisibility(View.GONE);
         stickerScroll.setVisibility(View.GONE);
         bottomLayout.setVisibility(View.GONE);

         subtitleText.setText(getString(R.string.top_title_adjust));
         exposureBar.setVisibility(View.INVISIBLE);
      }
   }
   
   /**
    * Clicks that come within CLICK_INTERVAL_MS of the previous click or fling are ignored.
    * lastClickTime starts at 1, so the first click always passes.
    */
   @Override public void onClick(final View v) {
      clickTime = System.currentTimeMillis();
      
      if (clickTime - lastClickTime < EditorConstants.CLICK_INTERVAL_MS) {
         // lastClickTime is updated even when a click is dropped, so a rapid series keeps being
         // dropped. With a 500 ms interval, clicks at 0, 300 and 600 ms pass only the first,
         // because the third is measured from 300.
         lastClickTime = clickTime;
         
         return;
      } else {
         lastClickTime = clickTime;
      }
      
      
      switch (v.getId()) {
      case R.id.img_main_back:
         confirmExit();
         break;
      case R.id.btn_save:
         startSave();
         break;
      // Group rows only set the index; setPanelMode(panelMode) shows the change if filter mode is
      // open, and main mode ignores the index.
      case R.id.tr_filter1:
         filterGroupIndex=1;
         setPanelMode(panelMode);
         break;
      case R.id.tr_filter2:
         filterGroupIndex=2;
         setPanelMode(panelMode);
            break;
      case R.id.tr_filter3:
         filterGroupIndex=3;
         setPanelMode(panelMode);
            break;
      // Effect buttons pass false, so the chain is rebuilt without scrolling or recoloring the
      // group rows.
      case R.id.btn_effect0:
         applyEffect(0, false);
            break;
      case R.id.btn_effect1:
         applyEffect(1, false);
         break;
      case R.id.btn_effect2:
         applyEffect(2, false);
         break;
      case R.id.btn_effect3:
         applyEffect(3, false);
         break;
      case R.id.btn_effect4:
         applyEffect(4, false);
         break;
      case R.id.btn_effect5:
         applyEffect(5, false);
         break;
      case R.id.btn_effect6:
         applyEffect(6, false);
         break;
      case R.id.btn_effect7:
         applyEffect(7, false);
         break;
      case R.id.btn_effect8:
         applyEffect(8, false);
         break;
      case R.id.btn_effect9:
         applyEffect(9, false);
         break;
      case R.id.btn_effect10:
         applyEffect(10, false);
         break;
      case R.id.btn_effect11:
         applyEffect(11, false);
         break;
      case R.id.btn_effect12:
         applyEffect(12, false);
         break;
      case R.id.btn_effect13:
         applyEffect(13, false);
         break;
      case R.id.btn_effect14:
         applyEffect(14, false);
         break;
      case R.id.btn_effect15:
         applyEffect(15, false);
         break;
      case R.id.btn_effect16:
         applyEffect(16, false);
         break;
      case R.id.btn_effect17:
         applyEffect(17, false);
         break;
      case R.id.btn_effect18:
         applyEffect(18, false);
         break;
      case R.id.btn_effect19:
         applyEffect(19, false);
         break;
      case R.id.btn_effect20:
         applyEffect(20, false);
         break;
      case R.id.btn_effect21:
         applyEffect(21, false);
         break;
      case R.id.btn_effect22:
         applyEffect(22, false);
         break;
      case R.id.btn_effect23:
         applyEffect(23, false);
         break;
      case R.id.btn_effect24:
         applyEffect(24, false);
         break;
      case R.id.btn_effect25:
         applyEffect(25, false);
         break;
      case R.id.btn_effect26:
         applyEffect(26, false);
         break;
      case R.id.btn_effect27:
         applyEffect(27, false);
         break;
      case R.id.btn_effect28:
         applyEffect(28, false);
         break;
      case R.id.btn_effect29:
         applyEffect(29, false);
         break;
      case R.id.btn_effect30:
         applyEffect(30, false);
         break;
      case R.id.btn_effect31:
         applyEffect(31, false);
         break;
      case R.id.btn_effect32:
         applyEffect(32, false);
         break;
      case R.id.btn_effect33:
         applyEffect(33, false);
         break;
      case R.id.btn_effect34:
         applyEffect(34, false);
         break;
      case R.id.btn_effect35:
         applyEffect(35, false);
         break;
      case R.id.btn_effect36:
         applyEffect(36, false);
         break;
      case R.id.btn_effect37:
         applyEffect(37, false);
         break;
      case R.id.btn_effect38:
         applyEffect(38, false);
         break;
      case R.id.btn_effect39:
         applyEffect(39, false);
         break;
      case R.id.btn_effect40:
         applyEffect(40, false);
         break;
      case R.id.btn_effect41:
         applyEffect(41, false);
         break;
      case R.id.btn_effect42:
         applyEffect(42, false);
         break;
      case R.id.btn_effect43:
         applyEffect(43, false);
         break;
      case R.id.btn_effect44:
         applyEffect(44, false);
         break;
      case R.id.btn_effect45:
         applyEffect(45, false);
         break;
      case R.id.btn_effect46:
         applyEffect(46, false);
         break;
      case R.id.btn_effect47:
         applyEffect(47, false);
         break;
      case R.id.btn_effect48:
         applyEffect(48, false);
         break;
      case R.id.btn_effect49:
         applyEffect(49, false);
         break;
      // Returns to the main panel without rebuilding the chain, so the chosen effect stays on the
      // preview.
      case R.id.img_edit_back:
         panelMode = 0;
         setPanelMode(panelMode);
         break;
      case R.id.btn_apply:
       
         // Renders the current bitmap through the active chain and copies it into a mutable
         // ARGB_8888 bitmap. It is then scaled to outputWidth × outputHeight and stored in
         // EditorConstants.resultBitmap for the other tools and for finishWithResult.
         ImageRenderer renderer = gpuImageView.renderer;
         Bitmap tmp = Bitmap.createBitmap(renderer.renderToBitmap(renderer.currentBitmap));
         EditorConstants.resultBitmap = tmp.copy(Bitmap.Config.ARGB_8888, true);
         EditorConstants.resultBitmap = BitmapScaler.scale(EditorConstants.resultBitmap,outputWidth, outputHeight);
         panelMode = 0;
         // Marks the session as changed, so leaving without saving asks first.
         EditorConstants.applied = true;
           setPanelMode(panelMode);
         break;
      // Each cancel button returns its bar to 50, the middle of the 0..100 range set on first
      // focus. The progress change then resets the filter through onProgressChanged.
      case R.id.btn_cancel_bri:
         brightnessBar.setProgress(50);
         break;
      case R.id.btn_cancel_cont:
         contrastBar.setProgress(50);
         break;
      case R.id.btn_cancel_satu:
         saturationBar.setProgress(50);
         break;
      case R.id.btn_cancel_noise:
         noiseBar.setProgress(50);
         break;
      case R.id.img_filter:
           filterGroupIndex=1;
           // The filter button toggles between filter and main mode and always starts on group 1.
           panelMode = (panelMode == MODE_FILTER) ? 0 : MODE_FILTER;
           setPanelMode(panelMode);
           break;
      case R.id.img_colorsetting:
           panelMode = MODE_ADJUST;
           setPanelMode(panelMode);
           break;
      case R.id.img_propo:
         Intent intent = new Intent(this, ResultActivity.class);
         // The proportion tool opens on the shared picture only when it is given the picture's path.
         intent.putExtra(ResultActivity.pathExtraName(), imagePath);
         // Every tool screen uses request code 4, the only code onActivityResult handles. Only
         // this one is given imagePath.
         startActivityForResult(intent, 4);
        break;
        case R.id.img_whitenning:
                 intent = new Intent(this, EditActivity.class);
                 startActivityForResult(intent, 4);
                break;
            case R.id.img_removemean:
               intent = new Intent(this, BlurEditActivity.class);
                startActivityForResult(intent, 4);
                break;
            case R.id.img_outfocusing:
                intent = new Intent(this, FocusEditActivity.class);
               startActivityForResult(intent, 4);
               break;
            case R.id.img_mosaic:
                intent = new Intent(this, MosaicActivity.class);
                 startActivityForResult(intent, 4);
                 break;
           case R.id.img_rotate:
               intent = new Intent(this, RotateActivity.class);
               startActivityForResult(intent, 4);
               break;
            case R.id.img_crop:
               intent = new Intent(this, CropActivity.class);
              startActivityForResult(intent, 4);
               break;
            default:
               break;
      }
   }

   @Override
   public final void saveImage() {
      // Broadcasts the saved file's URI, built from a decoded prefix and the file path, so the new
      // file becomes visible to other apps.
      Intent mediaScanIntent = new Intent(decodeString(62, encodedBytes[0], encodedBytes[0] | 0xd4));
      File f = new File(savedFile);
      Uri contentUri = Uri.parse(decodeString(67, -encodedBytes[29], encodedBytes[42]) + f);
      mediaScanIntent.setData(contentUri);
      this.sendBroadcast(mediaScanIntent);

      // saved must be set before confirmExit. With it true, confirmExit skips the dialog and goes
      // straight to finishWithResult.
      EditorConstants.saved = true;
      confirmExit();
      String msg = this.getResources().getString(R.string.msg_saved);
      Context mContext = getApplicationContext();
      LayoutInflater inflater = getLayoutInflater();
      View layout = inflater.inflate(R.layout.tb, null);

      TextView text = (TextView) layout.findViewById(R.id.textView1);
      text.setText(msg);
      // The toast is shown after finish has been requested and is built on the application context
      // rather than the activity.
      Toast toast = new Toast(mContext);
      toast.setView(layout);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.setDuration(Toast.LENGTH_SHORT);
      toast.show();
   }

   final void startSave() {
      // The file name joins a decoded prefix, the current effect's label, a decoded separator, the
      // current time in milliseconds and a decoded suffix. The timestamp keeps names unique when
      // the same effect is saved twice.
      savedFile = decodeString(encodedBytes[59], encodedBytes[150], 106) + filterNameText.getText()
            + decodeString(encodedBytes[144], encodedBytes[144] & 0xef, (encodedBytes[144] & 0xef) | 0x91)
            + System.currentTimeMillis()
            + decodeString(encodedBytes[24], encodedBytes[191] - 1, (encodedBytes[191] - 1) | 0x94);
      // savedFile is set before saving starts because saveImage, called back through this
      // listener, reads it.
      gpuImageView.renderer.saveToFile(EditorConstants.targetKey, savedFile, this);
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress,
         boolean fromUser) {

      // Progress runs from 0 to 100 and is passed unscaled to each filter's setValue. Holders are
      // null before applyEffect or first focus has run, so the checks stop early slider events
      // from throwing; requestRender is called either way.
      switch (seekBar.getId()) {
      case R.id.sb_brightness:
         if(brightnessFilter != null && brightnessFilter.filter != null)
            brightnessFilter.filter.setValue(progress);     
         gpuImageView.requestRender();
         break;
      case R.id.sb_contrast:
         if(contrastFilterHolder !=null && contrastFilterHolder.filter != null)
            contrastFilterHolder.filter.setValue(progress);
         gpuImageView.requestRender();
         break;
      case R.id.sb_saturation:         
         if(saturationFilterHolder !=null && saturationFilterHolder.filter != null)         
            saturationFilterHolder.filter.setValue(progress);
         gpuImageView.requestRender();
         break;
      case R.id.sb_noise:
         if(noiseFilterHolder != null && noiseFilterHolder.filter != null)
            noiseFilterHolder.filter.setValue(progress);
         gpuImageView.requestRender();
         break;
      default:
         break;

      }
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }

   /**
    * Rebuilds the whole filter chain from scratch for the given effect. When animate is true, it
    * also scrolls and highlights the filter group that holds the index. A fresh FilterGroup is
    * created each time, so earlier chains are never reused.
    */
   final void applyEffect(final int index, boolean animate) {

      // The old chain is dropped, but its shared adjustment and exposure filters move into the new
      // one.
      filterChain = new FilterGroup();

      filterNameText.setText("" + getFilterName(index));
      currentEffect = index;

      if (animate) {

         // Effects up to 8 are in row 1, 9 to 36 in row 2, and the rest in row 3. Items are 70 dp
         // wide and the scroll puts the chosen one two slots from the left. For effect 5 that is
         // (5 − 2) × 70 = 210 dp; effects 0 and 1 give negative offsets.
         if (index <= 8) {
            final int position = ImageUtils.dpToPx(instance, 70) * (index - 2);
            effectScroll1.smoothScrollTo(position, 0);
            filterRow1.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[0], encodedBytes[239], 192)));
            filterRow2.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[0], encodedBytes[239], encodedBytes[239] | 0x4b)));
            filterRow3.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[0], encodedBytes[239], encodedBytes[239] | 0x4b)));
            effectScroll1.setVisibility(View.VISIBLE);
            effectScroll2.setVisibility(View.INVISIBLE);
            effectScroll3.setVisibility(View.INVISIBLE);
            filterGroupText1.setTextColor(Color.parseColor(decodeString(encodedBytes[0], -encodedBytes[29], seed + 4)));
            filterGroupText2.setTextColor(Color.parseColor(decodeString(encodedBytes[0], -encodedBytes[29], 148)));
            filterGroupText3.setTextColor(Color.parseColor(decodeString(encodedBytes[0], -encodedBytes[29], 148)));
         } else if (index <= 36) {
            // In row 2, numbering restarts after effect 8. Effect 20 scrolls to (20 − 8 − 2) × 70
            // = 700 dp.
            final int position = ImageUtils.dpToPx(instance, 70) * (index - 8 - 2);
            effectScroll2.smoothScrollTo(position, 0);
            filterRow1.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[0], encodedBytes[239], encodedBytes[239] | 0x4b)));
            filterRow2.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[0], encodedBytes[239], 192)));
            filterRow3.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[0], encodedBytes[239], encodedBytes[239] | 0x4b)));
            effectScroll1.setVisibility(View.INVISIBLE);
            effectScroll2.setVisibility(View.VISIBLE);
            effectScroll3.setVisibility(View.INVISIBLE);
            filterGroupText1.setTextColor(Color.parseColor(decodeString(encodedBytes[0], -encodedBytes[29], 148)));
            filterGroupText2.setTextColor(Color.parseColor(decodeString(encodedBytes[0], -encodedBytes[29], seed + 4)));
            filterGroupText3.setTextColor(Color.parseColor(decodeString(encodedBytes[0], -encodedBytes[29], 148)));
         } else if (index <= EditorConstants.FILTER_COUNT) {
            // Row 3 numbering restarts after effect 36. Effect 40 scrolls to (40 − 36 − 2) × 70 =
            // 140 dp.
            final int position = ImageUtils.dpToPx(instance, 70) * (index - 36 - 2);
            effectScroll3.smoothScrollTo(position, 0);
            filterRow1.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[0], encodedBytes[239], encodedBytes[239] | 0x4b)));
            filterRow2.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[0], encodedBytes[239], encodedBytes[239] | 0x4b)));
            filterRow3.setBackgroundColor(Color.parseColor(decodeString(encodedBytes[0], encodedBytes[239], 192)));
            effectScroll1.setVisibility(View.INVISIBLE);
            effectScroll2.setVisibility(View.INVISIBLE);
            effectScroll3.setVisibility(View.VISIBLE);
            filterGroupText1.setTextColor(Color.parseColor(decodeString(encodedBytes[0], -encodedBytes[29], 148)));
            filterGroupText2.setTextColor(Color.parseColor(decodeString(encodedBytes[0], -encodedBytes[29], 148)));
            filterGroupText3.setTextColor(Color.parseColor(decodeString(encodedBytes[0], -encodedBytes[29], seed + 4)));
         }

      }

      // Each filter is created on the first call only. Later calls reuse it, so slider settings
      // and initialSharpness carry over when the effect changes.
      if (exposureFilter == null) {
         exposureFilter = new ExposureFilter(-0.01f);
      }

      if (brightnessFilterAdj == null) {
         brightnessFilterAdj = new BrightnessShaderProgram();
      }

      if (contrastFilter == null) {
         contrastFilter = new ContrastFilter(1f);
      }
      
      if (saturationFilter == null) {
         saturationFilter = new VignetteFilter(1f);
      }
      
      if(noiseFilter == null) {
         noiseFilter = new FadeProgram();
      }
    
      
      // The four adjustment filters always come first; exposure, the base program and the effect
      // filters follow.
      filterChain.addFilter(brightnessFilterAdj);
      filterChain.addFilter(contrastFilter);
      filterChain.addFilter(saturationFilter);
      filterChain.addFilter(noiseFilter);
      
      // New holders around the same filters. onProgressChanged goes through these, so the sliders
      // keep driving the filters now in the chain.
      brightnessFilter = new FilterHolder(brightnessFilterAdj);
      contrastFilterHolder = new FilterHolder(contrastFilter);
      saturationFilterHolder = new FilterHolder(saturationFilter);
      noiseFilterHolder = new FilterHolder(noiseFilter);
     
      // Effects 0, 40 and 41 have fixed chains; every other index is read from filterTable by
      // applyFilterChain.
      if (index == 0 || index == 40 || index == 41) {
         try {
            if (index == 0) {
               filterChain.addFilter(exposureFilter);
               gpuImageView.setFilter(filterChain);
               filterChain.addFilter(new BaseGlProgram());
            } else if (index == 40) {
               SimpleProgram posterize = new SimpleProgram();
               filterChain.addFilter(exposureFilter);
               filterChain.addFilter(new BaseGlProgram());
               filterChain.addFilter(posterize);
               gpuImageView.setFilter(filterChain);
            } else {
               SaturationFilter sf = new SaturationFilter();
               filterChain.addFilter(exposureFilter);
               filterChain.addFilter(new BaseGlProgram());
               filterChain.addFilter(sf);
               gpuImageView.setFilter(filterChain);
            }
         } catch (Exception e) {
         }
      } else {
         applyFilterChain(index);
      }
    
      // From here, sharpnessFilter controls the exposure filter. onWindowFocusChanged relies on
      // this when it applies initialSharpness.
      sharpnessFilter = new FilterHolder(exposureFilter);
      // index must be from 0 to FILTER_COUNT-1, the length of filterItemLayouts.
      filterItemLayouts[index].setBackgroundColor(Color.parseColor(EditorConstants.highlightBg));
      // The previous item is reset to the normal color unless the same effect was chosen again.
      if (index != previousEffect) {
         filterItemLayouts[previousEffect].setBackgroundColor(Color.parseColor(decodeString(encodedBytes[0], encodedBytes[239], encodedBytes[239] | 0x4b)));
      }
      previousEffect = index;
   }

   private void applyFilterChain(int index) {
      // One lutFilter instance is kept and given a new resource id for each record that uses it.
      if (lutFilter == null) {
         lutFilter = new SepiaFilter();
      }
      // positions[k] holds the offset of the k-th separator in the table, with positions[0] set to
      // 0. Segment k is the text between separator k − 1 and separator k.
      int[] positions = new int[EditorConstants.FILTER_COUNT];
      int json = 1;
      positions[0] = 0;
      String token;
      for (int j = 0; j < EditorConstants.filterTable.length(); j++) {
         token = EditorConstants.filterTable.substring(j, j + 1);
         if (token.equals(decodeString(encodedBytes[137], encodedBytes[150] + 1, (encodedBytes[150] + 1) | 0x91))) {
            positions[json] = j;
            json++;
         }
      }

      String filterInfo;
      // index must be at least 1, since index 0 would read positions[-1]. With separators at
      // offsets 8 and 13, effect 1 reads chars 0 to 7, two records, and effect 2 reads chars 9 to
      // 12, one record.
      if (index - 1 == 0) {
         filterInfo = EditorConstants.filterTable.substring(0, positions[index]);
      } else {
         filterInfo = EditorConstants.filterTable.substring(positions[index - 1] + 1, positions[index]);
      }

      // Records are 4 chars long. Integer division drops a trailing part shorter than 4, and an
      // empty segment gives no records, so the chain has only the adjustment, exposure and base
      // filters.
      String[] filterInfoArray = new String[filterInfo.length() / 4];

      for (int j = 0; j < filterInfoArray.length; j++) {
         filterInfoArray[j] = filterInfo.substring(j << 2, (j << 2) + 4);
      }

      try {
      
         // Every table-driven chain puts exposure and the base program before its record filters.
         filterChain.addFilter(exposureFilter);
         filterChain.addFilter(new BaseGlProgram());
         
         for (int j = 0; j < filterInfoArray.length; j++) {
            String filterType[] = new String[1];
            // Char 0 chooses the filter type; chars 1 to 3 form fileName. For numeric types, chars
            // 2 to 3 are a two-digit index into EditorConstants.filterValues, so 07 reads
            // filterValues[7]. Records with an unknown type char add nothing.
            filterType[0] = filterInfoArray[j].substring(0, 1);
            String fileName = filterInfoArray[j];
            fileName = fileName.substring(1, 4);
            if (filterType[0].equals(decodeString(seed - 4, encodedBytes[150] + 1, seed | 0x82))) {
               String fileFStop = filterInfoArray[j];
               fileFStop = fileFStop.substring(2, 4);
               int lFStop = Integer.parseInt(fileFStop);
               lutFilter.setResourceId(EditorConstants.filterValues[lFStop]);
               filterChain.addFilter(lutFilter);
            } else if (filterType[0].equals(decodeString(seed + 4, encodedBytes[150] + 1, 256))) {
               lookupFilter = new LookupFilter();
               // The lookup type loads its table from a raw resource named by chars 1 to 3 of the
               // record, resolved by name.
               int id = getResources().getIdentifier(fileName, decodeString(seed + 2, encodedBytes[191], seed + 2), getPackageName());
               lookupFilter.loadLut(getResources().openRawResource(id));
               filterChain.addFilter(lookupFilter);
            } else if (filterType[0].equals(decodeString(encodedBytes[137] - 1, (encodedBytes[137] - 1) & 0xec, ((encodedBytes[137] - 1) & 0xec) | 0x91))) {
               InvertFilter invertFilter = new InvertFilter();

               // This type ignores its record's digits and always uses the shared invertLevel.
               invertFilter.setValue(EditorConstants.invertLevel);
               filterChain.addFilter(invertFilter);

            } else if (filterType[0].equals(decodeString(seed - 3, encodedBytes[150] + 1, seed | 0x82))) {
               String fileFStop = filterInfoArray[j];
               fileFStop = fileFStop.substring(2, 4);
               int lFStop = Integer.parseInt(fileFStop);
               SketchFilter f = new SketchFilter();
               f.setValue(EditorConstants.filterValues[lFStop]);
               filterChain.addFilter(f);
            } else if (filterType[0].equals(decodeString(seed - 1, encodedBytes[150] + 1, 212))) {
               String fileFStop = filterInfoArray[j];
               fileFStop = fileFStop.substring(2, 4);
               int lFStop = Integer.parseInt(fileFStop);
               SharpenFilter f = new SharpenFilter();
               f.setValue(EditorConstants.filterValues[lFStop]);
               filterChain.addFilter(f);
            } else if (filterType[0].equals(decodeString(seed + 3, encodedBytes[150] + 1, 212))) {
               String fileFStop = filterInfoArray[j];
               fileFStop = fileFStop.substring(2, 4);
               int lFStop = Integer.parseInt(fileFStop);
               HueFilter f = new HueFilter();
               f.setValue(EditorConstants.filterValues[lFStop]);
               filterChain.addFilter(f);
            } else if (filterType[0].equals(decodeString(-encodedBytes[3], encodedBytes[150] + 1, 192))) {
               String fileFStop = filterInfoArray[j];
               fileFStop = fileFStop.substring(2, 4);
               int lFStop = Integer.parseInt(fileFStop);
               TintProgram f = new TintProgram();
               f.setValue(EditorConstants.filterValues[lFStop]);
               filterChain.addFilter(f);
            } else if (filterType[0].equals(decodeString(seed, encodedBytes[150] + 1, 212))) {
               // Chars 1 to 3 are parsed as a float opacity, so 0.5 gives 0.5f.
               FadeProgram h = new FadeProgram();
               h.setOpacity(Float.parseFloat(fileName));
               filterChain.addFilter(h);
            } 
         }
         // setFilter runs only after every record parses. A bad number or a missing resource jumps
         // to the catch, and the preview keeps its previous filter.
         gpuImageView.setFilter(filterChain);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private String getFilterName(int index) {
      Resources res = getResources();
      // The string resource is found by a decoded prefix plus the index. A missing name gives id
      // 0, and getString then throws Resources.NotFoundException.
      String filterID = decodeString(67, -encodedBytes[29], 257) + index;
      String filterType = decodeString(seed + 3, -encodedBytes[58], -encodedBytes[58] | 0x50);
      String packageName = getPackageName();
      return getString(res.getIdentifier(filterID, filterType, packageName));
   }

   // To fit image size to view
   private void fitImageToView(int imgWidth, int imgHeight, int screenWidth, int screenHeight) {
      Point resizedSize = new Point(0, 0);
      Point imageSize = new Point(imgWidth, imgHeight);
      Point viewSize = new Point(screenWidth, screenHeight);
      
      // The image first fills the view width at its aspect ratio. If that is too tall, it is
      // refitted to the view height. A 4000×3000 image in a 1080×1920 view gives 1080×810. A
      // 3000×4000 image in a 1080×1200 view first gives 1080×1440, which is too tall, so the
      // result is 900×1200.
      final float ratio = (float) imageSize.x / (float) imageSize.y;
      resizedSize.x = viewSize.x;
      resizedSize.y = (int) (viewSize.x / ratio);

     if (resizedSize.y > viewSize.y) {
         final float reverse = (float) resizedSize.x / (float) resizedSize.y;
         resizedSize.y = viewSize.y;
         resizedSize.x = (int) (reverse * resizedSize.y);
      }

      ViewGroup.LayoutParams param = gpuImageView.getLayoutParams();
      param.width = resizedSize.x;
      param.height = resizedSize.y;
      gpuImageView.setLayoutParams(param);
   }



   @Override
   public boolean onTouchEvent(MotionEvent event) {
   
      
      // All activity-level touches go to the detector, and its return value is reported as handled
      // or not.
      return gestureDetector.onTouchEvent(event);
   }

   @Override
   public boolean onDown(MotionEvent arg0) {
      return false;
   }

   @Override
   public boolean onFling(MotionEvent ev1, MotionEvent ev2,
         float velocityX, float velocityY) {
      
      clickTime = System.currentTimeMillis();

      // A fling right after another input cancels the running animation
      if (clickTime - lastClickTime < EditorConstants.CLICK_INTERVAL_MS) {
         // Unlike onClick, a fast fling is not dropped here: it cancels the pending animator and
         // then goes on.
         lastClickTime = clickTime;
          if(scrollAnimator != null)
         scrollAnimator.cancel();
      }
      lastClickTime = clickTime;
      
      if (panelMode == MODE_FILTER) { // Filter select mode
         // Flings that drift more than 250 px vertically are ignored. A swipe needs more than 120
         // px of horizontal travel and more than 200 px/s of speed.
         if (Math.abs(ev1.getY() - ev2.getY()) > 250f)
         return false;
         
         if (ev1.getX() - ev2.getX() > 120f && Math.abs(velocityX) > 200f) {//left swipe select next filter

            // Selection wraps at both ends: next after FILTER_COUNT-1 is 0, and previous before 0
            // is FILTER_COUNT-1.
            if (currentEffect < EditorConstants.FILTER_COUNT-1) {
               currentEffect++;
            } else {
               currentEffect = 0;
            }
            
            // This method only changes the label and currentEffect; it does not rebuild the chain,
            // and PressTimer is started with this activity.
            filterNameText.setText("" + getFilterName(currentEffect));
            
            scrollAnimator = new PressTimer(this); 
            scrollAnimator.start();
            swipeFlag = true;

         } else if ((ev2.getX() - ev1.getX()) > 120f && Math.abs(velocityX) > 200f) {// Right swipe select previous filter

            if (currentEffect > 0) {
               currentEffect--;
            } else {
               currentEffect = EditorConstants.FILTER_COUNT-1;
            }
            
            filterNameText.setText("" + getFilterName(currentEffect));
            
            scrollAnimator = new PressTimer(this); 
            scrollAnimator.start();   
            swipeFlag = true;
         } else if ((ev1.getY() - ev2.getY()) > 120f && Math.abs(velocityY) > 200f) {     
            
         } else if ((ev2.getY() - ev1.getY()) > 120f && Math.abs(velocityY) > 200f) {
            
         }
         return true;
      }

      // Flings report as handled in every panel mode, including those where nothing happens.
      return true;
   }

   @Override
   public void onLongPress(MotionEvent arg0) {
   }

   @Override
   public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
         float arg2, float arg3) {
      
      return false;
   }

   @Override
   public void onShowPress(MotionEvent arg0) {
   }

   @Override
   public boolean onSingleTapUp(MotionEvent arg0) {
      return false;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      
      switch(requestCode) {
        
      case 4:
      // A tool that returns OK marks the session as changed and resets rotation, flips, aspect
      // ratio and scale type on the preview.
      if (resultCode == RESULT_OK) {
         EditorConstants.applied = true;
         rotation = Rotation.NORMAL;
         flippedHorizontal = false;
         flippedVertical = false;
         gpuImageView.setRotation(Rotation.NORMAL, false, false);
         gpuImageView.setRatio(0.0f);
         gpuImageView.setScaleType(ImageRenderer.ScaleType.FIT_CENTER);
         boolB = true;
      }
      
      // Whatever the result code, the renderer is reloaded from EditorConstants.resultBitmap and
      // its currentBitmap is set to that same bitmap.
      ImageRenderer renderer = gpuImageView.renderer;
      Bitmap mCurrentBitmap = EditorConstants.resultBitmap;
      renderer.imageHolder.setImage(mCurrentBitmap);
      // glView is checked because the renderer may not be attached to a view yet.
      if(renderer.glView != null) {
         renderer.glView.requestRender();
      }
      renderer.currentBitmap = mCurrentBitmap;
        break;
      default:
        break;
      }
   }
   
   
   @Override
   public void onGesture(GestureOverlayView overlay, MotionEvent event) {
   }

   @Override
   public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
   }

   @Override
   public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
   }

   @Override
   public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
   }
   
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      switch(keyCode)
      {
      case KeyEvent.KEYCODE_BACK:
         // Consuming back on key down stops the default back action; onKeyUp does all back
         // handling.
         return true;
      default:
         return super.onKeyDown(keyCode, event);
      }
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event)
   {
      switch(keyCode)
      {
      case KeyEvent.KEYCODE_BACK:
         // Back steps out one level: rotate, crop, save and tool modes A to H go to main, and
         // TOOL_I goes to filter. TOOL_K goes to TOOL_J and then CROP, and TOOL_M goes to TOOL_L
         // and then EFFECT_SAVE. Any other mode, including main, goes to confirmExit.
         if (panelMode == MODE_ROTATE||panelMode == MODE_CROP||panelMode == MODE_EFFECT_SAVE) {
            panelMode = 0;
         } else if(panelMode == MODE_FILTER) {
            // Leaving filter mode restores the middle brightness and effect 0, with row scrolling.
            panelMode = 0;
            brightnessBar.setProgress(50);
            applyEffect(0, true);
         } else if(panelMode == MODE_ADJUST) {
            // Leaving adjust mode returns all four bars to 50, which undoes the adjustments
            // through onProgressChanged.
            panelMode = 0;
            brightnessBar.setProgress(50);
            contrastBar.setProgress(50);
            saturationBar.setProgress(50);
            noiseBar.setProgress(50);
         } else if(panelMode == MODE_TOOL_A||panelMode == MODE_TOOL_B||panelMode == MODE_TOOL_C
               ||panelMode == MODE_TOOL_D||panelMode == MODE_TOOL_E||panelMode == MODE_TOOL_F
               ||panelMode == MODE_TOOL_G||panelMode == MODE_TOOL_H) {
            panelMode = 0;
         } else if(panelMode == MODE_TOOL_I) {
            panelMode = MODE_FILTER;
         } else if(panelMode == MODE_TOOL_K) {
            panelMode = MODE_TOOL_J;
         } else if(panelMode == MODE_TOOL_J) {
            panelMode = MODE_CROP;
         } else if(panelMode == MODE_TOOL_M) {
            panelMode = MODE_TOOL_L;
         } else if(panelMode == MODE_TOOL_L) {
            panelMode = MODE_EFFECT_SAVE;
         }
         else {
            confirmExit();
         }
         // Also runs after confirmExit; panelMode is still 0 then, so the main layout is shown
         // again.
         setPanelMode(panelMode);
         return true;
      default:
         return super.onKeyUp(keyCode, event);
      }
   }
   
   private void confirmExit() {
      // Asks only when something was applied and not yet saved; otherwise it finishes at once.
      if(!EditorConstants.saved && EditorConstants.applied) {
         
         AlertDialog.Builder builder = new AlertDialog.Builder(
            FilterEditActivity.this);
         // Not cancelable, so only the two buttons close the dialog.
         builder.setMessage(R.string.msg_applied_nosave)
            .setCancelable(false)
            .setPositiveButton(
            R.string.msg_confirm,
            new ConfirmListener(FilterEditActivity.this))
            .setNegativeButton(R.string.msg_cancel,
            new EmptyDialogListener(FilterEditActivity.this));
         
         final AlertDialog alert = builder.create();
         alert.show();
      } else {
         finishWithResult();
      }
   }

   final void finishWithResult() {
      // origin comes from an intent extra. If that extra is missing, it is null and this call
      // throws.
      if(origin.equals(decodeString(51, encodedBytes[191] - 1, encodedBytes[24]))) {
         // One origin value returns to DetailActivity with the shared target key and another to
         // Main, both clearing the activities above them. Any other origin only finishes.
         Intent intent = new Intent(FilterEditActivity.this,
               DetailActivity.class);
         intent.putExtra(decodeString(67, encodedBytes[239] + 1, 200), EditorConstants.targetKey);
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(intent);
      } else if(origin.equals(decodeString(48, encodedBytes[154], encodedBytes[65]))) {
         Intent intent = new Intent(FilterEditActivity.this, Main.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(intent);
      }

      // The shared result bitmap is recycled here, so no other screen may draw it after this call.
      if(EditorConstants.resultBitmap != null) {
         EditorConstants.resultBitmap.recycle();
         EditorConstants.resultBitmap = null;
      }
      finish();
   }
   
   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);

      // Focus changes many times; firstTimeA limits the setup to the first call, whatever hasFocus
      // is.
      if(firstTimeA) {

         ZERO1 = 0;
         ZERO2 = screenHeight;
         fitWidth = screenWidth;
         fitHeight = ZERO2;

         Intent intent = getIntent();
         // All image loading depends on the path extra. Without it, only the common setup at the
         // end runs.
         if (intent.hasExtra(decodeString(67, encodedBytes[239], encodedBytes[8]))) {
            imagePath = intent.getStringExtra(decodeString(67, encodedBytes[239], encodedBytes[8]));
            
            imageOrientation = intent.getIntExtra(decodeString(encodedBytes[195], -encodedBytes[58], 58), 0);
            initialEffect = intent.getIntExtra(decodeString(67, encodedBytes[239], encodedBytes[112] - 1), 0);
            initialSharpness = intent.getIntExtra(decodeString(-encodedBytes[3], encodedBytes[239] + 1, 99), 0);
            origin = intent.getStringExtra(decodeString(67, encodedBytes[191] - 1, encodedBytes[198]));
            scaleOne = intent.getIntExtra(decodeString(seed + 2, encodedBytes[154], 263), 4);
            // This EXIF-based value must be either one of the decoded markers compared below or an
            // integer degree string; the non-fit path parses it with Integer.parseInt.
            filterTypeCode = ImageUtils.getExifValue(imagePath);
            
            // When given, the output size extras replace the shared EditorConstants values before
            // either path reads them.
            if (intent.hasExtra(decodeString(seed - 4, encodedBytes[59], seed << 1))) {
               EditorConstants.OUTPUT_WIDTH = intent.getIntExtra(decodeString(seed - 4, encodedBytes[59], seed << 1), 0);
               EditorConstants.OUTPUT_HEIGHT = intent.getIntExtra(decodeString(seed - 4, encodedBytes[59] - 1, (encodedBytes[59] - 1) | 0xe), 0);
            }
            
            if(origin.equals(decodeString(51, encodedBytes[191] - 1, encodedBytes[24]))
               || origin.equals(decodeString(encodedBytes[112] + 1, -encodedBytes[58], -encodedBytes[58] | 0x18))
               || origin.equals(decodeString(encodedBytes[112] + 1, -encodedBytes[29], encodedBytes[99]))
               || origin.equals(decodeString(48, encodedBytes[154], encodedBytes[65]))) {
               
               // The fit path defaults to 720×1280. For the two matching EXIF values, width and
               // height are swapped, so 720×1280 becomes 1280×720, before fitting to the screen
               // box.
               requestedWidth = intent.getIntExtra(decodeString(encodedBytes[137] - 1, (encodedBytes[137] - 1) & 0xe1, seed & 0x1f6), 720);
               requestedHeight = intent.getIntExtra(decodeString(encodedBytes[137] - 1, (encodedBytes[137] - 1) & 0xe0, 87), 1280);

               if (filterTypeCode.equals(decodeString(encodedBytes[132], encodedBytes[150] + 1, 106))
                     || filterTypeCode.equals(decodeString(encodedBytes[83], encodedBytes[150] + 1, 106))) {
                  int t=requestedWidth;
                  requestedWidth = requestedHeight;
                  requestedHeight = t;
               }
               
               Point resizedSize = ImageUtils.fitSize(requestedWidth, requestedHeight, fitWidth, fitHeight);
               
               outputWidth = resizedSize.x;
               outputHeight = resizedSize.y; 
               
               ImageSize targetSize = new ImageSize(outputWidth, outputHeight);
               // The load is asynchronous; EditorImageListener, given this activity, receives the
               // result.
               imageLoader.displayImage(decodeString(67, -encodedBytes[29], encodedBytes[42]) + imagePath, targetSize, loadOptions,
                     new EditorImageListener(this));
               
               ViewGroup.LayoutParams param = gpuImageView.getLayoutParams();
               param.width = outputWidth;
               param.height = outputHeight;
               gpuImageView.setLayoutParams(param);
               gpuImageView.setScaleType(ImageRenderer.ScaleType.FIT_CENTER);
              
            } else {
               // Other origins load at the shared output size and take rotation from the EXIF
               // degrees.
               ImageSize targetSize = new ImageSize(EditorConstants.OUTPUT_WIDTH, EditorConstants.OUTPUT_HEIGHT);
               imageLoader.displayImage(decodeString(67, -encodedBytes[29], encodedBytes[42]) + imagePath, targetSize, loadOptions, new EditorImageListener(this));
               
               if (!filterTypeCode.equals(decodeString(encodedBytes[38], encodedBytes[150] + 1, 87))) {
                  int degree = Integer.parseInt(filterTypeCode);
                  rotation = ImageUtils.toRotation(degree, EditorConstants.rotatedFlag);
               } else {
                  rotation = Rotation.NORMAL;
               }
               
               outputWidth = EditorConstants.OUTPUT_WIDTH;
               outputHeight = EditorConstants.OUTPUT_HEIGHT;
               unused_b = EditorConstants.OUTPUT_HEIGHT;

              if (EditorConstants.rotatedFlag)
                  gpuImageView.setRotation(Rotation.NORMAL, false, true);

               // A 90 or 270 orientation passes width then height; 0 or 180 passes them swapped.
               if (imageOrientation != 0 && imageOrientation != 180) {
                  fitImageToView(outputWidth, outputHeight, screenWidth,
                        screenHeight);
               } else {
                  fitImageToView(outputHeight, outputWidth, screenWidth,
                        screenHeight);
               }
               gpuImageView.setScaleType(ImageRenderer.ScaleType.FIT_CENTER);

               // applyEffect runs first, so sharpnessFilter wraps the exposure filter of the chain.
               applyEffect(initialEffect, true);
               // A sharpness of 0 leaves the exposure filter at its constructed value.
               if (initialSharpness != 0) {
                  if(sharpnessFilter != null && sharpnessFilter.filter != null)
                     sharpnessFilter.filter.setValue(initialSharpness);
               }

               gpuImageView.requestRender();
            }
         }
         
         // Holders are rebuilt whichever path ran. With no path extra the filters may still be
         // null, which onProgressChanged checks.
         brightnessFilter = new FilterHolder(brightnessFilterAdj);
         contrastFilterHolder = new FilterHolder(contrastFilter);
         saturationFilterHolder = new FilterHolder(saturationFilter);
         noiseFilterHolder = new FilterHolder(noiseFilter);
         resetFilter = new FilterHolder(null);

         setPanelMode(0);
         // Runs after any initial effect, so after setup the preview shows effect 0, built on the
         // same reused filters and the sharpness value already set.
         applyEffect(0,true);
         // setMax comes before setProgress so that 50 is the middle of 0..100. Each setProgress
         // call goes through onProgressChanged and requests a render.
         brightnessBar.setMax(100);
         contrastBar.setMax(100);
         saturationBar.setMax(100);
         noiseBar.setMax(100);
         
         brightnessBar.setProgress(50);
         contrastBar.setProgress(50);
         saturationBar.setProgress(50);
         noiseBar.setProgress(50);
         // Cleared last, so a failure above would let the next focus change run the setup again.
         firstTimeA = false;
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();

   }
   
   // Rebuilds an obfuscated string from the byte table, starting at the given offsets
   private static String decodeString(int rep, int i, int start){
      byte[] table = encodedBytes;
      // The first char code is rep + 35. Each next code adds one table entry minus 5, so an entry
      // of 7 raises the code by 2. Reading starts at table[start + 6] and moves one entry per
      // char.
      int value = rep + 35;
      int x = 0;
      // i must be below 45, since a zero or negative length fails when rVal is created or first
      // written.
      int length = 45 - i;
      int index = start + 5;
      byte[] rVal = new byte[length];
      int last = length - 1;
      while (true) {
         index++;
         // Each value is cut to a byte. The String(byte[], int) constructor makes each char from
         // that byte's unsigned value with a zero high byte.
         rVal[x] = (byte) value;
         if (x == last) {
            // Equal results are interned to a single String instance.
            return new String(rVal, 0).intern();
         }
         x++;
         value = table[index] + value - 5;
      }
   }
}
