/*
 * Redraws the nine-patch into a fresh ARGB_8888 bitmap on each progress change and keeps it as the
 * preview the save and compare buttons use.
 */
package ads.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.SeekBar;

/**
 * The proportion screen's stretch bar: each percent of progress draws the nine-patch one percent
 * taller and shows the result.
 */
final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final ResultActivity activity;
    private final NinePatchDrawable drawable;

    SeekBarChangeListener(ResultActivity activity, NinePatchDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Integer arithmetic: a 400 px high picture at progress 25 gives 400 + 100 = 500, and
        // progress 0 gives the original height.
        int height = activity.intrinsicHeight + activity.intrinsicHeight * progress / 100;
        drawable.setBounds(0, 0, activity.intrinsicWidth, height);
        Bitmap stretched = Bitmap.createBitmap(activity.intrinsicWidth, height, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(stretched));
        activity.imageView.setImageBitmap(stretched);
        // The old preview is recycled only after the new one is set on the view, so the view never
        // holds a recycled bitmap.
        if (activity.previewBitmap != null) {
            activity.previewBitmap.recycle();
        }
        activity.previewBitmap = stretched;
        activity.currentHeight = height;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
