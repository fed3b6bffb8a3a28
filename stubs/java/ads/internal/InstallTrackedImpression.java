/*
 * Keeps one report's fields and gives them as name-value params, or as JSON built from those
 * params; needsSend and canRetry hold until markNotified, setRetrying counts a retry whatever its
 * argument, adding a retry param, and conflictsWith is always false.
 */
package ads.internal;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad stand-in: the report of a tap on a promoted app. The click URL is not in the tree, so it has
 * none and is only queued.
 */
final class InstallTrackedImpression implements PendingRequest {
    private final String campaignId;
    private final String packageName;
    private final String data;
    private final int campaignType;
    private final String impressionId;
    private final long creationTime;
    private boolean notified;
    private int retryCount;

    InstallTrackedImpression(String campaignId, String packageName, String data, int campaignType, String impressionId, long creationTime) {
        this.campaignId = campaignId;
        this.packageName = packageName;
        this.data = data;
        this.campaignType = campaignType;
        this.impressionId = impressionId;
        this.creationTime = creationTime;
    }

    @Override
    public String describe() {
        return InstallTrackedImpression.class.toString() + " campaign_id=[" + campaignId + "]";
    }

    @Override
    public long getTimeout() {
        return 0L;
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            for (Object pair : toParams()) {
                json.put(((BasicNameValuePair) pair).getName(), ((BasicNameValuePair) pair).getValue());
            }
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void markNotified(JSONObject reply) {
        notified = true;
    }

    @Override
    public void setRetrying(boolean retrying) {
        retryCount++;
    }

    @Override
    public boolean needsSend(ArrayList queue) {
        return !notified;
    }

    @Override
    public boolean conflictsWith(PendingRequest request) {
        return false;
    }

    @Override
    public ArrayList toParams() {
        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("campaign_id", campaignId));
        list.add(new BasicNameValuePair("campaign_type", String.valueOf(campaignType)));
        list.add(new BasicNameValuePair("package_name", packageName));
        list.add(new BasicNameValuePair("impression_id", impressionId));
        list.add(new BasicNameValuePair("data", data));
        if (retryCount > 0) {
            list.add(new BasicNameValuePair("retry", String.valueOf(retryCount)));
        }
        return list;
    }

    @Override
    public long getCreationTime() {
        return creationTime;
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public boolean canRetry() {
        return !notified;
    }
}
