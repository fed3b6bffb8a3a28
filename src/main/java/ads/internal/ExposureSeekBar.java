package ads.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The exposure bar of the review screen and the editor (sb_exposure).
 */
public class ExposureSeekBar extends SeekBar {

    public ExposureSeekBar(Context context) {
        super(context);
    }

    public ExposureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
