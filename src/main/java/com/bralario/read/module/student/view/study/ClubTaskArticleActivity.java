/*
 * Lists a club's task articles, with a pair of tabs in a header row of the list that switches
 * between unfinished and finished tasks. Starting with the first resume, each resume reloads page
 * 1 of the selected tab. Switching tabs clears the list and reloads page 1. Pull-to-refresh
 * requests page 1 and load-more requests mPage + 1. requestTasks picks the done or undone endpoint
 * from the tab at call time and drops replies whose tab no longer matches. Tapping an unfinished
 * task opens it for reading, while tapping a finished one only redraws the list. The "more" button
 * opens a task popup.
 */
package com.bralario.read.module.student.view.study;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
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
import com.bralario.read.module.student.widget.PopupClassTaskMore;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;
import com.bralario.reader.net.NetController;
import com.bralario.reader.widget.WrapContentLinearLayoutManager;
import com.bralario.widget.TipView;
import com.bralario.widget.expandable.ExpandableOnClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * 俱乐部任务：列表头部切换"未完成 / 已完成"；未完成的点开去读，已完成的展开看各梯度成绩。
 * 学习面板的俱乐部行进入，带 key_Class（classId 即俱乐部 id）。
 */
@Route(path = "/student/article/class/task/listclub")
public class ClubTaskArticleActivity extends AbsTitleBralaRioActivity {

    private StudyClassItem mClubItem;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TipView mTipView;
    private AppCompatTextView mTabUndone;
    private AppCompatTextView mTabDone;
    /**
     * Shared with ClassTaskArticleAdapter, which reads it directly, so changes here need a notify
     * to show.
     */
    private final List<ClassTaskItem> mTasks = new ArrayList<>();
    private HeaderClassTaskArticleAdapter mAdapter;
    /**
     * Starts false, matching the unfinished tab, which selectTab(false) in initViews highlights.
     */
    private boolean mShowDone;
    /**
     * Last page that returned tasks; load-more asks for the one after it.
     */
    private int mPage = 1;

    @Override
    protected void handlerBundle(Bundle bundle) {
        // Every request and the title read this item, so the bundle must carry key_Class.
        mClubItem = (StudyClassItem) bundle.getSerializable("key_Class");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_club_task_article;
    }

    @Override
    protected String getTitleString() {
        return mClubItem.getClassName();
    }

    @Override
    protected String getTitleRightString() {
        return "";
    }

    @Override
    protected int getTitleRightImageView() {
        return 0;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setImmersionBar(R.color.trans, true, true);
        mRefreshLayout = findView(R.id.srl_refresh_layout);
        mRecyclerView = findView(R.id.rv_task_article);
        mTipView = findView(R.id.tip_view);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The inner adapter holds mTasks by reference; the header adapter wraps it so the tab row
        // can sit above the tasks.
        mAdapter = new HeaderClassTaskArticleAdapter(this, new ClassTaskArticleAdapter(this, mTasks));
        // Inflated with the list as parent but not attached, so the header adapter can place it.
        View header = getLayoutInflater().inflate(R.layout.layout_club_task_tabs, mRecyclerView, false);
        mTabUndone = header.findViewById(R.id.tv_tab_task_undone);
        mTabDone = header.findViewById(R.id.tv_tab_task_done);
        mAdapter.addHeaderView(header);
        // 无数据视图的高度扣掉这个头部
        mAdapter.setHeaderStartIndex(0);
        mRecyclerView.setAdapter(mAdapter);
        // Only sets the tab colours: mShowDone is already false, so no request is sent here, and
        // the first load comes from onResume.
        selectTab(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListeners() {
        super.initListeners();
        mTabUndone.setOnClickListener(v -> selectTab(false));
        mTabDone.setOnClickListener(v -> selectTab(true));
        // Refresh always starts again from page 1.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> requestTasks(1));
        // mPage only advances when a page has tasks, so after an empty page the next pull asks for
        // the same page.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> requestTasks(mPage + 1));
        // Finished tasks are not opened; redrawing re-binds the arrow rotation from the group's
        // expanded flag. Unfinished tasks open the article at the task's level.
        mAdapter.setListener((ExpandableOnClickListener<ClassTaskItem>) (groupItem, groupPosition, expanded) -> {
            if (groupItem.isDone()) {
                mAdapter.notifyDataSetChanged();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("Article_Id", groupItem.getSummaryId());
            bundle.putInt("LEVEL_Id", groupItem.getLevelId());
            launchActivity("/app/article/detail", bundle);
        });
        mAdapter.setListenerMoreView((imgArticleMore, position, groupItem) ->
                new PopupClassTaskMore(this, groupItem, null).showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start too, so this is where the initial load happens; it also
        // refreshes task states after returning from an article.
        requestTasks(1);
    }

    private void selectTab(boolean showDone) {
        // The selected tab gets the highlight colour and the other gets grey.
        mTabUndone.setTextColor(getColor_(showDone ? R.color.black_99 : R.color.color_ff00a89c));
        mTabDone.setTextColor(getColor_(showDone ? R.color.color_ff00a89c : R.color.black_99));
        // Re-tapping the current tab only re-applies the colours and sends no request.
        if (mShowDone != showDone) {
            mShowDone = showDone;
            // Clear at once so the old tab's tasks are not shown while the new ones load.
            mTasks.clear();
            mAdapter.notifyDataSetChanged();
            requestTasks(1);
        }
    }

    private void requestTasks(int page) {
        // Captured now so a reply can be checked against the tab that was selected when it was
        // sent.
        boolean showDone = mShowDone;
        Observable<Response<List<ClassTaskItem>>> request = showDone
                ? StudentApi.getService().classClubTaskArticle(mClubItem.getClassId(), page)
                : StudentApi.getService().classClubUnTaskArticle(mClubItem.getClassId(), page);
        new NetController<List<ClassTaskItem>>(mDisposable) {
            @Override
            public void success(Response<List<ClassTaskItem>> response) {
                handlerResult(() -> {
                    // Spinners stop even for a reply that is then discarded.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // 切换了标签的旧回答不再显示
                    if (showDone != mShowDone) {
                        return;
                    }
                    // Page 1 replaces the list; later pages append.
                    if (page == 1) {
                        mTasks.clear();
                    }
                    if (ObjectUtils.isNotEmpty(response.getData())) {
                        mTasks.addAll(response.getData());
                        mPage = page;
                    } else if (page > 1) {
                        // An empty first page just leaves the list empty, and showTasks then adds
                        // the empty layout.
                        mTipView.show("没有更多任务了");
                    }
                    showTasks();
                });
            }

            @Override
            public void failure(Throwable e) {
                handlerResult(() -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    mTipView.show(e.getMessage());
                });
            }
        }.request(request);
    }

    /**
     * Keeps the no-data layout in step with mTasks.
     */
    private void showTasks() {
        if (mTasks.isEmpty()) {
            // Add the empty layout only if none is present, so repeated empty replies do not stack
            // it.
            if (!mAdapter.isNotDataView()) {
                mAdapter.addNotDataLayoutView(R.layout.layout_task_empty, mRecyclerView);
            }
        } else {
            mAdapter.removeNotDataView();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }
}
