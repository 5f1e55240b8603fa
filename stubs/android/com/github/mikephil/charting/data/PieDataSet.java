/*
 * Stand-in for MPAndroidChart's PieDataSet (the library is not served): the slices of a pie, the
 * colour of slice i being getColor(i).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    private float mSelectionShift = 12f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** How far (dp) a selected slice moves out; the charts here take no touch to select one. */
    public void setSelectionShift(float shiftDp) {
        mSelectionShift = shiftDp;
    }
}
