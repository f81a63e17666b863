/*
 * Runs the student home screen: three tab fragments sit in a pager that cannot be swiped, and the
 * bottom bar switches between them. On start it checks for a login token. With a token it starts
 * the helper's network requests, picks a tab from the intent extras and opens any deep link in the
 * intent data. Without one it sends the user to login and closes. Tapping the home tab again while
 * it is showing posts a TabRefreshEvent, and a later TabRefreshCompletedEvent stops the tab's
 * animation and restores its icons. EventBus messages can also close the screen or trigger a
 * background report call.
 */
package com.bralario.read.module.student.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.event.ExitMsg;
import com.bralario.common.event.FinishMsg;
import com.bralario.common.event.RefreshMsg;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.controller.FloatActionController;
import com.bralario.read.module.student.help.StudentMainTabActivityHelper;
import com.bralario.read.module.student.model.entity.rsp.UserStudentData;
import com.bralario.read.module.student.model.event.TabRefreshCompletedEvent;
import com.bralario.read.module.student.model.event.TabRefreshEvent;
import com.bralario.read.module.student.view.main.HomeFeedFragment;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.event.BehaviorData;
import com.bralario.reader.event.HandlerManager;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.cache.TokenManager;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.reader.util.UmengPushManager;
import com.bralario.reader.widget.MainTabAdapter;
import com.bralario.widget.bar.BottomBarItem;
import com.bralario.widget.bar.BottomBarLayout;
import com.bralario.widget.pager.NoScrollViewPager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ListenerNet so the helper hands its results back through getStudentUnreadNumber and
 * userStudentInfo.
 */
@Route(path = "/student/home")
public class StudentMainTabActivity extends AbsFenJActivity implements StudentMainTabActivityHelper.ListenerNet {

    private NoScrollViewPager mContentPager;
    private BottomBarLayout mBtmBarLayout;
    private BottomBarItem mHomeBarItem;
    private BottomBarItem mTaskBarItem;
    private BottomBarItem mMineBarItem;
    private StudentMainTabActivityHelper mActivityHelper;

    /**
     * Set only through setRefreshMsg and may be null, so every use checks it first.
     */
    private RefreshMsg mRefreshMsg;
    /**
     * Pager index, bar position and list index line up: 0 is the home feed, 1 the study panel, 2
     * the mine panel. Index 0 is cast to HomeFeedFragment in several places, so it must stay
     * first.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_s_main_tab;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mContentPager = (NoScrollViewPager) findView(R.id.vp_content);
        mBtmBarLayout = (BottomBarLayout) findView(R.id.bottom_bar);
        mHomeBarItem = (BottomBarItem) findView(R.id.bar_item_home);
        mTaskBarItem = (BottomBarItem) findView(R.id.bar_item_task);
        mMineBarItem = (BottomBarItem) findView(R.id.bar_item_mine);

        //不允许滑动翻页
        mContentPager.setNoScroll(true);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        UmengPushManager.initPushAlias();

        mFragments.add(getFragment("/student/home/feed"));
        mFragments.add(getFragment("/student/study/panel"));
        mFragments.add(getFragment("/student/mine/panel"));

        MainTabAdapter mainTabAdapter = new MainTabAdapter(mFragments, getSupportFragmentManager());
        mContentPager.setAdapter(mainTabAdapter);
        // A limit equal to the fragment count (3) keeps every page alive, so switching tabs does
        // not rebuild fragments.
        mContentPager.setOffscreenPageLimit(mFragments.size());

        // The adapter must be set before the bar is bound, so the bar sees all three pages.
        mBtmBarLayout.setViewPager(mContentPager);

        mBtmBarLayout.setBackgroundColor(getResources().getColor(R.color.white));

        // Runs after the bar and fragment list are ready, because it selects bar items and may
        // reach fragment 0.
        initDefaultTab(getIntent());

        // The helper must exist before skipActivity, which calls it at once.
        mActivityHelper = new StudentMainTabActivityHelper(this);
        mActivityHelper.setListenerNet(this);

        skipActivity();
    }

    private void skipActivity() {
        // The three helper requests run only with a token. The deep link is parsed after them, so
        // a link from a logged-out launch is never opened.
        if (TokenManager.getInstance().isToken()) {

            mActivityHelper.onAppFirstOpenRequest();

            mActivityHelper.getStudentMineInfo();

            mActivityHelper.getUserTaskUnReadNumber();

            parseIntentDataToActivity(getIntent());

        } else {
            // Finishing right away keeps the tabs from showing without a login.
            launchActivity("/app/user/login");
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is passed straight to both steps. The helper's startup requests are not
        // sent again here.
        if (TokenManager.getInstance().isToken()) {

            initDefaultTab(intent);

            parseIntentDataToActivity(intent);
        } else {
            launchActivity("/app/user/login");
            finish();
        }
    }

    /**
     * 解析拿到的intent数据
     */
    private void parseIntentDataToActivity(Intent intent) {
        Uri data = intent.getData();
        if (ObjectUtils.isNotEmpty(data)) {
            // Unknown hosts do nothing. Missing ids leave their bundle keys out, and a link whose
            // present ids are not decimal integers is dropped.
            Uri paramsUri = Uri.parse(data.toString());
            String host = paramsUri.getHost();
            String articleId = paramsUri.getQueryParameter("summaryId");
            String levelId = paramsUri.getQueryParameter("levelId");
            String topicId = paramsUri.getQueryParameter("topicId");
            LogUtils.e(">>>>>>>>>", "summaryId:" + articleId);
            LogUtils.e(">>>>>>>>>", "levelId:" + levelId);
            LogUtils.e(">>>>>>>>>", "topicId:" + topicId);
            // An empty token sends the user to the welcome route and returns before any bundle is
            // built.
            if (ObjectUtils.isEmpty(TokenManager.getInstance().getToken())) {
                launchActivity("/app/welcome");
                return;
            }
            Bundle bundle = new Bundle();
            try {
            // Example: host "detail" with summaryId=12 and levelId=3 puts Article_Id=12 and
            // LEVEL_Id=3 in the bundle and opens the article detail route.
            switch (host) {
                case "detail": //文章详情
                    if (ObjectUtils.isNotEmpty(articleId)) {
                        bundle.putInt("Article_Id", Integer.parseInt(articleId));
                    }
                    if (ObjectUtils.isNotEmpty(levelId)) {
                        bundle.putInt("LEVEL_Id", Integer.parseInt(levelId));
                    }

                    //跳转文章详情
                    launchActivity("/app/article/detail", bundle);
                    break;
                // Only topicId is read here. For example, topicId=7 opens the topic detail route
                // with Topic_Id=7.
                case "seminar": //研讨详情

                    if (ObjectUtils.isNotEmpty(topicId)) {
                        bundle.putInt("Topic_Id", Integer.parseInt(topicId));
                    }
                    //跳转研讨详情
                    launchActivity("/app/article/topic/detail", bundle);
                    break;
            }
            } catch (NumberFormatException e) {
                LogUtils.e(">>>>>>>>>", "invalid id: " + e.getMessage());
            }

        }
    }

