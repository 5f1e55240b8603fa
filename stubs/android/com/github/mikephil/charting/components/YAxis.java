/*
 * Stand-in for MPAndroidChart's YAxis (the library is not served): a value axis beside a bar
 * chart. Without setAxisMinimum the range starts at the lowest value or zero.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean mDrawZeroLine;
    private float mAxisMinimum = Float.NaN;

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    public void setAxisMinimum(float minimum) {
        mAxisMinimum = minimum;
    }

    /** NaN when no minimum was set. */
    public float getAxisMinimum() {
        return mAxisMinimum;
    }
}
