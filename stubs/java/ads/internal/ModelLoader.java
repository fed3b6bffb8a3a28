// Replacement for the bundled Glide-like model loader interface.
package ads.internal;

public interface ModelLoader<T> {
    ImageLoadCallback buildLoadData(T model, int width, int height);

    String getCacheKey(T model);
}