    /**
     * The join-class extra wins over intent_type. An intent_type that matches none of the three
     * constants leaves the selected tab unchanged.
     */
    protected void initDefaultTab(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (ObjectUtils.isNotEmpty(bundle)) {
            if ("user_form_join_class".equals(bundle.getString("user_form_join_class"))) {
                mBtmBarLayout.setCurrentItem(0);
                // Selects tab 0 first, then shows the channel dialog 500 ms later on the shared
                // handler. This depends on fragment 0 being a HomeFeedFragment.
                HandlerManager.getHandlerInstance().postDelayed(() -> {
                    ((HomeFeedFragment) mFragments.get(0)).showChannelDialogFragment();
                }, 500);
            } else {
                int intentType = bundle.getInt("intent_type", 0);
                if (intentType == UmengPushManager.TAB_TYPE_TASK) {
                    mBtmBarLayout.setCurrentItem(1);
                } else if (intentType == UmengPushManager.TAB_TYPE_HOME) {
                    mBtmBarLayout.setCurrentItem(0);
                } else if (intentType == UmengPushManager.TAB_TYPE_MY) {
                    mBtmBarLayout.setCurrentItem(2);
                }
            }
        }
    }

    @Override
    public void initListeners() {
        // position is the tapped item and currentPosition the one already selected. Tapping tab 1
        // or 2 only plays the scale animation. For example, if home is showing, tapping home with
        // channel code 2 posts a refresh for channel 2 with homeTab true. A negative channel code
        // posts nothing.
        mBtmBarLayout.setOnItemSelectedListener((bottomBarItem, position, currentPosition) -> {
            setScalAnimationToImage(bottomBarItem);
            if (position == 0) {
                //当前为首页
                if (currentPosition == position) {
                    int currentChannelCode = ((HomeFeedFragment) mFragments.get(0)).getCurrentChannelCode();
                    if (currentChannelCode >= 0) {
                        if (ObjectUtils.isNotEmpty(mRefreshMsg)) {
                            mRefreshMsg.setChangeIcon(false);
                        }
                        postTabRefreshEvent(bottomBarItem, currentPosition, currentChannelCode);
                    }
                } else {
                    //取消刷新
                    cancelTabLoading(mBtmBarLayout.getBottomItem(0));
                }
            }
        });

        //未登录用户点击时跳转登录页
        mTaskBarItem.setOnTouchListener(authTouchListener);
        // Task and mine share one listener that blocks them for users without a token.
        mMineBarItem.setOnTouchListener(authTouchListener);

    }

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener authTouchListener = (view, event) -> {
        if (event.getAction() == MotionEvent.ACTION_DOWN && ObjectUtils.isEmpty(TokenManager.getInstance().getToken())) {
            launchActivity("/app/user/login");
            return true;
        }
        return false;
    };

