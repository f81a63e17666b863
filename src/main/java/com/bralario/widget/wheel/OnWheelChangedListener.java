package com.bralario.widget.wheel;

/**
 * 滚轮当前项变化监听
 */
public interface OnWheelChangedListener {

    /**
     * Called each time the wheel's current item changes, from a drag, a fling, the snap that
     * follows, or setCurrentItem.
     *
     * @param wheel    the wheel whose item changed
     * @param oldValue the previous current item
     * @param newValue the new current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
