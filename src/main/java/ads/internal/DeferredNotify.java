package ads.internal;

/*
 * Notifies a dispatcher listener of a job when run.
 */
final class DeferredNotify implements Runnable {
    private Dispatcher.DispatcherListener listener;
    private Dispatcher.DispatchJob item;

    DeferredNotify(Dispatcher.DispatcherListener listener,Dispatcher.DispatchJob item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void run() {
        // The listener is always told false for this job; the task holds the listener and job
        // until it runs.
        listener.display(item,false);
    }
}
