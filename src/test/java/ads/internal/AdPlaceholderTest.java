package ads.internal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad calls of the folder, folder-list and editor screens give placeholders that show. */
@RunWith(RobolectricTestRunner.class)
public class AdPlaceholderTest {

    @Test
    public void screensAdCallsShowPlaceholders() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(layout);

        AdBannerView banner = new AdBannerView(activity, null);
        layout.addView(banner);
        banner.loadAd(new AdRequest());
        banner.setAdListener(new AdListener());

        ImageConfigBuilder.ImageConfigAux picker = new ImageConfigBuilder.ImageConfigAux(activity);
        picker.config.enabled = true;
        layout.addView(picker.build().prepare().load().start().getView());

        ImageConfig.Aux detail = new ImageConfig.Aux(activity);
        detail.config.enabled = true;
        layout.addView(detail.create().withCache().withSize().withPlaceholder().build());

        ImageConfig.Builder editor = new ImageConfig.Builder(activity);
        editor.config.autoScroll = true;
        layout.addView(editor.disableAntialiasing().disableBackground().disableGradient().disableBorder().createView());

        shadowOf(Looper.getMainLooper()).idle();
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View ad = layout.getChildAt(i);
            assertTrue("ad " + i + " shown", ad.isShown());
            assertTrue("ad " + i + " has a height", ad.getHeight() > 0);
            assertTrue("ad " + i + " spans the width", ad.getWidth() == 480);
        }
    }
}
