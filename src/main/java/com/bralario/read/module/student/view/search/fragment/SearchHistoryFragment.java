/*
 * Abstract base for the search tab fragments. It keeps the current search word and switches
 * between a result list and an empty state that also serves as a history and recommendation panel.
 * Words tapped in that panel start new searches. On view creation it fetches recommended words,
 * caches them in the application and shows the panel; automatic list loading stays off until
 * requestData receives a word. History comes from the local history table under the key "search",
 * and tapping a history or recommended word fills the activity's edit text before searching.
 * Subclasses supply the adapter and the paged request.
 */
package com.bralario.read.module.student.view.search.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.abs.application.AbsApplication;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.view.main.adapter.HistoryRecycleAdapter;
import com.bralario.read.module.student.view.main.adapter.RecommendSearRecycleAdapter;
import com.bralario.read.module.student.view.search.SearchArticleActivity;
import com.bralario.reader.abs.AbsFenJApplication;
import com.bralario.reader.abs.fragment.BaseListFragment;
import com.bralario.reader.net.NetController;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.List;

public abstract class SearchHistoryFragment<T> extends BaseListFragment<T> {

    /**
     * Starts empty, so subclasses treat the fragment as having no query until requestDataByWord
     * sets a word.
     */
    protected String mWord = "";
    private RecommendSearRecycleAdapter mRecommendSearRecycleAdapter;
    private RecyclerView mRecyclerViewHistory;
    private RecyclerView mRecyclerViewRecommend;
    private HistoryRecycleAdapter historyRecycleAdapter;

    @Override
    protected int getLayoutStateEmpty() {
        // The empty-state layout is the history panel, so showing "empty" here means showing
        // history and recommendations.
        return R.layout.search_article_history;
    }

