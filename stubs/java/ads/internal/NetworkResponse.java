// Replacement for the bundled Volley-like network response: the body and headers of an HTTP answer.
package ads.internal;

import java.util.Map;

public final class NetworkResponse {
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }
}
