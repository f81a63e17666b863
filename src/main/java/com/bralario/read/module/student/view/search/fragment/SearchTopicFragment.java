/*
 * Lists topic articles that match the current search word, one page of ten at a time, inside the
 * search-history fragment base. requestServerData stops early and shows the empty state when there
 * is no word. Otherwise it requests the given page and merges the reply into the adapter's shared
 * list. Page 1 replaces the list, and later pages append to it. Tapping a row opens the topic
 * detail screen with that row's topic id.
 */
package com.bralario.read.module.student.view.search.fragment;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.view.main.adapter.TopicArticleFeedAdapter;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.model.entity.TopicFeedItem;
import com.bralario.reader.net.NetController;

import java.util.List;

@Route(path = "/student/search/topic/article/article")
public class SearchTopicFragment extends SearchHistoryFragment<TopicFeedItem> {

    @Override
    protected BaseRecyclerViewAdapter<TopicFeedItem> getRecyclerViewAdapter() {
        return new TopicArticleFeedAdapter(R.layout.item_article_topic_view, null);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The position i indexes the adapter's live data list, so the id read here comes from the
        // same list that requestServerData fills.
        mRecyclerViewAdapter.setOnItemClickListener((adapter, view, i) -> {
            List<TopicFeedItem> data = mRecyclerViewAdapter.getData();
            Bundle bundle = new Bundle();
            bundle.putInt("Topic_Id", data.get(i).getTopicId());
            launchActivity("/app/article/topic/detail", bundle);
        });
    }

    @Override
    protected void requestServerData(final int curPager, final boolean isRefresh) {
        // With no search word, no request is sent, and the empty state is shown at once.
        if (ObjectUtils.isEmpty(mWord)) {
            loadComplete();
            showEmpty();
            return;
        }
        new NetController<List<TopicFeedItem>>(mCompositeDisposable) {
            @Override
            public void success(Response<List<TopicFeedItem>> resp) {
                handlerResult(() -> {
                    loadComplete();
                    // Page 1 is a fresh search or a refresh, so earlier results are dropped before
                    // the new ones are added.
                    if (curPager == 1) {
                        mRecyclerViewAdapter.getData().clear();
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    }
                    // The count is taken before addAll so that it is the first position of the
                    // rows added next.
                    final int size = mRecyclerViewAdapter.getData().size();
                    if (ObjectUtils.isEmpty(resp.getData())) {
                        // An empty reply shows the empty state only if nothing was loaded before;
                        // an empty later page keeps the rows already shown.
                        if (ObjectUtils.isEmpty(mRecyclerViewAdapter.getData())) {
                            showEmpty();
                        } else {
                            mStateView.showContent();
                        }
                    } else {
                        mStateView.showContent();
                        mRecyclerViewAdapter.getData().addAll(resp.getData());
                        // Later pages announce just the added range: with 10 rows held and 10
                        // returned, positions 10 to 19 are inserted.
                        if (curPager != 1) {
                            mRecyclerViewAdapter.notifyItemRangeInserted(size, resp.getData().size());
                        }
                    }
                });
            }

            @Override
            public void failure(Throwable t) {
                loadComplete();
                // The failed page number goes back to the base class so it can handle the failed
                // page load.
                loadMoreFailed(curPager);
                mTipView.show(t.getMessage());
            }
        }.request(StudentApi.getService().searchTopicArticle(mWord, curPager, 10));
    }
}
