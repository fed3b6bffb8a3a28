package ads.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * One strip of effect buttons on the review screen and in the editor (HorizontalScrollViewEffect1..3).
 */
public class EffectScrollView extends HorizontalScrollView {

    public EffectScrollView(Context context) {
        super(context);
    }

    public EffectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
