/*
 * Article tab of the search screen. It supplies the article list adapter, opens an article detail
 * page when a result is tapped, and loads search results page by page for the word that the
 * SearchHistoryFragment base keeps in mWord. With no word, or when nothing at all has been loaded,
 * it falls back to the base's empty state, which shows search history and recommended words.
 */
package com.bralario.read.module.student.view.search.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.view.main.adapter.ArticleRecycleAdapter;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.model.entity.ArticleFeedItem;
import com.bralario.reader.net.NetController;

import java.util.List;

/**
 * 文章搜索页面
 */
@Route(path = "/student/search/article/article")
public class SearchFragment extends SearchHistoryFragment<ArticleFeedItem> {

    @Override
    protected BaseRecyclerViewAdapter<ArticleFeedItem> getRecyclerViewAdapter() {
        return new ArticleRecycleAdapter( R.layout.layout_s_item_article_recent );
    }

    @Override
    public void initListeners() {
        super.initListeners();
        mRecyclerViewAdapter.setOnItemClickListener( (((BaseQuickAdapter adapter, View view, int position)  ->{
            Bundle bundle = new Bundle();
            List<ArticleFeedItem> data = adapter.getData();
            // Ignores taps on a position the data no longer covers, for example after a new search
            // cleared the list.
            if (ObjectUtils.isNotEmpty(data) && data.size() > position ) {
                ArticleFeedItem itemArticle = data.get(position);
                // Passes the summary id under "Article_Id" and the level id under "LEVEL_Id" to
                // the detail route.
                bundle.putInt( "Article_Id", itemArticle.getSummaryId() );
                bundle.putInt( "LEVEL_Id", itemArticle.getLevelId() );
                launchActivity( "/app/article/detail", bundle );
            }
        } )));
    }

    @Override
    protected void requestServerData(int curPager, boolean isRefresh) {
        if (ObjectUtils.isNotEmpty( mWord )) {
            NetController<List<ArticleFeedItem>> netController = new NetController<List<ArticleFeedItem>>( mCompositeDisposable) {
                @Override
                public void success(Response<List<ArticleFeedItem>> response) {
                    handlerResult(() -> {
                        loadComplete();
                        // Page 1 replaces the list instead of appending to it, so a refresh or a
                        // new word never mixes in old results.
                        if(curPager == 1) {
                            mRecyclerViewAdapter.getData().clear();
                            mRecyclerViewAdapter.notifyDataSetChanged();
                        }
                        // Read after the optional clear, so on page 1 the insert range starts at
                        // 0. For example, page 2 with 10 items shown and 10 returned inserts
                        // positions 10 to 19.
                        int startPosition = mRecyclerViewAdapter.getData().size();
                        // An empty page leaves existing results visible; only when nothing has
                        // been loaded at all does the history panel appear.
                        if (ObjectUtils.isEmpty(response.getData())) {
                            if(ObjectUtils.isEmpty(( mRecyclerViewAdapter.getData() ))) showEmpty();
                            else mStateView.showContent();
                        } else {
                            mStateView.showContent();
                            mRecyclerViewAdapter.getData().addAll(response.getData());
                            mRecyclerViewAdapter
                                .notifyItemRangeInserted(startPosition, response.getData()
                                    .size());
                        }
                    });
                }

                @Override
                public void failure(Throwable throwable) {
                    loadComplete();
                    loadMoreFailed(curPager);
                    mTipView.show(throwable.getMessage());
                }
            };
            // Requests 10 results per page for the current word.
            netController.request( StudentApi.getService().searchArticle( mWord, curPager, 10) );
        } else {
            loadComplete();
            showEmpty();
        }
    }
}
