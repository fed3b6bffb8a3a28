// Replacement for the bundled image loader's engine: runs each load on the configured pool and shows the result on the main thread.
package ads.internal;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

final class ImageEngine {
    final ImageLoaderConfig config;
    /** Runs the display of memory-cached bitmaps when no handler is given. */
    final Executor callbackExecutor;
    private final Handler handler = new Handler(Looper.getMainLooper());

    ImageEngine(ImageLoaderConfig config) {
        this.config = config;
        callbackExecutor = config.taskExecutorForCachedImages;
    }

    /** Shows a bitmap found in the memory cache, through the post-processor if the options have one. */
    void showCached(Bitmap bitmap, LoadInfo info) {
        if (info.owner.config != null) {
            config.taskExecutorForCachedImages.execute(new PostProcessTask(this, bitmap, info, handler));
        } else {
            new DisplayBitmapTask(bitmap, info, this, LoadedFrom.MEMORY_CACHE).run();
        }
    }

    void submit(LoadInfo info) {
        // Every load runs on taskExecutor in this stub. The image loader instead sends a load
        // whose image is already in the disk cache to taskExecutorForCachedImages.
        config.taskExecutor.execute(() -> load(info));
    }

    /** Lets queued loads finish, then ends the pools' threads. */
    void stop() {
        for (Executor executor : new Executor[] {config.taskExecutor, config.taskExecutorForCachedImages}) {
            if (executor instanceof ExecutorService) {
                ((ExecutorService) executor).shutdown();
            }
        }
    }

    private void load(LoadInfo info) {
        try {
            String source = info.uri;
            LoadedFrom from = LoadedFrom.SOURCE;
            if (info.owner.cacheOnDisk) {
                File cached = config.diskCache.get(info.uri);
                if (cached == null) {
                    // Only a local file path is copied into the disk cache in this stub. The image
                    // loader's downloader also fetches http, content and asset uris.
                    try (InputStream in = new FileInputStream(ImageDecoderDefault.toPath(info.uri))) {
                        config.diskCache.save(info.uri, in);
                    }
                    cached = config.diskCache.get(info.uri);
                }
                source = cached.getPath();
                from = LoadedFrom.DISC_CACHE;
            }
            ImageRequest request = new ImageRequest(info.memoryCacheKey, source, info.uri, info.targetSize,
                    config.memoryCache, info.listener, info.owner);
            Bitmap bitmap = config.imageDecoder.decode(request);
            if (info.owner.cacheInMemory) {
                if (config.denyCacheImageMultipleSizesInMemory) {
                    String prefix = info.uri + "_";
                    for (String key : config.memoryCache.keys()) {
                        if (key.startsWith(prefix)) {
                            config.memoryCache.remove(key);
                        }
                    }
                }
                config.memoryCache.put(info.memoryCacheKey, bitmap);
            }
            if (info.owner.config != null) {
                bitmap = info.owner.config.process(bitmap);
            }
            handler.post(new DisplayBitmapTask(bitmap, info, this, from));
        } catch (Exception e) {
            Logger.log(e);
            handler.post(() -> info.listener.onLoadingFailed(info.uri, e));
        }
    }
}
