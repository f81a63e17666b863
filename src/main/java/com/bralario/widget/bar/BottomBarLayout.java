/*
 * Tab bar whose children must all be BottomBarItem, since getBottomItem casts them. setViewPager
 * must be called after the children are added and before setCurrentItem. It wires each child's
 * click to jump the pager, and the pager's page changes back to the tabs' selected state.
 * mCurrentItem holds the last position applied, which the click handler reports as the previous
 * position.
 */
package com.bralario.widget.bar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 底部标签栏：子视图是 BottomBarItem，点击切换 ViewPager 的页面并回调选中事件（再次点击当前标签也回调）。
 */
public class BottomBarLayout extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    private ViewPager mViewPager;
    private OnItemSelectedListener mListener;
    private int mCurrentItem;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            // Reads the previous position before setCurrentItem overwrites mCurrentItem. The
            // listener fires even when the tapped tab is already current.
            getChildAt(i).setOnClickListener(v -> {
                int previous = mCurrentItem;
                setCurrentItem(position);
                if (mListener != null) {
                    mListener.onItemSelected(getBottomItem(position), previous, position);
                }
            });
        }
        // Swiping pages updates the tab highlight only; the item listener is not called for
        // swipes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateStatus(position);
            }
        });
        // Syncs the highlight with whatever page the pager already shows.
        updateStatus(viewPager.getCurrentItem());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setCurrentItem(int position) {
        updateStatus(position);
        // Passing false jumps without animation. The page listener then calls updateStatus again
        // with the same position, which is harmless.
        mViewPager.setCurrentItem(position, false);
    }

    public BottomBarItem getBottomItem(int position) {
        return (BottomBarItem) getChildAt(position);
    }

    private void updateStatus(int position) {
        mCurrentItem = position;
        for (int i = 0; i < getChildCount(); i++) {
            getBottomItem(i).setStatus(i == position);
        }
    }
}
