/*
 * Builds one ad from a JSON object, and handles a tap on an ad. fromJson copies whichever known
 * keys are present and falls back to null or zero for the rest. handleTap records an
 * InstallTrackedImpression with ImageConfigBuilder, then opens the ad's url through the
 * ImageConfigBuilder instance's context.
 */
package ads.internal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DirectTapAd {
  private int    campaignId;
  private int    campaignType;
  private String packageName;
  private String url;
  private String name;
  private String description;
  private String category;
  private String rating;
  private String reviewImage;
  private String imageUrl;
  private String data;

  private ArrayList screenShots = new ArrayList();
  private String    impressionId;

  private DirectTapAd() {
  }

  /**
   * Any JSONException, such as "campaign_id" holding a non-numeric string, drops the whole ad and
   * returns null. The caller passes its group's impression id, which a per-ad "impression_id" key
   * can replace.
   */
  protected static DirectTapAd fromJson(JSONObject obj, String impressionId) {
    DirectTapAd ad = new DirectTapAd();
    ad.impressionId = impressionId;

    try {

      if (obj.has("campaign_id"))
        ad.campaignId = obj.getInt("campaign_id");

      if (obj.has("campaign_type"))
        ad.campaignType = obj.getInt("campaign_type");

      if (obj.has("package_name"))
        ad.packageName = obj.getString("package_name");

      if (obj.has("url"))
        ad.url = obj.getString("url");

      if (obj.has("name"))
        ad.name = obj.getString("name");

      // Reading "title" after "name" means that when both keys are present, "title" wins.
      if (obj.has("title"))
        ad.name = obj.getString("title");

      if (obj.has("description"))
        ad.description = obj.getString("description");
      
      if (obj.has("category"))
        ad.category = obj.getString("category");
      
      if (obj.has("image_url"))
        ad.imageUrl = obj.getString("image_url");

      if (obj.has("screen_shots")) {
        JSONArray shots = obj.getJSONArray("screen_shots");
        for (int i = 0; i < shots.length(); i++)
          ad.screenShots.add(shots.getString(i));
      }

      if (obj.has("review")){
        JSONObject reviewObj = obj.getJSONObject("review");
        if(reviewObj != null){
          if (reviewObj.has("rating"))
            ad.rating = reviewObj.getString("rating");
          
          if (reviewObj.has("image"))
            ad.reviewImage = reviewObj.getString("image");
        }
      }
      
      if (obj.has("data")){
        ad.data = obj.getString("data");
      }
      
      // A per-ad "impression_id" overrides the one passed in, so the ad is tied to its own
      // impression.
      if(obj.has("impression_id")){
        ad.impressionId = obj.getString("impression_id");
      }

      return ad;
    } catch (JSONException jsonException) {
      // Callers must check for null, since no partly filled ad is returned.
      SdkLogger.logException(DirectTapAd.class.toString(), "Error in deserialize JSON for DirectTapAd", jsonException);
      return null;
    }
  }

  /**
   * The impression is always recorded, with the current time from SdkConfig, even when the url is
   * empty and nothing opens.
   */
  public static void handleTap(String url, int campaignId, String packageName, String data, int campaignType, String impressionId) {
    
    SdkLogger.logDebugOnly(DirectTapAd.class.toString(), "tap is called for campaign id " + campaignId);
    InstallTrackedImpression impression = new InstallTrackedImpression(
        String.valueOf(campaignId),
        packageName,
        data,
        campaignType,
        impressionId,
        SdkConfig.getCurrentTime());
    
    ImageConfigBuilder.addNotification(impression);
    
    if (url != null && url.length() > 0) {
      Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      // NEW_TASK is needed because the context used here may not be an Activity.
      myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try{
        // With no instance or context, the tap is recorded but nothing opens.
        if(ImageConfigBuilder.getInstance() != null && ImageConfigBuilder.getInstance().context != null)
          ImageConfigBuilder.getInstance().context.startActivity(myIntent);
      } catch(ActivityNotFoundException e){
        SdkLogger.logException(ImageConfigBuilder.class.toString(), "No Activity found to handle this url scheme", e);
      }
    }
  }

}
