/*
 * Loads an Android resource from its integer id. The id becomes an android.resource URI, which is
 * handed to a Uri loader taken from LoaderOptions.
 */
package ads.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * A loader for a resource id given as an {@link Integer}, delegating to a {@link Uri} loader.
 */
public class ResourceIntLoader implements ModelLoader<Integer> {

    /**
     * The factory for producing {@link ads.internal.ResourceIntLoader}s.
     */
    public static final class Factory implements
            ModelLoaderFactory<Integer> {
        @Override
        public ModelLoader<Integer> build(final Context context, final LoaderOptions factories) {
            // The Uri loader is looked up once, when the factory builds this loader.
            return new ResourceIntLoader(context, factories.getLoader(Uri.class, context));
        }

        @Override
        public Class<? extends ModelLoader<Integer>> getLoaderClass() {
            return ResourceIntLoader.class;
        }
    }

    private final Context context;
    private final ModelLoader<Uri> uriLoader;

    @Override
    public final String getCacheKey(final Integer model) {
        // The cache key is the decimal id, so a null model throws.
        return model.toString();
    }

    @Override
    public final ImageLoadCallback buildLoadData(final Integer model, final int width, final int height) {
        final Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + this.context.getPackageName() + "/" + model);
        // Width and height are passed through unchanged.
        return this.uriLoader.buildLoadData(uri, width, height);
    }

    public ResourceIntLoader(final Context context, final ModelLoader<Uri> uriLoader) {
        this.context = context;
        this.uriLoader = uriLoader;
    }
}
