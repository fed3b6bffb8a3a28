package ads.internal;

import android.graphics.Bitmap;

/**
 * The editor's picture has loaded: it goes to the view (which renders it through the current chain)
 * and becomes the shared edit picture that apply and the tools work on.
 */
final class EditorImageListener extends ImageListener {

    private final FilterEditActivity editor;

    EditorImageListener(FilterEditActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
        EditorConstants.resultBitmap = loadedImage;
        editor.gpuImageView.setImage(loadedImage);
    }
}
