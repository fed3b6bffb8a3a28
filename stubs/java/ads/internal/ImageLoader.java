// Replacement for the bundled image loader's singleton front door.
package ads.internal;

import android.graphics.Bitmap;

public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    private ImageEngine engine;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** A later configuration replaces the earlier one; loads already queued still finish. */
    public synchronized void init(ImageLoaderConfig config) {
        if (engine != null) {
            engine.stop();
        }
        Logger.writeLogs = config.writeLogs;
        engine = new ImageEngine(config);
    }

    /**
     * Loads the image at uri (a file path, plain or behind "file:") for targetSize. The listener
     * hears of the start at once, then of the bitmap or the failure on the main thread.
     */
    public synchronized void displayImage(String uri, ImageSize targetSize, DisplayImageOptions options, ImageListener listener) {
        if (engine == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
        listener.onLoadingStarted(uri);
        String key = uri + "_" + targetSize.width + "x" + targetSize.height;
        LoadInfo info = new LoadInfo(uri, key, targetSize, options, listener);
        Bitmap cached = options.cacheInMemory ? engine.config.memoryCache.get(key) : null;
        if (cached != null) {
            engine.showCached(cached, info);
        } else {
            engine.submit(info);
        }
    }
}
