package com.bralario.reader.abs.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 懒加载的列表碎片：BaseListFragment 的列表、下拉刷新和加载更多，加上 AbsLazyFragment 的可见性回调。
 * 放在 ViewPager 中时以 setUserVisibleHint 为准，单独显示时以视图创建和 onResume/onPause 为准。
 */
public abstract class AbsLazyListFragment<T> extends BaseListFragment<T> {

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
}
