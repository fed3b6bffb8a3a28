/*
 * Custom Android view that draws one of four overlays, chosen by the mode field: rule-of-thirds
 * guidelines, collage cell layouts with one highlighted cell, a touch-capture frame, or a list of
 * stickers the user places, drags, rotates and scales by touch. The public setters switch the
 * mode, store their arguments and call invalidate, and onDraw branches on mode to paint. During a
 * drag, onTouch appends an edited preview copy of the touched sticker to the list on each move,
 * and finishEdit folds that copy back into the original slot on release. The nested Sticker class
 * keeps a center, size, rotation and scale, and gets its rotated corner anchors from the owner's
 * rotatePoint.
 */
package ads.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * Listens to its own touches (the constructor registers itself as listener), so sticker editing
 * needs no outside wiring.
 */
public final class StickerView extends View implements View.OnTouchListener {

	/**
	 * Byte table read only by decodeString, which turns runs of it into the color strings, labels
	 * and exception messages used below.
	 */
	private static final byte[] STRING_DATA = new byte[] { 36, 86, 107, 81,
			-32, -17, 3, 3, -17, 16, 4, -17, 16, -43, 4, 1, 12, -5, -13, 17,
			70, -85, 22, -10, -8, 17, 70, -76, -7, 3, 0, 85, -65, -2, 70, -82,
			15, -14, 85, -65, -2, -14, -2, 19, 1, -8, 79, -15, 17, -64, -12,
			11, 69, -19, 7, -45, 13, 6, 0, -6, 4, -4, 10, 70, -85, 22, -10, -8,
			17, 70, -76, -7, 3, 0, 85, -65, -2, 70, -82, 15, -14, 85, -65, -2,
			-14, -2, 19, 1, -8, 79, -15, 17, -64, -12, 11, 69, -17, 5, 15, -50,
			-17, 1, 70, -67, -10, 13, -17, 9, 9, -8, -5, 20, -18, 12, -5, 2,
			65, 30, -16, -7, -4, -5, -21, 10, -5, -1, -42, 47, -45, 51, -32,
			-17, 3, 3, -17, 19, -17, 16, 1, 4, -17, 16, -34, 1, 1, 1, 1, 1,
			-21, 10, -53, 6, -4, 6, -4, 6, -66, 6, -4, 6, -4, 6 };
	private static int SEED = 0xdb;

	/**
	 * Values compared against mode in onDraw; only the matching branch paints, so switching mode
	 * hides the other overlays.
	 */
	private static int MODE_GUIDELINES = 0x0001;
	private static int MODE_COLLAGE = 0x0002;
	private static int MODE_TOUCH_CAPTURE = 0x0003;
	private static int MODE_STICKER = 0x0004;

	/**
	 * Stroke paint used for guideline lines, the capture frame, the sticker selection outline and
	 * when blitting sticker bitmaps.
	 */
	private Paint strokePaint;
	/**
	 * Stroke paint for unselected collage cells; handlePaint fills the highlighted cell, so the
	 * two must differ for the highlight to show.
	 */
	private Paint outlinePaint;
	private Paint handlePaint;
	/**
	 * Fill paint for the bands that mask the view outside the collage area in layouts 3 and 4.
	 */
	private Paint maskPaint;

	private Paint textPaint;
	private int textWidth;

	/**
	 * Starts at 0, which matches no mode constant, so onDraw paints nothing until a setter is
	 * called.
	 */
	private int mode;
	private Bitmap stickerBitmap;
	private int stickerResIndex;
	private int stickerWidth;
	private int stickerHeight;
	private Canvas bufferCanvas;
	private int viewWidth, viewHeight;
	private int guidelinesOn = 0;// 0=none,1=thirds
	private int touchCaptureOn = 0;// 0=none,1=rectangle

	private boolean enabled = false;

	/**
	 * Layout 0 is accepted by setCollague but onDraw then draws only the label text and no cells.
	 */
	private int collageType = 0;// 1=2x2 grid,2=two side by side,3=three
								// stacked,4=four in a row
	private int collageSlot = 0;// index of the highlighted cell
	private int gap = 5;
	/**
	 * Replaced in the constructor by density-scaled sizes, so these literals only hold before
	 * construction finishes.
	 */
	private int cellWidth = 60;
	private int cellHeight = 80;
	private int centerX;
	private int centerY;

	private float touchDownX = 0;
	private float touchDownY = 0;

	/**
	 * Half-width in pixels of the square hit box around a sticker's rotated top-right corner; 30
	 * gives a 61 by 61 pixel target.
	 */
	private static int TOUCH_SLOP = 30;

	/**
	 * Immutable in practice: every edit in this view builds a new Sticker rather than changing
	 * fields, so the corner anchors computed in the constructor stay consistent with center, size
	 * and rotation.
	 */
	public static final class Sticker {
		int resIndex;
		int centerX;
		int centerY;
		int width;
		int height;
		int rotation;
		double scale;
		Anchor topLeft;
		Anchor topRight;
		Anchor bottomLeft;
		Anchor bottomRight;
		private StickerView owner;

		public Sticker() {
		}

