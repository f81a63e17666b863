/*
 * Fragment base that forwards lifecycle and visibility-hint calls to a LazyVisibility helper,
 * which decides when each of the four callbacks fires; subclasses override those empty hooks. Each
 * call is forwarded after its super call. The exception is onDestroyView, which clears the
 * helper's view-ready flag first.
 */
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
public abstract class AbsLazyFragment extends AbsFenJFragment implements LazyVisibility.Callbacks {

    private final LazyVisibility mLazyVisibility = new LazyVisibility(this);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the current hint. A fragment that is visible, or one outside a ViewPager where
        // the hint stays at its default true, gets onFirstUserVisible as soon as its view exists.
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
        // The helper ignores the first resume, because onViewCreated already dispatched for it.
        mLazyVisibility.onResume(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The helper treats pausing a page that is hinted visible as hiding it.
        mLazyVisibility.onPause(getUserVisibleHint());
    }

    @Override
    public void onDestroyView() {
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

    /**
     * 上拉加载没有更多数据时的提示。
     */
    protected void promptNoMoreData() {
        // Shows the no-more-data text as a short toast.
        ToastUtils.showShort(R.string.prompt_no_more_data);
    }
}
