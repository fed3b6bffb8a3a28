package ads.internal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Ad stand-in: carries out what an ad page asks to open. An "intent" opens its URL with
 * ACTION_VIEW; the SDK's own ad screens ("webapp", "expand") are not rebuilt and are only logged.
 */
final class GmsgActions {
    private GmsgActions() {
    }

    static final class Factory {
        static void open(AdController adController, GmsgAction action) {
            String url = action.params.get("u");
            if (!"intent".equals(action.kind) || url == null) {
                ErrorLog.info("Not opened: " + action.kind);
                return;
            }
            Context context = adController.components.contextProvider.get();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ErrorLog.warning("No activity to open " + url);
            }
        }
    }
}
