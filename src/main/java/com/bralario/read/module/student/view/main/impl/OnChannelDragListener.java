package com.bralario.read.module.student.view.main.impl;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 频道网格的拖拽与移动：位置是适配器里的位置（含标题行）。
 */
public interface OnChannelDragListener extends OnChannelListener {

    /**
     * 长按或按住移动时开始拖动这一格。
     */
    void onStarDrag(BaseViewHolder baseViewHolder);
}
