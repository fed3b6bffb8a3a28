package ads.internal;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Ad stand-in: an ad view held in a container that knows its host view (RemoveViewTask).
 */
class ViewHolder extends FrameLayout {
    ViewHolder container;
    View host;

    ViewHolder(Context context) {
        super(context);
    }
}
