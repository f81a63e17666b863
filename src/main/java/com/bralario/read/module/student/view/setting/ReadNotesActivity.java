/*
 * Shows a reading-notes screen with two tabs, each backed by a fragment looked up by route path,
 * in a ViewPager with a MagicIndicator tab strip above it. initViews binds the header and pager
 * views. initData builds the fragment list and the tab-name list in matching order and hands both
 * to the pager adapter. initMagicIndicator then builds the strip from the same tab list and binds
 * it to the pager, so swipes and tab taps stay in step. The back button closes the activity.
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
 * Registers this activity under the given route path so it can be opened by path through ARouter
 * instead of by class.
 */
@Route(path = "/student/mine/read/notes")
public class ReadNotesActivity extends AbsFenJActivity {

    /**
     * Pages and tab titles are parallel lists: the fragment at index i is shown under the title at
     * index i of tabNames, so both must be filled in the same order and with the same count.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<TabItem> tabNames = new ArrayList<>();

    private AppCompatImageButton mHeadBacKBtn;
    private AppCompatTextView mHeadTitleView;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_s_read_notes;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mHeadBacKBtn = findView(R.id.ibtn_head_back);
        mHeadTitleView = findView(R.id.tv_head_title);
        mMagicIndicator = findView(R.id.magic_indicator);
        mViewPager = findView(R.id.vp_read_notes);
        mHeadTitleView.setText(getString(R.string.title_read_notes));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);

        /**
         * 点击标记的fragment
         */
        Fragment mMarkFragment = getFragment("/student/mine/read/notes/mark");
        /**
         * 写作的fragment
         */
        Fragment mEssayFragment = getFragment("/student/mine/read/notes/essay");

        // The mark page goes first and the essay page second, which makes tab 0 marks and tab 1
        // essays, matching the tabNames entries below and the setCurrentItem(0) default.
        fragments.add(mMarkFragment);
        fragments.add(mEssayFragment);

        tabNames.add(new TabItem(getString(R.string.tab_mark)));
        tabNames.add(new TabItem(getString(R.string.tab_essay)));

        CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(this.getSupportFragmentManager(), fragments, tabNames);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        // Runs after the pager has its adapter, since the indicator is bound to the pager at the
        // end of initMagicIndicator.
        initMagicIndicator();
    }

    @Override
    public void initListeners() {
        mHeadBacKBtn.setOnClickListener(v -> finish());

    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }


    /**
     * Builds the tab strip: one title per tab name, each given an equal share of the width, with a
     * short rounded line under the selected title.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        // Adjust mode spreads the titles across the full strip width using getTitleWeight; with
        // every weight at 1.0, the two tabs each get half.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list; with the two entries added in initData this reports
                // 2.
                return tabNames == null ? 0 : tabNames.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(tabNames.get(index).getCategoryName());
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.black_33));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.green_9c));
                // Tapping a title switches the pager page, and the indicator then follows through
                // the binding made at the end of this method.
                simplePagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below (20dp) rather than
                // matching the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // Separate interpolators for the line's start and end edges make the line stretch
                // and then shrink as it slides between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.green_9c));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // Links the indicator to the pager's scroll and page-change events, so the highlighted
        // title and the line follow swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }


}
