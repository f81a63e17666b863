/*
 * ViewPager that ignores all touch input, so only setCurrentItem calls change the page.
 */
package com.bralario.widget.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能手指滑动的 ViewPager：只由代码切换页面。
 */
public class UnSlideViewPager extends ViewPager {

    public UnSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every touch to the page's own views.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming the touch means the pager never starts a drag.
        return false;
    }
}
