/*
 * Draws camera-style overlays on top of other content: thirds grid lines, corner brackets that
 * frame the view, a collage layout of cells with one cell filled, and a focus reticle at a touch
 * point. Each public setter picks a drawing mode, stores the flags that mode reads and calls
 * invalidate, and onDraw then checks the mode and calls drawGridLines, drawCorners, drawCollage or
 * the inline reticle code. The flags outlive mode changes: setGuidelines only writes guideType, so
 * a later draw in another mode reads whatever touchCapture, collageType or collageStyle were
 * stored last. The paint colors and the exception messages are built at run time by decode from
 * the byte table encodedStrings. In the focus modes each draw starts a new GuideAnimator, and
 * setFocus cancels the last one before it asks for a redraw.
 */
package ads.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

public final class GuidelineOverlayView extends View {

    /**
     * One-pixel white stroke, shared by the grid lines and the corner brackets.
     */
    private Paint    linePaint;

    // Drawing modes
    private static int MODE_GUIDELINES = 1;
    /**
     * MODE_COLLAGE draws only the collage, while MODE_GUIDE_VIEW draws the collage on top of the
     * grid and the corners.
     */
    private static int MODE_COLLAGE = 2;
    /**
     * Draws only the corner brackets, and only while touchCapture is 1.
     */
    private static int MODE_TOUCH_CAPTURE = 3;
    /**
     * Grid and corner brackets, each drawn by its own flag; a debug log line is written on every
     * draw that includes the corners.
     */
    private static int MODE_GUIDELINES_TOUCH = 4;
    /**
     * Set by setGuideView: grid, corners and collage together, each drawn by its own flag.
     */
    private static int MODE_GUIDE_VIEW = 5;
    /**
     * The two focus modes draw the same reticle; MODE_FOCUS draws it white and MODE_FOCUS_ALT
     * draws it yellow.
     */
    private static int MODE_FOCUS = 6;
    private static int MODE_FOCUS_ALT = 7;

    // Drawing state
    private int     guideType = 0;
    /**
     * 1 draws the corner brackets. setTouchCapture accepts only 0 or 1, but setGuidelinesTouch and
     * setGuideView store any value, and any value other than 1 draws nothing.
     */
    private int     touchCapture = 0;
    /**
     * The reticle is drawn only while this is 1.
     */
    private int     focusFlag = 0;
    private boolean animating = false;
    private Canvas  canvas;
    /**
     * Starts at 0, which matches none of the MODE_ values, so onDraw draws nothing until a setter
     * has run.
     */
    private int     mode;

    // Collage settings
    private int     collageType = 0;     // 0: none, 1: 2x2 grid, 2: two side by side, 3: three stacked, 4: four in a row
    /**
     * The valid range depends on collageType: 0–3 for types 1 and 4, 0–1 for type 2, 0–2 for type
     * 3. Any other value matches no case, so drawCollage draws nothing.
     */
    private int     collageStyle = 0;    // index of the highlighted cell

    /**
     * Pixel spacing between collage cells. Unlike cellWidth and cellHeight it is not scaled by
     * screen density.
     */
    private int     gap = 5;
    /**
     * The constructor overwrites these two starting values with density-scaled ones, so
     * drawCollage never sees 60 or 80.
     */
    private int     cellWidth = 60;
    private int     cellHeight = 80;
    private int     gridDivisions = 3;


    /**
     * Center of the reticle in view pixels. setFocus sets it.
     */
    int focusX = 0;
    int focusY = 0;
    /**
     * Half the side of the reticle's square, in pixels.
     */
    float focusRadius = 50;

    /**
     * Animator started by the most recent focus-mode draw. It is kept so that setFocus can cancel
     * it.
     */
    private GuideAnimator guideAnimator;

    // Paints
    private Paint  focusPaint;
    /**
     * Inner end of each reticle corner stroke, measured from the center. Each stroke runs from 50
     * to 30 px out, so it is 20 px long.
     */
    private float cornerLength=30;
    /**
     * Outline paint for the collage cells that are not selected.
     */
    private Paint borderPaint;
    /**
     * Fill paint for the one selected collage cell.
     */
    private Paint handlePaint;
    private Paint fillPaint;
    /**
     * Refreshed from the measured size at the start of every drawCollage call, along with the
     * center coordinates.
     */
    private int viewWidth;
    private int viewHeight;
    private int centerX;
    private int centerY;

