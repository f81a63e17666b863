/*
 * SlidingUpPanelLayout with a scrolled-to-bottom flag and a ListenerMove that callers set. Each
 * setter only stores its value, and the two need no call order.
 */
package com.gallabex.youthtoutiao;

import android.content.Context;
import android.util.AttributeSet;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * 文章详情的上滑面板（答题面板所在）：记住文章是否已读到底部，以及面板上方文章区域的动作监听。
 */
public class CustomSlidingUpPanelLayout extends SlidingUpPanelLayout {

    private boolean mIsScrollBottom;
    private ListenerMove mListenerMove;

    /**
     * 监听展开时所在文章区域的动作
     */
    public interface ListenerMove {
    }

    /**
     * Each constructor passes straight to SlidingUpPanelLayout, so the view can be built in code
     * or inflated from XML, with or without a default style.
     */
    public CustomSlidingUpPanelLayout(Context context) {
        super(context);
    }

    public CustomSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 文章是否已滚动到底部
     */
    public void setScrollBottom(boolean isScrollBottom) {
        mIsScrollBottom = isScrollBottom;
    }

    public void setListenerMove(ListenerMove listenerMove) {
        mListenerMove = listenerMove;
    }
}
