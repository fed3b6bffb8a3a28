// Replacement for the bundled Volley-like delivery executor: runs each task on a handler's thread.
package ads.internal;

import android.os.Handler;

import java.util.concurrent.Executor;

final class HandlerExecutor implements Executor {
    private final Handler handler;

    HandlerExecutor(ResponseDelivery delivery, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
