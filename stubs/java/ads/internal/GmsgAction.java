package ads.internal;

import java.util.HashMap;

/**
 * Ad stand-in: what an ad page asks to open ("intent", "webapp" or "expand") with its parameters
 * ("u" is the URL).
 */
final class GmsgAction {
    final String kind;
    final HashMap<String, String> params;

    GmsgAction(String kind, HashMap<String, String> params) {
        this.kind = kind;
        this.params = params;
    }
}
