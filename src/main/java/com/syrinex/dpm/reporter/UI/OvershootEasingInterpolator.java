/*
 * Shared interpolator that maps progress through the ConstraintLayout easing named "overshoot",
 * looking it up on every call and narrowing the double result to float.
 */
package com.syrinex.dpm.reporter.UI;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

public final class OvershootEasingInterpolator implements Interpolator {
    public static final OvershootEasingInterpolator instance = new OvershootEasingInterpolator();

    @Override
    public final float getInterpolation(float input) {
        return (float) Easing.getInterpolator("overshoot").get(input);
    }
}
