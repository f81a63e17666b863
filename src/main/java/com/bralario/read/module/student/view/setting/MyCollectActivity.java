/*
 * Shows the user's collected items as two swipeable tabs. initViews binds the header and pager
 * views. initData fills the parallel fragments and tabNames lists, attaches the pager adapter, and
 * then calls initMagicIndicator. That method builds a tab strip from the same tabNames list and
 * binds it to the pager, so swipes and tab taps stay in step. Because the strip reads tabNames
 * when it is built, both lists must be filled before initMagicIndicator runs.
 */
package com.bralario.read.module.student.view.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.read.module.student.R;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.model.entity.TabItem;
import com.bralario.reader.widget.ColorFlipPagerTitleView;
import com.bralario.reader.widget.CustomPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Description: 我的收藏 【文章/专栏】
 */
@Route(path = "/student/mine/my/collect")
public class MyCollectActivity extends AbsFenJActivity {
    private AppCompatImageButton mHeadBacKBtn;
    private AppCompatTextView mHeadTitleView;
    private MagicIndicator mMagicIndicator;
    /**
     * fragments and tabNames are parallel lists: the pager adapter pairs entry i of each, so they
     * must keep the same length and order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<TabItem> tabNames = new ArrayList<>();
    private ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_s_read_notes;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mHeadBacKBtn = findView(R.id.ibtn_head_back);
        mHeadTitleView = findView(R.id.tv_head_title);
        mMagicIndicator = findView(R.id.magic_indicator);
        mViewPager = findView(R.id.vp_read_notes);
        // initData later uses mViewPager, so it relies on this method having found the views
        // first.
        mHeadTitleView.setText(getString(R.string.tab_collect));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);
        // 初始化 Fragment
        fragments.add(getFragment("/student/mine/read/notes/collect"));
        fragments.add(getFragment("/student/mine/read/notes/collect/topic"));
        tabNames.add(new TabItem("文章"));
        tabNames.add(new TabItem("专栏"));
        CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(getSupportFragmentManager(), fragments, tabNames);
        mViewPager.setAdapter(customPagerAdapter);
        // Opens on the first tab, the articles list.
        mViewPager.setCurrentItem(0);
        initMagicIndicator();

    }

    @Override
    public void initListeners() {
        mHeadBacKBtn.setOnClickListener(v -> finish());
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width, using the weights from
        // getTitleWeight, instead of letting them scroll. The 0.65 pivot matters only when the
        // strip does scroll.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // tabNames is created at declaration, so this returns its size: 2 once initData
                // has run.
                return tabNames == null ? 0 : tabNames.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                // index is the tab's position, so tapping a title selects the pager page with the
                // same index.
                simplePagerTitleView.setText(tabNames.get(index).getCategoryName());
                simplePagerTitleView.setTextSize(15);
                // The colour-flip title switches between the normal and selected colours as its
                // page gains or loses selection.
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.black_33));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.green_9c));
                simplePagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY gives a fixed 20dp line under each title, 3dp high with 2dp rounded
                // corners, instead of matching the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // The start edge accelerates and the end edge decelerates, so the line stretches
                // and then shrinks while it slides between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.green_9c));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Equal weights give each of the two tabs half the width.
                return 1.0f;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the line and the
        // title colours follow swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }
}
