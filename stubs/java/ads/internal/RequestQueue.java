// Replacement for the bundled Volley-like request queue: each added request is fetched over HTTP on a worker thread and answered on the main thread.
package ads.internal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestQueue {
    private final ExecutorService network = Executors.newFixedThreadPool(4, new NamedThreadFactory(Thread.NORM_PRIORITY, "request-"));
    private final ResponseDelivery delivery = new ResponseDelivery(new Handler(Looper.getMainLooper()));

    /**
     * Unlike Volley, which waits for start and checks its cache first, this fetches each request
     * at once on one of four threads.
     */
    public Request add(Request request) {
        request.addMarker("add-to-queue");
        network.execute(() -> perform(request));
        return request;
    }

    /** A timeout is retried as the request's policy allows; any other failure ends the request. */
    private void perform(Request<?> request) {
        while (!request.canceled) {
            try {
                Response<?> response = request.parseNetworkResponse(fetch(request.url, request.retryPolicy.timeoutMs));
                delivery.executor.execute(new DeliveryTask(delivery, request, response, null));
                return;
            } catch (SocketTimeoutException e) {
                try {
                    request.retryPolicy.onRetry(new RequestError(e));
                } catch (RequestError error) {
                    delivery.postError(request, error);
                    return;
                }
            } catch (IOException e) {
                delivery.postError(request, new LoadException(e));
                return;
            }
        }
    }

    private static NetworkResponse fetch(String url, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        // An HTTP error status throws here and ends the request through the IOException branch,
        // unlike Volley, which keeps the error response.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            Map<String, String> headers = new HashMap<String, String>();
            for (String name : connection.getHeaderFields().keySet()) {
                if (name != null) {
                    headers.put(name, connection.getHeaderField(name));
                }
            }
            return new NetworkResponse(out.toByteArray(), headers);
        } finally {
            connection.disconnect();
        }
    }
}
