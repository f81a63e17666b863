/*
 * Base list fragment that connects a SmartRefreshLayout and a ComRecyclerView to page-numbered
 * server requests. Pull to refresh and the StateView retry button restart at page 1 with isPull
 * set, while load more asks for the next page with isPull cleared. Subclasses implement
 * requestServerData, call loadComplete to stop the refresh indicators, and call loadMoreFailed
 * when a later page fails. The first page is requested in onViewCreated unless isDefaultLoadData
 * is overridden to return false.
 */
package com.bralario.reader.abs.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralario.common.event.RefreshMsg;
import com.bralario.reader.R;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.widget.SmileRefreshHeader;
import com.bralario.reader.widget.WrapContentLinearLayoutManager;
import com.bralario.widget.TipView;
import com.bralario.widget.view.ComRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseListFragment<T> extends AbsFenJFragment {

    protected boolean isPull = false;
    protected SmartRefreshLayout mRefreshContainer;
    protected SmileRefreshHeader mSmileRefreshHeader;
    protected ComRecyclerView mComRecyclerView;
    protected TipView mTipView;
    protected BaseRecyclerViewAdapter<T> mRecyclerViewAdapter;
    /**
     * Page numbers start at 1; pull and retry reset to 1, load more adds 1 before requesting, and
     * loadMoreFailed takes that back.
     */
    private int mCurPager = 1;

    private Bundle mBundle;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This runs first so that the StateView is injected around mRefreshContainer before
        // showLoading is called below.
        super.onViewCreated(view, savedInstanceState);

        mBundle = getArguments();
        if (ObjectUtils.isNotEmpty(mBundle)) {
            // The arguments are handed over before the first request, so values read from them are
            // in place when requestServerData first runs.
            handlerBundle(mBundle);
        }
        if (isDefaultLoadData()) {
            mStateView.showLoading();
            requestServerData(mCurPager, false);
        }
    }

    @Override
    public View getStateInjectView() {
        // The refresh layout is the view the StateView wraps, so the loading, empty and retry
        // screens cover the whole list area.
        return mRefreshContainer;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list_base;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mRefreshContainer = findView(R.id.srl_refresh_layout);
        mSmileRefreshHeader = findView(R.id.smile_refresh_header);
        mComRecyclerView = findView(R.id.recycler_view);
        mTipView = findView(R.id.tip_view);

        mRefreshContainer.setEnableLoadMore(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mComRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mRecyclerViewAdapter = getRecyclerViewAdapter();
        mComRecyclerView.setAdapter(mRecyclerViewAdapter);
    }

    @Override
    public void initListeners() {
        mRefreshContainer.setOnRefreshListener(refreshLayout -> pullOperation());
        mRefreshContainer.setOnLoadMoreListener(refreshlayout -> loadMoreOperation());

        ((BaseQuickAdapter) mComRecyclerView.getAdapter()).setOnItemClickListener((adapter, view, position) -> {
        });
        mStateView.setOnRetryClickListener(() -> {
            // Retry resets paging the same way a pull does, so a failed first load asks for page 1
            // again.
            isPull = true;
            mCurPager = 1;
            requestServerData(mCurPager, false);
        });
        mComRecyclerView.setListenerScroll(new ComRecyclerView.ListenerScroll() {
            @Override
            public void once(int rowNemWholeSrceen) {
                setItemNumOfScreen(rowNemWholeSrceen);
            }

            @Override
            public void scrollBottom() {
                //滑到底部
                EventBus.getDefault().post(new RefreshMsg(515));
            }

            @Override
            public void scrollTop() {
                //滑到顶部
                EventBus.getDefault().post(new RefreshMsg(514));
            }
        });
    }

    protected void loadMoreOperation() {
        isPull = false;
        // The page number grows before the request. With pages 1 and 2 loaded, this asks for page
        // 3, and a failure passed to loadMoreFailed(3) moves the number back to 2.
        mCurPager++;
        requestServerData(mCurPager, false);
    }

    /**
     * A failed load more of page leaves the page number where it was, so the next one asks for
     * that page again; a pull or another load started since keeps its own number.
     */
    protected void loadMoreFailed(int page) {
        // For example, if a pull resets the page to 1 while page 3 is loading, loadMoreFailed(3)
        // finds 3 different from 1 and leaves page 1 untouched.
        if (page > 1 && page == mCurPager) {
            mCurPager--;
        }
    }

    protected void pullOperation() {
        mCurPager = 1;
        isPull = true;
        requestServerData(mCurPager, false);
    }

    protected void loadComplete() {
        // Both indicators are finished, so one call ends either a pull or a load more.
        mRefreshContainer.finishRefresh();
        mRefreshContainer.finishLoadMore();
    }

    public void autoRefresh(int delayTime) {
        mRefreshContainer.autoRefresh(delayTime);
    }

    public void autoRefresh() {
        mRefreshContainer.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(mSmileRefreshHeader)) {
            // The header animation is stopped so that it does not keep running after the fragment
            // is destroyed.
            mSmileRefreshHeader.cancelAnim();
        }
    }

    protected void handlerBundle(Bundle bundle) {

    }

    protected boolean isDefaultLoadData() {
        return true;
    }

    protected abstract BaseRecyclerViewAdapter<T> getRecyclerViewAdapter();

    /**
     * Every call from this class passes review as false, and mCurPager is the page to fetch,
     * starting at 1.
     */
    protected abstract void requestServerData(int mCurPager, boolean review);

    protected void setItemNumOfScreen(int rowNemWholeSrceen) {

    }
}
