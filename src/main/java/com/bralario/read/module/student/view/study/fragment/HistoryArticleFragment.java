/*
 * Fills BaseListFragment's list with finished articles fetched through doneArticle, 10 per page.
 * Page 1 replaces the adapter's data and later pages append to it. After every reply the state
 * view switches between content and empty, or to retry when a failure leaves nothing to show.
 * Tapping an article opens its detail screen at the level that was read.
 */
package com.bralario.read.module.student.view.study.fragment;

import android.os.Bundle;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.DoneArticleItem;
import com.bralario.read.module.student.view.study.adapter.HistoryArticleAdapter;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.abs.fragment.BaseListFragment;
import com.bralario.reader.net.NetController;

import java.util.List;

/**
 * 阅读历史列表：读完的文章，新读的在前，分页加载；点一篇打开它读过的梯度。
 */
public class HistoryArticleFragment extends BaseListFragment<DoneArticleItem> {

    /**
     * Sent with every request.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    protected BaseRecyclerViewAdapter<DoneArticleItem> getRecyclerViewAdapter() {
        return new HistoryArticleAdapter(R.layout.layout_s_item_history_article);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        mRecyclerViewAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<DoneArticleItem> data = mRecyclerViewAdapter.getData();
            // Positions beyond the data list are ignored, so only real article rows open anything.
            if (position < data.size()) {
                Bundle bundle = new Bundle();
                bundle.putInt("Article_Id", data.get(position).getSummaryId());
                // The level id is passed along so the detail screen opens the level that was read.
                bundle.putInt("LEVEL_Id", data.get(position).getLevelId());
                launchActivity("/app/article/detail", bundle);
            }
        });
    }

    @Override
    protected void requestServerData(int curPager, boolean review) {
        new NetController<List<DoneArticleItem>>(mCompositeDisposable) {
            @Override
            public void success(Response<List<DoneArticleItem>> response) {
                handlerResult(() -> {
                    // loadComplete comes first on both paths, so loading ends before the list
                    // changes.
                    loadComplete();
                    if (curPager == 1) {
                        // Page 1 replaces the whole list.
                        mRecyclerViewAdapter.getData().clear();
                    }
                    if (ObjectUtils.isNotEmpty(response.getData())) {
                        mRecyclerViewAdapter.getData().addAll(response.getData());
                    } else if (curPager > 1) {
                        mTipView.show("没有更多了");
                    }
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    // The state follows the data after the merge: an empty list after any reply
                    // shows the empty view.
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
                    // loadMoreFailed is told which page failed; what it does is not part of this
                    // file.
                    loadMoreFailed(curPager);
                    mTipView.show(e.getMessage());
                    // If earlier pages are still shown, a failure only shows the tip; the retry
                    // view appears only when there is nothing to show.
                    if (mRecyclerViewAdapter.getData().isEmpty()) {
                        mStateView.showRetry();
                    }
                });
            }
        }.request(StudentApi.getService().doneArticle(curPager, PAGE_SIZE));
    }
}
