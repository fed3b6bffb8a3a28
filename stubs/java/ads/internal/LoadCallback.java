// Replacement for the bundled Glide-like stream callback: the opened stream or the error.
package ads.internal;

import java.io.InputStream;

public interface LoadCallback {
    void onLoaded(InputStream stream);

    void onError(RequestError error);
}