    @Override
    protected boolean isDefaultLoadData() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );
        // Calls the no-argument overload, which loads recommended words, not search results.
        requestServerData();
    }

    /**
     * Looks up the two lists once in the given view; whether mRecyclerViewHistory is already set
     * decides whether the lookup runs again.
     */
    private void initRecyclerView(View view) {
        if ( ObjectUtils.isEmpty( mRecyclerViewHistory )) {
            mRecyclerViewHistory = view.findViewById( R.id.recycler_view_history );
            mRecyclerViewRecommend = view.findViewById( R.id.recycler_view_recommend );
        }
    }

    protected void showSearchHistory(View view) {
        initRecyclerView( view );
        List<String> listHistory = historySearchData();
        List<String> listRecommend = getListRecommendSearch();
        // With no history and no recommendations it shows rl_layout_search and hides cons_layout_.
        // Otherwise each section is shown only if its list has entries, with its prompt and, for
        // history, the clear icon and divider.
        if (ObjectUtils.isEmpty(listHistory) && ObjectUtils.isEmpty(listRecommend)) {
            findView( R.id.rl_layout_search ).setVisibility( View.VISIBLE );
            findView( R.id.cons_layout_ ).setVisibility( View.GONE );
        } else if (ObjectUtils.isNotEmpty(listHistory) || ObjectUtils.isNotEmpty(listRecommend)) {
            findView( R.id.rl_layout_search ).setVisibility( View.GONE );
            findView( R.id.cons_layout_ ).setVisibility( View.VISIBLE );
            View tvHistoryPrompt = findView( R.id.tv_history_prompt );
            View clearHistory = findView( R.id.img_clear_history );
            View viewLine = findView( R.id.view_line );
            if(ObjectUtils.isNotEmpty(listHistory)) {
                mRecyclerViewHistory.setVisibility( View.VISIBLE );
                tvHistoryPrompt.setVisibility( View.VISIBLE );
                clearHistory.setVisibility( View.VISIBLE );
                viewLine.setVisibility( View.VISIBLE );
                initHistoryView( view, listHistory );
            } else {
                mRecyclerViewHistory.setVisibility( View.GONE );
                tvHistoryPrompt.setVisibility( View.GONE );
                clearHistory.setVisibility( View.GONE );
                viewLine.setVisibility( View.GONE );
            }

            View tvRecommendPrompt = findView( R.id.tv_recommend_prompt );
            if(ObjectUtils.isNotEmpty( listRecommend ) ) {
                tvRecommendPrompt.setVisibility( View.VISIBLE );
                mRecyclerViewRecommend.setVisibility( View.VISIBLE );
                initRecommendSearchView( listRecommend );
            } else {
                tvRecommendPrompt.setVisibility( View.GONE );
                mRecyclerViewRecommend.setVisibility( View.GONE );
            }
        }
    }

    private List<String> historySearchData() {
        // Reads entries under the same "search" key the activity writes, passing 3 as the count.
        return AbsApplication.getInstance().getDaoManager().getHistoryDao().getListValue("search", 3);
    }

    public void requestData (String word) {
        if(ObjectUtils.isEmpty( word )) return;
        requestDataByWord( word );
    }

    /**
     * The same word with no results just shows content, and a different word clears the old
     * results first. The same word with results already shown leaves the view as it is; for
     * example, searching "cat" again over ten "cat" results keeps them untouched.
     */
    protected void resetView( String word ) {
        if(ObjectUtils.isEmpty( word )) return;
        if(word.compareTo(mWord) == 0 && ObjectUtils.isEmpty( mRecyclerViewAdapter.getData() )) {
            mStateView.showContent();
        } else if(word.compareTo( mWord ) != 0) {
            if(ObjectUtils.isNotEmpty(mRecyclerViewAdapter)) {
                mRecyclerViewAdapter.getData().clear();
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
            mStateView.showContent();
        }
    }

    /**
     * Clears any results before switching to the empty view, then fills the panel inside the view
     * that showEmpty returns.
     */
    protected void showEmpty() {
        if(ObjectUtils.isNotEmpty(mRecyclerViewAdapter)) {
            mRecyclerViewAdapter.getData().clear();
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
        showSearchHistory( mStateView.showEmpty() );
    }

    protected void requestDataByWord(String word) {
        // Words that arrive while the fragment is not visible are dropped, and mWord is left
        // unchanged.
        if (isVisible()) {
            // resetView must run before the assignment because it compares the new word with the
            // previous one.
            resetView( word );
            this.mWord = word;
            pullOperation();
        }
    }

    protected void requestServerData() {
        NetController<List<String>> netController = new NetController<List<String>>( mCompositeDisposable) {
            @Override
            public void success(Response<List<String>> response) {
                handlerResult( () -> {
                    // Stores the recommendations application-wide; showEmpty then reads them back
                    // through getListRecommendSearch.
                    AbsFenJApplication.getInstance().setListRecommendSearch( response.getData() );
                    showEmpty();
                } );
            }

            @Override
            public void failure(Throwable throwable) {
                loadComplete();
                mTipView.show(throwable.getMessage());
                // The panel is still shown on failure, using any recommendations cached earlier
                // plus local history.
                showEmpty();
            }
        };
        netController.request( StudentApi.getService().requestRecommendSearch() );
    }

    private void initRecommendSearchView(List<String> listRecommendSearch) {
        // The grid, spacing and click handler are set up only once, so decorations are not
        // stacked; later calls only swap the data.
        if(ObjectUtils.isEmpty( mRecommendSearRecycleAdapter  )) {
            mRecommendSearRecycleAdapter = new RecommendSearRecycleAdapter( R.layout.item_recommend_search_view, listRecommendSearch );
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 4);
            mRecyclerViewRecommend.setLayoutManager( mGridLayoutManager );
            // Four columns with 10 dp spacing and no spacing on the outer edges.
            mRecyclerViewRecommend.addItemDecoration(new GridSpacingItemDecoration( 4, ScreenUtils.dip2px( getContext(), 10 ), false));
            mRecyclerViewRecommend.setAdapter( mRecommendSearRecycleAdapter );
            // Puts the word in the activity's box before requesting, so the box matches the query;
            // requestData ignores empty words.
            mRecommendSearRecycleAdapter.setListenerOnClick( word -> {
                if(getActivity() instanceof SearchArticleActivity) {
                    ((SearchArticleActivity)getActivity()).setSearch( word );
                }
                requestData( word );
            } );
        } else {
            mRecommendSearRecycleAdapter.setNewData( listRecommendSearch );
        }
    }


    private void initHistoryView(View view, List<String> listHistory) {
        // Reuses the adapter once one is attached; otherwise it builds the adapter together with
        // the click and clear-history handlers.
        if(!ObjectUtils.isEmpty( mRecyclerViewHistory ) && !ObjectUtils.isEmpty( mRecyclerViewHistory.getAdapter() )) {
            historyRecycleAdapter.setNewData( listHistory );
        } else {
            historyRecycleAdapter = new HistoryRecycleAdapter( R.layout.history_item_view, listHistory );
            mRecyclerViewHistory.setLayoutManager( new LinearLayoutManager( getContext() ) );
            mRecyclerViewHistory.setAdapter( historyRecycleAdapter );
            historyRecycleAdapter.setListenerOnClick( word -> {
                if(getActivity() instanceof SearchArticleActivity) {
                    ((SearchArticleActivity)getActivity()).setSearch( word );
                }
                requestData( word );
            } );


            view.findViewById( R.id.img_clear_history ).setOnClickListener( (v -> {
                // Clears the history table, then re-renders the panel, which hides the history
                // section when no entries remain.
                AbsApplication.getInstance().getDaoManager().getHistoryDao().clearTable();
                showSearchHistory( view );
            }) );


            }
        }

    private List<String> getListRecommendSearch() {
        // Reads the list that requestServerData's success handler cached in the application.
        return AbsFenJApplication.getInstance().getListRecommendSearch();
    }
}