		/**
		 * Builds a cache entry from HTTP headers: the Cache-Control max-age, or otherwise the gap
		 * between Expires and Date, is added to the current time to give the soft expiry, and the
		 * hard ttl is set equal to it.
		 */
		public static Cache.Entry fromResponse(NetworkResponse response) {
			long now = System.currentTimeMillis();

			Map<String, String> headers = response.headers;
			long serverDate = 0;
			long serverExpires = 0;
			long softExpire = 0;
			long maxAge = 0;
			boolean hasCacheControl = false;

			String serverEtag = null;
			String headerValue;

			headerValue = headers.get("Date");
			if (headerValue != null) {
				serverDate = parseHttpDate(headerValue);
			}

			// Tokens are handled in order, so must-revalidate after max-age=60 resets the lifetime
			// to 0, while max-age=60 after must-revalidate restores 60 seconds.
			headerValue = headers.get("Cache-Control");
			if (headerValue != null) {
				hasCacheControl = true;
				String[] tokens = headerValue.split(",");
				for (int i = 0; i < tokens.length; i++) {
					String token = tokens[i].trim();
					// Either directive makes the response uncacheable, and the caller gets null
					// instead of an entry.
					if (token.equals("no-cache") || token.equals("no-store")) {
						return null;
					} else if (token.startsWith("max-age=")) {
						try {
							// A malformed number such as max-age=abc is swallowed and leaves
							// maxAge at its previous value, 0 if none came before.
							maxAge = Long.parseLong(token.substring(8));
						} catch (Exception e) {
						}
					} else if (token.equals("must-revalidate")
							|| token.equals("proxy-revalidate")) {
						maxAge = 0;
					}
				}
			}

			headerValue = headers.get("Expires");
			if (headerValue != null) {
				serverExpires = parseHttpDate(headerValue);
			}

			serverEtag = headers.get("ETag");

			// A present Cache-Control header wins even with no max-age, giving softExpire equal to
			// now; example: max-age=60 gives now plus 60000 ms.
			if (hasCacheControl) {
				softExpire = now + maxAge * 1000;
			} else if (serverDate > 0 && serverExpires >= serverDate) {
				// Only used when Date parsed and Expires is not earlier; example: Date 10:00:00
				// and Expires 10:05:00 gives now plus 300000 ms, independent of clock skew with
				// the server.
				softExpire = now + (serverExpires - serverDate);
			}

			Cache.Entry entry = new Cache.Entry();
			entry.data = response.data;
			entry.etag = serverEtag;
			entry.softTtl = softExpire;
			// No separate hard expiry is kept; both limits end at the same instant.
			entry.ttl = entry.softTtl;
			entry.serverDate = serverDate;
			entry.responseHeaders = headers;

			return entry;
		}

		/**
		 * Unparseable dates become 0, which the caller treats as an absent header because it tests
		 * serverDate greater than 0.
		 */
		private static long parseHttpDate(String dateStr) {
			try {
				return DateUtils.parseDate(dateStr).getTime();
			} catch (DateParseException e) {
				return 0;
			}
		}

		/**
		 * Corners are the unrotated box corners, half the width and height from the center, each
		 * rotated about the center by rotation degrees; integer halving drops a pixel for odd
		 * sizes.
		 */
		public Sticker(StickerView owner, int resIndex, int centerX,
				int centerY, int width, int height, int rotation, double scale) {
			this.owner = owner;
			this.resIndex = resIndex;
			this.centerX = centerX;
			this.centerY = centerY;
			this.width = width;
			this.height = height;
			this.rotation = rotation;
			this.scale = scale;
			topLeft = owner.rotatePoint(new Anchor(owner, centerX, centerY),
					new Anchor(owner, centerX - width / 2, centerY - height / 2),
					rotation);

			// Shares the corner formula with getTopRight, which onTouch also calls to find the
			// rotate handle.
			topRight = getTopRight();
			bottomLeft = owner.rotatePoint(new Anchor(owner, centerX, centerY),
					new Anchor(owner, centerX - width / 2, centerY + height / 2),
					rotation);
			bottomRight = owner.rotatePoint(new Anchor(owner, centerX, centerY),
					new Anchor(owner, centerX + width / 2, centerY + height / 2),
					rotation);
		}

		/**
		 * Recomputes and stores the top-right anchor on every call, so callers always get the
		 * value for the current center, size and rotation.
		 */
		public final Anchor getTopRight() {
			topRight = owner.rotatePoint(new Anchor(owner, centerX, centerY),
					new Anchor(owner, centerX + width / 2, centerY - height / 2),
					rotation);
			return topRight;
		}
	}

	/**
	 * Resource ids looked up by sticker resIndex; an index outside 0 to 49 throws
	 * ArrayIndexOutOfBoundsException in setSticker and onDraw.
	 */
	private int[] stickerResIds = new int[50];

	/**
	 * Drawn in list order, so later stickers paint on top; onTouch searches from the end so the
	 * topmost sticker under the finger is picked.
	 */
	private ArrayList<Sticker> stickers = new ArrayList<Sticker>();
	private ArrayList<Sticker> undoStack = new ArrayList<Sticker>();
	private ArrayList<Sticker> redoStack = new ArrayList<Sticker>();

