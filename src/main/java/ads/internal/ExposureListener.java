package ads.internal;

import android.widget.SeekBar;

/**
 * The review screen's exposure bar: its progress goes to the first filter of the chain, the view
 * re-renders, and the value is kept for the next effect.
 */
final class ExposureListener implements SeekBar.OnSeekBarChangeListener {
    private final SaveActivity owner;

    ExposureListener(SaveActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == this.owner.exposureSeekBar) {
            if (this.owner.brightnessHolder != null && this.owner.brightnessHolder.filter != null) {
                this.owner.brightnessHolder.filter.setValue(progress);
            }
            this.owner.gpuImageView.requestRender();
            this.owner.effectSize = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
