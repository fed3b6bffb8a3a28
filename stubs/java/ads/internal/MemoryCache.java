// Replacement for the bundled image loader's memory-cache interface.
package ads.internal;

import android.graphics.Bitmap;

import java.util.Collection;

public interface MemoryCache {
    Bitmap get(String key);

    boolean put(String key, Bitmap bitmap);

    Bitmap remove(String key);

    Collection<String> keys();
}
