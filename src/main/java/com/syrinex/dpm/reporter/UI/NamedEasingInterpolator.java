/*
 * Interpolator that maps progress through a ConstraintLayout easing chosen by the name given at
 * construction; the easing is looked up again on each call, and its double result is narrowed to
 * float.
 */
package com.syrinex.dpm.reporter.UI;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

public final class NamedEasingInterpolator implements Interpolator {
    public final String easingName;

    public NamedEasingInterpolator(String easingName) {
        this.easingName = easingName;
    }

    @Override
    public final float getInterpolation(float input) {
        Easing easing = Easing.getInterpolator(easingName);
        return (float) easing.get(input);
    }
}
