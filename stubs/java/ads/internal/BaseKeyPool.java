// Replacement for the bundled Glide-like key pool: reuses recycled keys before it makes new ones.
package ads.internal;

import java.util.ArrayDeque;
import java.util.Queue;

abstract class BaseKeyPool {
    final Queue<Poolable> queue = new ArrayDeque<>();

    Poolable get() {
        Poolable poolable = queue.poll();
        return poolable != null ? poolable : create();
    }

    protected abstract Poolable create();
}
