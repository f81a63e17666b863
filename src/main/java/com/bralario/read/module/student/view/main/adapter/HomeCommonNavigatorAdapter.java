/*
 * Builds the tab strip for a ViewPager from a list of TabItem. Each item gets one scaling title
 * showing its category name, and a fixed-size green line sits under the selected title. The
 * indicator library asks getCount, getTitleView per index and getIndicator. The ViewPager is kept
 * only to switch pages when a title is clicked.
 */
package com.bralario.read.module.student.view.main.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.bralario.read.module.student.R;
import com.bralario.read.module.student.widget.ScaleTransitionPagerTitleView;
import com.bralario.reader.model.entity.TabItem;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

/**
 * 标签导航：每个标签一个标题，点击切到对应页，选中的标题下有一条绿线。
 */
public class HomeCommonNavigatorAdapter extends CommonNavigatorAdapter {

    private ViewPager mViewPager;
    private List<TabItem> mTabItems;

    public HomeCommonNavigatorAdapter(ViewPager viewPager, List<TabItem> tabItems) {
        this.mViewPager = viewPager;
        this.mTabItems = tabItems;
    }

    @Override
    public int getCount() {
        // A null list counts as no tabs.
        return mTabItems == null ? 0 : mTabItems.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // A text size of 16 uses TextView's default unit, sp.
        SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        titleView.setText(mTabItems.get(index).getCategoryName());
        titleView.setTextSize(16);
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.black_33));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.green_9c));
        // index is captured for each title, so each title jumps to its own page.
        titleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed 20 dp width set below rather than at the
        // title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 3));
        indicator.setLineWidth(UIUtil.dip2px(context, 20));
        indicator.setRoundRadius(UIUtil.dip2px(context, 2));
        // The line's start accelerates and its end decelerates, so the line stretches and then
        // shrinks while paging.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
        indicator.setColors(ContextCompat.getColor(context, R.color.green_9c));
        return indicator;
    }
}
