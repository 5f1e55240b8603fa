/*
 * Makes a RelativeLayout whose height always matches its measured width, such as a square tile in
 * a grid, whatever height the parent asks for.
 */
package com.syrinex.dpm.reporter.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayoutSq extends RelativeLayout {

    public RelativeLayoutSq(Context context) {
        super(context);
    }

    public RelativeLayoutSq(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutSq(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // forces a square layout using the width spec for both dimensions
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height lets children be measured against a square box
        // instead of the parent's height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // For example, a width spec of size 300 gives 300×300 here.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
    }
}
