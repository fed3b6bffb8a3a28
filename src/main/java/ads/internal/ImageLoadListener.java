package ads.internal;

import android.view.View;
import android.graphics.Bitmap;

/**
 * Hands the review screen's loaded photo to its GL view and keeps it as the shared picture
 * (EditorConstants.resultBitmap, which the screen recycles when it exits).
 */
final class ImageLoadListener extends ImageListener {
    private final SaveActivity owner;

    ImageLoadListener(SaveActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String imageUri) {
        this.owner.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
        EditorConstants.resultBitmap = loadedImage;
        this.owner.gpuImageView.setImage(loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, Throwable cause) {
        this.owner.loadingBar.setVisibility(View.GONE);
    }
}
