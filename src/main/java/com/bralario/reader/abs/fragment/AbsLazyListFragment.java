/*
 * List fragment with lazy visibility: every lifecycle call is forwarded to its own LazyVisibility
 * after the super call. The superclass's onViewCreated therefore runs before onFirstUserVisible
 * can fire, and onDestroyView marks the view gone before the superclass tears it down.
 */
package com.bralario.reader.abs.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 懒加载的列表碎片：BaseListFragment 的列表、下拉刷新和加载更多，加上 AbsLazyFragment 的可见性回调。
 * 放在 ViewPager 中时以 setUserVisibleHint 为准，单独显示时以视图创建和 onResume/onPause 为准。
 */
public abstract class AbsLazyListFragment<T> extends BaseListFragment<T> implements LazyVisibility.Callbacks {

    private final LazyVisibility mLazyVisibility = new LazyVisibility(this);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the current hint, so a page that is already visible, or shown outside a
        // ViewPager, loads as soon as its view exists.
        mLazyVisibility.onViewCreated(getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mLazyVisibility.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only resumes after the first one report the page as visible again.
        mLazyVisibility.onResume(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        mLazyVisibility.onPause(getUserVisibleHint());
    }

    @Override
    public void onDestroyView() {
        // Runs before super, so later hint changes are ignored until a new view is created.
        mLazyVisibility.onDestroyView();
        super.onDestroyView();
    }

    /**
     * The first time the page is shown to the user: load its data here.
     */
    @Override
    public void onFirstUserVisible() {
    }

    @Override
    public void onUserVisible() {
    }

    @Override
    public void onFirstUserInvisible() {
    }

    @Override
    public void onUserInvisible() {
    }
}
