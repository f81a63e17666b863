/*
 * Adapter that numbers its rows from the minimum to the maximum, both inclusive. Row index i shows
 * the decimal string of min + i.
 */
package com.bralario.widget.wheel.adapter;

import android.content.Context;

import com.bralario.widget.R;

/**
 * 数字滚轮Adapter：第 index 行显示 minValue + index，直到 maxValue（含）
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int mMinValue;
    private int mMaxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context, R.layout.wheel_text);
        this.mMinValue = minValue;
        this.mMaxValue = maxValue;
    }

    /**
     * 修改最大值，之后需调用 {@link #notifyDataInvalidatedEvent()} 刷新滚轮
     */
    public void setMaxValue(int maxValue) {
        this.mMaxValue = maxValue;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside the rows returns null, which getItem shows as an empty row.
        if (index >= 0 && index < getItemsCount()) {
            return String.valueOf(mMinValue + index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Example: min 1 and max 12 give 12 rows, from "1" at index 0 to "12" at index 11.
        return mMaxValue - mMinValue + 1;
    }
}
