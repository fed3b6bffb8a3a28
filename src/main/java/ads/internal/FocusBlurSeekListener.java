/*
 * Changes the blur of FocusEditActivity's erase paint as the seek bar moves and redraws the focus
 * view.
 */
package ads.internal;

import android.graphics.BlurMaskFilter;
import android.widget.SeekBar;

final class FocusBlurSeekListener implements SeekBar.OnSeekBarChangeListener {
	private FocusEditActivity owner;

	FocusBlurSeekListener(FocusEditActivity owner) {
		this.owner = owner;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Adding 30 keeps the blur radius positive: progress 0 gives 30 and progress 50 gives 80.
		this.owner.erasePaint.setMaskFilter(new BlurMaskFilter(progress+30, BlurMaskFilter.Blur.NORMAL));
		this.owner.drawDimmedFocus();
		this.owner.focusView.invalidate();
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
		// isDirty is set for the drag and cleared at its end, when drawFocus runs before
		// drawDimmedFocus.
		this.owner.isDirty = true;
		this.owner.focusView.invalidate();
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
		this.owner.isDirty = false;
		this.owner.drawFocus();
		this.owner.drawDimmedFocus();
		this.owner.focusView.invalidate();
	}
}
