/*
 * Builds ModelLoaders for model type T and reports the class of loader it builds.
 */
package ads.internal;

import android.content.Context;

public interface ModelLoaderFactory<T> {

    public ModelLoader<T> build(Context context, LoaderOptions factories);

    public Class<? extends ModelLoader<T>> getLoaderClass();
}
