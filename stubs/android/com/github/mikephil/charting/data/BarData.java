/*
 * Stand-in for MPAndroidChart's BarData (the library is not served): the bar data sets and the
 * width of a bar in x units (1 is the space from one x to the next).
 */
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(BarDataSet dataSet) {
        super(dataSet);
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}
