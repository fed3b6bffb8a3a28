/*
 * Handles an "open" message by reading its "a" parameter. It forwards the whole parameter map to
 * GmsgActions.Factory.open as a webapp, expand or intent action.
 */
package ads.internal;

import android.webkit.WebView;

import java.util.HashMap;

public final class GmsgOpenHandler implements GmsgHandler {

    private GmsgActions.Factory handlerFactory;

    public GmsgOpenHandler() {
        this(new GmsgActions.Factory());
    }

    private GmsgOpenHandler(final GmsgActions.Factory handlerFactory) {
        super();
        this.handlerFactory = handlerFactory;

    }

    @Override
    public final void handleGmsg(final AdController adController, final HashMap<String, String> paramMap, final WebView popupWebview) {
        // If the action parameter is missing, the handler only logs a warning and nothing opens.
        final String actionString = paramMap.get("a");
        if (actionString == null) {
            ErrorLog.warn("Could not get the action parameter for open GMSG.");
        } else if (actionString.equals("webapp")) {
            GmsgActions.Factory.open(adController, new GmsgAction("webapp", paramMap));
        } else if (actionString.equals("expand")) {
            GmsgActions.Factory.open(adController, new GmsgAction("expand", paramMap));
        } else {
            GmsgActions.Factory.open(adController, new GmsgAction("intent", paramMap));
        }
    }
}
