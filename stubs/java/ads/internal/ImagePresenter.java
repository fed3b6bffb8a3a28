// Replacement for the bundled Glide-like image presenter: the load-exception callback and the builder type.
package ads.internal;

public final class ImagePresenter {
    private ImagePresenter() {
    }

    public interface LoadCallback {
        void onImageLoadException(Exception exception, Object model);
    }

    public static final class PresenterBuilder {
    }
}
