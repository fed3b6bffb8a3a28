/*
 * Holds one ad response: a required url, an optional title, lists of click and impression URLs,
 * and a header map.
 */
package ads.internal;

import java.util.ArrayList;
import java.util.HashMap;

public final class AdResponseInfo {
    final ArrayList clickUrls;
    final HashMap<String, String> headers;
    final String title;
    final String url;
    final ArrayList impressionUrls;

    public AdResponseInfo(final String title, final String url, final ArrayList clickUrls, final ArrayList impressionUrls, final HashMap headers) {
        super();
        // The url must be non-null. The title is checked only when present, so a null title is
        // accepted and stored as is. The lists and map are stored by reference.
        Preconditions.checkNotNull(url);
        if (title != null) {
            Preconditions.checkNotNull(title);
        }
        this.title = title;
        this.url = url;
        this.clickUrls = clickUrls;
        this.headers = headers;
        this.impressionUrls = impressionUrls;
    }
}
