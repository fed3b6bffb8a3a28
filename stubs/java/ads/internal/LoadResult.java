// Replacement for the bundled Glide-like load result handed to a load callback.
package ads.internal;

public interface LoadResult {
}
