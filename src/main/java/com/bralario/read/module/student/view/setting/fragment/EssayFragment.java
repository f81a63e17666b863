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
import com.bralario.read.module.student.model.entity.NoteEssayItem;
import com.bralario.read.module.student.model.entity.NoteEssaySection;
import com.bralario.read.module.student.model.entity.rsp.NoteEssayData;
import com.bralario.read.module.student.view.setting.adapter.EssayListAdapter;
import com.bralario.reader.abs.fragment.AbsLazyFragment;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.reader.widget.SmileRefreshHeader;
import com.bralario.widget.TipView;
import com.bralario.widget.dialog.TipMessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读笔记·随笔：按日期分组列出我写的随笔；点文章或马克笔原文打开文章，点“···”可以删除这条随笔。
 */
@Route(path = "/student/mine/read/notes/essay")
public class EssayFragment extends AbsLazyFragment {

    private SmileRefreshHeader mSmileRefreshHeader;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TipView mReadNoteTipView;
    private EssayListAdapter mEssayListAdapter;
    //分页的页数
    private int curPage = 1;
    // 各页拼起来的日期分组
    private List<NoteEssayData> mNoteDataList = new ArrayList<>();
    // 适配器持有的同一个列表：日期头和随笔行
    private List<NoteEssaySection> mEssaySections = new ArrayList<>();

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
        mEssayListAdapter = new EssayListAdapter(R.layout.layout_note_essay_item, R.layout.layout_essay_list, mEssaySections);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mEssayListAdapter);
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
                getEssayListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                curPage = 1;
                getEssayListData();
            }
        });
        mEssayListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            NoteEssayItem item = mEssayListAdapter.getData().get(position).t;
            if (view.getId() == R.id.ll_three_dot_rl) {
                showDeleteEssay(item);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("Article_Id", item.getSummaryId());
                launchActivity("/app/article/detail", bundle);
            }
        });
    }

    @Override
    public void onFirstUserVisible() {
        getEssayListData();
    }

    /**
     * 从文章回来时随笔可能变了，重新取第一页。
     */
    @Override
    public void onUserVisible() {
        curPage = 1;
        getEssayListData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(mSmileRefreshHeader)) {
            mSmileRefreshHeader.cancelAnim();
        }
    }

    private void showDeleteEssay(NoteEssayItem item) {
        new TipMessageDialog.Builder(getContext())
                .setTitle(getString(R.string.note_delete_essay_title))
                .setMessage(getString(R.string.note_delete_essay_message))
                .setButtonTextAndListener("删除", "取消", new TipMessageDialog.OnButtonClickListener() {
                    @Override
                    public void onPositiveBtnClick() {
                        deleteEssay(item);
                    }

                    @Override
                    public void onNegativeBtnClick() {
                    }
                })
                .createTipPopToShow(true);
    }

    private void deleteEssay(NoteEssayItem item) {
        addDisposable(CommonApi.getService().deleteEssay(item.getEssayId())
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(response -> handlerResult(() -> {
                    curPage = 1;
                    getEssayListData();
                }), new RxException<>(e -> handlerResult(() -> {
                    if (mReadNoteTipView != null) {
                        mReadNoteTipView.show(e.getMessage());
                    }
                }))));
    }

    private void getEssayListData() {
        addDisposable(StudentApi.getService().getMineNoteCommentList(curPage, 10)
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(response -> handlerResult(() -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    List<NoteEssayData> data = response.getData();
                    if (curPage > 1 && ObjectUtils.isEmpty(data)) {
                        // 这一页是空的，下次上拉还取这一页
                        curPage--;
                        promptNoMoreData();
                        return;
                    }
                    handleEssayData(data);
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
    private void handleEssayData(List<NoteEssayData> results) {
        if (curPage == 1) {
            mNoteDataList.clear();
        }
        if (results != null) {
            for (NoteEssayData result : results) {
                NoteEssayData last = mNoteDataList.isEmpty() ? null : mNoteDataList.get(mNoteDataList.size() - 1);
                if (last != null && last.timeAxis.equals(result.timeAxis)) {
                    last.essayList.addAll(result.essayList);
                } else {
                    mNoteDataList.add(result);
                }
            }
        }
        mEssaySections.clear();
        for (NoteEssayData data : mNoteDataList) {
            mEssaySections.add(new NoteEssaySection(true, data.timeAxis));
            for (NoteEssayItem item : data.essayList) {
                mEssaySections.add(new NoteEssaySection(item));
            }
        }
        if (mEssaySections.isEmpty()) {
            View empty = View.inflate(getContext(), R.layout.layout_empty_of_collect, null);
            AppCompatTextView tvEmptyTips = empty.findViewById(R.id.tv_collect_empty_tips);
            tvEmptyTips.setText(R.string.note_empty_essay);
            mEssayListAdapter.setEmptyView(empty);
        }
        mEssayListAdapter.notifyDataSetChanged();
    }
}
