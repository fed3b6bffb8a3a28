package ads.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Ad stand-in: the banner SDK's banner, placed in the screens' layouts. It shows a plain
 * placeholder (a dark blue strip with the word "Ad") and loads nothing.
 */
public class AdBannerView extends FrameLayout {
    private AdListener listener;
    private AdRequest request;

    public AdBannerView(Context context) {
        this(context, null);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x20, 0x30, 0x60));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Keeps the request; no ad is fetched. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
