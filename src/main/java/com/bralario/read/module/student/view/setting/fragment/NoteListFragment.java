/*
 * Pages through a user's notes, merges them into per-day groups and shows them as a flat list of
 * header and row sections. A request for the current page goes out on first visibility, on every
 * later visibility, on pull-to-refresh and on load-more. Each reply is checked against curPage
 * before it is used. handleData appends the reply to mNoteDataList, or replaces it on page 1. It
 * then rebuilds mSections from scratch, and the adapter shows that list because it holds the very
 * same instance. Subclasses supply the request, the day key, the note list of a group and the
 * section factories.
 */
package com.bralario.read.module.student.view.setting.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.read.module.student.R;
import com.bralario.reader.abs.fragment.AbsLazyFragment;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.reader.widget.SmileRefreshHeader;
import com.bralario.widget.TipView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * 阅读笔记的一页（马克笔、随笔）：按日期分组分页列出我的笔记，下拉刷新、上拉加载，没有时给出提示。
 * D 是服务器给的一天的分组，I 是其中的一条，S 是适配器的日期头或笔记行。
 */
public abstract class NoteListFragment<D, I, S extends SectionEntity<I>> extends AbsLazyFragment {

    /**
     * The header's animation is cancelled in onDestroy.
     */
    private SmileRefreshHeader mSmileRefreshHeader;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Looked up in the host activity, not in this fragment's layout, and may stay null when there
     * is no activity.
     */
    protected TipView mReadNoteTipView;
    /**
     * Created in initData over mSections, so it must exist before any reply reaches handleData.
     */
    protected BaseQuickAdapter<S, BaseViewHolder> mListAdapter;
    //分页的页数
    private int curPage = 1;
    // 各页拼起来的日期分组
    private List<D> mNoteDataList = new ArrayList<>();
    // 适配器持有的同一个列表：日期头和笔记行
    private List<S> mSections = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_s_note_mark;
    }

    @Override
    public View getStateInjectView() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mSmileRefreshHeader = findView(R.id.smile_refresh_header);
        mRefreshLayout = findView(R.id.srl_refresh_layout);
        mRecyclerView = findView(R.id.rv_mark_list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter keeps mSections itself, which is why handleData edits that list instead of
        // assigning a new one.
        mListAdapter = createAdapter(mSections);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mListAdapter);
        mRefreshLayout.setEnableLoadMore(true);
        if (ObjectUtils.isNotEmpty(getActivity())) {
            // Reply errors are shown on this activity-level view, which the error handler checks
            // for null.
            mReadNoteTipView = getActivity().findViewById(R.id.read_note_tip_view);
        }
    }

    @Override
    public void initListeners() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advance before requesting; the reply handler rolls this back when the page comes
                // back empty or fails.
                curPage++;
                getListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reload();
            }
        });
    }

    @Override
    public void onFirstUserVisible() {
        getListData();
    }

    /**
     * 从文章回来时笔记可能变了，重新取第一页。
     */
    @Override
    public void onUserVisible() {
        // Every return to the page starts again from page 1, which drops all loaded pages on the
        // next reply.
        reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(mSmileRefreshHeader)) {
            mSmileRefreshHeader.cancelAnim();
        }
    }

    /** 重新取第一页。 */
    protected void reload() {
        curPage = 1;
        getListData();
    }

    private void getListData() {
        // Capture the page this request is for, so the reply can be matched against curPage when
        // it arrives.
        final int page = curPage;
        // Fixed page size of 10 notes per request.
        addDisposable(requestPage(page, 10)
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(response -> handlerResult(() -> {
                    // A reply for a page that is no longer current is dropped. For example, with
                    // page 3 in flight, a pull-to-refresh sets curPage to 1, so the late page-3
                    // reply (3 ≠ 1) is ignored.
                    if (page != curPage) {
                        return;
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    List<D> data = response.getData();
                    // An empty first page is not handled here; it goes on to handleData so the
                    // empty view appears.
                    if (curPage > 1 && ObjectUtils.isEmpty(data)) {
                        // 这一页是空的，下次上拉还取这一页
                        curPage--;
                        // promptNoMoreData is called here; its effect is not in this file.
                        promptNoMoreData();
                        return;
                    }
                    handleData(data);
                }), new RxException<>(e -> handlerResult(() -> {
                    // Errors are not matched against curPage before stopping the spinners, unlike
                    // success replies.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // Step back only if this failed request is still the current page above 1. The
                    // next pull then asks for the same page again: a failed page 4 leaves curPage
                    // at 3, and load-more requests 4.
                    if (page == curPage && curPage > 1) {
                        curPage--;
                    }
                    if (mReadNoteTipView != null) {
                        mReadNoteTipView.show(e.getMessage());
                    }
                }))));
    }

    /**
     * 第一页换掉已有的分组；后面的页接在后面，和上一页最后一天相同的分组并进去。
     */
    private void handleData(List<D> results) {
        // Page 1 replaces everything loaded so far; later pages append.
        if (curPage == 1) {
            mNoteDataList.clear();
        }
        if (results != null) {
            for (D result : results) {
                // Only the last group can share a day with an incoming group, because groups
                // arrive in day order page after page.
                D last = mNoteDataList.isEmpty() ? null : mNoteDataList.get(mNoteDataList.size() - 1);
                // When a page starts with the same day the previous page ended on, its notes are
                // added to the existing group's list, which changes that server object in place.
                // Example: page 1 gives [A: 3 notes, B: 2] and page 2 gives [B: 4, C: 1]. The
                // result is [A: 3, B: 6, C: 1], which is 3 headers plus 10 rows, so 13 sections.
                if (last != null && dayOf(last).equals(dayOf(result))) {
                    itemsOf(last).addAll(itemsOf(result));
                } else {
                    mNoteDataList.add(result);
                }
            }
        }
        // The flat list is rebuilt from all groups each time, not only from the new page.
        mSections.clear();
        for (D data : mNoteDataList) {
            mSections.add(header(dayOf(data)));
            for (I item : itemsOf(data)) {
                mSections.add(row(item));
            }
        }
        // The empty view is only installed here; it is not removed when sections later appear.
        if (mSections.isEmpty()) {
            View empty = View.inflate(getContext(), R.layout.layout_empty_of_collect, null);
            AppCompatTextView tvEmptyTips = empty.findViewById(R.id.tv_collect_empty_tips);
            tvEmptyTips.setText(emptyTipsRes());
            mListAdapter.setEmptyView(empty);
        }
        mListAdapter.notifyDataSetChanged();
    }

    /** 持有这个列表的适配器。 */
    protected abstract BaseQuickAdapter<S, BaseViewHolder> createAdapter(List<S> sections);

    /** 取一页笔记的请求。 */
    protected abstract Observable<Response<List<D>>> requestPage(int page, int size);

    /** 分组的日期。 */
    protected abstract String dayOf(D data);

    /** 分组里的笔记，可以往里追加。 */
    protected abstract List<I> itemsOf(D data);

    protected abstract S header(String day);

    protected abstract S row(I item);

    /** 没有笔记时的提示。 */
    protected abstract int emptyTipsRes();
}
