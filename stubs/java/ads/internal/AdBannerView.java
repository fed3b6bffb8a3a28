package ads.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Ad stand-in: the banner SDK's banner, placed in the screens' layouts. It shows a plain
 * placeholder (a dark blue strip with the word "Ad") and loads nothing.
 */
public class AdBannerView extends AdView {
    private AdListener listener;
    private AdRequest request;

    public AdBannerView(Context context) {
        this(context, null);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs, Color.rgb(0x20, 0x30, 0x60));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Keeps the request; no ad is fetched. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
