package ads.internal;

import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * Ad stand-in: one lock object for each key of a pool, the same object on every call.
 */
final class LockPool {
    private static final WeakHashMap<Object, HashMap<Integer, Object>> pools = new WeakHashMap<Object, HashMap<Integer, Object>>();

    private LockPool() {
    }

    static synchronized Object get(Object pool, int key) {
        HashMap<Integer, Object> locks = pools.get(pool);
        if (locks == null) {
            locks = new HashMap<Integer, Object>();
            pools.put(pool, locks);
        }
        Object lock = locks.get(key);
        if (lock == null) {
            lock = new Object();
            locks.put(key, lock);
        }
        return lock;
    }
}
