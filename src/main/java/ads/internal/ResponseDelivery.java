/*
 * Delivers request errors through a HandlerExecutor on the given Handler. postError first marks
 * the request "post-error", then queues a DeliveryTask carrying an error Response.
 */
package ads.internal;

import android.os.Handler;

public final class ResponseDelivery {
    HandlerExecutor executor;

    public ResponseDelivery() {
    }

    public ResponseDelivery(Handler handler) {
        this.executor = new HandlerExecutor(this, handler);
    }

    public final void postError(Request<?> request, RequestError error) {
        request.addMarker("post-error");
        executor.execute(new DeliveryTask(this, request, new Response<>(error), null));
    }
}
