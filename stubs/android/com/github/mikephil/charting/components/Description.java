/*
 * Stand-in for MPAndroidChart's Description (the library is not served): a text that the chart
 * writes in its bottom-right corner; an empty text shows nothing.
 */
package com.github.mikephil.charting.components;

public class Description {

    private String mText = "";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
