/*
 * Tab title that snaps between the selected and normal colors at the halfway point of a swipe
 * instead of blending them.
 */
package com.bralario.reader.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 标签标题：滑过一半时在选中色和普通色之间切换。
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    private static final float FLIP_FRACTION = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // For example, at 30% away the title keeps the selected color, and from 50% on it shows
        // the normal color.
        setTextColor(leavePercent >= FLIP_FRACTION ? mNormalColor : mSelectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(enterPercent >= FLIP_FRACTION ? mSelectedColor : mNormalColor);
    }
}
