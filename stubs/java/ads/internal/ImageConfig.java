package ads.internal;

import android.app.Activity;

/**
 * Ad stand-in: the options of a house-ad view and two builders that make one (DetailActivity uses
 * Aux, FilterEditActivity uses Builder). The options are kept and change nothing: every builder
 * gives the plain AdView placeholder.
 */
public final class ImageConfig {
    public boolean enabled;
    public boolean autoScroll;

    /** new Aux(activity).create().withCache().withSize().withPlaceholder().build() */
    public static final class Aux {
        public final ImageConfig config = new ImageConfig();
        private final Activity activity;

        public Aux(Activity activity) {
            this.activity = activity;
        }

        public Request create() {
            return new Request(activity);
        }
    }

    public static final class Request {
        private final Activity activity;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request withCache() {
            return this;
        }

        public Request withSize() {
            return this;
        }

        public Request withPlaceholder() {
            return this;
        }

        public AdView build() {
            return new AdView(activity);
        }
    }

    /** new Builder(activity).disableAntialiasing().disableBackground().disableGradient().disableBorder().createView() */
    public static final class Builder {
        public final ImageConfig config = new ImageConfig();
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder disableAntialiasing() {
            return this;
        }

        public Builder disableBackground() {
            return this;
        }

        public Builder disableGradient() {
            return this;
        }

        public Builder disableBorder() {
            return this;
        }

        public AdView createView() {
            return new AdView(activity);
        }
    }
}
