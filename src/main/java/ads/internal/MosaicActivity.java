/*
 * Lets the user paint a pixelated effect onto `EditorConstants.resultBitmap`. `onResume` builds a
 * copy shrunk to one twentieth, which `onDraw` stretches back without filtering to form blocks.
 * Above it sits a full-size copy that touches punch transparent circles into, which reveals the
 * blocks underneath. Apply renders the view into a new bitmap, stores it back as the result and
 * finishes with `RESULT_OK`. Back finishes with result code 1. Both exits recycle the working
 * bitmaps and return the intent extra received at start. The view, its background and the paints
 * are static and shared, and extra keys and a colour come from `decodeKey`.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.elfie.camera.R;

import java.util.ArrayList;

public class MosaicActivity extends Activity implements View.OnClickListener, View.OnTouchListener
{
    /**
     * Byte table read by `decodeKey`; changing any entry changes every string built from it.
     */
    private static final byte[] lookupKeys = {50, -94, 34, 63, -17, 17, -14, 19, -10, 52, -48, 44, -48, 44, -48, 1, 1, -9, -8,
            15, -17, 17, -14, -52, 24, -28, -14, 32, -36, 24, -28, -14, 37, -41, 24, -28};
    /**
     * Never written in the code here, so the masked arguments built from it stay fixed.
     */
    private static int seed = 93;
    
    
    /**
     * Replaced on every `onCreate`; `onTouch` compares the touched view against it.
     */
    static MosaicView mosaicView;
    /**
     * Radius in view pixels for both the erase circle and the preview circle; it starts at 50.
     */
    float brushRadius;
    
    /**
     * True from ACTION_DOWN on the mosaic view until ACTION_UP; `onDraw` shows the brush preview
     * only while it is set.
     */
    boolean touching;
    private Paint circleEraserPaint;
    private int imageWidth;
    private int imageHeight;
    /**
     * The view size is set equal to the image size in `onCreate`, so the destination rects in
     * `onDraw` map image pixels one to one.
     */
    private int viewWidth;
    private int touchX;
    private int touchY;
    private int viewHeight;
    private Bitmap editedBitmap;
    private Canvas editCanvas;
    static Bitmap backgroundBitmap;
    static Paint circlePaint;
    static Paint mosaicPaint;
    static Paint scaledPaint;
    private String intentExtra;
    
    public MosaicActivity() {
        this.brushRadius = 50.0f;
        this.touchX = 0;
        this.touchY = 0;
    }
    
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (MosaicActivity.mosaicView == view) {
            this.touchX = (int)motionEvent.getX();
            this.touchY = (int)motionEvent.getY();
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.editedBitmap.getPixel(this.touchX, this.touchY);
                int first = -lookupKeys[18];
                decodeKey(47, first, first - 3);
                int second = -lookupKeys[17];
                int third = lookupKeys[15] - 1;
                decodeKey(second, third, third + 3);
                int fourth = -lookupKeys[17];
                int fifth = fourth - 4;
                decodeKey(fourth, fifth, fifth - 2);
                // `circleEraserPaint` uses CLEAR mode, so this makes a soft-edged transparent hole
                // in `editedBitmap` through which the blocky background shows.
                this.editCanvas.drawCircle(this.touchX, this.touchY, this.brushRadius, this.circleEraserPaint);
                this.touching = true;
            }
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            this.editCanvas.drawCircle(this.touchX, this.touchY, this.brushRadius, this.circleEraserPaint);
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.editCanvas.drawCircle(this.touchX, this.touchY, this.brushRadius, this.circleEraserPaint);
            this.touching = false;
        }
        // Forces `onDraw` to show the new hole and the updated preview position.
        MosaicActivity.mosaicView.invalidate();
        return true;
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.mosaic);
        this.getWindow().setWindowAnimations(0);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        this.findViewById(R.id.img_edit_back).setOnClickListener(this);
        this.findViewById(R.id.btn_apply).setOnClickListener(this);
        // Kept unchanged and handed back in the result intent on every exit.
        this.intentExtra = this.getIntent().getStringExtra(decodeKey(67, 16, lookupKeys[15] - 1));
        this.imageWidth = EditorConstants.resultBitmap.getWidth();
        this.imageHeight = EditorConstants.resultBitmap.getHeight();
        // These must be set before the `MosaicView` below is created, because its constructor
        // centres the touch point using them.
        this.viewWidth = this.imageWidth;
        this.viewHeight = this.imageHeight;
        MosaicActivity.mosaicPaint = new Paint();
        MosaicActivity.mosaicPaint.setAntiAlias(true);
        MosaicActivity.mosaicPaint.setFilterBitmap(true);
        MosaicActivity.mosaicPaint.setDither(true);
        MosaicActivity.scaledPaint = new Paint();
        MosaicActivity.scaledPaint.setAntiAlias(false);
        MosaicActivity.scaledPaint.setDither(false);
        MosaicActivity.circlePaint = new Paint();
        MosaicActivity.circlePaint.setAntiAlias(true);
        MosaicActivity.circlePaint.setDither(true);
        MosaicActivity.circlePaint.setColor(Color.parseColor(decodeKey(lookupKeys[15] - 1, lookupKeys[24], lookupKeys[15] - 1)));
        MosaicActivity.circlePaint.setStyle(Paint.Style.FILL);
        final RelativeLayout relativeLayout = (RelativeLayout)this.findViewById(R.id.layout_parent);
        MosaicActivity.mosaicView = new MosaicView(this);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.imageWidth, this.imageHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        MosaicActivity.mosaicView.setLayoutParams(layoutParams);
        MosaicActivity.mosaicView.setOnTouchListener(this);
        // Index 0 puts the drawing view beneath the layout's other children, such as the buttons
        // and the seek bar.
        relativeLayout.addView(MosaicActivity.mosaicView, 0);
        final SeekBar seekBar = (SeekBar)this.findViewById(R.id.sb_one);
        seekBar.setOnSeekBarChangeListener(new BrushSizeListener(this));
        seekBar.setProgress(5);
    }
    
    @Override
    public void onBackPressed() {
        if (MosaicActivity.backgroundBitmap != null) {
            MosaicActivity.backgroundBitmap.recycle();
            MosaicActivity.backgroundBitmap = null;
        }
        if (this.editedBitmap != null) {
            this.editedBitmap.recycle();
            this.editedBitmap = null;
        }
        final Intent intent = new Intent();
        intent.putExtra(decodeKey(0x1ef & MosaicActivity.seed, 27, MosaicActivity.seed & 0x7), this.intentExtra);
        this.setResult(1, intent);
        this.finish();
    }
    
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.img_edit_back: {
                if (MosaicActivity.backgroundBitmap != null) {
                    MosaicActivity.backgroundBitmap.recycle();
                    MosaicActivity.backgroundBitmap = null;
                }
                if (this.editedBitmap != null) {
                    this.editedBitmap.recycle();
                    this.editedBitmap = null;
                }
                final Intent data = new Intent();
                data.putExtra(decodeKey(0x1ef & MosaicActivity.seed, 27, MosaicActivity.seed & 0x7), this.intentExtra);
                this.setResult(1, data);
                this.finish();
                return;
            }
            case R.id.btn_apply: {
                // The view must be drawn into this bitmap before the recycling below, because
                // `onDraw` reads both working bitmaps.
                final Bitmap bitmap = Bitmap.createBitmap(this.imageWidth, this.imageHeight, Bitmap.Config.ARGB_8888);
                MosaicActivity.mosaicView.draw(new Canvas(bitmap));
                if (MosaicActivity.backgroundBitmap != null) {
                    MosaicActivity.backgroundBitmap.recycle();
                    MosaicActivity.backgroundBitmap = null;
                }
                if (this.editedBitmap != null) {
                    this.editedBitmap.recycle();
                    this.editedBitmap = null;
                }
                // A mutable ARGB_8888 copy is stored so the result does not depend on the bitmap
                // recycled right after.
                EditorConstants.resultBitmap = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                final Intent intent = new Intent();
                intent.putExtra(decodeKey(0x1ef & MosaicActivity.seed, 27, MosaicActivity.seed & 0x7), this.intentExtra);
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();
                return;
            }
            case R.id.sb_one: {
                return;
            }
            case R.id.btn_cancel_one: {
                do {
                    ((ArrayList)null).remove(((ArrayList)null).size() - 1);
                } while (((ArrayList)null).size() <= 1);
                MosaicActivity.mosaicView.invalidate();
                return;
            }
            default: {
                return;
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume. A 1000x800 image gives a 50x40 bitmap, and `onDraw` stretches it
        // back without filtering so each source pixel fills a 20x20 block. The image must be at
        // least 20 pixels in each dimension, or the width or height here is 0.
        MosaicActivity.backgroundBitmap = Bitmap.createScaledBitmap(EditorConstants.resultBitmap, this.imageWidth / 20, this.imageHeight / 20, false);
        this.editedBitmap = Bitmap.createBitmap(this.imageWidth, this.imageHeight, Bitmap.Config.ARGB_8888);
        this.editCanvas = new Canvas(this.editedBitmap);
        // Starts as a full copy of the image, so nothing is pixelated until touches erase parts of
        // it.
        this.editCanvas.drawBitmap(EditorConstants.resultBitmap, 0.0f, 0.0f, null);
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    // Builds a string from the running sums of the lookup table entries
    private static String decodeKey(final int base, final int offset, final int lengthDelta) {
        // The output length is 9 minus `lengthDelta`, so `lengthDelta` must be below 9. The first
        // byte is `base + 35`. Each next byte is the previous one plus the table entry at the next
        // index plus 2, starting from index 31 minus `offset`. For example, base 10 gives 45
        // first, and if that next entry were 3, the second byte would be 50. The index must stay
        // inside the 36-entry table. Bytes become chars 0 to 255 through the high-byte String
        // constructor, and the result is interned.
        int length = 9 - lengthDelta;
        int count = 0;
        int value = base + 35;
        final byte[] table = MosaicActivity.lookupKeys;
        int index = 30 - offset;
        final byte[] bytes = new byte[length];
        while (true) {
            final int position = count;
            count++;
            bytes[position] = (byte)value;
            if (count == length) {
                return new String(bytes, 0).intern();
            }
            index++;
            value = table[index] + value + 2;
        }
    }
    
    /**
     * Draws the two bitmap layers and the brush preview, reading its state from the enclosing
     * activity.
     */
    public final class MosaicView extends View
    {
        private MosaicActivity activity;
        
        public MosaicView(final MosaicActivity activity) {
            super(activity);
            // The constructor argument is ignored in favour of the enclosing instance, which is
            // the same activity in `onCreate`.
            this.activity = MosaicActivity.this;
            this.setFocusable(true);
            this.setFocusableInTouchMode(true);
            MosaicActivity.this.circleEraserPaint = new Paint();
            MosaicActivity.this.circleEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // The 10-pixel blur softens the edge of each erased circle.
            MosaicActivity.this.circleEraserPaint.setMaskFilter(new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL));
            MosaicActivity.this.circleEraserPaint.setAntiAlias(true);
            MosaicActivity.this.circleEraserPaint.setAlpha(0);
            MosaicActivity.this.touchX = MosaicActivity.this.imageWidth / 2;
            MosaicActivity.this.touchY = MosaicActivity.this.imageHeight / 2;
        }
        
        @Override
        public final void onDraw(final Canvas canvas) {
            // The null checks matter because the bitmaps are recycled and nulled on exit, before
            // the view stops drawing.
            if (MosaicActivity.backgroundBitmap != null) {
                // `scaledPaint` has filtering off, so stretching the small bitmap gives hard-edged
                // blocks.
                canvas.drawBitmap(MosaicActivity.backgroundBitmap, new Rect(0, 0, MosaicActivity.backgroundBitmap.getWidth(), MosaicActivity.backgroundBitmap.getHeight()), new Rect(0, 0, this.activity.viewWidth, this.activity.viewHeight), MosaicActivity.scaledPaint);
            }
            if (this.activity.editedBitmap != null) {
                canvas.drawBitmap(this.activity.editedBitmap, new Rect(0, 0, this.activity.editedBitmap.getWidth(), this.activity.editedBitmap.getHeight()), new Rect(0, 0, this.activity.viewWidth, this.activity.viewHeight), MosaicActivity.mosaicPaint);
            }
            if (this.activity.touching) {
                canvas.drawCircle(this.activity.touchX, this.activity.touchY, this.activity.brushRadius, MosaicActivity.circlePaint);
            }
        }
    }
}
