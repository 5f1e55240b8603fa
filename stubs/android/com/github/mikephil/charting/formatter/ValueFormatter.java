/*
 * Stand-in for MPAndroidChart's value formatter base (the library is not served): turns a chart
 * value into the text drawn for it. Values on slices and bars go through getFormattedValue, axis
 * labels through getAxisLabel, which by default formats the value the same way. A subclass
 * overrides the one it needs.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return new DecimalFormat("###,###,##0.##").format(value);
    }

    /**
     * @param value the position on the axis; on a bar chart's x axis, the x of a BarEntry
     */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
