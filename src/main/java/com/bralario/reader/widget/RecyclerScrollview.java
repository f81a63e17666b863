/*
 * Lets a child that handles its own drags switch this ScrollView's scrolling off and back on,
 * using one flag that gates both touch interception and touch handling.
 */
package com.bralario.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可以暂停滚动的 ScrollView：里面的控件（如 3D 词云）拖动时先关掉滚动，松手再打开。
 */
public class RecyclerScrollview extends ScrollView {

    private boolean mCanScroll = true;

    public RecyclerScrollview(Context context) {
        super(context);
    }

    public RecyclerScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled the parent never intercepts, so the child sees the whole
        // gesture; the && also skips the super call.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll ? super.onTouchEvent(ev) : false;
    }
}
