// Replacement for the bundled Volley-like response cache: the entry type a parsed response carries.
package ads.internal;

import java.util.Map;

public final class Cache {
    private Cache() {
    }

    public static final class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long ttl;
        public long softTtl;
        public Map<String, String> responseHeaders;
    }
}