	/**
	 * 1 while the last list element is a preview copy made during the current drag; every path
	 * that ends a drag must remove that copy or it stays as an extra sticker.
	 */
	private int editInProgress = 0;
	/**
	 * Index of the sticker being dragged, or -1 when the last touch-down hit nothing.
	 */
	private int selectedIndex = -1;
	private int gestureType = 0;
	private int GESTURE_MOVE = 0x0001;
	private int GESTURE_ROTATE = 0x0003;
	/**
	 * Rotation and scale measured since touch-down; onTouch resets them to 0 and 1 on each down so
	 * finishEdit applies only this gesture's change.
	 */
	private int rotationDegrees = 0;

	/**
	 * Set by setSticker and cleared by a release that selected nothing, so each setSticker call
	 * lets one tap add one sticker.
	 */
	private boolean addingSticker = false;
	private double scaleFactor = 1;

	public StickerView(Context context) {
		super(context);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setTextSize(30);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(1);

		outlinePaint = new Paint();
		// Color.parseColor throws IllegalArgumentException if the decoded text is not a color
		// string it accepts, which would make construction fail.
		outlinePaint
				.setColor(Color.parseColor(decodeString(SEED & 0x03b4,
						STRING_DATA[30], STRING_DATA[6])));
		outlinePaint.setStyle(Paint.Style.STROKE);

		handlePaint = new Paint();
		handlePaint
				.setColor(Color.parseColor(decodeString(0x76, STRING_DATA[30],
						STRING_DATA[6])));
		handlePaint.setStyle(Paint.Style.FILL);
		handlePaint.setStrokeWidth(5);

		maskPaint = new Paint();
		maskPaint
				.setColor(Color.parseColor(decodeString(SEED & 0x03bc,
						STRING_DATA[30], STRING_DATA[15])));
		maskPaint.setStyle(Paint.Style.FILL);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textWidth = ImageUtils.dpToPx(context, 10);
		// Overrides the density-scaled value just computed, so the text size is a fixed 30 pixels.
		textWidth = 30;
		textPaint.setTextSize(textWidth);
		textPaint
				.setColor(Color.parseColor(decodeString(SEED & 0x03ae,
						STRING_DATA[30], STRING_DATA[15])));
		textPaint.setAntiAlias(true);

		bufferCanvas = new Canvas();
		setOnTouchListener(this);

		guidelinesOn = 0;
		// Cells keep a 3 to 4 width to height ratio; at density 3 they are 48 by 64 pixels.
		cellWidth = (int) (16 * context.getResources().getDisplayMetrics().density);
		cellHeight = (int) (21.333334F * context.getResources()
				.getDisplayMetrics().density);
		// Before layout the measured size is 0; onDraw re-reads it in collage mode, where it is
		// needed.
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
	}

