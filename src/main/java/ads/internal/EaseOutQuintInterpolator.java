/*
 * Eases out on a quintic curve, f(x) = (x - 1)^5 + 1: 0 maps to 0, 0.5 maps to 0.96875 and 1 maps
 * to 1.
 */
package ads.internal;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float input) {
        float t = input - 1.0F;
        return t * t * t * t * t + 1.0F;
    }
}
