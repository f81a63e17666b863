/*
 * Lets only rows of view type 3 be dragged, and only onto other type-3 rows. Each step is reported
 * to the listener as a pair of adapter positions, and swiping is off. Long-press dragging is
 * disabled, so a drag begins only from an explicit startDrag on the ItemTouchHelper.
 */
package com.bralario.read.module.student.view.main.impl;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 我的频道（视图类型 3）内拖动排序：拖到另一个我的频道格子上时交给监听者移动；
 * 拖动只由监听者调用 startDrag 开始，不用默认的长按拖动。
 */
public class ItemDragHelperCallBack extends ItemTouchHelper.Callback {

    private static final int TYPE_MY_CHANNEL = 3;

    private final OnChannelDragListener mOnChannelDragListener;

    public ItemDragHelperCallBack(OnChannelDragListener onChannelDragListener) {
        mOnChannelDragListener = onChannelDragListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Any other row type gets no drag or swipe flags, so it cannot move.
        if (viewHolder.getItemViewType() != TYPE_MY_CHANNEL) {
            return makeMovementFlags(0, 0);
        }
        // A grid allows all four directions; a linear list allows only up and down.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning false over a non-channel row leaves the dragged item where it is.
        if (target.getItemViewType() != TYPE_MY_CHANNEL) {
            return false;
        }
        mOnChannelDragListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
