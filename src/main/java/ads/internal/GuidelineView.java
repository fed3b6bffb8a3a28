/*
 * Draws two vertical and two horizontal lines that split the view into thirds when guidelines is
 * 1, and draws nothing extra when it is 0. setGuidelines and setRect change the state and call
 * invalidate so that onDraw repaints. When square is set, the lines are confined to a band that
 * begins (height − width)/2 from the top and is width tall. The line colour and the error message
 * are built from the static byte table by decodeString.
 */
package ads.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a three-by-three grid of guidelines over the view.
 */
public class GuidelineView extends View {

    private static int stringKey = 1;

    private boolean square = false;

    // 0 = none, 1 = grid
    private int guidelines = 0;

    private Paint linePaint;

    public GuidelineView(Context context) { super(context); initPaint(); }

    public GuidelineView(Context context, AttributeSet attr) { super(context, attr); initPaint(); }

    private void initPaint() {

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#AAFFFFFF"));
        paint.setStrokeWidth(1);
        linePaint = paint;

        linePaint = new Paint();
        // This paint replaces the one built just above, and its colour string comes from
        // decodeString.
        linePaint.setColor(Color.parseColor(decodeString(stringKey, data[15], data[15]).intern()));
        linePaint.setStrokeWidth(1);

        guidelines = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (guidelines == 1) {

            final float width = getWidth();
            float height = getHeight();

            float size = 0;
            if (square) {
                // The difference is an int, so the division truncates. For example, 1080×1920
                // gives size 420 and height 1500, a 1080-tall band.
                size = (getHeight() - getWidth()) / 2;
                height = width + size;
            }

            float spacer = width / 3;
            canvas.drawLine(spacer, size, spacer, height, linePaint);
            canvas.drawLine(width - spacer, size, width - spacer, height, linePaint);

            // The spacer is recomputed for the band, so 420 to 1500 gives 360, with lines at y 780
            // and 1140.
            spacer = (height - size) / 3;
            canvas.drawLine(0, spacer + size, width, spacer + size, linePaint);
            canvas.drawLine(0, height - spacer, width, height - spacer, linePaint);
        }
    }

    public void setGuidelines(int state) {
        // Any value other than 0 or 1 throws before invalidate runs, which leaves the state
        // unchanged.
        if ((state >= 0) && (state <= 1))
            guidelines = state;
        else
            throw new IllegalArgumentException(decodeString(data[15], stringKey, stringKey).intern());
        invalidate();
    }

    public void setRect(boolean state) { square = state; invalidate(); }

    // Rebuilds an obfuscated string from the byte table, one character per step.
    private static String decodeString(int strLen, int key, int startIndex) {
        // Reading starts at table index startIndex·8+4. Each output byte is the running key, which
        // then drops by the next table entry and rises by one. The output length is 63 −
        // 54·strLen.
        startIndex = (startIndex << 3) + 4;

        key = key * 36 + 35;
        byte[] decoded = new byte[63 - strLen * 54];
        strLen = 0;

        while (true) {
            decoded[strLen++] = (byte)key;
            if (strLen == decoded.length)
                break;
            key = (key - data[startIndex]) + 1;
            startIndex++;
        }
        // This String(byte[], int) constructor uses 0 as every char's high byte, so each byte
        // becomes one char.
        return new String(decoded, 0);
    }

    private static final byte[] data = {94, -10, 94, 56, -29, 1, -36, 47, -45, 47, -45, 47, -45, 13, 6, 0, -6, 4, -4, 10, 70,
            -85, 22, -10, -8, 17, 70, -76, -7, 3, 0, 85, -65, -2, 70, -82, 15, -14, 85, -65, -2, -14, -2, 19, 1, -8, 79, -15, 17, -64,
            -12, 11, 69, -17, 5, 15, -50, -17, 1, 70, -67, -10, 13, -17, 9, 9, -8, -5, 20, -18, 12, -5, 2, 65};
}
