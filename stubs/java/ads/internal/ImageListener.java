// Replacement for the bundled image loader's loading listener; its no-op methods are overridden by the screens' callbacks.
package ads.internal;

import android.graphics.Bitmap;

public class ImageListener {
    public ImageListener() {
    }

    /** Called on the caller's thread when a load starts. */
    public void onLoadingStarted(String imageUri) {
    }

    /** Called on the main thread with the decoded bitmap. */
    public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
    }

    /** Called on the main thread when the image can't be read or decoded. */
    public void onLoadingFailed(String imageUri, Throwable cause) {
    }
}
