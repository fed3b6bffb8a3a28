/*
 * Checks two house-ad pieces that need no ad server: an impression parsed from JSON that holds
 * only its id still yields its request parameters, and an id joiner with no ids prints as empty
 * text. It also checks that a link no installed app can open starts nothing.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first commit's house-ad pieces that run without an ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void anImpressionWithoutItsObjectAndAnEmptyIdListStillGiveTheirText() throws Exception {
        Impression impression = Impression.fromJson(new JSONObject().put("impression_id", "7"), 3, false);
        ArrayList<String> names = new ArrayList<>();
        for (Object param : impression.toParams()) {
            names.add(((BasicNameValuePair) param).getName());
        }
        // The names come back in this order, and view_id is present even though the JSON had no
        // view object.
        assertEquals(Arrays.asList("impression_id", "view_id"), names);
        assertEquals("", new ViewIdRegistry.IdJoiner().toString());
    }

    @Test
    public void aLinkNoAppOpensLeavesTheAdWithoutACrash() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With checkActivities(true), Robolectric refuses to start an activity that nothing
        // resolves, so showBrowser meets the same failed start it would meet on a device.
        shadowOf(host.getApplication()).checkActivities(true);
        ActivityViewTarget ad = new ActivityViewTarget(host, null, null, null, false, 1);
        ad.showBrowser("nothing-opens-this:offer");
        // Reaching this line shows the failed start did not escape showBrowser, and no activity
        // was started.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
