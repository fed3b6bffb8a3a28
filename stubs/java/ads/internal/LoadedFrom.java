// Replacement for the bundled image loader's record of where a shown bitmap came from.
package ads.internal;

public enum LoadedFrom {
    MEMORY_CACHE, DISC_CACHE, SOURCE
}
