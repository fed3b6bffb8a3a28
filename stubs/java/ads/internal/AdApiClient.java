package ads.internal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Ad stand-in: the house-ad SDK's API client. It holds no keys and names no server (BootstrapUrls
 * gives no URL), so BaseApiClient's calls fail at once and nothing goes over the network.
 */
final class AdApiClient extends BaseApiClient {

    @Override
    protected String getConsumerKey() {
        return "";
    }

    @Override
    protected String getConsumerSecret() {
        return "";
    }

    @Override
    protected String getSdkVersion() {
        return "0";
    }

    @Override
    protected String getUserAgent() {
        return System.getProperty("http.agent", "Android");
    }

    @Override
    protected void addCommonParams(List<NameValuePair> postParams, boolean isHttps) {
    }

    @Override
    protected JSONObject requestJson(String url, ArrayList postParams) {
        try {
            return postJson(url, postParams, false, 60000, 60000);
        } catch (SdkException e) {
            SdkLogger.logException(AdApiClient.class.toString(), "Request failed", e);
            return null;
        }
    }
}
