/*
 * Shared interpolator that maps animation progress through the ConstraintLayout easing named
 * "anticipate", looking it up on every call and narrowing its double result to float.
 */
package com.syrinex.dpm.reporter.UI;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

public final class AnticipateEasingInterpolator implements Interpolator {
    public static final AnticipateEasingInterpolator instance = new AnticipateEasingInterpolator();

    @Override
    public final float getInterpolation(float input) {
        return (float) Easing.getInterpolator("anticipate").get(input);
    }
}
