package ads.internal;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Handles background image loading. Multiple requests for the same image share
 * one load, and the result is sent to all of their callbacks.
 *
 */
public final class Dispatcher implements ImagePresenter.LoadCallback {
  private RequestQueue                                  loader;
  NinePatchTools.ImageMemoryCache                      cacheSource;
  private Handler                                   handler;
  
  // Map<CacheKey, PendingLoad>
  HashMap<String, PendingLoad> pendingLoads;
  // Map<CacheKey, PendingLoad>
  HashMap<String, PendingLoad> completedLoads;
  DeliveryTask                 deliveryTask;

  /**
   * One load shared by every request for a cache key. It sits in pendingLoads until the bitmap
   * arrives, then in completedLoads until it is delivered.
   */
  public final class PendingLoad {
    private Dispatcher owner;

    // The load job shared by all waiters.
    LoadJob job;

    // The list of listeners queued up for completion.
    LinkedList<DispatchJob> waiters;

    RequestError                error;

    Bitmap bitmap;

    public PendingLoad() {
    }

    /**
     * The job that starts the load is its first waiter.
     */
    public PendingLoad(Dispatcher dispatcher, LoadJob job, DispatchJob dispatchJob) {
      owner = dispatcher;
      waiters = new LinkedList<DispatchJob>();
      this.job = job;
      waiters.add(dispatchJob);
    }
  }

  /**
   * Handle returned by load(). A job served straight from the cache has a null cacheKey and
   * listener.
   */
  public final class DispatchJob {
    private Dispatcher owner;

    Bitmap bitmap;
    
    String url;
    
    private String cacheKey;
    DispatcherListener listener;

    public DispatchJob() {
    }

    public DispatchJob(Dispatcher dispatcher, Bitmap bitmap, String url, String cacheKey, DispatcherListener listener) {
      owner = dispatcher;
      this.bitmap = bitmap;
      this.url = url;
      this.cacheKey = cacheKey;
      this.listener = listener;
    }

    /**
     * Removes this job from whichever map holds its load. The load is flagged cancelled only once
     * no waiters remain.
     */
    public final void cancel() {
      // A job served straight from the cache has no load to cancel.
      if (listener == null)
        return;

      PendingLoad load = owner.pendingLoads.get(cacheKey);
      
      if (load != null) {
        // If this job was the last waiter, cancel the loading altogether.
        load.waiters.remove(this);

        boolean cancel = false;
        // An emptied load is flagged and dropped, so a later request for the same url starts a
        // fresh load instead of joining a cancelled one.
        if (load.waiters.size() == 0){
          load.job.canceled = true;
          cancel = true;
        }
        
        if (cancel)
          owner.pendingLoads.remove(cacheKey);
      } else {
        // Once the bitmap has arrived, the load waits in completedLoads for delivery. Dropping it
        // there after the last waiter leaves means nothing is delivered.
        load = owner.completedLoads.get(cacheKey);
        if (load != null) {
          // If this job was the last waiter, cancel the loading altogether.
          load.waiters.remove(this);
          
          if (load.waiters.size() == 0)
            load.job.canceled = true;
            
          if (load.waiters.size() == 0)
            owner.completedLoads.remove(cacheKey);
        }
      }
    }
  }

  public Dispatcher(RequestQueue queue, NinePatchTools.ImageMemoryCache cache) {
    loader = queue;
    cacheSource = cache;
    handler = new Handler(Looper.getMainLooper());
    pendingLoads = new HashMap<String, PendingLoad>();
    completedLoads = new HashMap<String, PendingLoad>();
  }
  
  
  /**
   * Asynchronously loads an image and reports it to the listener. Until the image is
   * loaded, the listener shows its placeholder. Requests for the same url share one load.
   *
   * @param url a url pointing to an image.
   * @param listener the listener that displays the result
   */
  public final DispatchJob load(String url, DispatcherListener listener) {
    // pendingLoads and completedLoads are plain HashMaps used without locks, so calls are confined
    // to the main thread.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
    }

    // The cache key is the url behind a zero width and height prefix.
    String cacheKey = new StringBuilder(url.length() + 12).append("#W0#H0").append(url).toString();
    
    // Bypass this image load if the bitmap is available right now.
    Bitmap bitmap = cacheSource.getBitmap(cacheKey);
    // On a cache hit the job gets no cacheKey or listener, so cancel() on it returns at once.
    if (bitmap != null) {
      DispatchJob job = new DispatchJob(this, bitmap, url, null, null);
      listener.display(job, true);
      return job;
    }
    
    // With a null bitmap, display() shows the placeholder until the load ends.
    DispatchJob dispatchJob = new DispatchJob(this, null, url, cacheKey, listener);

    // Show the placeholder until the load finishes.
    listener.display(dispatchJob, true);

    // Is there a pending load happening?
    PendingLoad existingLoad = pendingLoads.get(cacheKey);
    if (existingLoad != null) {
      // A load is already pending; merely queue this request up for future
      // callback.
      existingLoad.waiters.add(dispatchJob);
      return dispatchJob;
    }

    // Create and queue a new pending load.
    LoadJob job = new LoadJob(url, new LoadSuccessCallback(this, cacheKey), Bitmap.Config.RGB_565, new LoadErrorCallback(this, cacheKey));
    // Registered under the key so later requests for this url join it. Both callbacks carry the
    // key to find the entry again.
    loader.add(job);
    pendingLoads.put(cacheKey, new PendingLoad(this, job, dispatchJob));
    return dispatchJob;
  }
  
  @Override
  public final void onImageLoadException(Exception exception, Object image) {}

  
  /**
   * A non-null deliveryTask means a delivery is already posted. Further completed loads just join
   * completedLoads for that same pass.
   */
  final void queueDelivery(String cacheKey, PendingLoad load) {
    completedLoads.put(cacheKey, load);
    if (deliveryTask == null) {
      deliveryTask = new DeliveryTask(this);
      handler.postDelayed(deliveryTask, 0L);
    }
  }
  

  /**
   * Draws a DispatchJob into an ImageTarget.
   */
  public static final class DispatcherListener implements Response.Callback {
    private ImageTarget view;
    private boolean postOnMain;

    DispatcherListener(ImageTarget imageView, boolean postOnMain) {
      view = imageView;
      this.postOnMain = postOnMain;
    }


    @Override
    public final void onLoaded(RequestError error) {
        // An errorResId of 0 means none is set, and the view is left as it is.
        if (view.errorResId != 0)
          view.setImageResource(view.errorResId);
      }

    /**
     * From the main thread with postOnMain set, drawing is deferred through view.post. Otherwise
     * it happens now.
     */
    public final void display(DispatchJob job, boolean fromMainThread) {
      if (fromMainThread && postOnMain)
        view.post(new DeferredNotify(this, job));

      else {
        // A null bitmap means still loading. A placeholderResId of 0 then leaves the view
        // unchanged.
        if (job.bitmap != null)
          view.setImageBitmap(job.bitmap);

        else if (view.placeholderResId != 0)
          view.setImageResource(view.placeholderResId);
      }
    }
  }
}
