/*
 * Supplies BaseListFragment with the adapter, the paged request and its result handling: page 1
 * replaces the list, later pages append, and after each response the state view switches between
 * content, empty and retry according to the adapter's data. Loading starts only when a token
 * exists; after login, startRefreshData scrolls to the top and triggers the refresh container.
 * Both outcomes call loadComplete before any other step.
 */
package com.bralario.read.module.parent.view.main;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.read.module.parent.R;
import com.bralario.read.module.parent.model.api.ParentApi;
import com.bralario.read.module.parent.model.entity.ChildrenArticleItem;
import com.bralario.read.module.parent.view.main.adapter.RecentArticleAdapter;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.abs.fragment.BaseListFragment;
import com.bralario.reader.model.cache.TokenManager;
import com.bralario.reader.net.NetController;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长首页：孩子们最近读过的文章，下拉刷新、上拉加载下一页，点击打开文章。
 */
@Route(path = "/parent/article/recent/list")
public class RecentArticleFragment extends BaseListFragment<ChildrenArticleItem> {

    /**
     * Sent with every page request; page numbers start at 1, as the check in success shows.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    protected BaseRecyclerViewAdapter<ChildrenArticleItem> getRecyclerViewAdapter() {
        return new RecentArticleAdapter(R.layout.item_p_recent_article, new ArrayList<>());
    }

    @Override
    protected boolean isDefaultLoadData() {
        // 未登录时不请求，登录后由底部首页标签刷新
        return ObjectUtils.isNotEmpty(TokenManager.getInstance().getToken());
    }

    @Override
    public void initListeners() {
        // super runs first so that the base list's own listeners stay in place.
        super.initListeners();
        mRecyclerViewAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<ChildrenArticleItem> data = mRecyclerViewAdapter.getData();
            // Guards against a position left over from a list that has since been replaced.
            if (data.size() > position) {
                Bundle bundle = new Bundle();
                // summaryId travels as Article_Id and levelId as LEVEL_Id.
                bundle.putInt("Article_Id", data.get(position).getSummaryId());
                bundle.putInt("LEVEL_Id", data.get(position).getLevelId());
                launchActivity("/app/article/detail", bundle);
            }
        });
    }

    @Override
    protected void requestServerData(int mCurPager, boolean review) {
        new NetController<List<ChildrenArticleItem>>(mCompositeDisposable) {
            @Override
            public void success(Response<List<ChildrenArticleItem>> response) {
                handlerResult(() -> {
                    loadComplete();
                    List<ChildrenArticleItem> data = response.getData();
                    // Page 1 replaces everything: a refresh after three loaded pages leaves only
                    // the 10 new items.
                    if (mCurPager == 1) {
                        mRecyclerViewAdapter.setNewData(data);
                    } else if (ObjectUtils.isNotEmpty(data)) {
                        // Appends to the adapter's own list, then redraws every row with
                        // notifyDataSetChanged.
                        mRecyclerViewAdapter.getData().addAll(data);
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page only shows the no-more tip; the rows already loaded
                        // stay.
                        mTipView.show(getString(R.string.prompt_no_more_data));
                    }
                    // The state follows the whole list, so an empty page 2 after 10 items still
                    // shows content.
                    if (mRecyclerViewAdapter.getData().isEmpty()) {
                        mStateView.showEmpty();
                    } else {
                        mStateView.showContent();
                    }
                });
            }

            @Override
            public void failure(Throwable e) {
                handlerResult(() -> {
                    loadComplete();
                    // The failed page number goes to the base class along with the load-more
                    // failure.
                    loadMoreFailed(mCurPager);
                    mTipView.show(e.getMessage());
                    // Retry appears only when nothing is shown; a failure on page 3 keeps pages 1
                    // and 2 visible.
                    if (mRecyclerViewAdapter.getData().isEmpty()) {
                        mStateView.showRetry();
                    } else {
                        mStateView.showContent();
                    }
                });
            }
        }.request(ParentApi.getService().recentArticle(mCurPager, PAGE_SIZE));
    }

    /**
     * 底部首页标签再次点击或引导里的刷新按钮：回到顶部并下拉刷新。
     *
     * @return 是否开始了刷新（正在刷新或加载时返回 false）
     */
    public boolean startRefreshData() {
        // Scrolls first so the refresh header can show at the top.
        mComRecyclerView.scrollToPosition(0);
        // Returns autoRefresh's answer, which is false when a refresh or load is already running.
        return mRefreshContainer.autoRefresh();
    }

    @Override
    public View getStateInjectView() {
        // Unlike MinePanelFragment's null, the refresh container is offered as the view for state
        // injection.
        return mRefreshContainer;
    }
}
