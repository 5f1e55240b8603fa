/*
 * Both touch paths check isPagingEnabled first, so when it is false the pager neither handles
 * touches nor intercepts them from its children. Children still get their taps while swipes do
 * nothing.
 */
package com.syrinex.dpm.reporter.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem
 * (the tabs).
 */
public class CustomViewPager extends ViewPager {

    private boolean isPagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the flag is false, super is never called, so no drag can start.
        return isPagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isPagingEnabled && super.onInterceptTouchEvent(event);
    }

    /**
     * Takes effect at the next touch event the pager receives.
     */
    public void setPagingEnabled(boolean enabled) {
        isPagingEnabled = enabled;
    }
}
