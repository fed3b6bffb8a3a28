package ads.internal;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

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
                // Clearing the keep-screen-on flag lets the screen turn off again.
                this.owner.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                return;
            case 92:
                // The progress bar is hidden before the filter chain is applied.
                this.owner.progressBar.setVisibility(View.GONE);
                this.owner.gpuImageView.setFilter(this.owner.filterChain);
                if (this.owner.boolA || this.owner.renderFlag || this.owner.firstTimeA) {
                    this.owner.gpuImageView.renderer.currentBitmap.getWidth();
                    this.owner.gpuImageView.renderer.currentBitmap.getHeight();
                    ImageUtils.scaleToFit(new Point(this.owner.outputWidth, this.owner.outputHeight), new Point(EditorConstants.OUTPUT_WIDTH, EditorConstants.OUTPUT_HEIGHT));
                }
                // The filter-applied step runs only when neither boolA nor boolB is set.
                // Saving also needs the cache, recording and a nonzero filter index.
                if (!(this.owner.boolB || this.owner.boolA)) {
                    if (AppConstants.useFilterCache && this.owner.initialEffect != 0 && AppConstants.shouldRecord) {
                        this.owner.startSave();
                    }
                    this.owner.refreshFlag = true;
                }
                this.owner.progressBar.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
