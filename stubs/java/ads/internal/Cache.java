// Replacement for the bundled Volley-like response cache: the entry type a parsed response carries.
package ads.internal;

public final class Cache {
    private Cache() {
    }

    public static final class Entry {
    }
}
