// Replacement for the bundled Volley-like image request: the response body decoded to a bitmap.
package ads.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class LoadJob extends Request<Bitmap> {
    private final PackageUtils.Listener<Bitmap> listener;
    private final Bitmap.Config config;

    LoadJob(String url, PackageUtils.Listener<Bitmap> listener, Bitmap.Config config, LoadErrorCallback errorListener) {
        super(url, errorListener);
        this.listener = listener;
        this.config = config;
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        listener.onLoadingComplete(response);
    }

    @Override
    protected PackageUtils<Bitmap> parseNetworkResponse(NetworkResponse response) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
        return bitmap == null ? new PackageUtils<>(new ImageOverlay(response)) : new PackageUtils<>(bitmap, cacheEntry);
    }
}
