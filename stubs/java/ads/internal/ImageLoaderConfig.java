// Replacement for the bundled image loader's configuration and its builder.
package ads.internal;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ImageLoaderConfig {
    private static final int THREAD_PRIORITY = Thread.NORM_PRIORITY - 2;

    final Executor taskExecutor;
    final Executor taskExecutorForCachedImages;
    final boolean denyCacheImageMultipleSizesInMemory;
    final DiskCache diskCache;
    final ImageCache memoryCache;
    final boolean writeLogs;
    final ImageDecoderDefault imageDecoder;

    public static final class ConfigBuilder {
        final Context context;
        public Executor taskExecutor;
        public Executor taskExecutorForCachedImages;
        public int threadPoolSize = 3;
        /** Keep one decoded size of each image in the memory cache. */
        public boolean denyCacheImageMultipleSizesInMemory;
        public DiskCache diskCache;
        public StringHasher diskCacheFileNameGenerator;
        /** Disk-cache size limit in bytes; 0 means no limit. */
        public long diskCacheSize;
        public ImageCache memoryCache;
        public QueueOrder tasksProcessingOrder = QueueOrder.FIFO;
        public boolean writeLogs;
        public ImageDecoderDefault imageDecoder;

        public ConfigBuilder(Context context) {
            this.context = context.getApplicationContext();
        }

        /** Fills every field that was not set with its default. */
        public void applyDefaults() {
            if (taskExecutor == null) {
                taskExecutor = LoadSuccessCallback.createExecutor(threadPoolSize, THREAD_PRIORITY, tasksProcessingOrder);
            }
            if (taskExecutorForCachedImages == null) {
                taskExecutorForCachedImages = LoadSuccessCallback.createExecutor(threadPoolSize, THREAD_PRIORITY, tasksProcessingOrder);
            }
            if (diskCache == null) {
                if (diskCacheFileNameGenerator == null) {
                    diskCacheFileNameGenerator = new FileNameGenerator();
                }
                diskCache = LoadSuccessCallback.createDiskCache(context, diskCacheFileNameGenerator, diskCacheSize);
            }
            if (memoryCache == null) {
                // This stub's default memory cache holds bitmaps by weak reference. The image
                // loader's default cache keeps strong references, up to a share of the app's
                // memory.
                memoryCache = new ImageCache();
            }
            if (imageDecoder == null) {
                imageDecoder = new ImageDecoderDefault();
            }
        }
    }

    /** The byte only selects this constructor; the builder's defaults must be applied first. */
    public ImageLoaderConfig(ConfigBuilder builder, byte marker) {
        taskExecutor = builder.taskExecutor;
        taskExecutorForCachedImages = builder.taskExecutorForCachedImages;
        denyCacheImageMultipleSizesInMemory = builder.denyCacheImageMultipleSizesInMemory;
        diskCache = builder.diskCache;
        memoryCache = builder.memoryCache;
        writeLogs = builder.writeLogs;
        imageDecoder = builder.imageDecoder;
    }
}
