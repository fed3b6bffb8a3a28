package ads.internal;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

/**
 * Acts only on message codes 4 and 92 sent to the editor. Any other code is ignored.
 */
final class UiHandler extends Handler {
    private FilterEditActivity owner;

    UiHandler(FilterEditActivity editor) {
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
                this.owner.temp12.setVisibility(8);
                this.owner.gpuImageView.setFilter(this.owner.filterChain);
                if (this.owner.boolA || this.owner.renderFlag || this.owner.firstTimeA) {
                    this.owner.gpuImageView.renderer.currentBitmap.getWidth();
                    this.owner.gpuImageView.renderer.currentBitmap.getHeight();
                    ImageUtils.scaleToFit(new Point(this.owner.outputWidth, this.owner.outputHeight), new Point(EditorConstants.OUTPUT_WIDTH, EditorConstants.OUTPUT_HEIGHT));
                }
                // The filter-applied step runs only when neither boolA nor boolB is set.
                // Saving also needs the cache, recording and a nonzero filter index.
                if (!(this.owner.boolB || this.owner.boolA)) {
                    if (AppConstants.useFilterCache && this.owner.unused_a != 0 && AppConstants.shouldRecord) {
                        this.owner.startSave();
                    }
                    FilterEditActivity.access$800(this.owner);
                }
                this.owner.temp12.setVisibility(8);
                return;
            default:
                return;
        }
    }
}
