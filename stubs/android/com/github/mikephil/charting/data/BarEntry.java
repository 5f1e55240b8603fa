/*
 * Stand-in for MPAndroidChart's BarEntry (the library is not served): one stacked bar at x, its
 * segments' values from the bottom up.
 */
package com.github.mikephil.charting.data;

public class BarEntry {

    private final float mX;
    private final float[] mYValues;

    public BarEntry(float x, float[] yValues) {
        mX = x;
        mYValues = yValues;
    }

    public float getX() {
        return mX;
    }

    public float[] getYVals() {
        return mYValues;
    }
}
