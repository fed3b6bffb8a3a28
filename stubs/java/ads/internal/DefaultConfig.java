package ads.internal;

import java.util.HashMap;

/**
 * Ad stand-in: the house-ad SDK's built-in settings. Only the render wait is given, so that
 * OverlayView's waits end; every other number reads as 0.
 */
final class DefaultConfig {
    private final HashMap<String, String> values = new HashMap<String, String>();

    DefaultConfig() {
        values.put("animation_time_out", "3000");
    }

    String get(String key) {
        return values.get(key);
    }
}
