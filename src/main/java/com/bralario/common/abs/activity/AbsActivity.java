/*
 * Base for the app's screens: it calls the subclass hooks in a fixed order during onCreate and
 * holds per-screen helpers, namely a CompositeDisposable for requests, a main-thread Handler and
 * an ImageLoader. Requests added through addDisposable are disposed in onDestroy, and
 * handlerResult lets their callbacks skip work once the screen is finishing or destroyed. EventBus
 * registration follows isBindEventBus, which is checked in both onCreate and onDestroy. The other
 * methods wrap ARouter navigation and small view, colour and size helpers that subclasses call.
 */
package com.bralario.common.abs.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bralario.common.event.ExitMsg;
import com.bralario.common.util.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 界面基类：按 handlerBundle → initObject → 布局 → initViews → initData → initListeners 的顺序建立界面，
 * 并提供路由跳转、请求管理和 EventBus 注册。
 */
public abstract class AbsActivity extends AppCompatActivity {

    /**
     * The extras of the intent that opened this screen, or null.
     */
    protected Bundle mBundle;
    /**
     * Every request registered through addDisposable lands here; clear() in onDestroy disposes
     * them all but leaves the container usable, unlike dispose().
     */
    protected CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Bound to the main looper, so posted Runnables run on the UI thread whichever thread posts
     * them.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected ImageLoader mImageLoader = ImageLoader.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are null when the intent carried none, which is why handlerBundle is only called
        // with a non-null Bundle.
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            handlerBundle(mBundle);
        }
        // Runs after the extras are read but before the layout exists, so it can build objects
        // from the Bundle for initViews to use; it must not touch views.
        initObject();
        setContentView(getLayoutId());
        // Registered after setContentView and before initViews; isBindEventBus must answer the
        // same here and in onDestroy so that register and unregister stay paired.
        if (isBindEventBus()) {
            EventBus.getDefault().register(this);
        }
        initViews(savedInstanceState);
        initData(savedInstanceState);
        initListeners();
    }

    @Override
    protected void onDestroy() {
        if (isBindEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // Done before super.onDestroy so that no pending request result is delivered into a
        // torn-down screen.
        mDisposable.clear();
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initListeners();

    public boolean isBindEventBus() {
        return false;
    }

    public boolean isSwipeBackAble() {
        return false;
    }

    protected void handlerBundle(Bundle bundle) {
    }

    protected void initObject() {
    }

    /**
     * Subclasses that bind EventBus override this with their own @Subscribe. Subscribed here too,
     * so a screen that binds EventBus without a subscriber of its own can register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgExitApp(ExitMsg msg) {
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public void launchActivity(String path) {
        launchActivity(path, null);
    }

    public void launchActivity(String path, Bundle bundle) {
        // path is an ARouter route; navigating with this activity as context starts the target
        // screen with the Bundle as its extras.
        ARouter.getInstance().build(path).with(bundle).navigation(this);
    }

    public void launchActivity(String path, Bundle bundle, int requestCode, NavigationCallback callback) {
        // With an activity context and a requestCode, the target is started for a result that
        // comes back to onActivityResult with that code; callback reports how the routing went.
        ARouter.getInstance().build(path).with(bundle).navigation(this, requestCode, callback);
    }

    public Fragment getFragment(String path) {
        return getFragment(path, null);
    }

    public Fragment getFragment(String path, Bundle bundle) {
        // The route must name a fragment class, because the navigation result is cast to Fragment.
        return (Fragment) ARouter.getInstance().build(path).with(bundle).navigation(this);
    }

    public void addDisposable(Disposable disposable) {
        mDisposable.add(disposable);
    }

    /**
     * Runs a request's result only while this screen is still alive.
     */
    public void handlerResult(Runnable result) {
        // isFinishing covers a screen that has called finish() but is not yet destroyed;
        // isDestroyed covers one already torn down.
        if (!isFinishing() && !isDestroyed()) {
            result.run();
        }
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public int getColor_(int colorRes) {
        // ContextCompat picks the resource call that suits the running API level, so this also
        // works where Context.getColor is not available.
        return ContextCompat.getColor(this, colorRes);
    }

    public int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is
        // 27.5, plus 0.5 is 28.0, giving 28 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Applies to the whole window: 1.0 is opaque, lower values fade the screen behind a popup,
        // and the value stays until it is set again.
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    public Handler getHandler() {
        return mHandler;
    }

    public CompositeDisposable getDisposable() {
        return mDisposable;
    }

    /**
     * The status bar is drawn over the content, so a top view moves down by its height.
     */
    public void resetStatusBarHeight(View view) {
        // getIdentifier returns 0 when the platform has no such dimension, which leaves height 0
        // and the padding unchanged.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // Adds to the existing top padding: 8 px plus a 63 px status bar gives 71 px, and a second
        // call on the same view adds the height again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
