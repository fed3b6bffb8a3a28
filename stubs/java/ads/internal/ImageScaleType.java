// Replacement for the bundled image loader's scale type: EXACTLY scales a load down to fit its target size.
package ads.internal;

public enum ImageScaleType {
    EXACTLY
}
