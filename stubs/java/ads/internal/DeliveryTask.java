// Replacement for the bundled Volley-like delivery on the main thread: a request's answer, or a dispatcher's finished loads.
package ads.internal;

import java.util.Map;

final class DeliveryTask implements Runnable {
    private final Dispatcher dispatcher;
    private final Request request;
    private final Response response;
    private final Runnable then;

    /** Delivers every load the dispatcher has completed to each of its waiters. */
    DeliveryTask(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        request = null;
        response = null;
        then = null;
    }

    /** Delivers one request's answer, then runs then (if not null). */
    DeliveryTask(ResponseDelivery delivery, Request request, Response response, Runnable then) {
        dispatcher = null;
        this.request = request;
        this.response = response;
        this.then = then;
    }

    @Override
    public void run() {
        if (dispatcher != null) {
            for (Map.Entry<String, Dispatcher.PendingLoad> entry : dispatcher.completedLoads.entrySet()) {
                Dispatcher.PendingLoad load = entry.getValue();
                for (Dispatcher.DispatchJob job : load.waiters) {
                    if (job.listener == null) {
                        continue;
                    }
                    if (load.error == null) {
                        job.bitmap = load.bitmap;
                        job.listener.display(job, false);
                    } else {
                        job.listener.onLoaded(load.error);
                    }
                }
            }
            dispatcher.completedLoads.clear();
            dispatcher.deliveryTask = null;
            return;
        }
        if (request.canceled) {
            request.addMarker("canceled-at-delivery");
            return;
        }
        if (response.error == null) {
            request.deliverResponse(response.result);
        } else {
            request.deliverError(response.error);
        }
        if (then != null) {
            then.run();
        }
    }
}
