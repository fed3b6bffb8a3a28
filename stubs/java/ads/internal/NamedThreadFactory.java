// Replacement for the bundled image loader's thread factory: numbered threads of one priority.
package ads.internal;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    private final int priority;
    private final String prefix;
    private final AtomicInteger count = new AtomicInteger(1);

    public NamedThreadFactory(int priority, String prefix) {
        this.priority = priority;
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, prefix + count.getAndIncrement());
        thread.setDaemon(true);
        thread.setPriority(priority);
        return thread;
    }
}
