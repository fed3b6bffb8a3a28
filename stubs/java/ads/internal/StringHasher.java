// Replacement for the bundled image loader's disk-cache file-name generator interface.
package ads.internal;

public interface StringHasher {
    String hash(String s);
}
