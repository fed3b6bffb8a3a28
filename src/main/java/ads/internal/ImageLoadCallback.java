/*
 * Image load callbacks: a start signal and a LoadResult, plus a nested stream-or-error callback.
 */
package ads.internal;

import java.io.InputStream;

public interface ImageLoadCallback {
    public interface StreamCallback {
        void onError(Exception exception);

        void onStream(InputStream inputStream);
    }

    void onResult(LoadResult result);

    void onStarted();
}
