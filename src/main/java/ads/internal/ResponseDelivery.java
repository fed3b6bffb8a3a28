package ads.internal;

import android.os.Handler;

public final class ResponseDelivery { HandlerExecutor executor; public ResponseDelivery() { }

public ResponseDelivery(Handler handler) { final HandlerExecutor handlerExecutor = new HandlerExecutor(this, handler); this.executor = handlerExecutor; }

/**
 * The no-argument constructor leaves executor null, so posting needs the Handler constructor.
 */
public final void postError(Request<?> request, RequestError error) { request.addMarker("post-error"); final PackageUtils vogarResponse = new PackageUtils<>(error); executor.execute(new DeliveryTask(this, request, vogarResponse, null)); }

}
