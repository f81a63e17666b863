/*
 * Base for the app's fragments: arguments reach handleBundle in onCreate, the layout is inflated
 * into mRootView, which findView searches, and requests added through addDisposable are disposed
 * when the view is destroyed. Because clean-up is tied to the view, a fragment kept on the back
 * stack drops its requests and event registration with its view and takes them up again when the
 * view is rebuilt. handlerResult guards request callbacks against a detached fragment, and the
 * ARouter helpers mirror those of AbsActivity.
 */
package com.bralario.common.abs.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 碎片基类：onCreateView 中加载布局并调用 initViews，onViewCreated 中调用 initData 和 initListeners。
 */
public abstract class AbsFragment extends Fragment {

    protected View mRootView;
    /**
     * Cleared, not disposed, in onDestroyView, so the container still accepts new requests when
     * the view is rebuilt from the back stack.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            handleBundle(getArguments());
        }
    }

    /**
     * The fragment's arguments, before its view is built.
     */
    protected void handleBundle(Bundle bundle) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        // mRootView is assigned on the line above, so findView already works inside initViews.
        initViews(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs again each time the view is recreated; the isRegistered check
        // prevents a second register call, which EventBus rejects.
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData(savedInstanceState);
        initListeners();
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onViewCreated, so a fragment on the back stack receives
        // no events while it has no view.
        if (isBindEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        mCompositeDisposable.clear();
        super.onDestroyView();
    }

    public abstract int getLayoutResId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initListeners();

    public boolean isBindEventBus() {
        return false;
    }

    public <T extends View> T findView(int id) {
        // Valid only after onCreateView has inflated mRootView; before that, mRootView is null.
        return mRootView.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return findView(id);
    }

    public ViewGroup getRootView() {
        // The cast holds only when the root element of the layout is a ViewGroup.
        return (ViewGroup) mRootView;
    }

    public int getColor_(int colorRes) {
        // getContext is null while the fragment is detached, so call this only while it is
        // attached.
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Dims the host activity's window behind a popup.
     */
    public void setWindowsAlphaDark() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Fixed alpha of 0.3; the window stays dimmed until something sets alpha back to 1.
        lp.alpha = 0.3f;
        getActivity().getWindow().setAttributes(lp);
    }

    public void launchActivity(String path) {
        launchActivity(path, null);
    }

    public Fragment getFragment(String path) {
        return getFragment(path, null);
    }

    /**
     * The fragment of an ARouter path, or null when no compiled class has that route.
     */
    public Fragment getFragment(String path, Bundle bundle) {
        return (Fragment) ARouter.getInstance().build(path).with(bundle).navigation(getContext());
    }

    public void launchActivity(String path, Bundle bundle) {
        // Activities are started from the host activity, while getFragment navigates with
        // getContext.
        ARouter.getInstance().build(path).with(bundle).navigation(getActivity());
    }

    /**
     * Keeps a request until the view is destroyed.
     */
    public void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    /**
     * Runs a request's result only while this fragment is still attached.
     */
    public void handlerResult(Runnable result) {
        // isAdded is false after detach, and the getActivity check also covers a host that is
        // already gone, so a late request callback leaves the views alone.
        if (isAdded() && getActivity() != null) {
            result.run();
        }
    }

    /**
     * The status bar is drawn over the content, so a top view moves down by its height.
     */
    public void resetStatusBarHeight(View view) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // Each call adds the status bar height on top of the current padding again; a missing
        // dimension id leaves the padding as it was.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
