/*
 * Stand-in for MPAndroidChart's BarChart (the library is not served): a view that draws each
 * BarEntry as a stacked bar at its x, segment j in the data set's colour j with its formatted
 * value inside when it fits, over the enabled y axes' grid and labels (a range rounded to steps of
 * 1, 2 or 5 times a power of ten) and above the x axis labels from the x axis formatter. With
 * fitBars the first and last bars are shown whole, otherwise their outer halves are cut off.
 * Touch is not handled, so the zoom switches only keep their values.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends Chart<BarData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mFitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected void getLegendEntries(List<String> labels, List<Integer> colors) {
        for (BarDataSet dataSet : mData.getDataSets()) {
            String[] stackLabels = dataSet.getStackLabels();
            if (stackLabels == null) {
                labels.add(dataSet.getLabel());
                colors.add(dataSet.getColor(0));
            } else {
                for (int j = 0; j < stackLabels.length; j++) {
                    labels.add(stackLabels[j]);
                    colors.add(dataSet.getColor(j));
                }
            }
        }
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        List<BarEntry> entries = new ArrayList<>();
        List<BarDataSet> entrySets = new ArrayList<>();
        for (BarDataSet dataSet : mData.getDataSets()) {
            for (BarEntry entry : dataSet.getEntries()) {
                entries.add(entry);
                entrySets.add(dataSet);
            }
        }

        // Value range: every stack's running totals, from zero or the set minimum.
        float yMin = 0;
        float yMax = 0;
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        for (BarEntry entry : entries) {
            float sum = 0;
            for (float value : entry.getYVals()) {
                sum += value;
                yMin = Math.min(yMin, sum);
                yMax = Math.max(yMax, sum);
            }
            xMin = Math.min(xMin, entry.getX());
            xMax = Math.max(xMax, entry.getX());
        }
        // Only the left axis's minimum is read, and the right axis reuses the left's range. In
        // MPAndroidChart each y axis keeps its own range, so a minimum set on the right axis has
        // no effect here.
        boolean fixedMinimum = !Float.isNaN(mAxisLeft.getAxisMinimum());
        if (fixedMinimum) {
            yMin = mAxisLeft.getAxisMinimum();
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        double rawStep = (yMax - yMin) / 5.0;
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double fraction = rawStep / magnitude;
        float step = (float) ((fraction > 5 ? 10 : fraction > 2 ? 5 : fraction > 1 ? 2 : 1) * magnitude);
        yMax = (float) Math.ceil(yMax / step) * step;
        if (!fixedMinimum) {
            yMin = (float) Math.floor(yMin / step) * step;
        }
        float halfBar = mData.getBarWidth() / 2;
        if (mFitBars) {
            xMin -= halfBar;
            xMax += halfBar;
        }
        if (xMax - xMin <= 0) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }

        // Room for the y labels beside the plot and the x labels below it.
        float leftWidth = axisLabelsWidth(mAxisLeft, yMin, yMax, step);
        float rightWidth = axisLabelsWidth(mAxisRight, yMin, yMax, step);
        String[] xLabels = new String[entries.size()];
        applyTextStyle(mXAxis);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float xTextHeight = metrics.descent - metrics.ascent;
        double rotation = Math.toRadians(mXAxis.getLabelRotationAngle());
        float xLabelsHeight = 0;
        for (int i = 0; i < entries.size(); i++) {
            xLabels[i] = mXAxis.getValueFormatter().getAxisLabel(entries.get(i).getX(), mXAxis);
            float width = mPaint.measureText(xLabels[i]);
            xLabelsHeight = Math.max(xLabelsHeight, (float) (Math.abs(width * Math.sin(rotation))
                    + Math.abs(xTextHeight * Math.cos(rotation))));
        }
        float xOffset = mXAxis.getYOffset() * mDensity;
        RectF plot = new RectF(area.left + leftWidth, area.top + xTextHeight / 2, area.right - rightWidth,
                area.bottom - (mXAxis.isEnabled() ? xLabelsHeight + xOffset : 0));
        float yScale = plot.height() / (yMax - yMin);
        float xScale = plot.width() / (xMax - xMin);

        // Grid, zero line and y labels.
        mPaint.setStrokeWidth(mDensity);
        for (float value = yMin; value <= yMax + step / 2; value += step) {
            float y = plot.bottom - (value - yMin) * yScale;
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(plot.left, y, plot.right, y, mPaint);
            }
            drawAxisLabel(canvas, mAxisLeft, value, plot.left - 4 * mDensity, y, Paint.Align.RIGHT);
            drawAxisLabel(canvas, mAxisRight, value, plot.right + 4 * mDensity, y, Paint.Align.LEFT);
        }
        mPaint.setColor(Color.GRAY);
        if (mAxisLeft.isDrawZeroLineEnabled() && yMin <= 0 && yMax >= 0) {
            canvas.drawLine(plot.left, plot.bottom + yMin * yScale, plot.right, plot.bottom + yMin * yScale, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(plot.right, plot.top, plot.right, plot.bottom, mPaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, mPaint);
        }

        // Bars, a segment per value from the bottom up, with the value inside when it fits.
        ValueFormatter formatter = mData.getValueFormatter();
        canvas.save();
        canvas.clipRect(plot);
        for (int i = 0; i < entries.size(); i++) {
            BarDataSet dataSet = entrySets.get(i);
            float centerX = plot.left + (entries.get(i).getX() - xMin) * xScale;
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(centerX, plot.top, centerX, plot.bottom, mPaint);
            }
            float[] values = entries.get(i).getYVals();
            float base = 0;
            for (int j = 0; j < values.length; j++) {
                float bottom = plot.bottom - (base - yMin) * yScale;
                float top = plot.bottom - (base + values[j] - yMin) * yScale;
                mPaint.setColor(dataSet.getColor(j));
                canvas.drawRect(centerX - halfBar * xScale, Math.min(top, bottom), centerX + halfBar * xScale,
                        Math.max(top, bottom), mPaint);
                mPaint.setColor(dataSet.getValueTextColor());
                mPaint.setTextSize(dataSet.getValueTextSize() * mDensity);
                mPaint.setTypeface(dataSet.getValueTypeface());
                mPaint.setTextAlign(Paint.Align.CENTER);
                // In MPAndroidChart a BarChart draws values above the bar by default and does not
                // check whether they fit. Here a value goes inside its segment, and only when the
                // segment is at least as tall as the text.
                if (Math.abs(bottom - top) >= mPaint.getTextSize()) {
                    canvas.drawText(formatter.getFormattedValue(values[j]), centerX,
                            (top + bottom) / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
                }
                base += values[j];
            }
        }
        canvas.restore();

        // X labels under their bars, at most labelCount of them, turned by the rotation angle.
        if (mXAxis.isEnabled() && entries.size() > 0) {
            applyTextStyle(mXAxis);
            // This stub puts labels only at entry x positions, taking every ceil(n/labelCount)-th
            // one. MPAndroidChart spreads its x labels over the axis range, whether or not an
            // entry sits there.
            int every = (int) Math.ceil(entries.size() / (double) Math.max(1, mXAxis.getLabelCount()));
            for (int i = 0; i < entries.size(); i += every) {
                float centerX = plot.left + (entries.get(i).getX() - xMin) * xScale;
                float top = plot.bottom + xOffset;
                canvas.save();
                canvas.translate(centerX, top);
                if (mXAxis.getLabelRotationAngle() == 0) {
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(xLabels[i], 0, -metrics.ascent, mPaint);
                } else {
                    // Turned about the label's end, which stays next to the axis.
                    canvas.rotate(mXAxis.getLabelRotationAngle());
                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(xLabels[i], 0, -(metrics.ascent + metrics.descent) / 2, mPaint);
                }
                canvas.restore();
            }
        }
    }

    private void applyTextStyle(AxisBase axis) {
        mPaint.setTextSize(axis.getTextSize() * mDensity);
        mPaint.setColor(axis.getTextColor());
        mPaint.setTypeface(axis.getTypeface());
    }

    /** Width (pixels) of the widest label of an enabled y axis plus a gap; 0 for a disabled one. */
    private float axisLabelsWidth(YAxis axis, float yMin, float yMax, float step) {
        if (!axis.isEnabled()) {
            return 0;
        }
        applyTextStyle(axis);
        float width = 0;
        for (float value = yMin; value <= yMax + step / 2; value += step) {
            width = Math.max(width, mPaint.measureText(axis.getValueFormatter().getAxisLabel(value, axis)));
        }
        return width + 8 * mDensity;
    }

    private void drawAxisLabel(Canvas canvas, YAxis axis, float value, float x, float y, Paint.Align align) {
        if (axis.isEnabled()) {
            applyTextStyle(axis);
            mPaint.setTextAlign(align);
            canvas.drawText(axis.getValueFormatter().getAxisLabel(value, axis), x,
                    y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }
}
