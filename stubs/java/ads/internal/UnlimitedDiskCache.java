// Replacement for the bundled image loader's disk cache without a size limit; files are named by the hasher.
package ads.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stores each URI's stream in a file named by the hasher, writing a .tmp file then renaming it;
 * lookups try cacheDir then reserveDir, else null.
 */
public class UnlimitedDiskCache implements DiskCache {
    final File cacheDir;
    private final File reserveDir;
    private final StringHasher hasher;

    /** reserveDir takes the files when cacheDir can't be created. */
    public UnlimitedDiskCache(File cacheDir, File reserveDir, StringHasher hasher) {
        this.cacheDir = cacheDir;
        this.reserveDir = reserveDir;
        this.hasher = hasher;
    }

    @Override
    public File get(String uri) {
        String name = hasher.hash(uri);
        File file = new File(cacheDir, name);
        if (!file.isFile() && reserveDir != null) {
            file = new File(reserveDir, name);
        }
        return file.isFile() ? file : null;
    }

    @Override
    public boolean save(String uri, InputStream in) throws IOException {
        File dir = cacheDir.isDirectory() || cacheDir.mkdirs() || reserveDir == null ? cacheDir : reserveDir;
        File file = new File(dir, hasher.hash(uri));
        File tmp = new File(dir, file.getName() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[32 * 1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("Can't save " + file);
        }
        onSaved(file);
        return true;
    }

    void onSaved(File file) {
    }
}
