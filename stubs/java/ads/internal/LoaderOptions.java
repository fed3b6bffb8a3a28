// Replacement for the bundled Glide-like registry of model loaders.
package ads.internal;

import android.content.Context;

public interface LoaderOptions {
    <T> ModelLoader<T> getLoader(Class<T> modelClass, Context context);
}
