/*
 * Draws an image with rounded corners. On each draw it clips the canvas to a rounded rectangle the
 * size of the view, then lets the normal image drawing run inside that clip. The corner radius
 * comes from the round_corner_radius dimension resource.
 */
package com.syrinex.dpm.reporter.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.syrinex.dpm.reporter.R;

public class RoundCornerImageView extends AppCompatImageView {

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The radius is read on every draw, so it follows the current resources and is not cached.
        float radius = getContext().getResources().getDimension(R.dimen.round_corner_radius);
        Path clipPath = new Path();
        // The rectangle is set from the view's own size, so the corners line up with the view
        // edges at any size.
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw so that the image pixels are cut to the rounded
        // shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    /**
     * Only passes the call on, with no change to layout.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * Only passes the call on, returning whether the view's frame changed.
     */
    @Override
    public boolean setFrame(int left, int top, int right, int bottom) {
        return super.setFrame(left, top, right, bottom);
    }
}
