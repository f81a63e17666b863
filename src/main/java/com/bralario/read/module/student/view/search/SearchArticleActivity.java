/*
 * Search screen with two tabs, articles and topics, each a routed fragment held in a ViewPager
 * under a MagicIndicator tab strip. Setup depends on order: initViews binds the views and
 * schedules the soft keyboard, and initData then builds the fragment and tab lists, attaches the
 * pager adapter and finally the indicator, which reads tabNames and mViewPager. Submitting the
 * text, through the search button or any keyboard action, stores the word in the history table and
 * forwards it to both tab fragments, which run their own queries. The page is reported to
 * analytics between onResume and onPause.
 */
package com.bralario.read.module.student.view.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.abs.application.AbsApplication;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.main.adapter.HomeCommonNavigatorAdapter;
import com.bralario.read.module.student.view.search.fragment.SearchHistoryFragment;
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
 * 搜索 (文章+话题)
 */
@Route(path = "/student/search/article")
public class SearchArticleActivity extends AbsFenJActivity {

    private AppCompatImageView imgBack;
    private AppCompatTextView tvSearch;
    private AppCompatEditText edtSearch;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    /**
     * Index 0 holds the article fragment and index 1 the topic fragment; search relies on these
     * positions and on both being SearchHistoryFragment instances.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept parallel to fragments: entry i is the title of fragment i.
     */
    private List<TabItem> tabNames = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_view;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        imgBack = findView( R.id.img_back );
        tvSearch = findView( R.id.tv_search );
        edtSearch = findView( R.id.edt_search );
        mMagicIndicator = findView(R.id.magic_indicator);
        mViewPager = findView( R.id.vp_search_article );
        resetStatusBarHeight( findView( R.id.rl_layout_search ) );
        // Waits 500 ms before asking for the keyboard; showInput does nothing if the input manager
        // is unavailable.
        edtSearch.postDelayed(() -> {
            showInput();
        }, 1000 / 2);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar( R.color.trans, true, true );
        // Fragments are looked up by route path, so these strings must match the @Route paths of
        // the fragment classes, such as SearchFragment's "/student/search/article/article".
        fragments.add( getFragment( "/student/search/article/article" ) );
        fragments.add( getFragment( "/student/search/topic/article/article" ) );
        tabNames.add(new TabItem(getString(R.string.tab_article)));
        tabNames.add(new TabItem(getString(R.string.tab_topic)));
        CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(getSupportFragmentManager(), fragments, tabNames);
        mViewPager.setAdapter( pagerAdapter );
        // Opens on the article tab.
        mViewPager.setCurrentItem( 0 );
        this.initMagicIndicator();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the page-end call in onPause under the same page name; the two names must
        // change together.
        mobclickAgentOnPageStart("搜索页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobclickAgentOnPageEnd("搜索页");
    }

    @Override
    public void initListeners() {
        imgBack.setOnClickListener( (v -> finish()) );
        tvSearch.setOnClickListener( (v -> this.search()) );
        // Every editor action runs a search, including unlisted ones through default, and
        // returning true consumes the event.
        edtSearch.setOnEditorActionListener( (v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_GO:
                    this.search();
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    this.search();
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    this.search();
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    this.search();
                    break;
                default:
                    this.search();
            }

            return true;
        } );
    }

    /**
     * An empty box does nothing. Otherwise the word is saved first, so any history list the
     * fragments render afterwards already contains it, and then each tab requests results for it.
     */
    private void search() {
        String content = edtSearch.getText().toString();
        if(ObjectUtils.isEmpty( content )) return;
        // The "search" key is the same one SearchHistoryFragment reads back when listing history.
        AbsApplication.getInstance().getDaoManager().getHistoryDao().insertKey("search", content);
        // These casts throw ClassCastException if a route resolves to a fragment that does not
        // extend SearchHistoryFragment.
        SearchHistoryFragment fragment = (SearchHistoryFragment) fragments.get(0);
        fragment.requestData( content );
        SearchHistoryFragment fragment2 = (SearchHistoryFragment) fragments.get(1);
        fragment2.requestData( content );
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    private void showInput() {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE);
        if(ObjectUtils.isNotEmpty( inputmanger )) {
            inputmanger.showSoftInput(edtSearch, 0);
        }
    }

    private void initMagicIndicator() {
        // Adjust mode spreads the titles across the full width of the strip instead of letting
        // them scroll.
        CommonNavigator commonNavigator = new CommonNavigator( this );
        commonNavigator.setScrollPivotX(0.65F);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            public int getCount() {
                return tabNames == null ? 0 : tabNames.size();
            }

            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(tabNames.get(index).getCategoryName());
                simplePagerTitleView.setTextSize(16.0F);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.black_33));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.green_9c));
                simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3.0F));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 20.0F));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2.0F));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
                linePagerIndicator.setColors(getResources().getColor(R.color.green_9c));
                return linePagerIndicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1F;
            }
        });

        commonNavigator.setAdapter(new HomeCommonNavigatorAdapter( mViewPager, tabNames ));
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding feeds page scrolls and selections to the indicator, so the highlighted tab
        // follows swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * Only fills the edit text and starts no search, so callers such as the history fragments
     * request data themselves afterwards.
     */
    public void setSearch( String word ) {
        edtSearch.setText( word );
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }
}
