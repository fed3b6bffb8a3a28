// Replacement for the bundled Glide-like buffered stream that reads through a caller's reusable buffer.
package ads.internal;

import java.io.BufferedInputStream;
import java.io.InputStream;

public final class RecyclableInputStream extends BufferedInputStream {
    public RecyclableInputStream(InputStream in, byte[] buffer) {
        super(in, buffer.length);
        buf = buffer;
    }
}
