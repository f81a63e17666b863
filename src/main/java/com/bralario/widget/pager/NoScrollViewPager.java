/*
 * ViewPager whose finger swiping can be switched off at run time; page changes from code still
 * work.
 */
package com.bralario.widget.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手指滑动的 ViewPager。
 */
public class NoScrollViewPager extends ViewPager {

    private boolean isNoScroll;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        isNoScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off, this returns false without calling super, so the pager neither
        // steals touches from its children nor handles drags itself.
        return !isNoScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isNoScroll && super.onTouchEvent(ev);
    }
}
