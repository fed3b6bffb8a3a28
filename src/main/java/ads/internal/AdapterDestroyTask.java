/*
 * Releases the adapter's instance through AdapterManager and then calls its destroy(), but only
 * when needsDestroy() holds; a throw from destroy() is logged and ends the task before the success
 * log.
 */
package ads.internal;

/**
 * Task that releases an adapter's instance and calls its destroy() method.
 */
final class AdapterDestroyTask implements Runnable {
    private Adapter adapter;

    AdapterDestroyTask(Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (adapter.needsDestroy()) {
            // Release happens before destroy(), so it still takes effect when destroy() throws.
            AdapterManager.release(adapter.instance);
            try {
                adapter.instance.destroy();
            } catch (Throwable e) {
                ErrorLog.error("Error while destroying adapter (" + adapter.getName() + "):", e);
                return;
            }
            ErrorLog.log("Called destroy() for adapter with class: " + adapter.instance.getClass().getName());
        }
    }
}
