/*
 * Hosts the parent home screen: three routed fragments in a non-swipeable pager that the bottom
 * bar drives. initViews binds the widgets that initData and initListeners then use. Selecting the
 * first tab asks RecentArticleFragment to refresh and spins the home icon with one shared
 * RotateAnimation. When the spin ends, the icon is restored according to isLightHomeBar. On
 * resume, a one-time guide popup may appear, recorded in the user profile store. The task and mine
 * tabs require a login token, and destroying the activity reports the app close to the server.
 */
package com.bralario.read.module.parent.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.abs.application.AbsApplication;
import com.bralario.common.dao.UserProfileDao;
import com.bralario.common.event.ExitMsg;
import com.bralario.common.event.FinishMsg;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.read.module.parent.R;
import com.bralario.read.module.parent.view.main.RecentArticleFragment;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.cache.TokenManager;
import com.bralario.reader.model.prefs.UserGuideConstant;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.reader.widget.MainTabAdapter;
import com.bralario.widget.bar.BottomBarItem;
import com.bralario.widget.bar.BottomBarLayout;
import com.bralario.widget.pager.NoScrollViewPager;
import com.bralario.widget.pop.GuideParentPopWindow;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/parent/home")
public class MainActivity extends AbsFenJActivity {

    private NoScrollViewPager mContentPager;
    private BottomBarLayout mBtmBarLayout;
    /**
     * True while the home tab is selected. It is read when the refresh spin ends to choose between
     * the highlighted and the normal home icon.
     */
    private boolean isLightHomeBar = true;
    private BottomBarItem mHomeBarItem;
    private BottomBarItem mTaskBarItem;
    private BottomBarItem mMineBarItem;
    /**
     * Cleared when another tab is selected, so onResume skips the guide popup unless the home tab
     * was the last one chosen.
     */
    private boolean isShowGuideParent = true;
    private RotateAnimation mRotateAnimation;
    /**
     * Index 0 must be a RecentArticleFragment, because onResume and the tab listener cast it
     * without a check.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_main;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        mContentPager = findView(R.id.vp_content);
        mBtmBarLayout = findView(R.id.bottom_bar);
        mHomeBarItem = findView(R.id.bar_item_home);
        mTaskBarItem = findView(R.id.bar_item_task);
        mMineBarItem = findView(R.id.bar_item_mine);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The add order fixes the pager positions 0, 1 and 2 that the bottom bar items map to.
        mFragments.add(getFragment("/parent/article/recent/list"));
        mFragments.add(getFragment("/parent/study/panel"));
        mFragments.add(getFragment("/parent/mine/panel"));
        MainTabAdapter adapter = new MainTabAdapter(mFragments, getSupportFragmentManager());
        mContentPager.setAdapter(adapter);
        mContentPager.setNoScroll(true);
        // A limit equal to the page count (3) keeps every page's fragment alive while switching
        // tabs.
        mContentPager.setOffscreenPageLimit(mFragments.size());
        mBtmBarLayout.setViewPager(mContentPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserProfileDao userProfileDao = AbsApplication.getInstance().getDaoManager().getUserProfileDao();
        String guideKey = UserGuideConstant.getGuideKey(UserGuideConstant.PARENT_GUIDE);
        String onceGuide = userProfileDao.getValue(guideKey);
        // The guide appears only when nothing is stored under the guide key and the home tab is
        // flagged. The first display stores "1", so any later resume skips it.
        if(ObjectUtils.isEmpty(onceGuide)&&isShowGuideParent){
            // Posted so the popup is built after the bar is attached; showAtLocation needs an
            // attached anchor view.
            mBtmBarLayout.post(() -> {
                View popView = LayoutInflater.from(this).inflate(R.layout.layout_guide_pop_window, null);
                GuideParentPopWindow popWindow = new GuideParentPopWindow(this, popView);
                View btnKnow = popView.findViewById(com.bralario.widget.R.id.btn_knowing_iv);
                ImageView btnRefresh = popView.findViewById(com.bralario.widget.R.id.tab_refresh_ic);
                btnRefresh.setOnClickListener(v -> {
                    RecentArticleFragment fragment = (RecentArticleFragment) mFragments.get(0);
                    fragment.startRefreshData();
                    popWindow.dismiss();
                });
                btnKnow.setOnClickListener(v -> popWindow.dismiss());
                popWindow.adaptHasNaigationBarPhones(getActivity());
                // When the activity is finishing the popup is not shown, but the window is still
                // dimmed and the key is still stored.
                if (!isFinishing()) {
                    popWindow.showAtLocation(mBtmBarLayout, Gravity.CENTER, 0, 0);
                }
                setWindowsAlphaDark();
                userProfileDao.insertKey(guideKey, "1");
                // Dismissing by either button restores the window alpha that setWindowsAlphaDark
                // lowered.
                popWindow.setOnDismissListener(() -> setWindowsAlphaLight());
            });
        }

    }

    @Override
    public void initListeners() {
        mTaskBarItem.setOnTouchListener(authTouchListener);
        mMineBarItem.setOnTouchListener(authTouchListener);
        // Creates mRotateAnimation before the selection listener exists; the listener starts or
        // cancels it without a null check.
        addBottomBarRefreshAnimation();
        mBtmBarLayout.setOnItemSelectedListener((item, previousPosition, currentPosition) -> {
            if (currentPosition == 0) {
                isLightHomeBar = true;
                isShowGuideParent = true;
                RecentArticleFragment mainIndexFragment = (RecentArticleFragment) mFragments.get(0);
                // startRefreshData reports whether a refresh began; only then does the home icon
                // switch to the loading drawable and spin.
                boolean isUpdating = mainIndexFragment.startRefreshData();
                if (isUpdating) {
                    item.setIconSelectedResourceId(R.drawable.ic_tab_loading);
                    ImageView imageView = item.getImageView();
                    item.setStatus(true);
                    imageView.startAnimation(mRotateAnimation);
                }
            } else {
                isShowGuideParent = false;
                mRotateAnimation.cancel();
                isLightHomeBar = false;
            }
        });
    }

    private RotateAnimation addBottomBarRefreshAnimation() {
        // One full 0 to 360 degree turn around the icon's centre (pivot 0.5 of its own width and
        // height), lasting 500 ms and played once.
        mRotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(500);
        mRotateAnimation.setRepeatCount(0);
        mRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the user left home during the spin, the normal icon and unselected status are
                // restored instead of the highlighted ones.
                if (isLightHomeBar) {
                    mHomeBarItem.setIconSelectedResourceId(R.drawable.tab_ic_home_high);
                } else {
                    mHomeBarItem.setIconNormalResourceId(R.drawable.tab_ic_home_light);
                }
                mHomeBarItem.setStatus(isLightHomeBar);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return mRotateAnimation;
    }

    // 未登录时点击受限标签跳转到登录页
    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener authTouchListener = (view, event) -> {
        // Consumes ACTION_DOWN when no token exists, so the tab is not selected and the login page
        // opens. With a token it returns false and normal selection proceeds.
        if (event.getAction() == MotionEvent.ACTION_DOWN && ObjectUtils.isEmpty(TokenManager.getInstance().getToken())) {
            launchActivity("/app/user/login");
            return true;
        }
        return false;
    };

    /**
     * 会话根页面退出APP
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgExitApp(ExitMsg msgExitApp) {
        // Types 17 and 34 both finish this activity; other types are ignored.
        if (msgExitApp.getType() == 17) {
            finish();
        } else if (msgExitApp.getType() == 34) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishApp(FinishMsg msg) {
        // Only type 514 finishes this activity.
        if (msg.getType() == 514) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the whole process after the default back handling, which stops every other activity
        // and any background work in it.
        System.exit(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onAppCloseRequest();
    }

    /**
     * 用户关闭app信息统计
     */
    public void onAppCloseRequest() {
        // The subscription is registered through addDisposable. onErrorResumeNext passes failures
        // to HttpResponseFunc, and the success log runs only when the response code is 200.
        addDisposable(CommonApi.getService().onAppKilled()
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(stringResponse -> {
                    if (stringResponse.code == 200) {
                        LogUtils.e(">>>>>>>>>>>用户关闭app信息统计成功！");
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so that UMShareAPI can complete share or third-party login flows
        // started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isBindEventBus() {
        // Returning true opts this activity into EventBus delivery for its two @Subscribe
        // handlers.
        return true;
    }

    @Override
    public boolean isSwipeBackAble() {
        return false;
    }
}
