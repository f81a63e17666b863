/*
 * Lists the class tasks the student has not finished yet, one page at a time, and clears back to
 * page 1 each time the page becomes visible again. Refresh, load-more and the visibility callbacks
 * all go through requestTasks. That method fills one shared list in place and then redraws through
 * showTasks. Tapping a task opens the article at the level it assigns. Its "more" button opens the
 * task notes and hands the task audio to the host activity's shared player helper.
 */
package com.bralario.read.module.student.view.study.mode.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.ClassTaskItem;
import com.bralario.read.module.student.model.entity.StudyClassItem;
import com.bralario.read.module.student.view.study.adapter.ClassTaskArticleAdapter;
import com.bralario.read.module.student.view.study.adapter.HeaderClassTaskArticleAdapter;
import com.bralario.read.module.student.view.study.help.StudentClassTaskActivityHelper;
import com.bralario.read.module.student.view.study.mode.StudentClassTaskActivity;
import com.bralario.read.module.student.widget.PopupClassTaskMore;
import com.bralario.reader.abs.fragment.AbsLazyFragment;
import com.bralario.reader.net.NetController;
import com.bralario.reader.widget.SmileRefreshHeader;
import com.bralario.reader.widget.WrapContentLinearLayoutManager;
import com.bralario.widget.TipView;
import com.bralario.widget.expandable.ExpandableOnClickListener;
import com.bralario.widget.player.model.Song;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级未完成的任务：分页加载，点文章去读它布置的梯度；"更多"里看任务说明、听任务语音。
 * 每次回到这一页都重新取第一页，读完的任务就从这里移到"已完成"。
 */
@Route(path = "/student/article/class/task/undone")
public class TaskUndoneFragment extends AbsLazyFragment {

    private StudyClassItem mStudyClassItem;
    private SmartRefreshLayout mRefreshLayout;
    private SmileRefreshHeader mSmileRefreshHeader;
    private RecyclerView mRecyclerView;
    private TipView mTipView;
    /**
     * This list is final and is only changed in place with clear and addAll; it is the same list
     * object handed to ClassTaskArticleAdapter.
     */
    private final List<ClassTaskItem> mTasks = new ArrayList<>();
    private HeaderClassTaskArticleAdapter mAdapter;
    /**
     * This is the last page that returned rows; load-more asks for the page after it.
     */
    private int mPage = 1;

    @Override
    protected void handleBundle(Bundle bundle) {
        mStudyClassItem = (StudyClassItem) bundle.getSerializable("key_Class");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_task_article_list;
    }

    @Override
    public View getStateInjectView() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mRefreshLayout = findView(R.id.srl_refresh_layout);
        mSmileRefreshHeader = findView(R.id.smile_refresh_header);
        mRecyclerView = findView(R.id.rv_task_article);
        mTipView = findView(R.id.tip_view);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        ClassTaskArticleAdapter articleAdapter = new ClassTaskArticleAdapter(getContext(), mTasks);
        // The header adapter wraps the article adapter and also carries the empty-state view that
        // showTasks adds and removes.
        mAdapter = new HeaderClassTaskArticleAdapter(getContext(), articleAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListeners() {
        // A refresh always starts again from page 1. Load-more asks for mPage + 1, so after pages
        // 1 and 2 have loaded, load-more requests page 3.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> requestTasks(1));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> requestTasks(mPage + 1));
        // A tap on a task row opens the article detail with the task's article id and its assigned
        // level.
        mAdapter.setListener((ExpandableOnClickListener<ClassTaskItem>) (groupItem, groupPosition, expanded) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("Article_Id", groupItem.getSummaryId());
            bundle.putInt("LEVEL_Id", groupItem.getLevelId());
            launchActivity("/app/article/detail", bundle);
        });
        mAdapter.setListenerMoreView((imgArticleMore, position, groupItem) -> showTaskMore(groupItem));
    }

    @Override
    public void onFirstUserVisible() {
        // Both the first and later visibility reload page 1, which drops earlier pages and resets
        // paging.
        requestTasks(1);
    }

    @Override
    public void onUserVisible() {
        requestTasks(1);
    }

    private void requestTasks(int page) {
        new NetController<List<ClassTaskItem>>(mCompositeDisposable) {
            @Override
            public void success(Response<List<ClassTaskItem>> response) {
                handlerResult(() -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // Page 1 replaces the list: it is cleared before the new rows are added, and
                    // if it comes back empty the empty view is shown.
                    if (page == 1) {
                        mTasks.clear();
                    }
                    if (ObjectUtils.isNotEmpty(response.getData())) {
                        mTasks.addAll(response.getData());
                        // mPage moves only when a page brings rows. After an empty page 3, mPage
                        // stays at 2, so the next load-more asks for page 3 again.
                        mPage = page;
                    } else if (page > 1) {
                        // An empty later page only shows a tip; the rows already loaded stay.
                        mTipView.show("没有更多任务了");
                    }
                    showTasks();
                });
            }

            @Override
            public void failure(Throwable e) {
                // On failure both refresh indicators stop and the error message is shown, while
                // the list and mPage are left as they were.
                handlerResult(() -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mTipView.show(e.getMessage());
                });
            }
        }.request(StudentApi.getService().classUnTaskArticle(mStudyClassItem.getClassId(), page));
    }

    private void showTasks() {
        if (mTasks.isEmpty()) {
            // The empty layout is added only when it is not already there, so repeated empty
            // results do not stack copies.
            if (!mAdapter.isNotDataView()) {
                mAdapter.addNotDataLayoutView(R.layout.layout_task_empty, mRecyclerView);
            }
        } else {
            mAdapter.removeNotDataView();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 任务说明和任务语音；语音由班级页的播放助手播放，换了一篇任务就先停掉上一段。
     */
    private void showTaskMore(ClassTaskItem taskItem) {
        // The cast means this fragment must be hosted by StudentClassTaskActivity, whose helper
        // holds the one player shared by every task's audio.
        StudentClassTaskActivityHelper helper = ((StudentClassTaskActivity) getActivity()).getHelper();
        if (ObjectUtils.isNotEmpty(taskItem.getTaskAudioUrl())) {
            Song playing = helper.getPlayback() == null ? null : helper.getPlayback().getPlayingSong();
            // If another task's clip is playing, the player is released before the new song is
            // set; the same URL keeps playing untouched.
            if (playing != null && !taskItem.getTaskAudioUrl().equals(playing.getPath())) {
                helper.releasePlayer();
            }
            Song song = new Song();
            song.setPath(taskItem.getTaskAudioUrl());
            song.setTitle(taskItem.getArticleTitle());
            helper.setSong(song);
        }
        // The helper also acts as the popup's play listener, so pressing play there plays the song
        // set just above.
        new PopupClassTaskMore(getContext(), taskItem, helper).showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refresh header's animation is cancelled so it does not keep running after the
        // fragment is gone.
        mSmileRefreshHeader.cancelAnim();
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }
}
