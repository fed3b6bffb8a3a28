package ads.internal;

import android.view.View;

/**
 * Ad stand-in: the tap handler the house-ad SDK sets on an ad's container.
 */
interface ClickListener extends View.OnClickListener {
}
