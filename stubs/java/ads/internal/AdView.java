package ads.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Ad stand-in: the house-ad SDK's inline ad view. It shows a plain placeholder (a grey strip with
 * the word "Ad") and loads nothing.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        this(context, null, Color.rgb(0x60, 0x60, 0x60));
    }

    /** A placeholder strip of the given colour; the banner stand-in shares it. */
    AdView(Context context, AttributeSet attrs, int color) {
        super(context, attrs);
        setBackgroundColor(color);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
