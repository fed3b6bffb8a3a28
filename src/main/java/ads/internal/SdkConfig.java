/*
 * Process-wide settings held in a lazily built singleton. getInstance builds it on first use and
 * rebuilds it when isExpired reports true. Building fetches the settings, then loads custom format
 * text from the "custom_format" URL. The static getters read a key from the fetched settings, fall
 * back to built-in defaults, and parse the result, giving 0 when it does not parse.
 */
package ads.internal;

public final class SdkConfig extends SettingsManager {

    /**
     * Fallback values for keys the fetched settings lack.
     */
    private static DefaultConfig defaults;
    private static SdkConfig instance;
    private static BootstrapUrls cache;
    private String customFormat;

    static {
        SdkConfig.cache = new BootstrapUrls();
        SdkConfig.defaults = new DefaultConfig();
    }

    private SdkConfig() {
        this.customFormat = null;
        // The settings must be fetched first, because getCustomFormat reads its URL from urls.
        this.fetchSettings(ImageConfigBuilder.defaultConfig());
        this.getCustomFormat();
    }

    protected static int getIntWithSuffix(final String key, final String level) {
        int returnValue;
        try {
            // For example, key "timeout" with level "wifi" reads "timeout_wifi". A missing or
            // non-numeric value gives 0.
            returnValue = Integer.parseInt(lookup(key, level));
        } catch (NumberFormatException ex) {
            returnValue = 0;
        }
        return returnValue;
    }

    /**
     * Reads the urls map, not settings, and has no default to fall back on.
     */
    protected static String getString(final String name) {
        String returnValue;
        final SettingsManager manager = getInstance();
        if (manager != null) {
            returnValue = manager.urls.get(name);
        } else {
            returnValue = null;
        }
        return returnValue;
    }

    /**
     * Synchronized so only one instance is built at a time. An expired instance is replaced whole.
     */
    protected static synchronized SdkConfig getInstance() {
        if (SdkConfig.instance == null) {
            SdkLogger.logDebug("[Settings] load settings");
            SdkConfig.instance = new SdkConfig();
        } else if (SdkConfig.instance.isExpired()) {
            SdkLogger.logDebug("[Settings] reload expired settings");
            SdkConfig.instance = new SdkConfig();
        }
        return SdkConfig.instance;
    }

    protected static long getLong(final String name) {
        long returnValue;
        try {
            returnValue = Long.parseLong(lookup(name, null));
        } catch (NumberFormatException ex) {
            returnValue = 0L;
        }
        return returnValue;
    }

    /**
     * The time stamp of tap reports and of a loaded impression, in ms since the epoch.
     */
    protected static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    protected static boolean isLoaded() {
        return getInstance() != null;
    }

    protected static int getInt(final String name) {
        int returnValue;
        try {
            returnValue = Integer.parseInt(lookup(name, null));
        } catch (NumberFormatException ex) {
            returnValue = 0;
        }
        return returnValue;
    }

    private static String lookup(final String name, final String level) {
        String target = null;
        // The level suffix is added only when it is non-empty.
        if ((level != null) && (level.length() > 0)) {
            target = name + "_" + level;
        } else {
            target = name;
        }
        final String device = SdkConfig.defaults.get(target);
        final SettingsManager manager = getInstance();
        String value;
        // The fetched value wins only when present; a null falls back to the default.
        if ((manager != null) && (manager.settings.get(target) != null)) {
            value = manager.settings.get(target);
        } else {
            value = device;
        }
        return value;
    }

    protected static boolean getBoolean(final String name) {
        // Gives false for null or for any text other than "true", ignoring case.
        return Boolean.parseBoolean(lookup(name, null));
    }

    private String getCustomFormat() {
        // Loads only when nothing is loaded yet. On failure it logs and leaves the field as it
        // was, so the next call tries again.
        if ((this.customFormat == null) || (this.customFormat.length() == 0)) {
            final String url = this.urls.get("custom_format");
            try {
                ImageConfigBuilder.defaultConfig();
                this.customFormat = AdApiClient.loadText(url);
            } catch (SdkException ex) {
                SdkLogger.logException(SdkConfig.class.toString(), "Failed to load text from " + url, ex);
                SdkLogger.logError("Failed to load script for custom ad");
            }
        }
        return this.customFormat;
    }

    @Override
    protected final String getSettingsUrl() {
        // Chooses the settings URL keyed by the current env.
        return SdkConfig.cache.get(this.env);
    }
}
