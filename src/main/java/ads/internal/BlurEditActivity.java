/*
 * Runs a one-screen blur editor over the shared EditorConstants.resultBitmap, which must be set
 * before the activity starts. onCreate sizes a DrawView to that bitmap and picks the magnifier
 * size, and onResume builds the erasable mask. The first window focus renders the blurred copy
 * with ImageRenderer and BlurFilter, so the blur layer appears only after that focus. onTouch
 * erases holes in the mask and invalidates DrawView, whose onDraw stacks blur, mask and magnifier.
 * Apply, the back icon and the back button each recycle the two working bitmaps before finishing
 * with a result.
 */
package ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.elfie.camera.R;

import java.util.ArrayList;

/**
 * Shows a blurred copy of EditorConstants.resultBitmap under a sharp mask. Touches erase the mask so
 * the blur shows through, and a magnifier follows the finger. Apply writes the composed view back
 * to sharedBitmap.
 */
public class BlurEditActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Byte table read only by buildLookupKey to form the intent extra keys; its byte at index 4
     * also supplies the arguments of both calls.
     */
    private static final byte[] keyBytes = new byte[]{(byte) 66, (byte) 112, (byte) 51, (byte) 251, (byte) 255, (byte) 255, (byte) 9, (byte) 8, (byte) 241, (byte) 17, (byte) 239, (byte) 14, (byte) 17, (byte) 239, (byte) 14};
    private static Paint screenPaint;
    private static Paint blurPaint;
    private int layoutWidth;
    private int layoutHeight;
    private String resultValue;
    private int bitmapWidth;
    private int bitmapHeight;
    private RelativeLayout topPanel;
    private RelativeLayout bottomPanel;
    static Paint bitmapPaint;
    /**
     * Half and full side of the square magnifier in pixels; onCreate replaces these defaults
     * according to screen width.
     */
    private int cropHalf = 150;
    private int cropSize = 300;
    private int screenWidth;
    private int screenHeight;
    /**
     * True from ACTION_DOWN on DrawView until the next ACTION_UP; onDraw shows the magnifier only
     * while it is set.
     */
    boolean touching;
    private float[] lastPath;
    /**
     * Radius of the circle erased on release and of the two rings drawn while touching.
     */
    float ringRadius = 10.0f;
    private float strokeWidth = 5.5f;
    /**
     * Last touch position in DrawView coordinates; an x of 0 counts as not yet touched, and onDraw
     * replaces it with the view centre.
     */
    private int touchX = 0;
    private int touchY = 0;
    /**
     * Guards onWindowFocusChanged so panel measuring and blur rendering happen on the first focus
     * only.
     */
    private boolean firstFocus = true;
    private int topPanelBottom;
    private int bottomPanelTop;
    /**
     * Top edge of the magnifier, computed on first focus from how far the bitmap overflows the
     * space between the panels.
     */
    int offsetY = 0;
    static Paint strokePaint;
    /**
     * Copy of the original image drawn over the blur; eraserPaint clears pixels in it so the
     * blurred layer underneath shows through.
     */
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private Paint eraserPaint;
    private ImageRenderer imageFilter;
    /**
     * Static, so it outlives this activity instance; set on first focus and recycled and nulled by
     * recycleBitmaps.
     */
    static Bitmap blurredBitmap;
    static DrawView drawView;
    /**
     * Canvas handed to the most recent onDraw call.
     */
    Canvas currentCanvas;

    public final class DrawView extends View {
        private static final byte[] colorKey = new byte[]{(byte) 23, (byte) 43, (byte) 167, (byte) 177, (byte) 238, (byte) 17, (byte) 17, (byte) 17, (byte) 17, (byte) 17};
        /**
         * Always the enclosing activity; the constructor argument is not stored.
         */
        private BlurEditActivity owner;

        public DrawView(BlurEditActivity blurEditActivity) {
            super(blurEditActivity);
            this.owner = BlurEditActivity.this;
            setFocusable(true);
            setFocusableInTouchMode(true);
            // The eraser paint belongs to the activity but is built here, so onTouch can erase
            // only after onCreate has created DrawView. CLEAR mode makes painted pixels
            // transparent, and the blur mask filter of radius 10 softens the edge of each hole.
            BlurEditActivity.this.eraserPaint = new Paint();
            BlurEditActivity.this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            BlurEditActivity.this.eraserPaint.setMaskFilter(new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL));
            BlurEditActivity.this.eraserPaint.setAntiAlias(true);
            BlurEditActivity.this.eraserPaint.setAlpha(0);
        }

        // Decodes the 7-character colour string from colorKey.
        private static String colorHex() {
            // Builds seven bytes: the first is a fixed start value and each next one is the
            // previous minus a colorKey byte plus 17, reading colorKey from index 4 onward.
            int i = 6;
            int i2 = 0 + 4;
            byte[] bArr = colorKey;
            int i3 = 35;
            int i4 = -1;
            byte[] bArr2 = new byte[7];
            while (true) {
                i4++;
                bArr2[i4] = (byte) i3;
                if (i4 == i) {
                    return new String(bArr2, 0);
                }
                i3 = (i3 - bArr[i2]) + 17;
                i2++;
            }
        }

        @Override
        public final void onDraw(Canvas canvas) {
            Rect source;
            int ringX = 0;
            int ringY = 0;
            Rect magnifier = null;
            this.owner.currentCanvas = canvas;
            if (BlurEditActivity.blurredBitmap != null) {
                // Blur and mask are drawn 1:1 at the bitmap's own size, which matches the DrawView
                // layout size set in onCreate; each layer is skipped while it is null, e.g. before
                // first focus or after recycling.
                this.owner.currentCanvas.drawBitmap(BlurEditActivity.blurredBitmap, new Rect(0, 0, this.owner.bitmapWidth, this.owner.bitmapHeight), new Rect(0, 0, this.owner.bitmapWidth, this.owner.bitmapHeight), BlurEditActivity.bitmapPaint);
            }
            if (this.owner.maskBitmap != null) {
                this.owner.currentCanvas.drawBitmap(this.owner.maskBitmap, new Rect(0, 0, this.owner.bitmapWidth, this.owner.bitmapHeight), new Rect(0, 0, this.owner.bitmapWidth, this.owner.bitmapHeight), BlurEditActivity.bitmapPaint);
            }
            // While touching, show a magnified copy of the area under the finger in a corner.
            if (this.owner.touching) {
                if (this.owner.touchX == 0) {
                    this.owner.touchX = this.owner.layoutWidth / 2;
                    this.owner.touchY = this.owner.layoutHeight / 2;
                }
                int sourceLeft;
                int sourceRight;
                // The source square has side cropSize, is centred on the touch and is clamped to
                // the layout; e.g. with layoutWidth 1000 and cropHalf 150, touchX 100 gives
                // 0..300, touchX 500 gives 350..650 and touchX 950 gives 700..1000.
                if (this.owner.touchX < this.owner.cropHalf) {
                    sourceLeft = 0;
                    sourceRight = this.owner.cropSize;
                } else if (this.owner.layoutWidth - this.owner.cropHalf < this.owner.touchX) {
                    sourceLeft = this.owner.layoutWidth - this.owner.cropSize;
                    sourceRight = this.owner.layoutWidth;
                } else {
                    sourceRight = this.owner.touchX + this.owner.cropHalf;
                    sourceLeft = this.owner.touchX - this.owner.cropHalf;
                }
                int sourceTop = this.owner.touchY - this.owner.cropHalf;
                int sourceBottom = this.owner.touchY + this.owner.cropHalf;
                if (this.owner.touchY < this.owner.cropHalf) {
                    sourceTop = 0;
                    sourceBottom = this.owner.cropSize;
                } else if (this.owner.layoutHeight - this.owner.cropHalf < this.owner.touchY) {
                    sourceTop = this.owner.layoutHeight - this.owner.cropSize;
                    sourceBottom = this.owner.layoutHeight;
                }
                source = new Rect(sourceLeft, sourceTop, sourceRight, sourceBottom);
                // The copy goes in the top corner on the side away from the finger so it is not
                // hidden under it; a touch in the left half puts it at the right edge.
                if (this.owner.touchX < this.owner.layoutWidth / 2) {
                    magnifier = new Rect(this.owner.layoutWidth - this.owner.cropSize, this.owner.offsetY, this.owner.layoutWidth, this.owner.cropSize + this.owner.offsetY);
                } else {
                    magnifier = new Rect(0, this.owner.offsetY, this.owner.cropSize, this.owner.cropSize + this.owner.offsetY);
                }
                // The ring starts at the copy's centre and shifts by how far the clamped source is
                // off-centre from the finger; e.g. touchX 100 with cropHalf 150 moves it 50 px
                // left, matching x 100 inside source 0..300.
                int centerX = magnifier.centerX();
                ringY = magnifier.centerY();
                if (this.owner.touchX < this.owner.cropHalf) {
                    centerX += this.owner.touchX - this.owner.cropHalf;
                } else if (this.owner.layoutWidth - this.owner.cropHalf < this.owner.touchX) {
                    centerX -= (this.owner.layoutWidth - this.owner.touchX) - this.owner.cropHalf;
                }
                if (this.owner.touchY < this.owner.cropHalf) {
                    ringY += this.owner.touchY - this.owner.cropHalf;
                    ringX = centerX;
                } else {
                    ringX = centerX;
                    if (this.owner.layoutHeight - this.owner.cropHalf < this.owner.touchY) {
                        ringY -= (this.owner.layoutHeight - this.owner.touchY) - this.owner.cropHalf;
                    }
                }
            } else {
                source = null;
            }
            if (source != null) {
                // Both blurredBitmap and maskBitmap must be non-null here, since a non-null source
                // is reached only while touching.
                this.owner.currentCanvas.drawBitmap(BlurEditActivity.blurredBitmap, source, magnifier, null);
                this.owner.currentCanvas.drawBitmap(this.owner.maskBitmap, source, magnifier, null);
                // The copy is drawn at the same scale, since source and magnifier are both
                // cropSize square. The stroke paint is set up again each frame, then rings mark
                // the finger in the copy and on the image, and a border outlines the copy.
                BlurEditActivity.strokePaint.setStrokeWidth(2.5f);
                BlurEditActivity.strokePaint.setColor(Color.parseColor(colorHex().intern()));
                BlurEditActivity.strokePaint.setStyle(Paint.Style.STROKE);
                this.owner.currentCanvas.drawCircle(ringX, ringY, this.owner.ringRadius, BlurEditActivity.strokePaint);
                this.owner.currentCanvas.drawCircle(this.owner.touchX, this.owner.touchY, this.owner.ringRadius, BlurEditActivity.strokePaint);
                this.owner.currentCanvas.drawRect(magnifier, BlurEditActivity.strokePaint);
            }
        }
    }

    public BlurEditActivity() {
        // Repeats the field initialisers, so the values are the same either way.
        this.ringRadius = 10.0f;
        this.strokeWidth = 5.5f;
        this.touchX = 0;
        this.touchY = 0;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cb);
        getWindow().setWindowAnimations(0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        findViewById(R.id.img_edit_back).setOnClickListener(this);
        findViewById(R.id.btn_apply).setOnClickListener(this);
        // Reads EditorConstants.resultBitmap directly, so it must already be set when the activity
        // is created.
        this.bitmapWidth = EditorConstants.resultBitmap.getWidth();
        this.bitmapHeight = EditorConstants.resultBitmap.getHeight();
        Intent intent = getIntent();
        // keyBytes[4] is the signed byte -1, so keySeed is 1; the extra read here uses the key
        // built from (1, 1, -1), while the apply path writes resultValue back under the key built
        // from (0, 0, 7).
        int keySeed = keyBytes[4] * -1;
        this.resultValue = intent.getStringExtra(buildLookupKey(keySeed, keySeed, keyBytes[4]).intern());
        // Magnifier side by screen width: up to 720 px gives 300, up to 1080 gives 450, and
        // anything wider gives 600.
        if (this.screenWidth <= 720) {
            this.cropHalf = 150;
            this.cropSize = 300;
        } else if (this.screenWidth <= 1080) {
            this.cropHalf = 225;
            this.cropSize = 450;
        } else {
            this.cropHalf = 300;
            this.cropSize = 600;
        }
        this.layoutWidth = this.bitmapWidth;
        this.layoutHeight = this.bitmapHeight;
        this.topPanel = (RelativeLayout) findViewById(R.id.rl_top);
        this.bottomPanel = (RelativeLayout) findViewById(R.id.rl_bot);
        // bitmapPaint is static and shared with DrawView.onDraw, which uses it for the blur and
        // mask layers.
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        screenPaint = new Paint();
        screenPaint.setAntiAlias(true);
        screenPaint.setFilterBitmap(true);
        screenPaint.setDither(true);
        screenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        blurPaint = new Paint();
        blurPaint.setAntiAlias(true);
        blurPaint.setMaskFilter(new BlurMaskFilter(50.0f, BlurMaskFilter.Blur.OUTER));
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.layout_parent);
        // DrawView takes the bitmap's exact pixel size and is centred in the parent; adding it at
        // index 0 places it beneath the other children.
        drawView = new DrawView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.layoutWidth, this.layoutHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        drawView.setLayoutParams(layoutParams);
        drawView.setOnTouchListener(this);
        relativeLayout.addView(drawView, 0);
        SeekBar seekBar = (SeekBar) findViewById(R.id.sb_one);
        seekBar.setOnSeekBarChangeListener(new BrushSizeListener(this));
        seekBar.setProgress(5);
    }

    @Override
    public void onBackPressed() {
        recycleBitmaps();
        Intent intent = new Intent();
        // Result code 1 is the same one the back icon and FinishClickListener send, and it differs
        // from RESULT_OK, which is sent on apply.
        setResult(1, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_apply:
                // Renders DrawView, with all of its onDraw layers, into a new bitmap; this must
                // happen before recycleBitmaps frees the blur and mask it draws.
                Bitmap createBitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                drawView.draw(canvas);
                recycleBitmaps();
                // copy yields a separate mutable ARGB_8888 bitmap, so recycling the drawing bitmap
                // below leaves the shared result intact.
                EditorConstants.resultBitmap = Bitmap.createBitmap(createBitmap).copy(Bitmap.Config.ARGB_8888, true);
                if (createBitmap != null) {
                    createBitmap.recycle();
                }
                intent = new Intent();
                int i = keyBytes[4] + 1;
                // Hands back the resultValue received in onCreate unchanged, under the write key.
                intent.putExtra(buildLookupKey(i, i, i | 7).intern(), this.resultValue);
                setResult(Activity.RESULT_OK, intent);
                finish();
                return;
            case R.id.btn_cancel_one:
                do {
                    ((ArrayList) null).remove(((ArrayList) null).size() - 1);
                    this.lastPath = (float[]) ((ArrayList) null).get(((ArrayList) null).size() - 1);
                } while (((ArrayList) null).size() <= 1);
                drawView.invalidate();
                return;
            case R.id.img_edit_back:
                recycleBitmaps();
                intent = new Intent();
                setResult(1, intent);
                finish();
                return;
            case R.id.sb_one:
                return;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume from the current resultBitmap, so earlier erasing is discarded
        // when the activity returns to the foreground.
        this.maskBitmap = Bitmap.createBitmap(EditorConstants.resultBitmap.getWidth(), EditorConstants.resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.maskCanvas = new Canvas(this.maskBitmap);
        this.maskCanvas.drawBitmap(EditorConstants.resultBitmap, 0.0f, 0.0f, null);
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
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Coordinates are taken only from DrawView, while the ACTION_UP handling below runs for
        // any view this listener is attached to.
        if (view == drawView) {
            this.touchX = (int) motionEvent.getX();
            this.touchY = (int) motionEvent.getY();
            // Erasing happens only on release, as one circle of ringRadius at the last position.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.touching = true;
            }
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.touching = false;
            // Needs maskCanvas from onResume and eraserPaint from DrawView's constructor.
            this.maskCanvas.drawCircle(this.touchX, this.touchY, this.ringRadius, this.eraserPaint);
        }
        drawView.invalidate();
        // Returning true consumes the event, which keeps the later move and up events coming to
        // this listener after ACTION_DOWN.
        return true;
    }

    private void recycleBitmaps() {
        // Nulling after recycle makes the null checks in onDraw skip the freed bitmaps.
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
        if (this.maskBitmap != null) {
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Panel bounds are read here rather than in onCreate because by the first focus the layout
        // has been measured; before layout they are 0.
        if (this.firstFocus) {
            this.topPanelBottom = this.topPanel.getBottom();
            this.bottomPanelTop = this.bottomPanel.getTop();
            // The free height between the panels is bottomPanelTop - topPanelBottom; e.g. panels
            // at 200 and 1700 leave 1500, so a 1800 px bitmap gives offsetY (1800 - 1500) / 2 =
            // 150, half the overflow.
            if (this.screenHeight - ((this.screenHeight - this.bottomPanelTop) + this.topPanelBottom) >= this.bitmapHeight) {
                this.offsetY = 0;
            } else {
                this.offsetY = (this.bitmapHeight - (this.screenHeight - ((this.screenHeight - this.bottomPanelTop) + this.topPanelBottom))) / 2;
            }
            this.firstFocus = false;
            // Blurs the original with BlurFilter(5.0f) through ImageRenderer; the result of
            // renderToBitmap becomes blurredBitmap only when it is non-null, otherwise
            // blurredBitmap keeps its previous value.
            this.imageFilter = new ImageRenderer(this);
            Bitmap bitmap = EditorConstants.resultBitmap;
            this.imageFilter.imageHolder.setImage(bitmap);
            if (this.imageFilter.glView != null) {
                this.imageFilter.glView.requestRender();
            }
            this.imageFilter.currentBitmap = bitmap;
            this.imageFilter.filter = new BlurFilter(5.0f);
            this.imageFilter.imageHolder.setFilter(this.imageFilter.filter);
            if (this.imageFilter.glView != null) {
                this.imageFilter.glView.requestRender();
            }
            Bitmap filteredBitmap = this.imageFilter.renderToBitmap(this.imageFilter.currentBitmap);
            if (filteredBitmap != null) {
                blurredBitmap = filteredBitmap;
            }
        }
    }

    // Decodes an intent extra key from keyBytes.
    private static String buildLookupKey(int i, int i2, int i3) {
        int i4 = 0;
        // The output is i * 5 + 4 bytes long. The first byte is 112 - i2 * 10, and each next one
        // is the previous minus a keyBytes byte plus 2, reading from index i3 + 5 onward. For (1,
        // 1, -1) that gives 9 bytes using indices 4 to 11, and for (0, 0, 7) it gives 4 bytes
        // using indices 12 to 14.
        int i5 = (i * 5) + 4;
        int i6 = 112 - (i2 * 10);
        int i7 = i3 + 4;
        byte[] bArr = keyBytes;
        byte[] bArr2 = new byte[i5];
        i5--;
        while (true) {
            bArr2[i4] = (byte) i6;
            if (i4 == i5) {
                return new String(bArr2, 0);
            }
            i7++;
            i4++;
            i6 = (i6 - bArr[i7]) + 2;
        }
    }
}
