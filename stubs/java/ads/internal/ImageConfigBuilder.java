/*
 * build stores each new object as the shared instance that getInstance returns; prepare, load and
 * start change nothing, and addNotification only appends to a list that nothing here reads.
 */
package ads.internal;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Ad stand-in: the house-ad SDK's main object. PickerActivity makes it with
 * new ImageConfigAux(activity).build().prepare().load().start().getView(), which gives the plain
 * AdView placeholder. The SDK's files reach its statics: reports are queued and never sent, and
 * the API client names no server.
 */
public final class ImageConfigBuilder {
    private static ImageConfigBuilder instance;
    private static AdApiClient apiClient;
    private static final ArrayList<PendingRequest> notifications = new ArrayList<PendingRequest>();

    final Context context;
    private final Activity activity;

    private ImageConfigBuilder(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    public ImageConfigBuilder prepare() {
        return this;
    }

    public ImageConfigBuilder load() {
        return this;
    }

    public ImageConfigBuilder start() {
        return this;
    }

    public AdView getView() {
        return new AdView(activity);
    }

    static synchronized ImageConfigBuilder getInstance() {
        return instance;
    }

    static synchronized AdApiClient defaultConfig() {
        if (apiClient == null) {
            apiClient = new AdApiClient();
        }
        return apiClient;
    }

    static AdApiClient getAgentInfo() {
        return defaultConfig();
    }

    static void addNotification(PendingRequest request) {
        synchronized (notifications) {
            notifications.add(request);
        }
    }

    public static final class ImageConfigAux {
        public final ImageConfig config = new ImageConfig();
        private final Activity activity;

        public ImageConfigAux(Activity activity) {
            this.activity = activity;
        }

        public ImageConfigBuilder build() {
            synchronized (ImageConfigBuilder.class) {
                instance = new ImageConfigBuilder(activity);
                return instance;
            }
        }
    }
}
