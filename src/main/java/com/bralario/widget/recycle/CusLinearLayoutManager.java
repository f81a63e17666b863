/*
 * Replaces LinearLayoutManager's smooth scroll with a LinearSmoothScroller whose vertical snap
 * preference is SNAP_TO_START.
 */
package com.bralario.widget.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * 竖直列表布局：smoothScrollToPosition 把目标行滚到列表顶端（而不是刚好露出），引导提示就能贴着它显示。
 */
public class CusLinearLayoutManager extends LinearLayoutManager {

    public CusLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target row's top with the list's top. The default snap
                // scrolls only as far as needed to make the row visible, at whichever edge that
                // happens to be.
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
