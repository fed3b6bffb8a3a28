package ads.internal;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Loads String models by converting them to Uris and passing those to a Uri loader.
 */
public class StringUriLoader implements ModelLoader<String> {
  public static final class Factory implements ModelLoaderFactory<String> {
    @Override
    public ModelLoader<String> build(Context context, LoaderOptions factoryOptions) {
      // Delegates to whichever Uri loader the options supply for this context.
      return new StringUriLoader(factoryOptions.getLoader(Uri.class, context));
    }

    @Override
    public Class<? extends ModelLoader<String>> getLoaderClass() {
      return StringUriLoader.class;
    }
  }

  private final ModelLoader<Uri> uriLoader;

  public StringUriLoader(ModelLoader<Uri> uriLoader) {
    this.uriLoader = uriLoader;
  }

  @Override
  public final String getCacheKey(String model) {
    // The model string serves as its own key, unchanged.
    return model;
  }

  @Override
  public final ImageLoadCallback buildLoadData(String model, int width, int height) {
    Uri uri = Uri.parse(model);
    // A string with no scheme, or an absolute file path (whose name may hold a colon), is wrapped
    // as a file Uri. Anything with a scheme passes on as parsed.
    if (uri.getScheme() == null || model.startsWith(File.separator)) {
      uri = Uri.fromFile(new File(model));
    }
    return uriLoader.buildLoadData(uri, width, height);
  }
}
