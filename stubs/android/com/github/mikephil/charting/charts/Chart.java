/*
 * Stand-in for MPAndroidChart's chart base view (the library is not served): holds the data,
 * legend and description, and draws the no-data text, or the legend along the bottom, the
 * description in the bottom-right corner and the subclass's data in the space left, less the
 * extra offsets (dp; a negative one lets the data reach into that side's margin). Sizes are in dp.
 * Touch is not handled, so setTouchEnabled only keeps its value.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {

    private static final String NO_DATA_TEXT = "No chart data available.";

    protected T mData;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private int mNoDataTextColor = Color.BLACK;
    private final float[] mExtraOffsets = new float[4];
    private boolean mTouchEnabled = true;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    /** Drops the data, so the chart shows its no-data text. */
    public void clear() {
        mData = null;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Adds one label and colour per legend entry. */
    protected abstract void getLegendEntries(List<String> labels, List<Integer> colors);

    /** Draws the data inside area (pixels). */
    protected abstract void drawData(Canvas canvas, RectF area);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextSize(12 * mDensity);
            mPaint.setTypeface(null);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        RectF bounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        if (mLegend.isEnabled()) {
            bounds.bottom -= drawLegend(canvas, bounds);
        }
        String description = mDescription.getText();
        if (description != null && description.length() > 0) {
            mPaint.setColor(Color.GRAY);
            mPaint.setTextSize(8 * mDensity);
            mPaint.setTypeface(null);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - 5 * mDensity,
                    getHeight() - getPaddingBottom() - 5 * mDensity, mPaint);
        }
        bounds.left += mExtraOffsets[0] * mDensity;
        bounds.top += mExtraOffsets[1] * mDensity;
        bounds.right -= mExtraOffsets[2] * mDensity;
        bounds.bottom -= mExtraOffsets[3] * mDensity;
        drawData(canvas, bounds);
    }

    /**
     * Draws the legend centred along the bottom of bounds, a square of its colour before each
     * label, starting a new line where word wrap is on and the next entry would not fit.
     *
     * @return the height (pixels) the legend took
     */
    private float drawLegend(Canvas canvas, RectF bounds) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        getLegendEntries(labels, colors);
        Collections.replaceAll(labels, null, "");
        if (labels.isEmpty()) {
            return 0;
        }
        float formSize = mLegend.getFormSize() * mDensity;
        float formToText = 4 * mDensity;
        float xSpace = mLegend.getXEntrySpace() * mDensity;
        float ySpace = mLegend.getYEntrySpace() * mDensity;
        mPaint.setTextSize(mLegend.getTextSize() * mDensity);
        mPaint.setTypeface(mLegend.getTypeface());
        mPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float lineHeight = Math.max(formSize, metrics.descent - metrics.ascent);

        List<Integer> lineStarts = new ArrayList<>();
        List<Float> lineWidths = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            float width = formSize + formToText + mPaint.measureText(labels.get(i));
            int last = lineWidths.size() - 1;
            if (last < 0 || (mLegend.isWordWrapEnabled() && lineWidths.get(last) + xSpace + width > bounds.width())) {
                lineStarts.add(i);
                lineWidths.add(width);
            } else {
                lineWidths.set(last, lineWidths.get(last) + xSpace + width);
            }
        }
        float height = lineStarts.size() * lineHeight + (lineStarts.size() - 1) * ySpace;
        for (int line = 0; line < lineStarts.size(); line++) {
            float x = bounds.centerX() - lineWidths.get(line) / 2;
            float top = bounds.bottom - height + line * (lineHeight + ySpace);
            int end = line + 1 < lineStarts.size() ? lineStarts.get(line + 1) : labels.size();
            for (int i = lineStarts.get(line); i < end; i++) {
                mPaint.setColor(colors.get(i));
                canvas.drawRect(x, top + (lineHeight - formSize) / 2, x + formSize,
                        top + (lineHeight + formSize) / 2, mPaint);
                x += formSize + formToText;
                String label = labels.get(i);
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(label, x, top + lineHeight / 2 - (metrics.ascent + metrics.descent) / 2, mPaint);
                x += mPaint.measureText(label) + xSpace;
            }
        }
        return height + ySpace;
    }
}
