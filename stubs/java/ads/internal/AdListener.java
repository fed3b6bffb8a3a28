package ads.internal;

/**
 * Ad stand-in: the banner SDK's listener. The stand-in banner loads no ad, so it has nothing to
 * report.
 */
public class AdListener {
    public AdListener() {
    }
}
