/*
 * Reads ad layout settings once, in the constructor, from SdkConfig's static getters and keeps
 * them for later lookups. It stores fullscreen percentages in a map keyed 1 to 3, several
 * fullscreen ints, x and y pairs for five buttons, and width and height maps for three banner
 * kinds. The getters turn small integer codes into stored values. Any code they do not list gives
 * 0, so callers must use the same codes the switches use.
 */
package ads.internal;

import java.util.HashMap;

/**
 * Holds values read from {@link SdkConfig}.
 */
final class AdConfig {

	// --------------------------------------------------------------------------------------------
	// Fields

	// // BANNER
	private HashMap<String, Integer> bannerSizes = new HashMap<>();
	/**
	 * Replaced in the constructor by a map holding exactly the keys width and height, like the
	 * other two banner maps.
	 */
	private HashMap<String, Integer> largeBannerSizes = new HashMap<>();
	private HashMap<String, Integer> landscapeBannerSizes = new HashMap<>();

	// // FULLSCREEN
	HashMap fullscreenSizes = new HashMap();

	/**
	 * Read from the close_button_ref_density key. This field and the next four ints are
	 * package-visible, unlike the button positions.
	 */
	int closeButtonRefDensity;

	int animationTimeOut;

	int fullscreenRadius;

	int fullscreenMargin;

	int fullscreenOutsideAlpha;

	// // BUTTON POSITIONS
	private int closeButtonX;
	private int closeButtonY;
	private int backButtonX;
	private int backButtonY;
	private int finishButtonX;
	private int finishButtonY;
	private int backLandscapeButtonX;
	private int backLandscapeButtonY;
	private int finishLandscapeButtonX;
	private int finishLandscapeButtonY;

	// --------------------------------------------------------------------------------------------
	// Constructors

	/**
	 * Constructor. Gets configuration from {@link SdkConfig} static methods.
	 */
	protected AdConfig() {
		{
			// Keys 1, 2 and 3 hold the fullscreen_percent, fullscreen_portrait_percent and
			// fullscreen_landscape_percent values in that order. Because the field is a raw
			// HashMap, a lookup returns them as Object.
			HashMap<Integer, Object> map = new HashMap<Integer, Object>();
			map.put(1, SdkConfig.getInt("fullscreen_percent"));
			map.put(2, SdkConfig.getInt("fullscreen_portrait_percent"));
			map.put(3, SdkConfig.getInt("fullscreen_landscape_percent"));
			this.fullscreenSizes = map;
		}

		this.closeButtonRefDensity = SdkConfig.getInt("close_button_ref_density");
		this.animationTimeOut = SdkConfig.getInt("animation_time_out");

		this.fullscreenRadius = SdkConfig.getInt("fullscreen_radius");
		this.fullscreenMargin = SdkConfig.getInt("fullscreen_margin");
		this.fullscreenOutsideAlpha = SdkConfig.getInt("fullscreen_outside_alpha");

		// Each button position is two reads of one key, one with the x suffix and one with the y
		// suffix; SdkConfig.getIntWithSuffix decides how key and suffix combine.
		this.closeButtonX = SdkConfig.getIntWithSuffix("close_button_position", "x");
		this.closeButtonY = SdkConfig.getIntWithSuffix("close_button_position", "y");
		this.backButtonX = SdkConfig.getIntWithSuffix("back_button_position", "x");
		this.backButtonY = SdkConfig.getIntWithSuffix("back_button_position", "y");
		this.finishButtonX = SdkConfig.getIntWithSuffix("finish_button_position", "x");
		this.finishButtonY = SdkConfig.getIntWithSuffix("finish_button_position", "y");
		this.backLandscapeButtonX = SdkConfig.getIntWithSuffix("back_landscape_button_position", "x");
		this.backLandscapeButtonY = SdkConfig.getIntWithSuffix("back_landscape_button_position", "y");
		this.finishLandscapeButtonX = SdkConfig.getIntWithSuffix("finish_landscape_button_position", "x");
		this.finishLandscapeButtonY = SdkConfig.getIntWithSuffix("finish_landscape_button_position", "y");

		// BANNER
		{
			// Each banner block builds its own map, so the three banner kinds never share an
			// instance.
			HashMap<String, Integer> map = new HashMap<>();

			map.put("width", SdkConfig.getIntWithSuffix("banner", "width"));
			map.put("height", SdkConfig.getIntWithSuffix("banner", "height"));
			this.bannerSizes = map;
		}

		{
			HashMap<String, Integer> map = new HashMap<>();

			map.put("width", SdkConfig.getIntWithSuffix("large-banner", "width"));
			map.put("height", SdkConfig.getIntWithSuffix("large-banner", "height"));
			this.largeBannerSizes = map;
		}

		{
			HashMap<String, Integer> map = new HashMap<>();

			map.put("width", SdkConfig.getIntWithSuffix("landscape-banner", "width"));
			map.put("height", SdkConfig.getIntWithSuffix("landscape-banner", "height"));
			this.landscapeBannerSizes = map;
		}
	}

	// --------------------------------------------------------------------------------------------
	// Public Methods

	protected final int getButtonX(int buttonEnum) {
		// Codes 0 to 4 pick close, back, finish, landscape back and landscape finish, and
		// getButtonY uses the same codes. Any other code, negative ones included, yields 0, which
		// cannot be told apart from a configured 0.
		switch (buttonEnum) {
			case 0:
				return this.closeButtonX;
			case 1:
				return this.backButtonX;
			case 2:
				return this.finishButtonX;
			case 3:
				return this.backLandscapeButtonX;
			case 4:
				return this.finishLandscapeButtonX;
			default:
				return 0;
		}
	}

	protected final int getButtonY(int buttonEnum) {
		switch (buttonEnum) {
			case 0:
				return this.closeButtonY;
			case 1:
				return this.backButtonY;
			case 2:
				return this.finishButtonY;
			case 3:
				return this.backLandscapeButtonY;
			case 4:
				return this.finishLandscapeButtonY;
			default:
				return 0;
		}
	}

	protected final int getBannerWidth(int bannerEnum) {
		// Banner codes are 3, 4 and 5 for the normal, large and landscape banners. The value is
		// unboxed from a map the constructor always fills with both keys. For example,
		// getBannerWidth(4) returns the large-banner width and getBannerWidth(2) returns 0.
		switch (bannerEnum) {
			case 3:
				return this.bannerSizes.get("width");
			case 4:
				return this.largeBannerSizes.get("width");
			case 5:
				return this.landscapeBannerSizes.get("width");
			default:
				return 0;
		}
	}

	protected final int getBannerHeight(int bannerEnum) {
		// Uses the same codes as getBannerWidth but reads the height key.
		switch (bannerEnum) {
			case 3:
				return this.bannerSizes.get("height");
			case 4:
				return this.largeBannerSizes.get("height");
			case 5:
				return this.landscapeBannerSizes.get("height");
			default:
				return 0;
		}
	}

}
