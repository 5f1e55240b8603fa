/*
 * Stand-in for MPAndroidChart's PieChart (the library is not served): a view that draws its data
 * set as a ring of slices, clockwise from the top, each as large as its share of the values and
 * in the data set's colour for it, with the formatted value (and, if enabled, the entry label) in
 * the middle of the slice and the centre text in the white hole, which is half the radius.
 * Touch is not handled, so rotation needs no switch to turn it off; setRotationEnabled only keeps
 * its value.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private static final float HOLE_RADIUS_PERCENT = 50f;

    private boolean mRotationEnabled = true;
    private boolean mDrawEntryLabels = true;
    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = 12f;
    private Typeface mCenterTextTypeface;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextSize = sizeDp;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextTypeface = typeface;
    }

    @Override
    protected void getLegendEntries(List<String> labels, List<Integer> colors) {
        for (PieDataSet dataSet : mData.getDataSets()) {
            List<PieEntry> entries = dataSet.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                labels.add(entries.get(i).getLabel());
                colors.add(dataSet.getColor(i));
            }
        }
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        PieDataSet dataSet = mData.getDataSets().get(0);
        List<PieEntry> entries = dataSet.getEntries();
        float radius = Math.max(0, Math.min(area.width(), area.height()) / 2);
        float centerX = area.centerX();
        float centerY = area.centerY();
        float holeRadius = radius * HOLE_RADIUS_PERCENT / 100f;
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float total = 0;
        for (PieEntry entry : entries) {
            total += Math.abs(entry.getValue());
        }

        float[] sweeps = new float[entries.size()];
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            sweeps[i] = total == 0 ? 0 : 360f * Math.abs(entries.get(i).getValue()) / total;
            mPaint.setColor(dataSet.getColor(i));
            canvas.drawArc(oval, angle, sweeps[i], true, mPaint);
            angle += sweeps[i];
        }
        mPaint.setColor(Color.WHITE);
        // Only the white hole at half the radius is drawn here, whereas MPAndroidChart by default
        // also draws a translucent white ring around the hole out to 55% of the radius.
        canvas.drawCircle(centerX, centerY, holeRadius, mPaint);

        ValueFormatter formatter = mData.getValueFormatter();
        float labelRadius = (radius + holeRadius) / 2;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(dataSet.getValueTextColor());
        mPaint.setTextSize(dataSet.getValueTextSize() * mDensity);
        mPaint.setTypeface(dataSet.getValueTypeface());
        angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            if (sweeps[i] > 0) {
                double middle = Math.toRadians(angle + sweeps[i] / 2);
                float x = centerX + labelRadius * (float) Math.cos(middle);
                float y = centerY + labelRadius * (float) Math.sin(middle);
                canvas.drawText(formatter.getFormattedValue(entries.get(i).getValue()), x, y, mPaint);
                if (mDrawEntryLabels && entries.get(i).getLabel() != null) {
                    canvas.drawText(entries.get(i).getLabel(), x, y + mPaint.getTextSize(), mPaint);
                }
            }
            angle += sweeps[i];
        }

        if (mCenterText.length() > 0 && holeRadius * 1.6f >= 1) {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(mCenterTextColor);
            textPaint.setTextSize(mCenterTextSize * mDensity);
            textPaint.setTypeface(mCenterTextTypeface);
            StaticLayout layout = StaticLayout.Builder.obtain(mCenterText, 0, mCenterText.length(),
                    textPaint, (int) (holeRadius * 1.6f)).setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(centerX - layout.getWidth() / 2f, centerY - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
