/*
 * The owner's configured processor runs on the bitmap first, and its result goes into a
 * DisplayBitmapTask tagged as loaded from the memory cache. The owner's syncDisplay flag decides
 * the rest.
 */
package ads.internal;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Hands a bitmap from memory to a display task, either directly, through the
 * handler or through the engine's executor.
 */
final class PostProcessTask implements Runnable {

	private final Bitmap		bitmap;
	private final LoadInfo		loadInfo;
	private final ImageEngine		engine;
	private final Handler		handler;

	public PostProcessTask(ImageEngine engine, Bitmap bitmap, LoadInfo loadInfo, Handler handler) {
		this.engine = engine;
		this.bitmap = bitmap;
		this.loadInfo = loadInfo;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Logger.log("PostProcess image before displaying [%s]", loadInfo.uri);
		Bitmap processedBitmap = loadInfo.owner.config.process(bitmap);
		DisplayBitmapTask displayBitmapTask = new DisplayBitmapTask(processedBitmap, loadInfo, engine, LoadedFrom.MEMORY_CACHE);
		boolean syncDisplay = loadInfo.owner.syncDisplay;
		// syncDisplay runs the display on the current thread. Otherwise, a null handler sends it
		// to the engine's callbackExecutor, and a handler queues it on the handler's thread.
		if (syncDisplay) {
			displayBitmapTask.run();
		} else if (handler == null) {
			engine.callbackExecutor.execute(displayBitmapTask);
		} else {
			handler.post(displayBitmapTask);
		}
	}
}
