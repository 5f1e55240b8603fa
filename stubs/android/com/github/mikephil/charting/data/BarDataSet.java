/*
 * Stand-in for MPAndroidChart's BarDataSet (the library is not served): stacked bars, segment j of
 * every bar coloured getColor(j) and named stackLabels[j] in the legend.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private String[] mStackLabels;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    public String[] getStackLabels() {
        return mStackLabels;
    }
}
