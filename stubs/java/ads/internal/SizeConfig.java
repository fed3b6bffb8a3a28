package ads.internal;

/**
 * Ad stand-in: where and how large the house-ad SDK places an ad view.
 */
final class SizeConfig {
    String uniqueId;
    int uiType;
    boolean fullscreen;
    int fullscreenMode;
    int bannerWidth;
    int bannerHeight;
    int bannerOffsetX;
    int bannerOffsetY;
    int frameWidth;
    int frameHeight;
}
