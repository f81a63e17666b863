package com.bralario.read.module.student.view.setting.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.MarkListItem;
import com.bralario.read.module.student.model.entity.NoteMarkSection;
import com.bralario.read.module.student.model.entity.rsp.NoteMarkData;
import com.bralario.read.module.student.view.setting.adapter.MarkListAdapter;
import com.bralario.reader.abs.fragment.AbsLazyFragment;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.reader.widget.SmileRefreshHeader;
import com.bralario.widget.TipView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读笔记·马克笔：按日期分组列出我标记过的文章，点一行打开文章。
 */
@Route(path = "/student/mine/read/notes/mark")
public class MarkFragment extends AbsLazyFragment {

    private SmileRefreshHeader mSmileRefreshHeader;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TipView mReadNoteTipView;
    private MarkListAdapter mMarkListAdapter;
    //分页的页数
    private int curPage = 1;
    // 各页拼起来的日期分组
    private List<NoteMarkData> mNoteDataList = new ArrayList<>();
    // 适配器持有的同一个列表：日期头和文章行
    private List<NoteMarkSection> mMarkSections = new ArrayList<>();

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
        mMarkListAdapter = new MarkListAdapter(R.layout.layout_note_mark_item, R.layout.layout_essay_list, mMarkSections);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mMarkListAdapter);
        mRefreshLayout.setEnableLoadMore(true);
        if (ObjectUtils.isNotEmpty(getActivity())) {
            mReadNoteTipView = getActivity().findViewById(R.id.read_note_tip_view);
        }
    }

    @Override
    public void initListeners() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                curPage++;
                getMarkListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                curPage = 1;
                getMarkListData();
            }
        });
        mMarkListAdapter.setOnItemClickListener((adapter, view, position) -> {
            NoteMarkSection section = mMarkListAdapter.getData().get(position);
            if (!section.isHeader) {
                Bundle bundle = new Bundle();
                bundle.putInt("Article_Id", section.t.getSummaryId());
                launchActivity("/app/article/detail", bundle);
            }
        });
    }

    @Override
    public void onFirstUserVisible() {
        getMarkListData();
    }

    /**
     * 从文章回来时标记可能变了，重新取第一页。
     */
    @Override
    public void onUserVisible() {
        curPage = 1;
        getMarkListData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(mSmileRefreshHeader)) {
            mSmileRefreshHeader.cancelAnim();
        }
    }

    private void getMarkListData() {
        addDisposable(StudentApi.getService().getMarkPenList(curPage, 10)
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(response -> handlerResult(() -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    List<NoteMarkData> data = response.getData();
                    if (curPage > 1 && ObjectUtils.isEmpty(data)) {
                        // 这一页是空的，下次上拉还取这一页
                        curPage--;
                        promptNoMoreData();
                        return;
                    }
                    handleMarkData(data);
                }), new RxException<>(e -> handlerResult(() -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (mReadNoteTipView != null) {
                        mReadNoteTipView.show(e.getMessage());
                    }
                }))));
    }

    /**
     * 第一页换掉已有的分组；后面的页接在后面，和上一页最后一天相同的分组并进去。
     */
    private void handleMarkData(List<NoteMarkData> results) {
        if (curPage == 1) {
            mNoteDataList.clear();
        }
        if (results != null) {
            for (NoteMarkData result : results) {
                NoteMarkData last = mNoteDataList.isEmpty() ? null : mNoteDataList.get(mNoteDataList.size() - 1);
                if (last != null && last.time.equals(result.time)) {
                    last.summaryMarkListVOS.addAll(result.summaryMarkListVOS);
                } else {
                    mNoteDataList.add(result);
                }
            }
        }
        mMarkSections.clear();
        for (NoteMarkData data : mNoteDataList) {
            mMarkSections.add(new NoteMarkSection(true, data.time));
            for (MarkListItem item : data.summaryMarkListVOS) {
                mMarkSections.add(new NoteMarkSection(item));
            }
        }
        if (mMarkSections.isEmpty()) {
            View empty = View.inflate(getContext(), R.layout.layout_empty_of_collect, null);
            AppCompatTextView tvEmptyTips = empty.findViewById(R.id.tv_collect_empty_tips);
            tvEmptyTips.setText(R.string.note_empty_mark);
            mMarkListAdapter.setEmptyView(empty);
        }
        mMarkListAdapter.notifyDataSetChanged();
    }
}
