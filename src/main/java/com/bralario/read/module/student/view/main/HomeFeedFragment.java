/*
 * Hosts the student home feed as a swipeable page of channel tabs, with a MagicIndicator title
 * strip kept in step with a ViewPager. On first visibility it shows the cached channel list, asks
 * the server for the current selection, and may show a one-time reminder popup. A server or cache
 * result, or the user's edit in the channel dialog, goes through the same path: initMagicIndicator
 * rebuilds the tab titles, then resetChannelFragmentData rebuilds the pages, which needs the tab
 * adapter to exist already. Tab titles and pages are separate lists kept at matching positions.
 * resetTabView recolours the header for a few category ids whenever a page is selected.
 */
package com.bralario.read.module.student.view.main;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.abs.application.AbsApplication;
import com.bralario.common.dao.UserProfileDao;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.view.ChannelView;
import com.bralario.read.module.student.view.main.adapter.ChannelPagerAdapter;
import com.bralario.read.module.student.widget.DayRegisterPop;
import com.bralario.read.module.student.widget.ScaleTransitionPagerTitleView;
import com.bralario.reader.abs.fragment.AbsFenJFragment;
import com.bralario.reader.abs.fragment.AbsLazyFragment;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.model.entity.ChannelItemBean;
import com.bralario.reader.model.entity.rsp.ChannelData;
import com.bralario.reader.model.prefs.UserGuideConstant;
import com.bralario.reader.net.NetController;
import com.bralario.reader.util.ViewClickUtils;
import com.bralario.widget.TipView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Registered with ARouter under this path so other screens can obtain it by route rather than by
 * class.
 */
@Route(path = "/student/home/feed")
public class HomeFeedFragment extends AbsLazyFragment {

    /**
     * Passed to setOffscreenPageLimit, so up to three pages on each side of the visible one stay
     * alive while swiping.
     */
    private final int cacheNum = 3;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    /**
     * The same list object is handed to the pager adapter in initData; resetChannelFragmentData
     * clears and refills it in place and then notifies that adapter.
     */
    private List<AbsFenJFragment> mChannelFragments = new ArrayList<>();

