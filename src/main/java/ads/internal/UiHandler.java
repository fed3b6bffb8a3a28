package ads.internal;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

/**
 * Acts only on message codes 4 and 92 sent to the editor. Any other code is ignored.
 */
final class UiHandler extends Handler {
    private EditorActivity owner;

    UiHandler(EditorActivity editor) {
        this.owner = editor;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 4:
                // 128 is the keep-screen-on window flag. Clearing it lets the screen turn off
                // again.
                this.owner.getWindow().clearFlags(128);
                return;
            case 92:
                // 8 is View.GONE, so the progress bar is hidden before the filter chain is
                // applied.
                this.owner.progressBar.setVisibility(8);
                this.owner.gpuImageView.setFilter(this.owner.filterChain);
                if (this.owner.enabledA || this.owner.dirtyFlag || this.owner.firstTimeA) {
                    this.owner.gpuImageView.renderer.currentBitmap.getWidth();
                    this.owner.gpuImageView.renderer.currentBitmap.getHeight();
                    SizeCalculator.fitSize(new Point(this.owner.imageWidth, this.owner.imageHeight), new Point(AppConstants.targetWidth, AppConstants.targetHeight));
                }
                // The filter-applied step runs only when neither enabledA nor enabledB is set.
                // Saving also needs the cache, recording and a nonzero filter index.
                if (!(this.owner.enabledB || this.owner.enabledA)) {
                    if (AppConstants.useFilterCache && this.owner.filterIndexArg != 0 && AppConstants.shouldRecord) {
                        this.owner.startSave();
                    }
                    EditorActivity.onFilterApplied(this.owner);
                }
                this.owner.progressBar.setVisibility(8);
                return;
            default:
                return;
        }
    }
}
