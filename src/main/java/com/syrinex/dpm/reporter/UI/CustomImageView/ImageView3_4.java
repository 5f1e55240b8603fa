/*
 * Image view whose measured height is three quarters of the width it is offered, whatever the
 * image's own shape: a 400 px width measures as 400 by 300.
 */
package com.syrinex.dpm.reporter.UI.CustomImageView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageView3_4 extends AppCompatImageView {
    public ImageView3_4(Context context) {
        super(context);
    }

    public ImageView3_4(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int width, int height) {
        //Makes this view take up a 3:4 ratio of the given width
        int heightCalculated = (int) (MeasureSpec.getSize(width) * 0.75);
        // The superclass measures against this exact height first, and its result is then replaced
        // by the width and height computed here.
        super.onMeasure(width, MeasureSpec.makeMeasureSpec(heightCalculated, MeasureSpec.EXACTLY));
        setMeasuredDimension(MeasureSpec.getSize(width), heightCalculated);
    }
}
