package ads.internal;

/**
 * Ad stand-in: the banner SDK's request options (none are used).
 */
public class AdRequest {
    public AdRequest() {
    }
}
