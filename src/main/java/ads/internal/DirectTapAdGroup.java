/*
 * Turns a view response into a group of ads that share one Impression. The Impression is parsed
 * first, and its id is given to each DirectTapAd.fromJson call. The method returns null when the
 * response is null or empty, when the impression can't be parsed, or when no ad is parsed.
 */
package ads.internal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DirectTapAdGroup {
  private ArrayList ads = new ArrayList();
  Impression impression;
  
  private DirectTapAdGroup() { }
  
  /**
   * abId and experimentValue are only passed on to Impression.fromJson.
   */
  protected static DirectTapAdGroup fromJson(JSONObject responseJson, int abId, boolean experimentValue) {
    if(responseJson == null || responseJson.length() == 0){
      SdkLogger.logDebugOnly(DirectTapAdGroup.class.toString(), "No content for this type of view");
      SdkLogger.logError("Error in view response");
      return null;
    }
    
    DirectTapAdGroup adGroup = new DirectTapAdGroup();
    Impression impression = Impression.fromJson(responseJson, abId, experimentValue);

    if(impression != null)
      adGroup.impression = impression;
    else{
      SdkLogger.logDebugOnly(DirectTapAdGroup.class.toString(), "Error when retrieving impression for DirectTapAdGroup");
      SdkLogger.logError("Error in view content");
      return null;
    }
    
    // A JSONException partway through the array stops the loop, but any ads already added are kept
    // and still returned.
    try {
      JSONObject jsonObject = responseJson.getJSONObject("json");
      JSONArray array = jsonObject.getJSONArray("ads");

      for (int i = 0; i < array.length(); i++) {
        JSONObject obj = array.getJSONObject(i);
        DirectTapAd ad = DirectTapAd.fromJson(obj, adGroup.impression.impressionId);
        
        // Ads whose own fields failed to parse are skipped rather than failing the group.
        if(ad != null)
          adGroup.ads.add(ad);
      }
      
    } catch (JSONException jsonException) {
      SdkLogger.logException(DirectTapAdGroup.class.toString(), "Error with the response from view API", jsonException);
      SdkLogger.logError("Error in view content");
    }

    // A group is returned only if it holds at least one ad.
    if (adGroup.ads.size() == 0){
      SdkLogger.logErrorOnly(DirectTapAdGroup.class.toString(), "No DirectTapAd where received in response");
      SdkLogger.logError("Error in view content");
      return null;
    }

    return adGroup;
  }
}
