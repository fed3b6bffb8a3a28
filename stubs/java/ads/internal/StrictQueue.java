// Replacement for the bundled image loader's LIFO task queue: the task queued last is taken first.
package ads.internal;

import java.util.concurrent.LinkedBlockingDeque;

public final class StrictQueue<E> extends LinkedBlockingDeque<E> {
    @Override
    public boolean offer(E e) {
        return offerFirst(e);
    }
}