    /**
     * Builds every paint once, so onDraw allocates no paints. Collage cell sizes are converted
     * from dp to pixels here.
     */
    public GuidelineOverlayView(Context context) {
        super(context);
        
        // Stroke style with round joins and caps. The text size setting has no effect on the line
        // drawing in this class.
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setColor(Color.WHITE);
        linePaint.setTextSize(30);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(1);
        
        // Initialize Focus Paint
        focusPaint = new Paint();
        // Three pixels wide, so the reticle stands out from the one-pixel grid. onDraw resets its
        // color on every draw, because the two focus modes share it.
        focusPaint.setAntiAlias(true);
        focusPaint.setDither(true);
        focusPaint.setColor(Color.WHITE);
        focusPaint.setTextSize(30);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeJoin(Paint.Join.ROUND);
        focusPaint.setStrokeCap(Paint.Cap.ROUND);
        focusPaint.setStrokeWidth(3);

        // Initailize Paints
        borderPaint = new Paint();
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a color it
        // can parse, which would make construction fail.
        borderPaint.setColor(Color.parseColor(decode(57, encodedStrings[6], encodedStrings[1])));
        borderPaint.setStyle(Paint.Style.STROKE);
        handlePaint = new Paint();
        handlePaint.setColor(Color.parseColor(decode(49, encodedStrings[6], encodedStrings[1])));
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setStrokeWidth(5);
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor(decode(encodedStrings[36], encodedStrings[9], encodedStrings[1])));
        fillPaint.setStyle(Paint.Style.FILL);


