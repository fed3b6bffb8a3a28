package ads.internal;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Receives a loaded bitmap for a Dispatcher cache key and queues it for
 * delivery. Also creates the loader's thread pool and disk cache.
 *
 */
public final class LoadSuccessCallback implements Response.Listener<Bitmap> {
  private Dispatcher  imageLoader;
  private String cacheKey;
  public LoadSuccessCallback(){}

  /**
   * Fixed-size pool: core and max are both threadPoolSize, with no idle timeout. LIFO uses
   * StrictQueue, anything else a FIFO LinkedBlockingQueue.
   */
  public static ThreadPoolExecutor createExecutor(int threadPoolSize, int threadPriority, QueueOrder tasksProcessingType) {
    boolean lifo = tasksProcessingType == QueueOrder.LIFO;
    BlockingQueue<Runnable> taskQueue = lifo ? new StrictQueue<Runnable>() : new LinkedBlockingQueue<Runnable>();
    return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue, new NamedThreadFactory(threadPriority, "uil-pool-"));
  }
  
  /**
   * The reserve directory is "uil-images" under the non-internal cache dir, or that dir itself if
   * mkdir fails. A positive sizeLimit (bytes) tries a size-limited cache first. A limit of 0 or less, or an
   * IOException, gives the unlimited cache.
   */
  public static DiskCache createDiskCache(Context context, StringHasher hasher, long sizeLimit) {
    File cacheDirectory = null;
    File sdFile = NinePatchTools.NinePatchChunker.getCacheDirectory(context, false);
    File cacheDir = new File(sdFile, "uil-images");
    if (cacheDir.exists() || cacheDir.mkdir()) {
      cacheDirectory = cacheDir;
    } else {
      cacheDirectory = sdFile;
    }

    if (sizeLimit > 0) {
      File internalCacheDir = NinePatchTools.NinePatchChunker.getCacheDirectory(context, true);
      File internalFile = new File(internalCacheDir, "uil-images");
      if (!internalFile.exists() && !internalFile.mkdir()) {
        internalFile = internalCacheDir;
      }
      try {
        return new LimitedDiskCache(internalFile, cacheDirectory, hasher, sizeLimit);
      } catch (IOException e) {
        Logger.log(e);
      }
    }
    // This path uses the internal cache root without the "uil-images" subfolder.
    File internalCacheDir = NinePatchTools.NinePatchChunker.getCacheDirectory(context, true);
    return new UnlimitedDiskCache(internalCacheDir, cacheDirectory, hasher);
  }
  
  LoadSuccessCallback(Dispatcher imageLoader, String cacheKey) {
    super();
    this.imageLoader = imageLoader;
    this.cacheKey = cacheKey;
  }

  @Override
  public final void onLoadingComplete(Bitmap response) {
    // remove() makes delivery happen at most once. If cancel() already dropped the load, the
    // bitmap is discarded.
    Dispatcher.PendingLoad load = imageLoader.pendingLoads.remove(cacheKey);
    if (load != null) {
      load.bitmap = response;
      imageLoader.cacheSource.putBitmap(cacheKey, response);
      imageLoader.queueDelivery(cacheKey, load);
    }
  }

}