	/**
	 * Changes the highlighted collage cell without calling invalidate, so the change shows on the
	 * next redraw from elsewhere.
	 */
	public final void setSelPosition(int p) {
		collageSlot = p;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		if (mode == MODE_GUIDELINES) {
			// Lines sit at one and two thirds of each side, inset 100 pixels from the edges; a 900
			// pixel wide view gets vertical lines at x 300 and 600.
			if (guidelinesOn == 1) {
				float width = getWidth();
				float height = getHeight();

				// 绘制垂直线
				canvas.drawLine(width / 3.0f, 100, width / 3.0f, height - 100,
						strokePaint);
				canvas.drawLine(width - width / 3.0f, 100, width - width / 3.0f,
						height - 100, strokePaint);

				// 绘制水平线
				canvas.drawLine(100, height / 3.0f, width - 100, height / 3.0f,
						strokePaint);
				canvas.drawLine(100, height - height / 3.0f, width - 100,
						height - height / 3.0f, strokePaint);
				canvas.drawText(
						decodeString(0x7e, STRING_DATA[36], STRING_DATA[54]),
						100, 100, textPaint);
				canvas.drawText(
						decodeString(0x71, SEED & 0x016e, STRING_DATA[30]),
						120, 102, strokePaint);
			}
		} else if (mode == MODE_COLLAGE) {
			// Size and center are refreshed on each draw so the cells stay centered after a
			// resize.
			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();
			centerX = viewWidth / 2;
			centerY = viewHeight / 2;
			canvas.drawText(decodeString(STRING_DATA[30], STRING_DATA[36],
					STRING_DATA[10]), 200, 200, textPaint);
			switch (collageType) {
			// Four cells of cellWidth by cellHeight around the center, separated from the center
			// lines by gap; the cell whose index equals collageSlot is filled, counted left to
			// right then top to bottom.
			case 1:// 2x2 grid
				switch (collageSlot) {
				case 0:
					canvas.drawRect(centerX - cellWidth - gap, centerY
							- cellHeight - gap, centerX - gap, centerY - gap,
							handlePaint);
					canvas.drawRect(centerX + gap,
							centerY - cellHeight - gap, centerX + cellWidth
									+ gap, centerY - gap, outlinePaint);
					canvas.drawRect(centerX - cellWidth - gap, centerY + gap,
							centerX - gap, centerY + cellHeight + gap,
							outlinePaint);
					canvas.drawRect(centerX + gap, centerY + gap, centerX
							+ cellWidth + gap, centerY + cellHeight + gap,
							outlinePaint);
					break;
				case 1:
					canvas.drawRect(centerX - cellWidth - gap, centerY
							- cellHeight - gap, centerX - gap, centerY - gap,
							outlinePaint);
					canvas.drawRect(centerX + gap,
							centerY - cellHeight - gap, centerX + cellWidth
									+ gap, centerY - gap, handlePaint);
					canvas.drawRect(centerX - cellWidth - gap, centerY + gap,
							centerX - gap, centerY + cellHeight + gap,
							outlinePaint);
					canvas.drawRect(centerX + gap, centerY + gap, centerX
							+ cellWidth + gap, centerY + cellHeight + gap,
							outlinePaint);
					break;
				case 2:
					canvas.drawRect(centerX - cellWidth - gap, centerY
							- cellHeight - gap, centerX - gap, centerY - gap,
							outlinePaint);
					canvas.drawRect(centerX + gap,
							centerY - cellHeight - gap, centerX + cellWidth
									+ gap, centerY - gap, outlinePaint);
					canvas.drawRect(centerX - cellWidth - gap, centerY + gap,
							centerX - gap, centerY + cellHeight + gap,
							handlePaint);
					canvas.drawRect(centerX + gap, centerY + gap, centerX
							+ cellWidth + gap, centerY + cellHeight + gap,
							outlinePaint);
					break;
				case 3:
					canvas.drawRect(centerX - cellWidth - gap, centerY
							- cellHeight - gap, centerX - gap, centerY - gap,
							outlinePaint);
					canvas.drawRect(centerX + gap,
							centerY - cellHeight - gap, centerX + cellWidth
									+ gap, centerY - gap, outlinePaint);
					canvas.drawRect(centerX - cellWidth - gap, centerY + gap,
							centerX - gap, centerY + cellHeight + gap,
							outlinePaint);
					canvas.drawRect(centerX + gap, centerY + gap, centerX
							+ cellWidth + gap, centerY + cellHeight + gap,
							handlePaint);
					break;
				}
				break;
			// Two cells side by side, vertically centered on the view.
			case 2:
				switch (collageSlot) {
				case 0:
					canvas.drawRect(centerX - cellWidth - gap, centerY
							- cellHeight / 2, centerX - gap, centerY
							+ cellHeight / 2, handlePaint);
					canvas.drawRect(centerX + gap, centerY - cellHeight / 2,
							centerX + cellWidth + gap, centerY + cellHeight / 2,
							outlinePaint);
					break;
				case 1:
					canvas.drawRect(centerX - cellWidth - gap, centerY
							- cellHeight / 2, centerX - gap, centerY
							+ cellHeight / 2, outlinePaint);
					canvas.drawRect(centerX + gap, centerY - cellHeight / 2,
							centerX + cellWidth + gap, centerY + cellHeight / 2,
							handlePaint);
					break;
				}
				break;
			case 3:// three stacked
				int emptyBandLeft = 0;
				// Masks top and bottom bands so a centered square of side viewWidth stays clear; a
				// 1080 by 1920 view masks 420 pixels at each end.
				int maskHeight = (viewHeight - viewWidth) / 2;
				canvas.drawRect(new Rect(emptyBandLeft, 0,
						emptyBandLeft + viewWidth, maskHeight), maskPaint);
				canvas.drawRect(new Rect(emptyBandLeft, viewHeight - maskHeight,
						emptyBandLeft + viewWidth, viewHeight), maskPaint);
				switch (collageSlot) {
				case 0:
					// Three square cells of side cellWidth stacked vertically with 2 times gap
					// between them; with cellWidth 48, gap 5 and centerY 500 they span 418 to 466,
					// 476 to 524 and 534 to 582.
					canvas.drawRect(centerX - cellWidth / 2, centerY
							- cellWidth / 2 - gap * 2 - cellWidth, centerX
							+ cellWidth / 2, centerY - cellWidth / 2 - gap * 2,
							handlePaint);
					canvas.drawRect(centerX - cellWidth / 2, centerY
							- cellWidth / 2, centerX + cellWidth / 2, centerY
							+ cellWidth / 2, outlinePaint);
					canvas.drawRect(centerX - cellWidth / 2, centerY
							+ cellWidth / 2 + gap * 2, centerX + cellWidth / 2,
							centerY + cellWidth / 2 + gap * 2 + cellWidth,
							outlinePaint);
					break;
				case 1:
					canvas.drawRect(centerX - cellWidth / 2, centerY
							- cellWidth / 2 - gap * 2 - cellWidth, centerX
							+ cellWidth / 2, centerY - cellWidth / 2 - gap * 2,
							outlinePaint);
					canvas.drawRect(centerX - cellWidth / 2, centerY
							- cellWidth / 2, centerX + cellWidth / 2, centerY
							+ cellWidth / 2, handlePaint);
					canvas.drawRect(centerX - cellWidth / 2, centerY
							+ cellWidth / 2 + gap * 2, centerX + cellWidth / 2,
							centerY + cellWidth / 2 + gap * 2 + cellWidth,
							outlinePaint);
					break;
				case 2:
					canvas.drawRect(centerX - cellWidth / 2, centerY
							- cellWidth / 2 - gap * 2 - cellWidth, centerX
							+ cellWidth / 2, centerY - cellWidth / 2 - gap * 2,
							outlinePaint);
					canvas.drawRect(centerX - cellWidth / 2, centerY
							- cellWidth / 2, centerX + cellWidth / 2, centerY
							+ cellWidth / 2, outlinePaint);
					canvas.drawRect(centerX - cellWidth / 2, centerY
							+ cellWidth / 2 + gap * 2, centerX + cellWidth / 2,
							centerY + cellWidth / 2 + gap * 2 + cellWidth,
							handlePaint);
					break;
				}
				break;
			case 4:// four in a row
				int halfCell = cellWidth / 2;
				// Masks the left and right so the central 45 percent of the width stays clear; a
				// 1000 pixel view masks 275 pixels on each side.
				int maskWidth = (int) ((viewWidth - viewWidth * 0.45) / 2);
				canvas.drawRect(new Rect(0, 0, maskWidth, viewHeight),
						maskPaint);
				canvas.drawRect(
						new Rect(viewWidth - maskWidth, 0, viewWidth,
								viewHeight), maskPaint);
				switch (collageSlot) {
				case 0:
					// Four cells halfCell wide in a row around the center, with uneven offsets of
					// 3 times gap, gap, gap over 2 and 2 times gap from the center line.
					canvas.drawRect(centerX - halfCell * 2 - gap * 3, centerY
							- cellHeight / 2, centerX - halfCell - gap * 3,
							centerY + cellHeight / 2, handlePaint);
					canvas.drawRect(centerX - halfCell - gap, centerY
							- cellHeight / 2, centerX - gap, centerY
							+ cellHeight / 2, outlinePaint);
					canvas.drawRect(centerX + gap / 2, centerY - cellHeight / 2,
							centerX + halfCell + gap / 2, centerY + cellHeight
									/ 2, outlinePaint);
					canvas.drawRect(centerX + halfCell + gap * 2, centerY
							- cellHeight / 2,
							centerX + halfCell * 2 + gap * 2, centerY
									+ cellHeight / 2, outlinePaint);
					break;
				case 1:
					canvas.drawRect(centerX - halfCell * 2 - gap * 3, centerY
							- cellHeight / 2, centerX - halfCell - gap * 3,
							centerY + cellHeight / 2, outlinePaint);
					canvas.drawRect(centerX - halfCell - gap, centerY
							- cellHeight / 2, centerX - gap, centerY
							+ cellHeight / 2, handlePaint);
					canvas.drawRect(centerX + gap / 2, centerY - cellHeight / 2,
							centerX + halfCell + gap / 2, centerY + cellHeight
									/ 2, outlinePaint);
					canvas.drawRect(centerX + halfCell + gap * 2, centerY
							- cellHeight / 2,
							centerX + halfCell * 2 + gap * 2, centerY
									+ cellHeight / 2, outlinePaint);
					break;
				case 2:
					canvas.drawRect(centerX - halfCell * 2 - gap * 3, centerY
							- cellHeight / 2, centerX - halfCell - gap * 3,
							centerY + cellHeight / 2, outlinePaint);
					canvas.drawRect(centerX - halfCell - gap, centerY
							- cellHeight / 2, centerX - gap, centerY
							+ cellHeight / 2, outlinePaint);
					canvas.drawRect(centerX + gap / 2, centerY - cellHeight / 2,
							centerX + halfCell + gap / 2, centerY + cellHeight
									/ 2, handlePaint);
					canvas.drawRect(centerX + halfCell + gap * 2, centerY
							- cellHeight / 2,
							centerX + halfCell * 2 + gap * 2, centerY
									+ cellHeight / 2, outlinePaint);
					break;
				case 3:
					canvas.drawRect(centerX - halfCell * 2 - gap * 3, centerY
							- cellHeight / 2, centerX - halfCell - gap * 3,
							centerY + cellHeight / 2, outlinePaint);
					canvas.drawRect(centerX - halfCell - gap, centerY
							- cellHeight / 2, centerX - gap, centerY
							+ cellHeight / 2, outlinePaint);
					canvas.drawRect(centerX + gap / 2, centerY - cellHeight / 2,
							centerX + halfCell + gap / 2, centerY + cellHeight
									/ 2, outlinePaint);
					canvas.drawRect(centerX + halfCell + gap * 2, centerY
							- cellHeight / 2,
							centerX + halfCell * 2 + gap * 2, centerY
									+ cellHeight / 2, handlePaint);
					break;
				}
				break;
			}
		} else if (mode == MODE_TOUCH_CAPTURE) {
			if (touchCaptureOn == 1) {
				float width = getWidth();
				float height = getHeight();
				// Frame inset 50 pixels from every edge of the view.
				canvas.drawRect(50, 50, width - 50, height - 50, strokePaint);
			}
		} else if (mode == MODE_STICKER) {
			// One matrix is reused for every sticker; setScale resets it each pass so one
			// sticker's transform does not carry into the next.
			Matrix matrix = new Matrix();
			int counter = 0;

			Anchor topLeft;
			Anchor topRight;
			Anchor bottomLeft;
			Anchor bottomRight;
			topLeft = new Anchor(this, 0, 0);
			topRight = new Anchor(this, 0, 0);
			bottomLeft = new Anchor(this, 0, 0);
			bottomRight = new Anchor(this, 0, 0);

			for (Sticker sticker : stickers) {
				// The bitmap is scaled first, then rotated about the point named by the sticker's
				// width and height halves, so its bounding box grows with the rotation.
				matrix.setScale((float) sticker.scale, (float) sticker.scale);
				matrix.preRotate(sticker.rotation, sticker.width / 2f,
						sticker.height / 2f);
				topLeft = sticker.topLeft;
				topRight = sticker.topRight;
				bottomLeft = sticker.bottomLeft;
				bottomRight = sticker.bottomRight;

				// The draw position comes from the midpoint of the rotated corners, offset by half
				// the size of the transformed bitmap, which grows with the rotation.
				int centerX = (int) ((sticker.topLeft.x + sticker.bottomRight.x) / 2.0);
				int centerY = (int) ((sticker.topLeft.y + sticker.bottomRight.y) / 2.0);

				// The resource is decoded again for every sticker on every draw, so drawing cost
				// grows with the sticker count.
				stickerBitmap = BitmapFactory.decodeResource(getResources(),
						stickerResIds[sticker.resIndex]);
				Bitmap scaledBitmap = Bitmap.createBitmap(stickerBitmap, 0, 0,
						stickerBitmap.getWidth(), stickerBitmap.getHeight(),
						matrix, true);
				// Centering the transformed bitmap on the corner midpoint keeps the rotated image
				// over the outline drawn from the same corners.
				canvas.drawBitmap(scaledBitmap, centerX - scaledBitmap.getWidth() / 2,
						centerY - scaledBitmap.getHeight() / 2, strokePaint);
				// counter tracks the list position so only the selected sticker gets the center
				// dot and corner outline.
				if (selectedIndex == counter) {
					canvas.drawCircle(sticker.centerX, sticker.centerY, 10,
							strokePaint);
					canvas.drawLine(topLeft.x, topLeft.y, topRight.x,
							topRight.y, strokePaint);
					canvas.drawLine(topRight.x, topRight.y, bottomRight.x,
							bottomRight.y, strokePaint);
					canvas.drawLine(bottomRight.x, bottomRight.y,
							bottomLeft.x, bottomLeft.y, strokePaint);
					canvas.drawLine(bottomLeft.x, bottomLeft.y, topLeft.x,
							topLeft.y, strokePaint);
				}
				counter += 1;
			}
		}
	}

