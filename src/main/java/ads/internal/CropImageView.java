/*
 * Shows a bitmap scaled to fit and centred in the view, with a crop box whose edges live in
 * CropEdges' static coordinates rather than in the view. On DOWN the touch picks a handler: the
 * left or right edge within touchRadius, or else the box's inside. Each MOVE hands that handler
 * the finger position plus the grab offset, with or without the fixed ratio. Any other action ends
 * the drag. getCroppedImage maps the box back to bitmap pixels.
 */
package ads.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop box over it. A drag inside the box moves it
 * (EdgeAdjuster); a drag on its left or right edge resizes it (VerticalBoundsAdjuster), keeping
 * aspectRatioX:aspectRatioY when fixAspectRatio is set.
 */
public class CropImageView extends View {

	private final boolean fixAspectRatio;
	private final float aspectRatio;
	private final float snapRadius;
	private final float touchRadius;
	private final Paint dimPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private final Rect imageRect = new Rect();
	private Bitmap bitmap;
	private CropHandler handler;
	/** Where the dragged part sits relative to the finger, so that it does not jump on DOWN. */
	private float offsetX, offsetY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CropImageView);
		fixAspectRatio = a.getBoolean(StyleableIds.CropImageView_fixAspectRatio, false);
		// The float cast comes before the division, so the ratio is fractional; e.g. X 16 and Y 9
		// give about 1.78, and missing attributes give 1.
		aspectRatio = (float) a.getInt(StyleableIds.CropImageView_aspectRatioX, 1)
				/ a.getInt(StyleableIds.CropImageView_aspectRatioY, 1);
		a.recycle();
		float density = getResources().getDisplayMetrics().density;
		// Both radii are in dp; at density 2 the snap radius is 6 px and the touch radius 48 px.
		snapRadius = 3 * density;
		touchRadius = 24 * density;
		dimPaint.setColor(0x99000000);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * density);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		placeBox();
		invalidate();
	}

	/** The pixels of the picture under the box. */
	public Bitmap getCroppedImage() {
		// Fitting keeps the picture's ratio, so one scale serves both axes; e.g. a 1000-pixel-wide
		// bitmap shown 500 wide gives 2, and a box 30 px right of imageRect.left starts at bitmap
		// x 60.
		float scale = (float) bitmap.getWidth() / imageRect.width();
		int x = Math.round((CropEdges.LEFT.coordinate - imageRect.left) * scale);
		int y = Math.round((CropEdges.TOP.coordinate - imageRect.top) * scale);
		// Rounding can push the box one pixel past the bitmap, so width and height are clamped to
		// what remains after x and y.
		int width = Math.min(Math.round(CropEdges.getWidth() * scale), bitmap.getWidth() - x);
		int height = Math.min(Math.round(CropEdges.getHeight() * scale), bitmap.getHeight() - y);
		return Bitmap.createBitmap(bitmap, x, y, width, height);
	}

	/** Fits the picture into the view and puts the largest box it holds in the middle. */
	private void placeBox() {
		// Before layout the view has no size, so nothing is placed; onSizeChanged calls this again
		// once it has one.
		if (bitmap == null || getWidth() == 0) {
			return;
		}
		// The smaller ratio fits the whole picture; e.g. a 2000x1000 bitmap in a 1080x1920 view
		// gives 0.54, so 1080x540 with the top at 690.
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		int w = Math.round(bitmap.getWidth() * scale), h = Math.round(bitmap.getHeight() * scale);
		imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		float boxW = w, boxH = h;
		if (fixAspectRatio) {
			// The box is as wide as the ratio allows within both sides; in that example ratio 1
			// gives a 540x540 box.
			boxW = Math.min(w, h * aspectRatio);
			boxH = boxW / aspectRatio;
		}
		CropEdges.LEFT.coordinate = imageRect.centerX() - boxW / 2;
		CropEdges.RIGHT.coordinate = imageRect.centerX() + boxW / 2;
		CropEdges.TOP.coordinate = imageRect.centerY() - boxH / 2;
		CropEdges.BOTTOM.coordinate = imageRect.centerY() + boxH / 2;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		placeBox();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, null, imageRect, null);
		float l = CropEdges.LEFT.coordinate, t = CropEdges.TOP.coordinate;
		float r = CropEdges.RIGHT.coordinate, b = CropEdges.BOTTOM.coordinate;
		// The top and bottom strips span the full width, while the side strips span only from top
		// to bottom, so no corner is dimmed twice.
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, t, dimPaint);
		canvas.drawRect(imageRect.left, b, imageRect.right, imageRect.bottom, dimPaint);
		canvas.drawRect(imageRect.left, t, l, b, dimPaint);
		canvas.drawRect(r, t, imageRect.right, b, dimPaint);
		canvas.drawRect(l, t, r, b, borderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			handler = null;
			offsetX = offsetY = 0;
			boolean betweenTopAndBottom = y > CropEdges.TOP.coordinate - touchRadius
					&& y < CropEdges.BOTTOM.coordinate + touchRadius;
			// The left edge is tested first, so it wins when the box is narrower than twice the
			// touch radius.
			if (betweenTopAndBottom && Math.abs(x - CropEdges.LEFT.coordinate) < touchRadius) {
				handler = new VerticalBoundsAdjuster(CropEdges.LEFT);
				offsetX = CropEdges.LEFT.coordinate - x;
			} else if (betweenTopAndBottom && Math.abs(x - CropEdges.RIGHT.coordinate) < touchRadius) {
				handler = new VerticalBoundsAdjuster(CropEdges.RIGHT);
				offsetX = CropEdges.RIGHT.coordinate - x;
			} else if (x > CropEdges.LEFT.coordinate && x < CropEdges.RIGHT.coordinate
					&& y > CropEdges.TOP.coordinate && y < CropEdges.BOTTOM.coordinate) {
				handler = new EdgeAdjuster();
				// EdgeAdjuster is fed the box centre, so the offset is measured from the centre,
				// not from an edge.
				offsetX = (CropEdges.LEFT.coordinate + CropEdges.RIGHT.coordinate) / 2 - x;
				offsetY = (CropEdges.TOP.coordinate + CropEdges.BOTTOM.coordinate) / 2 - y;
			}
			// Returning false on DOWN makes the view receive no further events of that gesture.
			return handler != null;
		case MotionEvent.ACTION_MOVE:
			if (handler == null) {
				return false;
			}
			if (fixAspectRatio) {
				handler.adjustEdges(x + offsetX, y + offsetY, aspectRatio, imageRect, snapRadius);
			} else {
				handler.adjustEdges(x + offsetX, y + offsetY, imageRect, snapRadius);
			}
			invalidate();
			return true;
		default:
			handler = null;
			return true;
		}
	}
}
