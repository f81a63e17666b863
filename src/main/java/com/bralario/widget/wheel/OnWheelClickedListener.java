package com.bralario.widget.wheel;

/**
 * 滚轮条目点击监听
 */
public interface OnWheelClickedListener {

    /**
     * Called when a row of the wheel is tapped.
     *
     * @param wheel     the wheel that was tapped
     * @param itemIndex the adapter index of the tapped row
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