    private TipView mTipView;
    private AppBarLayout appbar_layout;
    private CoordinatorLayout rootConsLayout;
    private ConstraintLayout searchLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_s_feed_home;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);
        appbar_layout = findView(R.id.appbar_layout);
        rootConsLayout = findView(R.id.cons_layout);
        resetStatusBarHeight(rootConsLayout);

        searchLayout = findView(R.id.search_layout);

        mMagicIndicator = findView(R.id.magic_indicator);
        mViewPager = findView(R.id.vp_home_pager);

        mTipView = findView(R.id.tip_view);
        resetStatusBarHeight(rootConsLayout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is created only once, so later calls neither replace it nor lose the list
        // reference it was built with.
        if (ObjectUtils.isEmpty(mViewPager.getAdapter())) {
            ChannelPagerAdapter pagerAdapter = new ChannelPagerAdapter(mChannelFragments, getChildFragmentManager());
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setOffscreenPageLimit(cacheNum);
        }
    }

    private void showBellRegisterPop() {
        //显示提醒弹窗
        UserProfileDao userProfileDao = AbsApplication.getInstance().getDaoManager().getUserProfileDao();
        // The guide key marks whether the popup has been shown; an empty stored value means it has
        // not.
        String guideKey = UserGuideConstant.getGuideKey("day_register_guide");
        if (ObjectUtils.isEmpty(userProfileDao.getValue(guideKey))) {
            final DayRegisterPop pop = new DayRegisterPop(getContext(), getActivity(), rootConsLayout);
            if (!getActivity().isFinishing()) {
                // Posting to the root layout defers showing the popup until the view is attached
                // and laid out, which showAtLocation needs.
                rootConsLayout.post(() -> pop.showAtLocation(rootConsLayout, Gravity.BOTTOM, 0, 0));
            }
            // The marker is written right after scheduling the popup, so the popup is offered at
            // most once for as long as the stored value lasts.
            userProfileDao.insertKey(guideKey, "1");
        }
    }

    @Override
    public void initListeners() {
        AppCompatImageView view = findView(R.id.ibtn_head_modify);
        // Opening the dialog is followed by a call that blocks further taps on the button, using
        // 2000 as the delay argument.
        view.setOnClickListener(v -> {
            showChannelDialogFragment();
            ViewClickUtils.setViewDelaySecondsClickAble(view, 2000);
        });

        View edt_search = findView(R.id.edt_search);
        edt_search.setOnClickListener(v -> launchActivity("/student/search/article"));
    }

    /*分栏管理*/
    public void showChannelDialogFragment() {
        // Obtained through the router and cast, so the route must resolve to a
        // ChannelDialogFragmentNew.
        ChannelDialogFragmentNew fragment = (ChannelDialogFragmentNew) getFragment("/student/home/channelnew", null);
        fragment.show(getChildFragmentManager(), "CHANNEL");
        fragment.setOnDismissListener(new ChannelDialogFragmentNew.CusOnDismissListener() {
            @Override
            public void done(List<ChannelItemBean> channelItemBeans) {
                initMagicIndicator(channelItemBeans);
                //更新页面
                resetChannelFragmentData(channelItemBeans);
                //上传服务器
                String channels = getUpdateChannels(channelItemBeans);
                modifyChannelSelected(channels);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * Rebuilds the page list in the order the channels are given. Only category types 100, 101 and
     * 102 get a page; any other type is logged and its tab removed. Each page receives its category
     * id under "channel_code".
     */
    protected void resetChannelFragmentData(List<ChannelItemBean> channelItemBeans) {
        mChannelFragments.clear();
        for (ChannelItemBean channelItemBean : channelItemBeans) {
            Bundle bundle = new Bundle();
            if (channelItemBean.getCategoryType() == 102) { //推荐栏目
                FeedRecommendFragment fragment = (FeedRecommendFragment) getFragment("/student/article/recommend/list");
                bundle.putInt("channel_code", channelItemBean.getCategoryId());
                fragment.setArguments(bundle);
                mChannelFragments.add(fragment);
            } else if (channelItemBean.getCategoryType() == 100) { //普通栏目
                FeedArticleFragment fragment = (FeedArticleFragment) getFragment("/student/article/channel/list");
                bundle.putInt("channel_code", channelItemBean.getCategoryId());
                fragment.setArguments(bundle);
                mChannelFragments.add(fragment);
            } else if (channelItemBean.getCategoryType() == 101) { //专题栏目
                FeedTopicFragmentNew fragment = (FeedTopicFragmentNew) getFragment("/student/article/channel/topic/listnew");
                bundle.putInt("channel_code", channelItemBean.getCategoryId());
                fragment.setArguments(bundle);
                mChannelFragments.add(fragment);
            } else {
                LogUtils.e("容错Log", "获取分栏categoryType属性值等于" + channelItemBean.getCategoryType());
                getCommonNavigatorAdapter().channelItems.remove(channelItemBean);
            }
        }
        // On the first run from initData's caller the adapter may not exist yet, and the refresh
        // is skipped. Otherwise the pager and the title strip are both notified and the view jumps
        // back to the first page.
        if (ObjectUtils.isNotEmpty(mViewPager.getAdapter())) {
            mViewPager.getAdapter().notifyDataSetChanged();
            mViewPager.setCurrentItem(0);//选中第一项
            mMagicIndicator.getNavigator().notifyDataSetChanged();//更新完全部的分栏数据
        }
    }

    /**
     * Outcomes on success: if the data is non-empty, it is applied; with fewer than four selected
     * categories the user is asked to choose again, otherwise the data is cached. If the data is
     * empty, the dialog opens. Failure shows the error text and falls back to the cache only when
     * no pages exist yet.
     */
    protected void requestServerChannel() {
        NetController<ChannelData> netController = new NetController<ChannelData>(mCompositeDisposable) {
            @Override
            public void success(Response<ChannelData> data) {
                handlerResult(() -> {
                    ChannelData channelBeans = data.getData();
                    if (ObjectUtils.isNotEmpty(channelBeans)) {
                        setDataMagic(channelBeans);
                        //分栏不足4个时让用户重新选择，否则保存缓存
                        if (channelBeans.getSelectCategories().size() < 4) {
                            showChannelDialogFragment();
                        } else {
                            FJReaderCache.saveChannelData(channelBeans);
                        }
                    } else {
                        showChannelDialogFragment();
                    }
                });
            }

            @Override
            public void failure(Throwable e) {
                mTipView.show(e.getMessage());
                ChannelData channelBeans = FJReaderCache.getChannelData();
                // Pages may already exist from the cache applied in onFirstUserVisible; in that
                // case nothing changes apart from the tip message.
                if (!ObjectUtils.isNotEmpty(mChannelFragments)) {
                    if (ObjectUtils.isNotEmpty(channelBeans)) {
                        setDataMagic(channelBeans);
                    } else {
                        showChannelDialogFragment(); //如果缓存和网络请求都为空，则展示自定义分栏弹窗
                    }
                }
            }
        };
        netController.request(StudentApi.getService().channel());
    }

    /**
     * A null or empty ChannelData is ignored, so calling this with an empty cache on first start
     * does nothing.
     */
    private void setDataMagic(ChannelData channelData) {
        if (ObjectUtils.isNotEmpty(channelData)) {
            initMagicIndicator(channelData.getSelectCategories());
            //初始化Fragment
            resetChannelFragmentData(channelData.getSelectCategories());
        }
    }

    /**
     * Builds a comma-separated list of category ids in list order; for ids 5, 6 and 9 the result
     * is "5,6,9", and an empty list gives "". The trailing comma is cut off by the substring. As a
     * side effect, if one of the channels matches the current channel code, the pager jumps to
     * that channel's tab index without animation.
     */
    private String getUpdateChannels(List<ChannelItemBean> channelItemBeans) {
        int selectChannel = getCurrentChannelCode();
        String channels = "";
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < channelItemBeans.size(); i++) {
            ChannelItemBean channelItemBean = channelItemBeans.get(i);
            if (channelItemBean.getCategoryId() == selectChannel) {
                mViewPager.setCurrentItem(getCommonNavigatorAdapter().channelItems.indexOf(channelItemBean), false);//修改自定义分栏之后，重新选中
            }
            stringBuilder.append(channelItemBean.getCategoryId()).append(",");
        }
        if (stringBuilder.length() > 0) {
            channels = stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        return channels;
    }

    /**
     * The server reply is ignored, so the new selection is sent without waiting on or acting on
     * the result.
     */
    protected void modifyChannelSelected(String channels) {
        NetController<Object> netController = new NetController<Object>(mCompositeDisposable) {
            @Override
            public void success(Response<Object> data) {
            }
        };
        netController.request(StudentApi.getService().modifyChannel(channels));
    }

    /**
     * The first call creates the navigator and adapter, and it binds the pager listener; bind runs
     * only here, so the page-change listener is added once. The tabs hold a copy of the given
     * list. Later calls refill that same list, clear any special tab styling through resetSelect,
     * and select the first tab.
     */
    private void initMagicIndicator(List<ChannelItemBean> selectCategories) {
        if (ObjectUtils.isEmpty(mMagicIndicator.getNavigator())) {
            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            HomeCommonNavigatorAdapter commonNavigatorAdapter = new HomeCommonNavigatorAdapter(new ArrayList<>(selectCategories));
            commonNavigator.setAdapter(commonNavigatorAdapter);
            mMagicIndicator.setNavigator(commonNavigator);
            bind(mMagicIndicator, mViewPager);
        } else {
            getCommonNavigatorAdapter().channelItems.clear();
            getCommonNavigatorAdapter().channelItems.addAll(selectCategories);
            getCommonNavigatorAdapter().resetSelect();
            mMagicIndicator.getNavigator().notifyDataSetChanged();//更新完全部的分栏数据
            mMagicIndicator.getNavigator().onPageSelected(0); //默认选中第一页 并通知UI更新
        }
    }

    /**
     * Returns -1 when the fragment is not visible, when the pager has no child views, when no
     * navigator exists yet, or when the current page index is beyond the tab list. Otherwise it
     * returns the category id of the tab at the current page index.
     */
    public int getCurrentChannelCode() {
        if (!isVisible()) {
            return -1;
        }
        int categoryId = -1;
        if (ObjectUtils.isNotEmpty(mViewPager) && mViewPager.getChildCount() > 0) {
            int currentItem = mViewPager.getCurrentItem();//当前选中的栏目
            // With no navigator yet, a bare CommonNavigator is installed and -1 is returned. A
            // later initMagicIndicator then takes its else branch and casts that navigator's
            // adapter.
            if (ObjectUtils.isEmpty(mMagicIndicator.getNavigator())) {
                CommonNavigator commonNavigator = new CommonNavigator(getContext());
                mMagicIndicator.setNavigator(commonNavigator);
            } else {
                List<ChannelItemBean> channelItemBeans = getCommonNavigatorAdapter().channelItems;
                if (currentItem < channelItemBeans.size()) {
                    return channelItemBeans.get(currentItem).getCategoryId();
                }
            }
        }
        return categoryId;
    }

    /**
     * Valid only once a navigator with a HomeCommonNavigatorAdapter is installed; callers rely on
     * initMagicIndicator having run first.
     */
    private HomeCommonNavigatorAdapter getCommonNavigatorAdapter() {
        return ((HomeCommonNavigatorAdapter) ((CommonNavigator) mMagicIndicator.getNavigator()).getAdapter());
    }


    @Override
    public void onFirstUserVisible() {
        // The cached list is shown at once, and the network request may replace it when it
        // returns.
        setDataMagic(FJReaderCache.getChannelData());
        requestServerChannel();
        showBellRegisterPop();
    }

    @Override
    public void onUserVisible() {
        // The first-visible flow runs again only if no pages were ever built, for example when
        // both cache and network produced none.
        if (ObjectUtils.isEmpty(mChannelFragments)) {
            onFirstUserVisible();
        }
    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    public View getStateInjectView() {
        return null;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }


    /**
     * Forwards every pager event to the indicator so the title strip follows swipes. A selection
     * also restyles the header through resetTabView.
     */
    private void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                //滚动展示不同的tabbar
                resetTabView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Takes a color resource id, not a color value; getColor_ resolves it.
     */
    private void resetAppbarLayoutBgColor(int colorId) {
        appbar_layout.setBackgroundColor(getColor_(colorId));
    }

    private void resetAppbarLayoutBgImg(int bgResId) {
        appbar_layout.setBackgroundResource(bgResId);
    }

    /**
     * The position must be a valid index into the tab list. For category ids 6, 14, 16 and 3, this
     * method sets a coloured header (an image for 3), white tab text and an icon for the selected
     * tab. Any other id resets to a white header with selectResId -1, which makes getBgNormal fall
     * back to plain text titles.
     */
    private void resetTabView(int position) {
        ChannelItemBean channelItemBean = getCommonNavigatorAdapter().channelItems.get(position);
        if (channelItemBean.getCategoryId() == 6) {//故事栏目
            resetAppbarLayoutBgColor(R.color.color_ffde00);
            resetBg(R.color.color_ffde00);
            setImmersionBar(R.color.trans, true, true);
            getCommonNavigatorAdapter().setNormalColor(R.color.white);
            resetMoreImg(R.drawable.ic_modify_channel_white);
            getCommonNavigatorAdapter().setSelectPos(position);
            getCommonNavigatorAdapter().setSelectResId(R.drawable.icon_story);
        } else if (channelItemBean.getCategoryId() == 14) {//问答栏目
            resetAppbarLayoutBgColor(R.color.color_f7844c);
            resetBg(R.color.color_f7844c);
            setImmersionBar(R.color.trans, true, true);
            getCommonNavigatorAdapter().setNormalColor(R.color.white);
            resetMoreImg(R.drawable.ic_modify_channel_white);
            getCommonNavigatorAdapter().setSelectPos(position);
            getCommonNavigatorAdapter().setSelectResId(R.drawable.icon_question);
        } else if (channelItemBean.getCategoryId() == 16) {//VIP
            resetAppbarLayoutBgColor(R.color.black_44);
            resetBg(R.color.black_44);
            setImmersionBar(R.color.trans, true, true);
            getCommonNavigatorAdapter().setNormalColor(R.color.white);
            resetMoreImg(R.drawable.ic_modify_channel_white);
            getCommonNavigatorAdapter().setSelectPos(position);
            getCommonNavigatorAdapter().setSelectResId(R.drawable.icon_channel_vip);
        } else if (channelItemBean.getCategoryId() == 3) {//科学栏目
            resetAppbarLayoutBgImg(R.drawable.bg_science);
            resetBg(R.color.color_091546);
            // Unlike the other branches, this branch passes false as the second flag to
            // setImmersionBar.
            setImmersionBar(R.color.trans, false, true);
            getCommonNavigatorAdapter().setNormalColor(R.color.white);
            resetMoreImg(R.drawable.ic_modify_channel_white);
            getCommonNavigatorAdapter().setSelectPos(position);
            getCommonNavigatorAdapter().setSelectResId(R.drawable.icon_scienc);
        } else {
            resetAppbarLayoutBgColor(R.color.white);
            resetBg(R.color.white);
            setImmersionBar(R.color.trans, true, true);
            getCommonNavigatorAdapter().setNormalColor(R.color.color_ff8);
            resetMoreImg(R.drawable.ic_modify_channel);
            getCommonNavigatorAdapter().setSelectPos(position);
            getCommonNavigatorAdapter().setSelectResId(-1);
        }
        // Tab views are created by the adapter, so the navigator must be refreshed for the new
        // colours and the icon tab to appear.
        mMagicIndicator.getNavigator().notifyDataSetChanged();//刷新分栏UI
    }

    private void resetBg(int colorId) {
        rootConsLayout.setBackgroundColor(getColor_(colorId));
    }

    /**
     * The image button is looked up again on each call instead of being kept in a field.
     */
    private void resetMoreImg(int imgResId) {
        AppCompatImageView view = findView(R.id.ibtn_head_modify);
        view.setImageResource(imgResId);
    }

    /**
     * Supplies the tab views for the title strip. Its state (normalColor, selectPos and
     * selectResId) is set by resetTabView and read each time the navigator rebuilds its titles.
     */
    private class HomeCommonNavigatorAdapter extends CommonNavigatorAdapter {
        private String[] colorStrs = new String[]{"#00A89C", "#f46b1a", "#fe8687", "#333333"};
        /**
         * A color resource id, resolved by getColor_ when a title is built.
         */
        private int normalColor = R.color.color_ff8;
        private List<ChannelItemBean> channelItems;
        /**
         * -1 means no tab shows an icon; together with selectResId it picks which index is drawn
         * as a ChannelView.
         */
        private int selectPos = -1;
        private int selectResId = -1;


        public HomeCommonNavigatorAdapter(List<ChannelItemBean> channelItems) {
            this.channelItems = channelItems;
        }

        /**
         * Restores the default look, so after a channel list changes no stale icon tab is left at
         * an old index.
         */
        public void resetSelect() {
            selectPos = -1;
            selectResId = -1;
            normalColor = R.color.color_ff8;
        }

        public void setNormalColor(int normalColor) {
            this.normalColor = normalColor;
        }

        public void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
        }

        public void setSelectResId(int selectResId) {
            this.selectResId = selectResId;
        }

        @Override
        public int getCount() {
            return channelItems == null ? 0 : channelItems.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            return getBgNormal(context, index);
        }

        /**
         * All four colours are fully transparent, so the indicator draws nothing, and selection
         * shows only through the title views.
         */
        @Override
        public IPagerIndicator getIndicator(Context context) {
            BezierPagerIndicator indicator = new BezierPagerIndicator(context);
            indicator.setColors(Color.parseColor("#00000000"),
                    Color.parseColor("#00000000"),
                    Color.parseColor("#00000000"),
                    Color.parseColor("#00000000"));
            return indicator;
        }


        /**
         * An icon view is used only for the index stored in selectPos, and only when selectResId
         * is a positive resource id. Every other index gets a scaling text title. Each click
         * handler captures its own index and moves the pager there.
         */
        private IPagerTitleView getBgNormal(Context context, int index) {
            ChannelItemBean channelItemBean = channelItems.get(index);
            if (selectPos == index && selectResId > 0) {
                ChannelView channelView = new ChannelView(context, selectResId);
                channelView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                reset(channelView, channelItemBean);
                return channelView;
            } else {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(channelItemBean.getCategoryName());
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(getColor_(normalColor));
                simplePagerTitleView.setSelectedColor(getColor_(R.color.green_9c));
                simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }
        }

        /**
         * Sizes the icon tab per category id and attaches the drawable. setCompoundDrawables does
         * not size drawables, so bounds are set first. Category 3 puts the drawable in the bottom
         * slot; the others put it at the start. Any other id leaves the view unchanged, which
         * resetTabView avoids by giving those ids no icon.
         */
        private void reset(ChannelView channelView, ChannelItemBean channelItemBean) {
            if (channelItemBean.getCategoryId() == 6) {
                channelView.setWidth(dp2px(75));
                channelView.setHeight(dp2px(28));
                Drawable drawable = getResources().getDrawable(selectResId);
                drawable.setBounds(0, 0, dp2px(61), dp2px(28));
                channelView.setCompoundDrawables(drawable, null, null, null);
            } else if (channelItemBean.getCategoryId() == 14) {
                channelView.setWidth(dp2px(75));
                channelView.setHeight(dp2px(30));
                Drawable drawable = getResources().getDrawable(selectResId);
                drawable.setBounds(0, 0, dp2px(60), dp2px(30));
                channelView.setCompoundDrawables(drawable, null, null, null);
            } else if (channelItemBean.getCategoryId() == 16) {
                channelView.setWidth(dp2px(55));
                channelView.setHeight(dp2px(31));
                Drawable drawable = getResources().getDrawable(selectResId);
                drawable.setBounds(0, 0, dp2px(45), dp2px(31));
                channelView.setCompoundDrawables(drawable, null, null, null);
            } else if (channelItemBean.getCategoryId() == 3) {
                channelView.setWidth(dp2px(77));
                channelView.setHeight(dp2px(29));
                Drawable drawable = getResources().getDrawable(selectResId);
                drawable.setBounds(0, 0, dp2px(77), dp2px(29));
                channelView.setCompoundDrawables(null, null, null, drawable);
            }
        }
    }

    /**
     * Always returns false, whatever fragment is passed.
     */
    private boolean isExistFragment(AbsFenJFragment f) {
        return false;
    }
}
