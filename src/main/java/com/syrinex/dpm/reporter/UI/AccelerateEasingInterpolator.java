/*
 * Shared interpolator that maps animation progress through the ConstraintLayout easing named
 * "accelerate", looking it up on every call and narrowing its double result to float.
 */
package com.syrinex.dpm.reporter.UI;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

public final class AccelerateEasingInterpolator implements Interpolator {
    public static final AccelerateEasingInterpolator instance = new AccelerateEasingInterpolator();

    @Override
    public final float getInterpolation(float input) {
        return (float) Easing.getInterpolator("accelerate").get(input);
    }
}
