// Replacement for the bundled image loader's disk-cache interface: original image files kept by uri.
package ads.internal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface DiskCache {
    /** The cached file of the uri, or null if there is none. */
    File get(String uri);

    /** Copies the stream into the cache as the uri's file. */
    boolean save(String uri, InputStream in) throws IOException;
}
