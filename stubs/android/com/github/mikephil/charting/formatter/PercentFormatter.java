/*
 * Stand-in for MPAndroidChart's PercentFormatter (the library is not served): writes a value with
 * the given DecimalFormat followed by " %", so 12.5 with "0.00" becomes "12.50 %".
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {

    private final DecimalFormat mFormat;

    public PercentFormatter(DecimalFormat format) {
        mFormat = format;
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
