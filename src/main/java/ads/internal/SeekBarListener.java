/*
 * Applies the exposure SeekBar's progress to FilterEditActivity's brightness filter, then
 * re-renders and stores the progress as defaultValue; other seek bars and touch start and stop do
 * nothing.
 */
package ads.internal;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private FilterEditActivity owner;

    SeekBarListener(FilterEditActivity editor) {
        this.owner = editor;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so programmatic progress changes also apply; the render and the
        // defaultValue update run even when no filter exists.
        if (seekBar == this.owner.exposureBar) {
            if (this.owner.brightnessFilter != null) {
                FilterHolder filterWrapper = this.owner.brightnessFilter;
                if (filterWrapper.filter != null) {
                    filterWrapper.filter.setValue(progress);
                }
            }
            this.owner.gpuImageView.requestRender();
            this.owner.defaultValue = progress;
        }
    }
}
