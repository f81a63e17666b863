/*
 * Base dialog fragment that fixes the setup order for subclasses. The layout is inflated and
 * initViews runs before the view is returned. After that come the optional state layer, the
 * EventBus registration and then initData and initListeners. Teardown in onDestroyView undoes the
 * registration and clears mDisposable, so subscriptions that subclasses add to it end with the
 * view.
 */
package com.bralario.reader.abs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralario.reader.R;
import com.github.nukc.stateview.StateView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 对话框碎片基类：onCreateView 中加载布局并调用 initViews，onViewCreated 中调用 initData 和 initListeners；
 * 关闭视图时取消请求、注销 EventBus。
 */
public abstract class AbsFenJDialogFragment extends DialogFragment {

    protected View mRootView;
    /**
     * clear() in onDestroyView disposes the subscriptions but, unlike dispose(), leaves the
     * container usable if the view is created again.
     */
    protected CompositeDisposable mDisposable = new CompositeDisposable();
    protected StateView mStateView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added by the fragment itself.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        initViews(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The state layer (loading, retry) covers the view the subclass names, if any.
        if (getStateInjectView() != null) {
            mStateView = StateView.inject(getStateInjectView());
            mStateView.setRetryResource(R.layout.layout_state_retry);
            mStateView.setLoadingResource(R.layout.layout_state_loading);
        }
        // The isRegistered check avoids EventBus's error on registering the same subscriber twice,
        // for example when the view is recreated.
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData(savedInstanceState);
        initListeners();
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registration condition above, so only fragments that opted in unregister.
        if (isBindEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        mDisposable.clear();
        super.onDestroyView();
    }

    public abstract int getLayoutResId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initListeners();

    public abstract boolean isBindEventBus();

    /**
     * The view the state layer covers, or null for none.
     */
    public abstract View getStateInjectView();

    /**
     * Searches the inflated layout, so it works only after mRootView is set; initViews is the
     * earliest place to use it.
     */
    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * Thin wrappers over the MobclickAgent page timing calls; a subclass pairs a start and an end
     * with the same page name.
     */
    protected void mobclickAgentOnPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    protected void mobclickAgentOnPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
