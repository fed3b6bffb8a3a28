package ads.internal;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Ad stand-in: a report the house-ad SDK queues for its server (ImageConfigBuilder.addNotification).
 */
interface PendingRequest {
    String describe();

    long getTimeout();

    JSONObject toJson();

    void markNotified(JSONObject reply);

    void setRetrying(boolean retrying);

    boolean needsSend(ArrayList queue);

    boolean conflictsWith(PendingRequest request);

    ArrayList toParams();

    long getCreationTime();

    /** The URL the report goes to. */
    String getType();

    boolean canRetry();
}
