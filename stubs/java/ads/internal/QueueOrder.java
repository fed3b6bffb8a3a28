// Replacement for the bundled image loader's task order: which queued load its pool runs first.
package ads.internal;

public enum QueueOrder {
    FIFO, LIFO
}
