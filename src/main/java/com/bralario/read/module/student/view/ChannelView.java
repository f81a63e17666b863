/*
 * Shows a channel as a centred drawable on the left of an otherwise empty text view. All four
 * selection and paging callbacks of the indicator title interface are empty, so paging never
 * changes its look.
 */
package com.bralario.read.module.student.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 首页选中频道的图标标题：以图片代替文字显示频道名，选中与否外观不变。
 */
public class ChannelView extends AppCompatTextView implements IPagerTitleView {

    /**
     * drawableResId goes into the left slot, and top, right and bottom get 0, which means no
     * drawable there.
     */
    public ChannelView(Context context, int drawableResId) {
        super(context);
        setGravity(Gravity.CENTER);
        // The caller usually replaces this with a sized drawable; until then the icon keeps its own size.
        setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