    public void setRefreshMsg(RefreshMsg refreshMsg) {
        mRefreshMsg = refreshMsg;
    }

    public RefreshMsg getRefreshMsg() {
        return mRefreshMsg;
    }

    public BottomBarItem getHomeBarItem() {
        return mHomeBarItem;
    }

    /**
     * Reads the pager's page rather than the bar's selection.
     */
    public boolean isHomeTab() {
        return mContentPager.getCurrentItem() == 0;
    }

    private void setScalAnimationToImage(final BottomBarItem bottomBarItem) {
        // The cast requires the animation resource's root element to be a set. The animation is
        // reloaded on every tap.
        AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.bottom_scale_anim);
        bottomBarItem.getImageView().startAnimation(animation);
    }

    @Override
    public boolean isSwipeBackAble() {
        // Swipe-to-close is turned off for this root screen.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After super.onBackPressed finishes the activity, System.exit(0) ends the whole process.
        System.exit(0);
    }

    @Override
    public boolean isBindEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMsgExitApp(ExitMsg msg) {
        // Types 17 and 35 both close this screen, and any other type is ignored.
        if (msg.getType() == 17) {
            finish();
        } else if (msg.getType() == 35) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishApp(FinishMsg msg) {
        // Only type 515 closes the screen.
        if (msg.getType() == 515) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgBehavior(BehaviorData behaviorData) {
        // Sends each BehaviorData's toString to behaviorRead. A successful response is ignored and
        // errors are only logged. The subscription is registered through addDisposable.
        addDisposable(CommonApi.getService()
                .behaviorRead(behaviorData.toString())
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(response -> {}, new RxException(error -> LogUtils.e(error.getMessage()))));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCompletedEvent(TabRefreshCompletedEvent event) {
        //刷新完成,回到默认状态
        BottomBarItem bottomItem = mBtmBarLayout.getBottomItem(0);
        // Stops the home item's running animation, puts back its two icon resources, and marks it
        // selected only while the pager is on page 0.
        cancelTabLoading(bottomItem);
        bottomItem.setIconSelectedResourceId(R.drawable.tab_ic_home_high);
        bottomItem.setIconNormalResourceId(R.drawable.tab_ic_home_light);
        if (mContentPager.getCurrentItem() == 0) {
            bottomItem.setStatus(true);
        } else {
            bottomItem.setStatus(false);
        }
    }

    private void cancelTabLoading(BottomBarItem bottomItem) {
        // getAnimation returns null when nothing is attached, so cancel runs only on a real
        // animation.
        Animation animation = bottomItem.getImageView().getAnimation();
        if (ObjectUtils.isNotEmpty(animation)) {
            animation.cancel();
        }
    }

    private void postTabRefreshEvent(BottomBarItem bottomBarItem, int position, int channelCode) {
        TabRefreshEvent event = new TabRefreshEvent();
        event.setChannelCode(channelCode);
        event.setBottomBarItem(bottomBarItem);
        // Callers pass currentPosition, which is 0 on this path, so homeTab is true.
        event.setHomeTab(position == 0);
        EventBus.getDefault().post(event);
    }

    @Override
    public void getStudentUnreadNumber(Integer integer) {
        // Runs the unread-count update through handlerResult and shows the count on the task item.
        handlerResult(() -> mTaskBarItem.setUnreadNum(integer));
    }

    @Override
    public void userStudentInfo(UserStudentData bean) {
        handlerResult(() -> {

            // The profile is saved to preferences before the completeness check, so incomplete
            // data is stored as well.
            UserPreferences.saveKeyUserNickname(bean.getNickname());
            UserPreferences.saveKeyUserName(bean.getRealName());
            UserPreferences.saveKeyUserHeaderUrl(bean.getHeadPortraitUrl());
            UserPreferences.saveKeyUserIsVipRole(bean.isChineseVIP());

            //如果用户个人信息中性别为0、年级为0或姓名为空  则跳转信息完善页
            if (bean.getGender() == 0 || bean.getGradeCode() == 0 || "".equals(bean.getRealName())) {
                Bundle bundle = new Bundle();
                bundle.putInt("user_sex", bean.getGender());
                bundle.putInt("user_grade_id", bean.getGradeCode());
                bundle.putString("user_name", bean.getRealName());
                launchActivity("/app/user/register/info", bundle);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //友盟分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is created in initData before any early finish, so this close request has a
        // helper to call even when the login redirect ends the screen.
        mActivityHelper.onAppCloseRequest();
        FloatActionController.getInstance().stopMonkServer(this);
    }
}
