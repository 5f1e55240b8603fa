/*
 * Shared interpolator that maps animation progress through the ConstraintLayout easing named
 * "decelerate", looking it up on every call and narrowing its double result to float.
 */
package com.syrinex.dpm.reporter.UI;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

public final class DecelerateEasingInterpolator implements Interpolator {
    public static final DecelerateEasingInterpolator instance = new DecelerateEasingInterpolator();

    @Override
    public final float getInterpolation(float input) {
        return (float) Easing.getInterpolator("decelerate").get(input);
    }
}
