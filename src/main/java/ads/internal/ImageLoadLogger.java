/*
 * Load callback that logs a failed load, with its model, at error level only when the
 * ImagePresenter tag allows it.
 */
package ads.internal;

import android.util.Log;

/**
 * Logs image load failures.
 */

final class ImageLoadLogger implements ImagePresenter.LoadCallback {
	
    private ImagePresenter.PresenterBuilder presenter;

	ImageLoadLogger(ImagePresenter.PresenterBuilder imagePresenter) {
        presenter = imagePresenter;
    }

    
    @Override
	public final void onImageLoadException(Exception e, Object model) {
    	
        if (Log.isLoggable("ImagePresenter", Log.ERROR))
            Log.e("ImagePresenter", "onImageLoadException model= " + model, e);
    }
}
