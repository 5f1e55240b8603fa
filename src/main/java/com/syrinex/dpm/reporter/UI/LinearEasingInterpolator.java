/*
 * Shared interpolator that maps progress through the ConstraintLayout easing named "linear",
 * looking it up on every call and narrowing the double result to float.
 */
package com.syrinex.dpm.reporter.UI;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

public final class LinearEasingInterpolator implements Interpolator {
    public static final LinearEasingInterpolator instance = new LinearEasingInterpolator();

    @Override
    public final float getInterpolation(float input) {
        return (float) Easing.getInterpolator("linear").get(input);
    }
}
