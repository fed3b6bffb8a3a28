// Replacement for the bundled image loader's record of one load: uri, target size, options and listener.
package ads.internal;

final class LoadInfo {
    final String uri;
    final String memoryCacheKey;
    final ImageSize targetSize;
    /** The options the load was asked with. */
    final DisplayImageOptions owner;
    final ImageListener listener;

    LoadInfo(String uri, String memoryCacheKey, ImageSize targetSize, DisplayImageOptions owner, ImageListener listener) {
        this.uri = uri;
        this.memoryCacheKey = memoryCacheKey;
        this.targetSize = targetSize;
        this.owner = owner;
        this.listener = listener;
    }
}
