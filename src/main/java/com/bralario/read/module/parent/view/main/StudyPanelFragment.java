/*
 * Loads and shows one reading-statistics card per child for a parent, using
 * ParentApi.childrenStudyInfo. initData must run after initViews, because it attaches the adapter
 * to the RecyclerView that initViews finds. requestServerData needs that adapter in turn, and it
 * is the single request path used on first show, on later shows and on retry. The adapter's
 * current list is the shared state behind every decision: whether to show loading, empty, retry or
 * content. That is why cards from an earlier success stay on screen when a later refresh fails.
 */
package com.bralario.read.module.parent.view.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.read.module.parent.R;
import com.bralario.read.module.parent.model.api.ParentApi;
import com.bralario.read.module.parent.model.entity.StudyDataItem;
import com.bralario.read.module.parent.view.main.adapter.StudyDataAdapter;
import com.bralario.reader.abs.fragment.AbsLazyFragment;
import com.bralario.reader.model.cache.TokenManager;
import com.bralario.reader.net.NetController;
import com.bralario.widget.TipView;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长学习面板：每个孩子一张阅读统计卡片（等级、阅读力、适读范围、字数、天数、正确率）。
 * 每次切到本页时重新请求，孩子的阅读和绑定变化都能看到。
 */
@Route(path = "/parent/study/panel")
public class StudyPanelFragment extends AbsLazyFragment {

    private View mContentLayout;
    private RecyclerView mStudyRecyclerView;
    private TipView mTipView;
    /**
     * Holds the last successful list; both callbacks in requestServerData check whether it is
     * empty before choosing a state view.
     */
    private StudyDataAdapter mStudyDataAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_p_study_panel;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mContentLayout = findView(R.id.fl_study_content);
        mStudyRecyclerView = findView(R.id.rv_children_study);
        mTipView = findView(R.id.tip_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mStudyDataAdapter = new StudyDataAdapter(R.layout.item_p_study_data, new ArrayList<>());
        mStudyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Attaches the adapter to the list here, so it exists before any request reads
        // mStudyDataAdapter.
        mStudyDataAdapter.bindToRecyclerView(mStudyRecyclerView);
    }

    @Override
    public void initListeners() {
        // Retry goes through the same method as a normal refresh, so it also skips when there is
        // no token.
        mStateView.setOnRetryClickListener(this::requestServerData);
    }

    @Override
    public void onFirstUserVisible() {
        requestServerData();
    }

    @Override
    public void onUserVisible() {
        requestServerData();
    }

    private void requestServerData() {
        // With an empty token nothing is requested and the current state view is left as it is.
        if (ObjectUtils.isEmpty(TokenManager.getInstance().getToken())) {
            return;
        }
        // Loading is shown only while no cards are listed, so a refresh on a later visit keeps the
        // old cards instead of blanking them.
        if (mStudyDataAdapter.getData().isEmpty()) {
            mStateView.showLoading();
        }
        new NetController<List<StudyDataItem>>(mCompositeDisposable) {
            @Override
            public void success(Response<List<StudyDataItem>> response) {
                handlerResult(() -> {
                    // setNewData replaces the whole list, so children who were removed disappear;
                    // the emptiness check after it picks the empty layout for an empty result.
                    mStudyDataAdapter.setNewData(response.getData());
                    if (mStudyDataAdapter.getData().isEmpty()) {
                        mStateView.showEmpty();
                    } else {
                        mStateView.showContent();
                    }
                });
            }

            @Override
            public void failure(Throwable e) {
                handlerResult(() -> {
                    // The error text is shown every time, but the retry view replaces the list
                    // only when there is nothing from an earlier load to fall back on.
                    mTipView.show(e.getMessage());
                    if (mStudyDataAdapter.getData().isEmpty()) {
                        mStateView.showRetry();
                    } else {
                        mStateView.showContent();
                    }
                });
            }
        }.request(ParentApi.getService().childrenStudyInfo());
    }

    @Override
    protected int getLayoutStateEmpty() {
        // Empty state specific to having no children, used instead of the base class's default
        // empty layout.
        return R.layout.layout_state_empty_p_children;
    }

    @Override
    public View getStateInjectView() {
        // fl_study_content is the view the state layouts are shown in, rather than the whole
        // fragment.
        return mContentLayout;
    }
}
