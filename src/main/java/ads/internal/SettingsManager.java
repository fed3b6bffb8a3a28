/*
 * Keeps settings fetched from a server at a URL the subclass supplies. `fetchSettings` sets an
 * expiry from the response's expire value, flattens the urls and settings sections into maps with
 * underscore-joined keys, and refills four string lists from checklist. It also picks up
 * `latestVersion` and the primary uid choice. A failed fetch or decode sets the expiry to 0, so
 * `isExpired` reports true at once. The static part holds a global enabled flag plus an
 * environment number and a platform name, both found by reflection and then cached.
 */
package ads.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SettingsManager {
    /**
     * Becomes true only when primary_uid equals google_aid, and is left unchanged when the key is
     * absent.
     */
    boolean googleAidPrimary;
    private static boolean enabled = true;
    private static boolean platformLookupEnabled = true;

    protected static int env;
    private static boolean envLookupEnabled;
    private static String platform;
    ConcurrentHashMap<String, String> settings;
    ConcurrentHashMap<String, String> urls;
    ArrayList executables;
    ArrayList files;
    ArrayList packageNames;

    /**
     * `fetching` is set true on entry and set back to false only when fetching or decoding fails.
     * The maps are updated in place and never cleared, so a decode failure partway through leaves
     * earlier entries updated, and keys missing from a new response stay.
     */
    protected final void fetchSettings(final AdApiClient adApiClient) {
        try {
            this.fetching = true;
            SdkLogger.trace("[Settings] initialize");
            String settingsUrl = this.getSettingsUrl();
            SdkLogger.trace("[Settings] fetch");
            final JSONObject response = adApiClient.postJson(settingsUrl, null, false, 60000, 60000);
            SdkLogger.trace("[Settings] decode");
            final long currentTimeMillis = System.currentTimeMillis();
            // Required key: a missing expire goes to the decode-failure path. The value counts
            // milliseconds, so "300000" expires five minutes after the fetch, and a non-number
            // falls back to 60000.
            final String expireValue = response.getString("expire");
            // Falls back to one minute when the expire value is not a number
            long lifetime = 60000L;
            try {
                lifetime = Long.parseLong(expireValue);
            }
            catch (NumberFormatException ex) {
                SdkLogger.error(SettingsManager.class.toString(), "Error when parsing expire key", ex);
            }
            this.expiresAt = System.currentTimeMillis() + lifetime;
            this.parseNestedMap(response, "urls", this.urls);
            this.parseNestedMap(response, "settings", this.settings);
            // `isNull` is also true for a missing key, so an absent checklist leaves all four
            // lists as they were. When present, each list is cleared and refilled, even if its own
            // key is missing.
            if (!response.isNull("checklist")) {
                final JSONObject jsonObject = response.getJSONObject("checklist");
                this.parseStringList(jsonObject, "processes", this.processes);
                this.parseStringList(jsonObject, "executables", this.executables);
                this.parseStringList(jsonObject, "files", this.files);
                this.parseStringList(jsonObject, "packageNames", this.packageNames);
            }
            if (response.has("latestVersion")) {
                this.latestVersion = response.getString("latestVersion");
            }
            if (response.has("primary_uid")) {
                this.googleAidPrimary = response.getString("primary_uid").equals("google_aid");
            }
            SdkLogger.timing(SettingsManager.class.toString(), "decode bootstrap response", currentTimeMillis);
        }
        catch (SdkException ex2) {
            SdkLogger.trace("[Settings] failed to fetch");
            this.expiresAt = 0L;
            SdkLogger.error(this.getClass().toString(), "Exception when contacting settings list API : ", ex2);
            this.fetching = false;
        }
        catch (JSONException ex3) {
            SdkLogger.trace("[Settings] failed to decode");
            this.expiresAt = 0L;
            SdkLogger.error(this.getClass().toString(), "Exception when decoding settings list : ", ex3);
            SdkLogger.userError("Error in content for initialization");
            this.fetching = false;
        }
    }

    /**
     * Object values are flattened, so {"api":{"view":"x"},"cdn":"y"} stores api_view → x and cdn →
     * y. The catch handles any value that is not an object.
     */
    private void parseNestedMap(final JSONObject jsonObject, final String name, final ConcurrentHashMap<String, String> map) throws JSONException {
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            final JSONObject section = jsonObject.getJSONObject(name);
            final Iterator<String> keys = section.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                try {
                    final JSONObject group = section.getJSONObject(key);
                    final Iterator<String> subKeys = group.keys();
                    while (subKeys.hasNext()) {
                        final String subKey = subKeys.next();
                        final String joinKey = SettingsManager.joinKey(key, subKey);
                        map.put(joinKey, group.getString(subKey));
                        SdkLogger.debug(this.getClass().toString(), joinKey + " -> " + map.get(joinKey));
                    }
                }
                catch (JSONException ex) {
                    // Not a nested object: store the plain value under its own key
                    map.put(key, section.getString(key));
                    SdkLogger.debug(this.getClass().toString(), key + " -> " + map.get(key));
                }
            }
        }
    }

    /**
     * Clears first, so a missing or null array leaves the list empty.
     */
    private void parseStringList(final JSONObject jsonObject, final String s, final ArrayList list) throws JSONException {
        list.clear();
        if (jsonObject.has(s) && !jsonObject.isNull(s)) {
            final JSONArray jsonArray = jsonObject.getJSONArray(s);
            for (int i = 0; i < jsonArray.length(); ++i) {
                list.add(jsonArray.getString(i));
                SdkLogger.debug(this.getClass().toString(), i + " -> " + list.get(i));
            }
        }
    }

    protected abstract String getSettingsUrl();

    /**
     * One-way in the code here: nothing sets `enabled` back to true.
     */
    protected static void disable() {
        enabled = false;
    }

    /**
     * Retries the reflective lookup on every call until it fails once. After that it returns the
     * cached `env` for good; a missing class, a missing method or a non-Integer result all count
     * as failure.
     */
    protected static int getEnvironment() {
        if (SettingsManager.envLookupEnabled) {
            try {
                final int intValue = (Integer) Class.forName("com.directtap.Config").getMethod("getEnv").invoke(null);
                if (SettingsManager.env != intValue) {
                    SettingsManager.env = intValue;
                }
            }
            catch (RuntimeException ex) {
                SettingsManager.envLookupEnabled = false;
            }
            catch (Exception ex2) {
                SettingsManager.envLookupEnabled = false;
            }
        }
        return SettingsManager.env;
    }

    /**
     * Runs the lookup once: it tries the Unity wrapper, then the AIR wrapper, and uses Native when
     * both fail or return null or empty. Later calls return the cached value.
     */
    protected static String getPlatform() {
        if (!SettingsManager.platformLookupEnabled) {
            return SettingsManager.platform;
        }
        if (SettingsManager.platformLookupEnabled) {
            try {
                SettingsManager.platform = (String) Class.forName("com.directtap.UnityWrapper").getMethod("getPlatform").invoke(null);
            }
            catch (Exception ex) {
                try {
                    SettingsManager.platform = (String) Class.forName("com.directtap.air.DirectTapAIRWrapper").getMethod("getPlatform").invoke(null);
                }
                catch (Exception ex2) {}
            }
            if (SettingsManager.platform == null || SettingsManager.platform.length() == 0) {
                SettingsManager.platform = "Native";
            }
            SettingsManager.platformLookupEnabled = false;
        }
        return SettingsManager.platform;
    }

    public static boolean isEnabled() {
        return SettingsManager.enabled;
    }

    /**
     * For example, ("api", "view") gives "api_view".
     */
    protected static String joinKey(final String s, final String s2) {
        return s + "_" + s2;
    }

    /**
     * Uses a strict comparison, so a value of 0 (initial or after a failure) always reads as
     * expired.
     */
    protected final boolean isExpired() {
        if (this.expiresAt < System.currentTimeMillis()) {
            SdkLogger.debug(SettingsManager.class.toString(), "Settings has expired");
            return true;
        }
        return false;
    }

    private long expiresAt = 0L;
    ArrayList processes;
    private String latestVersion;
    private boolean fetching;
    
    /**
     * Starts with expiry 0, so a new instance reports expired until a fetch succeeds.
     */
    SettingsManager() {
        this.expiresAt = 0L;
        this.processes = new ArrayList();
        this.executables = new ArrayList();
        this.files = new ArrayList();
        this.packageNames = new ArrayList();
        this.urls = new ConcurrentHashMap<>();
        this.settings = new ConcurrentHashMap<>();
        this.latestVersion = null;
        this.fetching = false;
    }
    
    static {
        // Platform defaults to Native until the first `getPlatform` call replaces it with the
        // lookup result.
        SettingsManager.env = 0;
        SettingsManager.envLookupEnabled = true;
        SettingsManager.platform = "Native";
    }

}
