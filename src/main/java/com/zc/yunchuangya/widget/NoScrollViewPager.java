package com.zc.yunchuangya.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose pages can't be swiped; they change only through its tabs or setCurrentItem.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches go on to the page's own views (lists, buttons) instead of moving the pager.
        return false;
    }

    /**
     * Returning false here too keeps touches that reach the pager itself from dragging it;
     * setCurrentItem still changes pages.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