	/**
	 * Called on release with the final finger position; it drops the preview copy, then rebuilds
	 * the selected sticker in place with this gesture's accumulated rotation and scale, or with
	 * the new center for a move.
	 */
	private void finishEdit(float currentX, float currentY) {
		if (editInProgress == 1) {
			stickers.remove(stickers.size() - 1);
			// Sizes are read before the loops because each removal shrinks the list; removing from
			// the end empties both stacks.
			int undoStackSize = undoStack.size();
			for (int i = 0; i < undoStackSize; i++) {
				undoStack.remove(undoStack.size() - 1);
			}
			int redoStackSize = redoStack.size();
			for (int i = 0; i < redoStackSize; i++) {
				redoStack.remove(redoStack.size() - 1);
			}
			invalidate();
		}

		try {
			// A tap on the corner with no move rebuilds an identical sticker, since down reset
			// rotationDegrees to 0 and scaleFactor to 1.
			if (gestureType == GESTURE_ROTATE) {
				stickers.set(
						selectedIndex,
						new Sticker(this,
								stickers.get(selectedIndex).resIndex, stickers
										.get(selectedIndex).centerX, stickers
										.get(selectedIndex).centerY,
								(int) (stickers.get(selectedIndex).width * scaleFactor),
								(int) (stickers.get(selectedIndex).height * scaleFactor),
								stickers.get(selectedIndex).rotation + rotationDegrees,
								stickers.get(selectedIndex).scale * scaleFactor));
			} else if (gestureType == GESTURE_MOVE) {
				// A move that ends where it started still recenters the sticker on the release
				// point, not its old center, so a tap can shift it slightly.
				stickers.set(
						selectedIndex,
						new Sticker(this,
								stickers.get(selectedIndex).resIndex,
								(int) currentX, (int) currentY, stickers
										.get(selectedIndex).width, stickers
										.get(selectedIndex).height, stickers
										.get(selectedIndex).rotation, stickers
										.get(selectedIndex).scale));
			}
			// Skipped when the index is out of range, since the exception is caught after this
			// line.
			editInProgress = 0;
		} catch (IndexOutOfBoundsException exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		float currentX;
		float currentY;
		currentX = event.getX();
		currentY = event.getY();

		// Down picks the target, move shows a preview, up commits, cancel discards; returning true
		// keeps the stream of events coming to this listener.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Clearing the selection first means a down that hits nothing ends with -1, which up
			// treats as no edit.
			selectedIndex = -1;
			// Searches from the last sticker so the one painted on top wins when stickers overlap.
			for (int i = stickers.size() - 1; i >= 0; i--) {
				// The body hit box ignores rotation: it is the unrotated box around the center, so
				// a rotated sticker's visible corners can fall outside it.
				float minX = -(stickers.get(i).width / 2)
						+ stickers.get(i).centerX;
				float maxX = stickers.get(i).width / 2
						+ stickers.get(i).centerX;
				float minY = -(stickers.get(i).height / 2)
						+ stickers.get(i).centerY;
				float maxY = stickers.get(i).height / 2
						+ stickers.get(i).centerY;

				int topRightX = stickers.get(i).getTopRight().x;
				int topRightY = stickers.get(i).getTopRight().y;
				// touching the top-right corner rotates and scales, the body moves
				if (currentX <= topRightX + TOUCH_SLOP
						&& currentX >= topRightX - TOUCH_SLOP
						&& currentY <= topRightY + TOUCH_SLOP
						&& currentY >= topRightY - TOUCH_SLOP) {
					// The corner test runs first, so a touch inside both the corner box and the
					// body starts a rotate, not a move.
					selectedIndex = i;
					gestureType = GESTURE_ROTATE;
					break;

				} else if (currentX <= maxX && currentX >= minX && currentY <= maxY
						&& currentY >= minY) {
					selectedIndex = i;
					gestureType = GESTURE_MOVE;
					break;
				}
			}
			// Reset on every down so finishEdit never reuses values from an earlier gesture.
			rotationDegrees = 0;
			scaleFactor = 1;
			if (selectedIndex != -1) {
				editInProgress = 0;
			} else if (addingSticker) {
				// Only reached when no sticker was hit, so a new sticker is never dropped on top
				// of an existing one's hit area.
				touchDownX = currentX;
				touchDownY = currentY;
				// Uses the bitmap size recorded by setSticker, with rotation 0 and scale 1,
				// centered on the touch point.
				stickers.add(new Sticker(this, stickerResIndex,
						(int) touchDownX, (int) touchDownY, stickerWidth,
						stickerHeight, 0, 1.0));
			}
			invalidate();
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			if (selectedIndex != -1) {
				// the preview copy appended on the previous move is replaced
				if (editInProgress == 1) {
					stickers.remove(stickers.size() - 1);
				}

				// Values are read from the original at selectedIndex, never from the preview, so
				// rotation and scale are relative to the gesture start and do not compound across
				// moves.
				int centerX = stickers.get(selectedIndex).centerX;
				int centerY = stickers.get(selectedIndex).centerY;
				Point centerPoint = new Point(centerX, centerY);
				Point newPoint = new Point((int) currentX, (int) currentY);
				Point angleFromPoint = new Point(stickers.get(selectedIndex)
						.getTopRight().x,
						stickers.get(selectedIndex).getTopRight().y);
				if (gestureType == GESTURE_ROTATE) {
					// Angle between the current finger and the original rotated corner, seen from
					// the center, minus 360.
					rotationDegrees = (int) ImageUtils.angleBetween(
							centerPoint, newPoint, angleFromPoint);
					rotationDegrees -= 360;
					// Scale is the ratio of finger distance to corner distance from the center; a
					// corner 100 pixels out and a finger at 150 gives 1.5, turning a 200 pixel
					// width into 300.
					double startDist = ImageUtils.distance(centerX, centerY,
							stickers.get(selectedIndex).getTopRight().x,
							stickers.get(selectedIndex).getTopRight().y);
					double newDist = ImageUtils.distance(centerX, centerY,
							(int) currentX, (int) currentY);
					scaleFactor = newDist / startDist;
					stickers.add(new Sticker(this, stickers
							.get(selectedIndex).resIndex, stickers.get(
							selectedIndex).centerX, stickers
							.get(selectedIndex).centerY, (int) (stickers
							.get(selectedIndex).width * scaleFactor),
							(int) (stickers.get(selectedIndex).height * scaleFactor),
							stickers.get(selectedIndex).rotation + rotationDegrees,
							stickers.get(selectedIndex).scale * scaleFactor));

				} else if (gestureType == GESTURE_MOVE) {
					// A move keeps size, rotation and scale and only places the center at the
					// finger.
					stickers.add(new Sticker(this, stickers
							.get(selectedIndex).resIndex, (int) currentX,
							(int) currentY, stickers.get(selectedIndex).width,
							stickers.get(selectedIndex).height, stickers.get(selectedIndex).rotation,
							stickers.get(selectedIndex).scale));
				}
				// Marks that the list tail is a preview, so the next move, release or cancel
				// removes it first.
				editInProgress = 1;
			}
			invalidate();
			break;
		}

		case MotionEvent.ACTION_UP:
			// A release with nothing selected also ends the add-sticker state, so the tap that
			// added a sticker uses it up.
			if (selectedIndex != -1) {
				finishEdit(currentX, currentY);
			} else {
				addingSticker = false;
			}
			invalidate();
			break;

		// Leaves selectedIndex and the original sticker unchanged.
		case MotionEvent.ACTION_CANCEL:
			// A cancelled drag drops its preview copy and leaves the sticker as it was.
			if (editInProgress == 1) {
				stickers.remove(stickers.size() - 1);
				editInProgress = 0;
			}
			invalidate();
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Rotates a point about a center by the given degrees with the 2D rotation formula; in screen
	 * coordinates, where y points down, positive degrees turn clockwise on screen. Example: center
	 * (100,100), point (150,100), 90 degrees gives (100,150).
	 */
	public final Anchor rotatePoint(Anchor center, Anchor originalPoint, int degrees) {
		Anchor rotatedAnchor = new Anchor(this, 0, 0);
		// Reducing modulo 360 keeps the angle in minus 359 to 359 before conversion; the
		// trigonometry would give the same result without it.
		double rotationAngle = Math.toRadians(degrees % 360);
		double cosAngle = Math.cos(rotationAngle);
		double sinAngle = Math.sin(rotationAngle);
		// Offsets are truncated to int before the center is added back, so each corner can lose up
		// to a pixel per rotation.
		rotatedAnchor.x = (int) (cosAngle * (originalPoint.x - center.x)
				- sinAngle * (originalPoint.y - center.y)) + center.x;
		rotatedAnchor.y = (int) (sinAngle * (originalPoint.x - center.x)
				+ cosAngle * (originalPoint.y - center.y)) + center.y;
		return rotatedAnchor;
	}

	/**
	 * Enters sticker mode and arms the next empty-area tap to add this sticker; the decoded
	 * bitmap's size becomes the new sticker's width and height.
	 */
	public final void setSticker(int resourceIndex) {
		mode = MODE_STICKER;
		stickerResIndex = resourceIndex;
		stickerBitmap = BitmapFactory.decodeResource(getResources(),
				stickerResIds[resourceIndex]);
		// Throws NullPointerException if the resource id does not decode to a bitmap, since
		// decodeResource then returns null.
		stickerWidth = stickerBitmap.getWidth();
		stickerHeight = stickerBitmap.getHeight();
		addingSticker = true;
	}

	public final void setGuidelines(int index) {
		// The mode switches before validation, so an invalid index still changes what onDraw shows
		// before the exception is thrown.
		mode = MODE_GUIDELINES;
		// Only 0 (off) and 1 (thirds) pass; anything else throws IllegalArgumentException.
		if (index >= 0) {
			if (index <= 1) {
				guidelinesOn = index;
				invalidate();
			} else {
				throw new IllegalArgumentException(decodeString(
						STRING_DATA[129], STRING_DATA[0], 0x39));
			}
		} else {
			throw new IllegalArgumentException(decodeString(STRING_DATA[129],
					STRING_DATA[0], 0x39));
		}
	}

	/**
	 * Same rules as setGuidelines: 0 or 1 pass, other values throw after the mode has already
	 * switched.
	 */
	public final void setTouchCapture(int captureMode) {
		mode = MODE_TOUCH_CAPTURE;
		if (captureMode >= 0) {
			if (captureMode <= 1) {
				touchCaptureOn = captureMode;
				invalidate();
			} else {
				throw new IllegalArgumentException(decodeString(
						STRING_DATA[129], STRING_DATA[0], 0x39));
			}
		} else {
			throw new IllegalArgumentException(decodeString(STRING_DATA[129],
					STRING_DATA[0], 0x39));
		}
	}

	/**
	 * The layout must be 0 to 4; activeSlot is stored unchecked, and a slot with no case in the
	 * layout draws every cell unhighlighted.
	 */
	public final void setCollague(int collageLayout, int activeSlot) {
		mode = MODE_COLLAGE;
		if (collageLayout < 0 || collageLayout > 4) {
			throw new IllegalArgumentException(decodeString(STRING_DATA[107],
					-STRING_DATA[4], -STRING_DATA[4] + 5));
		} else {
			collageType = collageLayout;
			collageSlot = activeSlot;
			invalidate();
		}
	}

	// each following character is derived from the previous one and the next byte of STRING_DATA
	private static String decodeString(int offset, int start, int length) {
		// Reading starts 4 bytes past offset and the output is length plus 6 bytes long, so length
		// 2 yields 8 characters from 7 table bytes; indexes past the table end throw
		// ArrayIndexOutOfBoundsException.
		int index = offset + 4;
		int pos = 0;
		int size = length + 6;
		byte[] data = STRING_DATA;
		int current = start + 35;
		byte[] buffer = new byte[size];
		int last = size - 1;
		while (true) {
			// Each value is cast to a byte, keeping its low 8 bits, so the running value may wrap
			// without error.
			buffer[pos] = (byte) current;
			if (pos == last) {
				// The two-argument String constructor maps each byte to a char with high byte 0,
				// and intern returns a shared instance for equal text.
				return new String(buffer, 0).intern();
			}
			byte delta = data[index];
			pos++;
			index++;
			// Each character is the previous one minus the table byte plus 1; as plain arithmetic,
			// a previous value of 100 with a byte of 3 gives 98.
			current = -delta + current + 1;
		}
	}
}
