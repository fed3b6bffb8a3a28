/*
 * Lets the user mark a sharp region, a circle or a rotatable band, over a blurred copy of the
 * shared image held in EditorConstants.resultBitmap. onCreate reads the image size, and the first
 * onWindowFocusChanged, once the bars are laid out, builds the paints, the FocusView, the buttons
 * and the gesture detectors. FocusView blurs the image into sourceBitmap, and maskBitmap holds
 * that blurred layer with the focus shape cleared out of it. onDraw paints the original image and
 * then the mask, so the sharp image shows through the hole. Touches and gestures move, scale or
 * rotate the focus and redraw the mask; apply flattens the view into a new bitmap that replaces
 * EditorConstants.resultBitmap.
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
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.elfie.camera.R;

public class FocusEditActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * decodeString reads this table, and its fifth entry also supplies the arguments that
	 * drawDimmedFocus passes in.
	 */
	private static final byte[] colorBytes = new byte[] { 106, 93, 97, -87, 0,
			31, -32, 22, 22, 22, 22, 22 };

	/**
	 * Created in onWindowFocusChanged, so it is null until the window first gains focus.
	 */
	FocusView focusView;

	/**
	 * Uses CLEAR mode with a blur mask, so each shape drawn with it cuts a soft-edged transparent
	 * hole in the mask.
	 */
	Paint erasePaint;

	private int topBarBottom, bottomBarTop;
	private int contentWidth, controlHeight;

	private Bitmap sourceBitmap, maskBitmap;
	private Canvas maskCanvas;
	private Paint bitmapPaint, outlinePaint;

	/**
	 * Radius in pixels; it also serves as the band's half-thickness in rectangle mode.
	 * ScaleListener keeps it between 100 and 700.
	 */
	private float focusRadius = 200;

	boolean isDirty = false;

	private LinearLayout bottomBar;

	private RelativeLayout topBar;

	private int screenWidth, screenHeight;
	private int imageWidth, imageHeight;
	private ImageView circleButton, rectButton, rect90Button;

	private boolean isRectMode = false;

	/**
	 * Angle in degrees, turned about the focus point; only rectangle mode uses it.
	 */
	private float rotation = 0;

	/**
	 * Both start at the full image size; the band uses cropHeight as its half-length, so an image
	 * 1440 pixels tall gives a band reaching from focusX - 1440 to focusX + 1440.
	 */
	private int cropWidth, cropHeight;

	/**
	 * The view is sized to the image and draws it 1:1, so these touch coordinates are also image
	 * pixels.
	 */
	private int focusX = 0, focusY = 0;

	private boolean firstLayout = true;
	/**
	 * Set by any touch on the view, and only when it is set does apply write a new image back.
	 */
	private boolean edited = false;

	private RotateDetector rotateDetector;
	private MoveDetector moveDetector;
	private ScaleGestureDetector scaleDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.focus);
		getWindow().setWindowAnimations(0);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		findViewById(R.id.img_edit_back).setOnClickListener(this);
		// EditorConstants.resultBitmap must already hold an image when this activity is created.
		imageWidth = EditorConstants.resultBitmap.getWidth();
		imageHeight = EditorConstants.resultBitmap.getHeight();
		cropWidth = imageWidth;
		cropHeight = imageHeight;
		topBar = (RelativeLayout) findViewById(R.id.rl_top);
		bottomBar = (LinearLayout) findViewById(R.id.ll_bot);
	}

	public final class FocusView extends View {

		public FocusView(FocusEditActivity activity) {
			super(activity);
			setFocusable(true);
			setFocusableInTouchMode(true);
			erasePaint = new Paint();
			erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			erasePaint.setMaskFilter(new BlurMaskFilter(30,
					BlurMaskFilter.Blur.NORMAL));
			erasePaint.setAntiAlias(true);
			erasePaint.setDither(true);
			erasePaint.setAlpha(0);
			erasePaint.setStrokeCap(Paint.Cap.ROUND);
			erasePaint.setStrokeJoin(Paint.Join.ROUND);
			erasePaint.setStrokeWidth(focusRadius);
			// Blur a copy of the current image to use as the out-of-focus layer
			final ImageRenderer bitmapFilter = new ImageRenderer(
					FocusEditActivity.this);
			Bitmap image = EditorConstants.resultBitmap;
			bitmapFilter.imageHolder.setImage(image);
			if (bitmapFilter.glView != null) {
				bitmapFilter.glView.requestRender();
			}
			bitmapFilter.currentBitmap = image;
			bitmapFilter.filter = new BlurFilter(2.0f);
			bitmapFilter.imageHolder.setFilter(bitmapFilter.filter);
			if (bitmapFilter.glView != null) {
				bitmapFilter.glView.requestRender();
			}
			Bitmap blurred = bitmapFilter.renderToBitmap(bitmapFilter.currentBitmap);
			// If rendering returns null, sourceBitmap keeps its previous value, which is null on
			// first creation.
			if (blurred != null) {
				sourceBitmap = blurred;
			}

			maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
					sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			maskCanvas = new Canvas(maskBitmap);
			// Starts the focus at the image centre; a 1080x1440 image gives (540, 720).
			focusX = imageWidth / 2;
			focusY = imageHeight / 2;
			drawFocus();
			// drawDimmedFocus repaints the whole mask, so the first frame shows the dimmed
			// version.
			drawDimmedFocus();
		}

		@Override
		public final void onDraw(Canvas canvas) {
			if (EditorConstants.resultBitmap != null) {
				canvas.drawBitmap(EditorConstants.resultBitmap, new Rect(0, 0,
						imageWidth, imageHeight), new Rect(0, 0, imageWidth,
						imageHeight), bitmapPaint);
			}
			// The mask goes on top of the original, and only its cleared hole lets the sharp
			// pixels through.
			if (maskBitmap != null && EditorConstants.resultBitmap != null) {
				canvas.drawBitmap(maskBitmap, new Rect(0, 0, imageWidth,
						imageHeight), new Rect(0, 0, imageWidth, imageHeight),
						bitmapPaint);
			}
		}
	}

	/**
	 * Resets the mask to the plain blurred layer and clears the focus shape; it is called on
	 * finger up, so the result shows without dimming.
	 */
	public final void drawFocus() {
		maskCanvas.drawBitmap(sourceBitmap, 0, 0, null);
		if (isRectMode) {
			maskCanvas.save();
			// Rotating about the focus point turns the band around its own centre, and restore
			// keeps that rotation away from later draws.
			maskCanvas.rotate(rotation, focusX, focusY);
			// The band reaches cropHeight either side along its axis and focusRadius across it;
			// with a radius of 200 it is 400 pixels thick.
			maskCanvas.drawRect(focusX - cropHeight, focusY - focusRadius,
					focusX + cropHeight, focusY + focusRadius, erasePaint);
			maskCanvas.restore();
		} else {
			maskCanvas.drawCircle(focusX, focusY, focusRadius, erasePaint);
		}
	}

	// Builds a string from the byte table
	private static String decodeString(int i, int j, int k) {

		// The first byte is 35 - 3*i. Each later byte is the one before minus the table entry at a
		// rising index, starting at k + 5, plus 22. The buffer holds j*2 + 9 bytes, and the bytes
		// become chars with a high byte of 0.
		byte[] buf = new byte[j * 2 + 9];
		int i1 = 0;
		int k1 = 35 - i * 3;
		int i2 = k + 4;
		do {
			buf[i1] = (byte) k1;
			if (i1++ == buf.length - 1)
				break;
			i2++;
			k1 = k1 - colorBytes[i2] + 22;
		} while (true);
		return new String(buf, 0);
	}

	/**
	 * Like drawFocus, but it fills the blurred layer with a colour before clearing the shape, so
	 * the area outside the focus looks dimmed while the finger is down.
	 */
	public final void drawDimmedFocus() {
		maskCanvas.drawBitmap(sourceBitmap, 0, 0, null);
		Paint mBackPaint = new Paint();
		// The colour string comes from decodeString and is parsed by Color.parseColor.
		mBackPaint.setColor(Color.parseColor(decodeString(colorBytes[4],
				colorBytes[4], colorBytes[4] - 1).intern()));
		maskCanvas.drawRect(0, 0, sourceBitmap.getWidth(),
				sourceBitmap.getHeight(), mBackPaint);
		if (isRectMode) {
			maskCanvas.save();
			maskCanvas.rotate(rotation, focusX, focusY);
			maskCanvas.drawRect(focusX - cropHeight, focusY - focusRadius,
					focusX + cropHeight, focusY + focusRadius, erasePaint);
			maskCanvas.restore();
		} else {
			maskCanvas.drawCircle(focusX, focusY, focusRadius, erasePaint);
		}
	}

	@Override
	public void onBackPressed() {
		// Frees the blurred layer and returns result code 1, not RESULT_OK, so the caller can tell
		// that nothing was applied.
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		setResult(1, new Intent());
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_edit_back:

			if (sourceBitmap != null) {
				sourceBitmap.recycle();
				sourceBitmap = null;
			}
			setResult(1, new Intent());
			finish();
			break;

		case R.id.btn_apply:
			// If the user never touched the view, apply behaves like back and returns code 1.
			if (edited) {
				Bitmap resultBitmap = Bitmap.createBitmap(imageWidth,
						imageHeight, Bitmap.Config.ARGB_8888);
				Canvas resultCanvas = new Canvas(resultBitmap);
				// Drawing the whole view flattens the original and the mask into one image at full
				// image size.
				focusView.draw(resultCanvas);
				if (sourceBitmap != null) {
					sourceBitmap.recycle();
					sourceBitmap = null;
				}
				// copy gives a separate mutable ARGB_8888 bitmap, so the temporary can be recycled
				// just after.
				EditorConstants.resultBitmap = Bitmap
						.createBitmap(resultBitmap)
						.copy(Bitmap.Config.ARGB_8888, true);
				if (resultBitmap != null) {
					resultBitmap.recycle();
				}
				setResult(RESULT_OK, new Intent());
				finish();
			} else {
				if (sourceBitmap != null) {
					sourceBitmap.recycle();
					sourceBitmap = null;
				}
				setResult(1, new Intent());
				finish();
			}
			break;

		case R.id.btn_circle:
			// drawDimmedFocus runs last and overwrites the mask, so the dimmed look stays until
			// the next finger up.
			isRectMode = false;
			circleButton.setImageResource(R.drawable.focus_circle_sel);
			rectButton.setImageResource(R.drawable.focus_rect);
			rect90Button.setImageResource(R.drawable.focus_rect90);
			drawFocus();
			drawDimmedFocus();
			focusView.invalidate();
			break;

		case R.id.btn_rect:
			isRectMode = true;
			// A rotation of 0 gives a horizontal band; the rect90 case sets 90 for a vertical one.
			rotation = 0;
			circleButton.setImageResource(R.drawable.focus_circle);
			rectButton.setImageResource(R.drawable.focus_rect_sel);
			rect90Button.setImageResource(R.drawable.focus_rect90);
			drawFocus();
			drawDimmedFocus();
			focusView.invalidate();
			break;

		case R.id.btn_rect90:
			isRectMode = true;
			rotation = 90;
			circleButton.setImageResource(R.drawable.focus_circle);
			rectButton.setImageResource(R.drawable.focus_rect);
			rect90Button.setImageResource(R.drawable.focus_rect90_sel);
			drawFocus();
			drawDimmedFocus();
			focusView.invalidate();
			break;
		}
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
	public boolean onTouch(View v, MotionEvent event) {
		// The focus jumps to the touch point when the finger goes down; MoveListener's deltas then
		// carry it along with the finger.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			focusX = (int) event.getX();
			focusY = (int) event.getY();
		}
		// Every event reaches all three detectors, so one gesture can move, scale and rotate the
		// focus at once.
		moveDetector.onTouchEvent(event);
		scaleDetector.onTouchEvent(event);
		rotateDetector.onTouchEvent(event);
		if (focusView == v) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				drawDimmedFocus();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				drawDimmedFocus();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Finger up swaps the dimmed preview for the final look; other actions, such as
				// cancel, leave the mask as it was.
				drawFocus();
			}
			// Any touch counts as an edit, a single tap included.
			edited = true;
			focusView.invalidate();
		}
		return true;
	}

	/**
	 * Subtracts each angle delta from the activity's rotation, which only changes the picture in
	 * rectangle mode.
	 */
	public final class RotateListener extends RotateDetector.RotateCallback {
		@Override
		public final boolean onRotate(RotateDetector rotation) {
			FocusEditActivity.this.rotation -= rotation.getAngleDelta();
			return true;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// The bars only have positions after layout, and this block runs once, the first time
		// focus changes.
		if (firstLayout) {
			topBarBottom = topBar.getBottom();
			bottomBarTop = bottomBar.getTop();
			contentWidth = screenWidth;
			controlHeight = bottomBarTop - topBarBottom;

			bitmapPaint = new Paint();
			bitmapPaint.setAntiAlias(true);
			bitmapPaint.setFilterBitmap(true);
			bitmapPaint.setDither(true);

			outlinePaint = new Paint();
			outlinePaint.setAntiAlias(true);
			outlinePaint.setDither(true);

			RelativeLayout parent = (RelativeLayout) findViewById(R.id.layout_parent);
			focusView = new FocusView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					imageWidth, imageHeight);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			focusView.setLayoutParams(params);
			focusView.setOnTouchListener(this);
			// Index 0 places the view below the other children, so the bars draw over it.
			parent.addView(focusView, 0);

			SeekBar seekBarRadius = (SeekBar) findViewById(R.id.sb_one);
			seekBarRadius
					.setOnSeekBarChangeListener(new FocusBlurSeekListener(this));

			findViewById(R.id.btn_apply).setOnClickListener(this);
			circleButton = (ImageView) findViewById(R.id.btn_circle);
			rectButton = (ImageView) findViewById(R.id.btn_rect);
			rect90Button = (ImageView) findViewById(R.id.btn_rect90);
			circleButton.setOnClickListener(this);
			rectButton.setOnClickListener(this);
			rect90Button.setOnClickListener(this);

			// The detectors are made in the same block that attaches the touch listener, so
			// onTouch never runs without them.
			scaleDetector = new ScaleGestureDetector(getApplicationContext(),
					new ScaleListener());
			moveDetector = new MoveDetector(getApplicationContext(),
					new MoveListener());
			rotateDetector = new RotateDetector(getApplicationContext(),
					new RotateListener());

			firstLayout = false;
		}
	}

	/**
	 * Multiplies the radius by the pinch factor and clamps the result: 200 at 1.5 gives 300, and
	 * 600 at 1.5 gives 900, cut to 700. The mask shows the new size on the next redraw.
	 */
	final class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public final boolean onScale(ScaleGestureDetector detector) {
			focusRadius *= detector.getScaleFactor();
			focusRadius = Math.max(100, Math.min(focusRadius, 700));
			return true;
		}
	}

	/**
	 * Adds each move delta to the focus point after ACTION_DOWN has placed it under the finger.
	 */
	public final class MoveListener extends MoveDetector.MoveCallback {

		@Override
		public final boolean onMove(MoveDetector moveDetector) {
			PointF delta = moveDetector.delta;
			focusX += delta.x;
			focusY += delta.y;
			return true;
		}

	}
}
