package com.bralario.reader.abs.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.bralario.reader.R;

/**
 * 懒加载碎片：在页面第一次对用户可见时加载（onFirstUserVisible），之后每次可见或不可见时回调。
 * 放在 ViewPager 中时以 setUserVisibleHint 为准，单独显示时以视图创建和 onResume/onPause 为准。
 */
public abstract class AbsLazyFragment extends AbsFenJFragment {

    private boolean mViewReady;
    private boolean mFirstVisibleDone;
    private boolean mFirstInvisibleDone;
    private boolean mResumedOnce;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewReady = true;
        if (getUserVisibleHint()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!mViewReady) {
            return;
        }
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            dispatchInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mResumedOnce && mFirstVisibleDone && getUserVisibleHint()) {
            onUserVisible();
        }
        mResumedOnce = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFirstVisibleDone && getUserVisibleHint()) {
            dispatchInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        mViewReady = false;
        super.onDestroyView();
    }

    private void dispatchVisible() {
        if (mFirstVisibleDone) {
            onUserVisible();
        } else {
            mFirstVisibleDone = true;
            onFirstUserVisible();
        }
    }

    private void dispatchInvisible() {
        if (mFirstInvisibleDone) {
            onUserInvisible();
        } else {
            mFirstInvisibleDone = true;
            onFirstUserInvisible();
        }
    }

    /**
     * The first time the page is shown to the user: load its data here.
     */
    public void onFirstUserVisible() {
    }

    public void onUserVisible() {
    }

    public void onFirstUserInvisible() {
    }

    public void onUserInvisible() {
    }

    /**
     * 上拉加载没有更多数据时的提示。
     */
    protected void promptNoMoreData() {
        ToastUtils.showShort(R.string.prompt_no_more_data);
    }
}
