package com.syrinex.dpm.reporter.UI.Chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Labels a bar chart's x axis with one text per bar. Each bar's x is its index into mValues, so
 * x 2 shows mValues[2]; a position with no bar gets no label.
 */
public class MyXAxisValueFormatter extends ValueFormatter {

    private String[] mValues;

    public MyXAxisValueFormatter(String[] values) {
        this.mValues = values;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        int index = Math.round(value);
        if (index < 0 || index >= mValues.length) {
            return "";
        }
        return mValues[index];
    }
}
