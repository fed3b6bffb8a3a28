/*
 * Turns one view-API JSON response into an ad impression that also serves as a pending request for
 * reporting it back. `fromJson` collects the optional html ad entries, the optional impression
 * payload and up to five button URLs, and stamps the creation time. After that, callers take html
 * ads one at a time through `findHtmlAd`, and exactly one caller can win `tryClaim`. `setRetrying`
 * and `markNotified` change what `describe`, `toJson`, `toParams`, `needsSend` and `canRetry`
 * report, so the request keeps being offered until it is marked notified.
 */
package ads.internal;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Impression implements PendingRequest {
    /**
     * Set by `markNotified` and never cleared in this class; once true, `needsSend` and `canRetry`
     * both return false.
     */
    private boolean notified;
    /**
     * Read and written only under this object's monitor, through `isClaimed` and `tryClaim`.
     */
    private boolean claimed;
    String impressionId;
    boolean ready;
    private boolean testMode;
    private ArrayList<HtmlAd> htmlAds;
    private int viewId;
    private long creationTime;
    private JSONObject impression;
    /**
     * Raw map keyed by boxed Integer: 0 close, 1 back, 2 finish, 3 back landscape, 4 finish
     * landscape; a key is absent when the response lacks that URL or holds null for it.
     */
    HashMap buttonUrls;
    /**
     * Counts every `setRetrying` call, whatever its argument, and is added as "retry" to
     * `describe`, `toJson` and `toParams` once above zero.
     */
    private int retryCount;
    private boolean retrying;

    private Impression() {
        this.htmlAds = new ArrayList<>();
        this.impressionId = null;
        this.impression = null;
        this.buttonUrls = new HashMap();
        this.retryCount = 0;
        this.retrying = false;
    }

    /**
     * Returns null for a null or empty object, or when a required key such as impression_id is
     * missing (`JSONException`). The keys htmls, impression and the button URLs may each be absent
     * or null. The first time reading only feeds the timing log; `creationTime` is read
     * separately.
     */
    protected static Impression fromJson(final JSONObject jsonObject, final int viewId, final boolean testMode) {
        final long currentTimeMillis = System.currentTimeMillis();
        final Impression result = new Impression();
        result.creationTime = System.currentTimeMillis();
        try {
            if (jsonObject == null || jsonObject.length() == 0) {
                SdkLogger.debug(Impression.class.toString(), "No content for this type of view");
                return null;
            }
            if (jsonObject.has("htmls") && !jsonObject.isNull("htmls")) {
                result.htmlAds = HtmlAd.parseList(jsonObject.getJSONArray("htmls"));
            }
            // Required key: if it is missing, `getString` throws, and the catch below turns the
            // whole parse into null.
            result.impressionId = jsonObject.getString("impression_id");
            if (jsonObject.has("impression") && !jsonObject.isNull("impression")) {
                result.impression = jsonObject.getJSONObject("impression");
                if (result.impression != null) {
                    // Only fills loaded_at when the server did not send it, so a server value is
                    // kept; this writes into the object taken from the input response.
                    if (!result.impression.has("loaded_at")) {
                        result.impression.put("loaded_at", SdkConfig.getCurrentTime());
                    }
                }
            }
            if (jsonObject.has("close_button_url") && !jsonObject.isNull("close_button_url")) {
                result.buttonUrls.put(0, jsonObject.getString("close_button_url"));
            }
            if (jsonObject.has("back_button_url") && !jsonObject.isNull("back_button_url")) {
                result.buttonUrls.put(1, jsonObject.getString("back_button_url"));
            }
            if (jsonObject.has("finish_button_url") && !jsonObject.isNull("finish_button_url")) {
                result.buttonUrls.put(2, jsonObject.getString("finish_button_url"));
            }
            if (jsonObject.has("back_landscape_button_url") && !jsonObject.isNull("back_landscape_button_url")) {
                result.buttonUrls.put(3, jsonObject.getString("back_landscape_button_url"));
            }
            if (jsonObject.has("finish_landscape_button_url") && !jsonObject.isNull("finish_landscape_button_url")) {
                result.buttonUrls.put(4, jsonObject.getString("finish_landscape_button_url"));
            }
            result.viewId = viewId;
            result.testMode = testMode;
            SdkLogger.timing(Impression.class.toString(), "build impression from JSON", currentTimeMillis);
            return result;
        }
        catch (JSONException ex) {
            SdkLogger.error(Impression.class.toString(), "Error with the response from view API", ex);
            SdkLogger.userError("Error in view content");
            return null;
        }
    }

    private synchronized boolean isClaimed() {
        return this.claimed;
    }

    @Override
    public final String describe() {
        return Impression.class.toString() + " impression_id=[" + this.impressionId + "]" + ((this.retryCount > 0) ? (" retry count : " + this.retryCount) : "");
    }

    @Override
    public final long getTimeout() {
        return 0L;
    }

    /**
     * The first caller gets true and every later caller false; the nested `isClaimed` call works
     * because synchronized monitors are reentrant on the same object.
     */
    public final synchronized boolean tryClaim() {
        if (!this.isClaimed()) {
            this.claimed = true;
            return true;
        }
        return false;
    }

    /**
     * Marks the returned entry used, so each entry is handed out at most once. For example, with
     * two entries at adNum 1 and adSize 0, the first call returns the first entry, the second call
     * returns the other, and a third call returns null. `adSize` is 0 when the response gave none.
     */
    protected final synchronized HtmlAd findHtmlAd(final int adNum, final int adSize) {
        for (final HtmlAd htmlAd : this.htmlAds) {
            if (htmlAd.adNum == adNum && htmlAd.adSize == adSize && !htmlAd.used) {
                htmlAd.used = true;
                return htmlAd;
            }
        }
        return null;
    }

    @Override
    public final JSONObject toJson() {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("impression", this.impression);
            jsonObject.put("impression_id", this.impressionId);
            jsonObject.put("view_id", this.viewId);
            jsonObject.put("creation_time", this.creationTime);
            jsonObject.put("notified", this.notified);
            jsonObject.put("test_mode", this.testMode);
            jsonObject.put("retry", this.retryCount);
            return jsonObject;
        }
        catch (JSONException ex) {
            SdkLogger.error(this.getClass().toString(), "Failed to convert to JSON Object", ex);
            return null;
        }
    }

    /**
     * The first value set wins: a later call leaves the existing event_id and only logs it. Does
     * nothing when there is no impression payload.
     */
    protected final void setEventId(final int n) {
        if (this.impression != null) {
            try {
                if (!this.impression.has("event_id")) {
                    this.impression.put("event_id", n);
                }
                else {
                    SdkLogger.debug(Impression.class.toString(), "Impression object has already an event_id key");
                }
            }
            catch (JSONException ex) {
                SdkLogger.error(Impression.class.toString(), "Error when adding event_id to impression object", ex);
            }
        }
    }

    @Override
    public final void markNotified(final JSONObject jsonObject) {
        this.notified = true;
    }

    @Override
    public final void setRetrying(final boolean retrying) {
        this.retrying = retrying;
        ++this.retryCount;
    }

    @Override
    public final boolean needsSend(final ArrayList list) {
        return !this.notified;
    }

    @Override
    public final boolean conflictsWith(final PendingRequest request) {
        return false;
    }

    /**
     * Always sends impression_id and view_id. It adds data only when a payload exists, test=1 only
     * when test mode is on and `SdkConfig.isEnabled()` is false, and retry only after at least one
     * `setRetrying` call.
     */
    @Override
    public final ArrayList toParams() {
        final ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("impression_id", this.impressionId));
        if (this.impression != null) {
            list.add(new BasicNameValuePair("data", this.impression.toString()));
        }
        list.add(new BasicNameValuePair("view_id", String.valueOf(this.viewId)));
        if (this.testMode && !SdkConfig.isEnabled()) {
            list.add(new BasicNameValuePair("test", "1"));
        }
        if (this.retryCount > 0) {
            list.add(new BasicNameValuePair("retry", String.valueOf(this.retryCount)));
        }
        return list;
    }

    @Override
    public final long getCreationTime() {
        return this.creationTime;
    }

    @Override
    public final String getType() {
        return SdkConfig.getString("impression");
    }

    @Override
    public final boolean canRetry() {
        // Retrying is blocked both after notification and while the retrying flag is set, and the
        // flag is only changed through `setRetrying`.
        return !this.notified && !this.retrying;
    }

    /**
     * One html ad entry from the htmls array, matched by ad number and size; `used` is set by
     * `findHtmlAd`.
     */
    static final class HtmlAd {
        int adNum;
        int adSize;
        String html;
        boolean used;

        /**
         * html and ad_num are required and throw `JSONException` when missing; an empty html is
         * logged but kept. ad_size stays 0 when absent or null.
         */
        private HtmlAd(final JSONObject jsonObject) throws JSONException {
            this.adNum = 0;
            this.adSize = 0;
            this.used = false;
            final String string = jsonObject.getString("html");
            if (string == null || string.length() == 0) {
                SdkLogger.debug(Impression.class.toString(), "No html for this impression");
            }
            this.html = string;
            this.adNum = jsonObject.getInt("ad_num");
            if (jsonObject.has("ad_size") && !jsonObject.isNull("ad_size")) {
                this.adSize = jsonObject.getInt("ad_size");
            }
        }

        /**
         * An entry that fails to parse is logged and skipped, so the list can be shorter than the
         * array and the original order is kept for the rest.
         */
        protected static ArrayList<HtmlAd> parseList(final JSONArray jsonArray) {
            final ArrayList<HtmlAd> list = new ArrayList<HtmlAd>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    list.add(new HtmlAd(jsonArray.getJSONObject(i)));
                }
                catch (JSONException ex) {
                    SdkLogger.error(HtmlAd.class.toString(), "Failed to obtain JSONObject", ex);
                }
            }
            return list;
        }
    }
}
