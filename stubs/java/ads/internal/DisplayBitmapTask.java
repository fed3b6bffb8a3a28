// Replacement for the bundled image loader's display task: hands a loaded bitmap to the load's listener.
package ads.internal;

import android.graphics.Bitmap;

final class DisplayBitmapTask implements Runnable {
    private final Bitmap bitmap;
    private final LoadInfo loadInfo;
    private final LoadedFrom loadedFrom;

    DisplayBitmapTask(Bitmap bitmap, LoadInfo loadInfo, ImageEngine engine, LoadedFrom loadedFrom) {
        this.bitmap = bitmap;
        this.loadInfo = loadInfo;
        this.loadedFrom = loadedFrom;
    }

    @Override
    public void run() {
        Logger.log("Display image [%s] from %s", loadInfo.uri, loadedFrom);
        loadInfo.listener.onLoadingComplete(loadInfo.uri, bitmap);
    }
}
