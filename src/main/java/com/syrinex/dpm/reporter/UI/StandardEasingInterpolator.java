/*
 * Shared interpolator that maps progress through the ConstraintLayout easing named "standard",
 * looking it up on every call and narrowing the double result to float.
 */
package com.syrinex.dpm.reporter.UI;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

public final class StandardEasingInterpolator implements Interpolator {
    public static final StandardEasingInterpolator instance = new StandardEasingInterpolator();

    @Override
    public final float getInterpolation(float input) {
        return (float) Easing.getInterpolator("standard").get(input);
    }
}