        canvas = new Canvas();
        guideType = 0;
        // 32 dp in pixels, cut toward zero by the int cast. At density 2.0 this gives 64.
        cellWidth = (int) (32 * context.getResources().getDisplayMetrics().density);
        // 128/3 dp, about 42.67 dp. At density 2.0 this gives about 85.33, cut down to 85.
        cellHeight = (int) (128.0f / 3 * context.getResources().getDisplayMetrics().density);
        // A new view has not been measured yet, so both values are 0 here. drawCollage reads the
        // real size again before using them.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

    }

    /**
     * Changes the selected collage cell without calling invalidate, so the change appears only on
     * the next redraw.
     */
    public final void setSelPosition(int position) {
        this.collageStyle = position;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Each mode draws only the parts whose flags are set, so a mode with every flag at 0
        // leaves the overlay blank.
        if (mode == MODE_GUIDE_VIEW) {
            if (guideType == 1) {
                drawGridLines(canvas);
            }
            if (touchCapture == 1) {
                drawCorners(canvas);
            }
            // Here the collage is drawn only when a type is set. MODE_COLLAGE calls drawCollage
            // without this check, and there a type of 0 matches no case and draws nothing.
            if (collageType > 0) {
                drawCollage(canvas);
            }
        } else if (mode == MODE_GUIDELINES_TOUCH) {
            if (guideType == 1) {
                drawGridLines(canvas);
            }
            if (touchCapture == 1) {
                // The log tag and text are built by decode, so each corner draw in this mode also
                // builds these two strings.
                Log.d(decode(60, encodedStrings[36], (encodedStrings[36] | 0x23)), decode(82, encodedStrings[60], encodedStrings[36]));
                drawCorners(canvas);
            }
        } else if (mode == MODE_GUIDELINES) {
            if (guideType == 1) {
                drawGridLines(canvas);
            }
        } else if (mode == MODE_COLLAGE) {
            drawCollage(canvas);
        } else if (mode == MODE_TOUCH_CAPTURE) {
            if (touchCapture == 1) {
                drawCorners(canvas);
            }
        } else if (mode == MODE_FOCUS || mode == MODE_FOCUS_ALT) {
            // setFocus maps an argument of 2 to this flag being 1, so both focus modes can show
            // the reticle.
            if (focusFlag == 1) {
                // The color is set on every draw because focusPaint is shared by both focus modes.
                if (mode == MODE_FOCUS)
                    focusPaint.setColor(Color.WHITE);
                else
                    focusPaint.setColor(Color.YELLOW);

                // Draw four corners
                // top-left corner
                canvas.drawLine(focusX - focusRadius, focusY - focusRadius,
                        focusX - cornerLength, focusY - focusRadius, focusPaint); //horizontal
                // Each corner is two 20 px strokes meeting at the square's corner. For a focus at
                // (200, 300), the top-left strokes run from (150, 250) to (170, 250) and from
                // (150, 250) to (150, 270).
                canvas.drawLine(focusX - focusRadius, focusY - focusRadius,
                        focusX - focusRadius, focusY - cornerLength, focusPaint); //vertical
                // top-right corner
                canvas.drawLine(focusX + focusRadius, focusY - focusRadius,
                        focusX + cornerLength, focusY - focusRadius, focusPaint); //horizontal
                // The other three corners repeat the same pattern, with the signs of the x and y
                // offsets flipped for each corner.
                canvas.drawLine(focusX + focusRadius, focusY - focusRadius,
                        focusX + focusRadius, focusY - cornerLength, focusPaint); //vertical

                //bottom-left corner
                canvas.drawLine(focusX - focusRadius, focusY + focusRadius,
                        focusX - cornerLength, focusY + focusRadius, focusPaint); //horizontal
                canvas.drawLine(focusX - focusRadius, focusY + focusRadius,
                        focusX - focusRadius, focusY + cornerLength, focusPaint); //vertical
                //bottom-right corner
                canvas.drawLine(focusX + focusRadius, focusY + focusRadius,
                        focusX + cornerLength, focusY + focusRadius, focusPaint); //horizontal
                canvas.drawLine(focusX + focusRadius, focusY + focusRadius,
                        focusX + focusRadius, focusY + cornerLength, focusPaint); //vertical

                // middle cross
                canvas.drawLine(focusX,
                        focusY - focusRadius/3,
                        focusX,
                        focusY + focusRadius/3,
                        focusPaint);

                // Each arm of the center cross reaches focusRadius/3, about 16.7 px, to each side
                // of the focus point, so the cross is about 33 px across.
                canvas.drawLine(focusX - (focusRadius/3),
                        focusY,
                        focusX + (focusRadius/3),
                        focusY,
                        focusPaint);

                // Start Animation
                guideAnimator = new GuideAnimator(this);
                // A new animator is created and started on every draw that shows the reticle.
                // Keeping a reference lets setFocus cancel it.
                guideAnimator.start();
            }
        }
    }

    /**
     * Sets the guidelines, triggers a redraw of the view.
     *
     * @param guidelines
     *     An integer specify the type of guidelines to choose.
     */
    public final void setGuidelines(final int guidelines) {
        // The mode is set before the range check, so a value outside 0–1 throws but leaves the
        // view in MODE_GUIDELINES with the old guideType.
        mode = MODE_GUIDELINES;
        if (guidelines < 0 || guidelines > 1) {
            throw new IllegalArgumentException(decode(206, 59, encodedStrings[147]));
        }
        this.guideType = guidelines;
        // Schedules onDraw, where the new mode takes effect.
        invalidate();
    }

    /**
     * Sets the touch focus, triggers a redraw of the view.
     *
     * @param guidelines
     *     An integer specify the type of guidelines to choose.
     */
    public final void setTouchCapture(final int guidelines) {
        // As in setGuidelines, the mode changes even when the range check then throws.
        mode = MODE_TOUCH_CAPTURE;
        if (guidelines < 0 || guidelines > 1) {
            throw new IllegalArgumentException(decode(144, 59, -encodedStrings[66]));
        }

        this.touchCapture = guidelines;
        invalidate();
    }

    /**
     * Neither argument is range-checked. Only the value 1 makes the grid or the corners appear.
     */
    public final void setGuidelinesTouch(final int guidelines, final int focus) {
        mode = MODE_GUIDELINES_TOUCH;
        this.guideType = guidelines;
        this.touchCapture = focus;
        invalidate();
    }

    /**
     * An argument of 2 selects the yellow mode with the flag set to 1. Any other value selects the
     * white mode and is stored as the flag itself, so 0 hides the reticle.
     */
    public final void setFocus(final int guidelines, int x, int y){
        if (guidelines == 2) {
            mode = MODE_FOCUS_ALT;
            this.focusFlag = 1;
        } else {
            mode = MODE_FOCUS;
            this.focusFlag = guidelines;
        }

        focusX = x;
        focusY = y;

        // The previous animator is stopped before the redraw, because the redraw starts a new one.
        if (guideAnimator != null) {
            guideAnimator.cancel();
        }

        invalidate();
    }

    /**
     * Sets all four collage and guide flags at once, with no range checks. Out-of-range collage
     * values simply draw nothing.
     */
    public final void setGuideView(final int guidelines, final int focus, final int collage, final int position) {
        mode = MODE_GUIDE_VIEW;
        this.guideType = guidelines;
        this.touchCapture = focus;
        this.collageType = collage;
        this.collageStyle = position;
        invalidate();
    }

    /**
     * Draws a thirds grid: two vertical lines and two horizontal lines, each kept 100 px in from
     * the edges. In a 900×1200 view the vertical lines sit at x=300 and x=600, running from y=100
     * to y=1100, and the horizontal lines sit at y=400 and y=800, running from x=100 to x=800.
     */
    private void drawGridLines(Canvas canvas) {
        final float cellWidth = getWidth() / 3.0F;
        final float cellHeight = getHeight() / 3.0F;
        float width = getWidth();
        float height = getHeight();

        // The 100 px inset is not scaled by density.
        final int    offsetX = 100;
        final int    offsetY = 100;

        canvas.drawLine(cellWidth, offsetY, cellWidth, (height - offsetY), linePaint);
        canvas.drawLine(width - cellWidth, offsetY, width - cellWidth, (height - offsetY), linePaint);

        canvas.drawLine(offsetX, cellHeight, width - offsetX, cellHeight, linePaint);
        canvas.drawLine(offsetX, height - cellHeight, (width - offsetX), height - cellHeight, linePaint);

    }

    /**
     * Draws four L-shaped brackets, each 30 px in from a view corner, with arms 100 px long. In a
     * 720 px wide view the top-right bracket's horizontal arm runs from x=690 to x=590.
     */
    private void drawCorners(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();

        // upper left corner
        canvas.drawLine(30, 30, 30 + 100, 30, linePaint);
        canvas.drawLine(30, 30, 30, 30 + 100, linePaint);

        // upper right corner
        canvas.drawLine((width) - 30,
                30, (width) - 30 - 100, 30, linePaint);

        canvas.drawLine((width) - 30,
                30, (width) - 30,
                30 + 100, linePaint);

        // down left corner

        canvas.drawLine(30, (height) - 30,
                30 + 100, (height) - 30, linePaint);

        canvas.drawLine(30, (height) - 30, 30,
                (height) - 30 - 100, linePaint);

        // down right corner
        canvas.drawLine((width) - 30,
                (height) - 30, (width) - 30 - 100,
                (height) - 30, linePaint);

        canvas.drawLine((width) - 30,
                (height) - 30, (width) - 30,
                (height) - 30 - 100, linePaint);
    }

    // Draws the collage cells around the view center, filling the selected one
    private void drawCollage(final Canvas c) {
        // The size is read on every call, because the values stored by the constructor were taken
        // before the first measure pass.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;


        // collageType picks the layout. collageStyle picks which single cell is filled with
        // handlePaint, and every other cell is outlined with borderPaint.
        switch (this.collageType) {
            // A 2×2 grid of cells, each cellWidth by cellHeight, with 2*gap between cells. At
            // density 2 in a 720×1280 view, the center is (360, 640) and the top-left cell spans x
            // 291–355 and y 550–635.
            case 1:
                switch (collageStyle) {
                    case 0:
                        // Top-left
                        c.drawRect(centerX - cellWidth - gap, centerY - cellHeight - gap,
                                centerX - gap,
                                centerY - gap, handlePaint);
                        // Top-right
                        c.drawRect(centerX + gap, centerY - cellHeight - gap,
                                centerX + cellWidth + gap,
                                centerY - gap, borderPaint);
                        // Bottom-left
                        c.drawRect(centerX - cellWidth - gap, centerY + gap,
                                centerX - gap,
                                centerY + cellHeight + gap, borderPaint);
                        // Bottom-right
                        c.drawRect(centerX + gap, centerY + gap,
                                centerX + cellWidth + gap,
                                centerY + cellHeight + gap, borderPaint);
                        break;
                    case 1:
                        // Top-left
                        c.drawRect(centerX - cellWidth - gap, centerY - cellHeight - gap,
                                centerX - gap,
                                centerY - gap, borderPaint);
                        // Top-right
                        c.drawRect(centerX + gap, centerY - cellHeight - gap,
                                centerX + cellWidth + gap,
                                centerY - gap, handlePaint);
                        // Bottom-left
                        c.drawRect(centerX - cellWidth - gap, centerY + gap,
                                centerX - gap,
                                centerY + cellHeight + gap, borderPaint);
                        // Bottom-right
                        c.drawRect(centerX + gap, centerY + gap,
                                centerX + cellWidth + gap,
                                centerY + cellHeight + gap, borderPaint);
                        break;
                    case 2:
                        // Top-left
                        c.drawRect(centerX - cellWidth - gap, centerY - cellHeight - gap,
                                centerX - gap,
                                centerY - gap, borderPaint);
                        // Top-right
                        c.drawRect(centerX + gap, centerY - cellHeight - gap,
                                centerX + cellWidth + gap,
                                centerY - gap, borderPaint);
                        // Bottom-left
                        c.drawRect(centerX - cellWidth - gap, centerY + gap,
                                centerX - gap,
                                centerY + cellHeight + gap, handlePaint);
                        // Bottom-right
                        c.drawRect(centerX + gap, centerY + gap,
                                centerX + cellWidth + gap,
                                centerY + cellHeight + gap, borderPaint);
                        break;
                    case 3:
                        // Top-left
                        c.drawRect(centerX - cellWidth - gap, centerY - cellHeight - gap,
                                centerX - gap,
                                centerY - gap, borderPaint);
                        // Top-right
                        c.drawRect(centerX + gap, centerY - cellHeight - gap,
                                centerX + cellWidth + gap,
                                centerY - gap, borderPaint);
                        // Bottom-left
                        c.drawRect(centerX - cellWidth - gap, centerY + gap,
                                centerX - gap,
                                centerY + cellHeight + gap, borderPaint);
                        // Bottom-right
                        c.drawRect(centerX + gap, centerY + gap,
                                centerX + cellWidth + gap,
                                centerY + cellHeight + gap, handlePaint);
                        break;
                }
                break;

            // Two cells side by side, each cellWidth wide, centered vertically with height
            // cellHeight/2 above and below the center. The cells are 2*gap apart.
            case 2:
                switch (collageStyle) {
                    case 0:
                        // Left
                        c.drawRect(centerX - cellWidth - gap, centerY - cellHeight / 2,
                                centerX - gap,
                                centerY + cellHeight / 2, handlePaint);
                        // Right
                        c.drawRect(centerX + gap, centerY - cellHeight / 2,
                                centerX + cellWidth + gap,
                                centerY + cellHeight / 2, borderPaint);
                        break;
                    case 1:
                        // Left
                        c.drawRect(centerX - cellWidth - gap, centerY - cellHeight / 2,
                                centerX - gap,
                                centerY + cellHeight / 2, borderPaint);
                        // Right
                        c.drawRect(centerX + gap, centerY - cellHeight / 2,
                                centerX + cellWidth + gap,
                                centerY + cellHeight / 2, handlePaint);
                        break;
                }
                break;
            // Three squares, each cellWidth on a side, stacked vertically with 2*gap between them.
            // With cellWidth 64 and center y 640, the squares span y 534–598, 608–672 and 682–746.
            case 3:
                switch (collageStyle) {
                    case 0:
                        // Top
                        c.drawRect(centerX - cellWidth / 2, centerY - cellWidth / 2 - gap * 2 - cellWidth,
                                centerX + cellWidth / 2,
                                centerY - cellWidth / 2 - gap * 2, handlePaint);
                        // Center
                        c.drawRect(centerX - cellWidth / 2, centerY - cellWidth / 2,
                                centerX + cellWidth / 2,
                                centerY + cellWidth / 2, borderPaint);
                        // Bottom
                        c.drawRect(centerX - cellWidth / 2, centerY + cellWidth / 2 + gap * 2,
                                centerX + cellWidth / 2,
                                centerY + cellWidth / 2 + gap * 2 + cellWidth, borderPaint);
                        break;
                    case 1:
                        // Top
                        c.drawRect(centerX - cellWidth / 2, centerY - cellWidth / 2 - gap * 2 - cellWidth,
                                centerX + cellWidth / 2,
                                centerY - cellWidth / 2 - gap * 2, borderPaint);
                        // Center
                        c.drawRect(centerX - cellWidth / 2, centerY - cellWidth / 2,
                                centerX + cellWidth / 2,
                                centerY + cellWidth / 2, handlePaint);
                        // Bottom
                        c.drawRect(centerX - cellWidth / 2, centerY + cellWidth / 2 + gap * 2,
                                centerX + cellWidth / 2,
                                centerY + cellWidth / 2 + gap * 2 + cellWidth, borderPaint);
                        break;
                    case 2:
                        // Top
                        c.drawRect(centerX - cellWidth / 2, centerY - cellWidth / 2 - gap * 2 - cellWidth,
                                centerX + cellWidth / 2,
                                centerY - cellWidth / 2 - gap * 2, borderPaint);
                        // Center
                        c.drawRect(centerX - cellWidth / 2, centerY - cellWidth / 2,
                                centerX + cellWidth / 2,
                                centerY + cellWidth / 2, borderPaint);
                        // Bottom
                        c.drawRect(centerX - cellWidth / 2, centerY + cellWidth / 2 + gap * 2,
                                centerX + cellWidth / 2,
                                centerY + cellWidth / 2 + gap * 2 + cellWidth, handlePaint);
                        break;
                }
                break;
            case 4:
                // In this layout each cell is half of cellWidth wide; integer division drops any
                // odd pixel.
                int halfWidth = cellWidth / 2;
                switch (collageStyle) {
                    // With gap 5, the three spaces between neighboring cells come out as 10, 7 and
                    // 8 px, because gap/2 is integer division.
                    case 0:
                        // Far left
                        c.drawRect(centerX - halfWidth * 2 - gap * 3, centerY - cellHeight / 2,
                                centerX - halfWidth - gap * 3,
                                centerY + cellHeight / 2, handlePaint);
                        // Center left
                        c.drawRect(centerX - halfWidth - gap, centerY - cellHeight / 2,
                                centerX - gap,
                                centerY + cellHeight / 2, borderPaint);
                        // Center right
                        c.drawRect(centerX + gap / 2, centerY - cellHeight / 2,
                                centerX + halfWidth + gap / 2,
                                centerY + cellHeight / 2, borderPaint);
                        // Far right
                        c.drawRect(centerX + halfWidth + gap * 2, centerY - cellHeight / 2,
                                centerX + halfWidth * 2 + gap * 2,
                                centerY + cellHeight / 2, borderPaint);
                        break;
                    case 1:
                        // Far left
                        c.drawRect(centerX - halfWidth * 2 - gap * 3, centerY - cellHeight / 2,
                                centerX - halfWidth - gap * 3,
                                centerY + cellHeight / 2, borderPaint);
                        // Center left
                        c.drawRect(centerX - halfWidth - gap, centerY - cellHeight / 2,
                                centerX - gap,
                                centerY + cellHeight / 2, handlePaint);
                        // Center right
                        c.drawRect(centerX + gap / 2, centerY - cellHeight / 2,
                                centerX + halfWidth + gap / 2,
                                centerY + cellHeight / 2, borderPaint);
                        // Far right
                        c.drawRect(centerX + halfWidth + gap * 2, centerY - cellHeight / 2,
                                centerX + halfWidth * 2 + gap * 2,
                                centerY + cellHeight / 2, borderPaint);
                        break;
                    case 2:
                        // Far left
                        c.drawRect(centerX - halfWidth * 2 - gap * 3, centerY - cellHeight / 2,
                                centerX - halfWidth - gap * 3,
                                centerY + cellHeight / 2, borderPaint);
                        // Center left
                        c.drawRect(centerX - halfWidth - gap, centerY - cellHeight / 2,
                                centerX - gap,
                                centerY + cellHeight / 2, borderPaint);
                        // Center right
                        c.drawRect(centerX + gap / 2, centerY - cellHeight / 2,
                                centerX + halfWidth + gap / 2,
                                centerY + cellHeight / 2, handlePaint);
                        // Far right
                        c.drawRect(centerX + halfWidth + gap * 2, centerY - cellHeight / 2,
                                centerX + halfWidth * 2 + gap * 2,
                                centerY + cellHeight / 2, borderPaint);
                        break;
                    case 3:
                        // Far left
                        c.drawRect(centerX - halfWidth * 2 - gap * 3, centerY - cellHeight / 2,
                                centerX - halfWidth - gap * 3,
                                centerY + cellHeight / 2, borderPaint);
                        // Center left
                        c.drawRect(centerX - halfWidth - gap, centerY - cellHeight / 2,
                                centerX - gap,
                                centerY + cellHeight / 2, borderPaint);
                        // Center right
                        c.drawRect(centerX + gap / 2, centerY - cellHeight / 2,
                                centerX + halfWidth + gap / 2,
                                centerY + cellHeight / 2, borderPaint);
                        // Far right
                        c.drawRect(centerX + halfWidth + gap * 2, centerY - cellHeight / 2,
                                centerX + halfWidth * 2 + gap * 2,
                                centerY + cellHeight / 2, handlePaint);
                        break;
                }
                break;
        }
    }

    /**
     * Sets the collage type, triggers a redraw of the view.
     *
     * @param collage
     *     An integer specify the type of collage to choose.
     */
    public final void setCollage(final int collage, final int collageStyle) {
        // The mode is set before the check, so a bad collage value throws but leaves the view in
        // MODE_COLLAGE. collageStyle is not checked; an out-of-range value only makes drawCollage
        // draw nothing.
        mode = MODE_COLLAGE;
        if (collage < 0 || collage > 4) {
            int offset = encodedStrings[129] - 1;
            throw new IllegalArgumentException(decode(offset, offset - 3, -encodedStrings[169]));
        }


        this.collageType = collage;
        this.collageStyle = collageStyle;
        invalidate();
    }

    /**
     * Table of signed byte steps read by decode. Each call reads one run of consecutive entries,
     * starting at index 210 - offset.
     */
    private static final byte[] encodedStrings = {26, 76, 14, 46, -46, 12, 5, -1, -7, 3, -5, 9, 69, -86, 21, -11,
            -9, 16, 69, -77, -8, 2, -1, 84, -66, -3, 69, -83, 14, -15, 84, -66, -3, -15, -3, 18, 0, -9, 78, -16,
            16, -65, -13, 10, 68, -18, 4, 14, -51, -18, 0, 69, -68, -11, 12, -18, 8, 8, -9, -6, 19, -19, 11, -6,
            1, 64, -27, -6, 18, -5, -4, 3, -5, 9, 69, -86, 21, -11, -9, 16, 69, -77, -8, 2, -1, 84, -66, -3, 69,
            -83, 14, -15, 84, -66, -3, -15, -3, 18, 0, -9, 78, -16, 16, -65, -13, 10, 68, -18, 4, 14, -51, -18, 0,
            69, -68, -11, 12, -18, 8, 8, -9, -6, 19, -19, 11, -6, 1, 64, 1, 42, -46, 17, -22, 87, -77, 25, -27,
            -6, 18, -5, 37, -30, -15, -4, -1, 3, 13, 40, 0, 12, -3, 8, 21, -22, 9, -54, 5, -5, 5, -5, 5, -22, 9,
            -9, -8, -5, 1, 19, -19, -44, 3, 0, 11, -6, 2, 69, -86, 21, -11, -9, 16, 69, -77, -8, 2, -1, 84, -66,
            -3, 69, -83, 14, -15, 84, -66, -3, -15, -3, 18, 0, -9, 78, -16, 16, -65, -13, 10, 68, -20, 6, -67, 5,
            -5, 5, -5, 5};

    // Each character is the previous one minus the next table entry, starting at 111 - seed.
    static private String decode(int offset, int length, int seed) {
        // The output always has length + 4 bytes.
        int size = length + 4;
        int num = 111 - seed;
        // pos is advanced before every read, so the first entry used is at index 210 - offset. A
        // call with length 0 reads indexes 210 - offset through 212 - offset.
        int pos = 209 - offset;
        byte[] out = new byte[size];
        // The loop breaks right after writing the last byte, so it reads exactly size - 1 table
        // entries.
        for (int i = 0; ; i++) {
            out[i] = (byte) num;
            if (i == size - 1) break;
            pos++;
            num -= encodedStrings[pos];
        }
        // The hibyte String constructor turns each byte into the char with that low byte and a
        // zero high byte. intern() returns the shared instance for equal text.
        return new String(out, 0).intern();
    }
}
