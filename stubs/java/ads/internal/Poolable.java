// Replacement for the bundled Glide-like poolable key: recycle hands it back to its pool.
package ads.internal;

public interface Poolable {
    void recycle();
}
