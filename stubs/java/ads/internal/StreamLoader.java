// Replacement for the bundled Glide-like stream loader interface.
package ads.internal;

public interface StreamLoader {
    void load(LoadCallback callback);

    void cancel();
}
