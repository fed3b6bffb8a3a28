// Replacement for the bundled Volley-like image request: the response body decoded to a bitmap.
package ads.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class LoadJob extends Request<Bitmap> {
    private final Response.Listener<Bitmap> listener;
    private final Bitmap.Config config;

    LoadJob(String url, Response.Listener<Bitmap> listener, Bitmap.Config config, LoadErrorCallback errorListener) {
        super(url, errorListener);
        this.listener = listener;
        this.config = config;
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        listener.onLoadingComplete(response);
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        // Decodes at full size, unlike Volley's ImageRequest, which scales down to its maximum
        // width and height.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
        return bitmap == null ? new Response<>(new DecodeError(response)) : new Response<>(bitmap, cacheEntry);
    }
}
