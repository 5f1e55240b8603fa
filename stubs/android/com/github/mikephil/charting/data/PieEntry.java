/*
 * Stand-in for MPAndroidChart's PieEntry (the library is not served): one slice's value, which
 * sets its share of the circle, and its label.
 */
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float mValue;
    private final String mLabel;

    public PieEntry(float value, String label) {
        mValue = value;
        mLabel = label;
    }

    public float getValue() {
        return mValue;
    }

    public String getLabel() {
        return mLabel;
    }
}
