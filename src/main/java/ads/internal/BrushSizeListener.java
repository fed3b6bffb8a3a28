package ads.internal;

import android.widget.SeekBar;

/**
 * The brush size bar of the blur brush and mosaic screens: the progress sets the owner's brush
 * radius (the screens start at 5, which gives their default radii 10 and 50).
 */
final class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
    private BlurEditActivity blurOwner;
    private MosaicActivity mosaicOwner;

    BrushSizeListener(BlurEditActivity owner) {
        this.blurOwner = owner;
    }

    BrushSizeListener(MosaicActivity owner) {
        this.mosaicOwner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (blurOwner != null) {
            blurOwner.ringRadius = progress * 2;
            BlurEditActivity.drawView.invalidate();
        } else {
            mosaicOwner.brushRadius = progress * 10;
            MosaicActivity.mosaicView.invalidate();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
