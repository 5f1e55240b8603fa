/*
 * A LinearLayout whose height follows its width at a fixed ratio. The ratio is 16:9 when built
 * from code, or comes from the image_resize styled attributes when inflated with attributes. If
 * those attributes are missing or zero, both parts stay 0 and measuring falls back to plain
 * LinearLayout behaviour.
 */
package com.syrinex.dpm.reporter.UI.Video;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.syrinex.dpm.reporter.R;

public class CustomLinearLayoutRatio extends LinearLayout {
    public float ratioWidth = 0;
    public float ratioHeight = 0;

    public CustomLinearLayoutRatio(Context context) {
        super(context);
        ratioWidth = 16;
        ratioHeight = 9;
    }

    public CustomLinearLayoutRatio(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupAttr(attrs);
    }

    public CustomLinearLayoutRatio(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAttr(attrs);
    }

    private void setupAttr(AttributeSet attrs) {

        try {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.image_resize);

            // index 0 holds the width ratio, index 1 the height ratio
            String ratioText = typedArray.getString(0);
            if (ratioText != null) {

                float tempRatioWidth = typedArray.getFloat(0, 0);
                float tempRatioHeight = typedArray.getFloat(1, 0);

                // A zero in either part keeps the earlier values, which are 0 for the attribute
                // constructors, so no ratio applies.
                if (tempRatioWidth != 0 && tempRatioHeight != 0) {
                    this.ratioWidth = tempRatioWidth;
                    this.ratioHeight = tempRatioHeight;
                }
            }

            typedArray.recycle();

        } catch (Exception e) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (ratioHeight != 0 && ratioWidth != 0) {
            if (MeasureSpec.getSize(widthMeasureSpec) > 0) {
                // Ratio parts are cast to int before use, so a width of 1600 with 16:9 gives an
                // exact height of (1600 / 16) * 9 = 900.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((MeasureSpec.getSize(widthMeasureSpec) / (int) ratioWidth) * (int) ratioHeight, MeasureSpec.EXACTLY);
            } else {
                // A width of 0, as an UNSPECIFIED spec gives, skips the ratio and measures
                // normally.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The final size comes from the specs rather than from the children. With 16:9 and width
        // 1000, integer division gives (1000 / 16) * 9 = 62 * 9 = 558, not 562.5.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

}
