// Replacement for the bundled image loader's size-limited disk cache: the least recently used files go once the total passes the limit.
package ads.internal;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LimitedDiskCache extends UnlimitedDiskCache {
    private final long sizeLimit;
    /** Cached files, least recently used first. */
    private final LinkedHashMap<File, Long> usage = new LinkedHashMap<>(16, 0.75f, true);
    private long totalSize;

    public LimitedDiskCache(File cacheDir, File reserveDir, StringHasher hasher, long sizeLimit) throws IOException {
        super(cacheDir, reserveDir, hasher);
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("Can't create " + cacheDir);
        }
        this.sizeLimit = sizeLimit;
        File[] files = cacheDir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File file : files) {
            usage.put(file, file.length());
            totalSize += file.length();
        }
    }

    @Override
    public synchronized File get(String uri) {
        File file = super.get(uri);
        if (file != null && usage.get(file) != null) {
            file.setLastModified(System.currentTimeMillis());
        }
        return file;
    }

    @Override
    synchronized void onSaved(File file) {
        Long old = usage.put(file, file.length());
        totalSize += file.length() - (old != null ? old : 0);
        for (Iterator<Map.Entry<File, Long>> it = usage.entrySet().iterator(); totalSize > sizeLimit && it.hasNext(); ) {
            Map.Entry<File, Long> eldest = it.next();
            if (eldest.getKey().equals(file)) {
                continue;
            }
            eldest.getKey().delete();
            totalSize -= eldest.getValue();
            it.remove();
        }
    }
}
