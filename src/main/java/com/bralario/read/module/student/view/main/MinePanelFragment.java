/*
 * Shows the signed-in student's personal panel: avatar, nickname, reading level, VIP badge and up
 * to eight profile tags, with taps that open collections, notes, sharing, settings, membership and
 * account screens. A record is first read from a local cache stored under CLASSNAME and rendered
 * right away. The student-info service is called when that cache is stale and a token exists, when
 * a preference flag asks for a refresh, when no cache exists, or when the header is pulled far
 * enough. Each successful response is saved back to the same cache. Rendering always goes through
 * handleServerDataToShow, and mDataUser keeps the last record so click handlers can pass it on.
 */
package com.bralario.read.module.student.view.main;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.rsp.UserStudentData;
import com.bralario.reader.abs.fragment.AbsLazyFragment;
import com.bralario.reader.event.HandlerManager;
import com.bralario.reader.model.cache.TokenManager;
import com.bralario.reader.model.cache.UserRoleManager;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.reader.util.CacheServerDataUtils;
import com.bralario.reader.util.ShareUtils;
import com.bralario.reader.widget.behavior.AppBarLayoutOverScrollViewBehavior;
import com.bralario.widget.progress.RoundProgressBar;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * @Description: 个人主面板.
 */
@Route(path = "/student/mine/panel")
public class MinePanelFragment extends AbsLazyFragment {

    /**
     * Key under which the cache helper saves and reads this panel's record; the same key is used
     * to ask whether that cache needs refreshing.
     */
    private String CLASSNAME = "Student_Mine";
    /**
     * Raw list of the eight tag views in on-screen order; label i of the comma-separated server
     * string goes into element i, so the order set in initData matters and the list must exist
     * before any render reads it.
     */
    private ArrayList mTagsviewList;
    /**
     * Last record shown, from cache or network; while it is null, the avatar and account-manage
     * taps do nothing.
     */
    private UserStudentData mDataUser;

    private AppBarLayout mAppBarLayout;
    private RoundProgressBar mHeadProgressBar;
    private ImageView mHeaderImageView;
    private AppCompatImageView mHeaderPictureBg;
    private AppCompatTextView mReadLevelTv;
    private RelativeLayout mAppSettingLayout, mShareBralarioLayout, mReadNotesLayout, mTagsLayout,mManageAccountRl;
    private AppCompatTextView mNicknameView, mTvTagsAlarm, mTagsOne, mTagsTwo, mTagsThere, mTagsFour, mTagsFive, mTagsSix, mTagsSeven, mTagsEight;
    private AppCompatImageView mLoadingView,mVipState;

    //解决2次加载问题
    private boolean isRepairUserInfo = true;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_s_mine_panel;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mAppBarLayout = findView(R.id.appbar_layout);
        mHeadProgressBar = findView(R.id.rpb_head_progress);
        mHeaderImageView = findView(R.id.mine_student_header);
        mLoadingView = findView(R.id.mine_loading_view);
        mReadLevelTv = findView(R.id.tv_read_level);
        mReadNotesLayout = findView(R.id.rl_read_notes);
        mAppSettingLayout = findView(R.id.bralario_setting_rl);
        mShareBralarioLayout = findView(R.id.share_bralario_rl);
        mNicknameView = findView(R.id.tv_info_nickname);
        mTvTagsAlarm = findView(R.id.tv_cloud_tags_alarm);
        mTagsOne = findView(R.id.mine_tags_one);
        mTagsTwo = findView(R.id.mine_tags_two);
        mTagsThere = findView(R.id.mine_tags_there);
        mTagsFour = findView(R.id.mine_tags_four);
        mTagsFive = findView(R.id.mine_tags_five);
        mTagsSix = findView(R.id.mine_tags_six);
        mTagsSeven = findView(R.id.mine_tags_seven);
        mTagsEight = findView(R.id.mine_tags_eight);
        mTagsLayout = findView(R.id.rl_tags_layout);
        mHeaderPictureBg = findView(R.id.iv_zoom_header_picture);
        mManageAccountRl = findView(R.id.rl_account_manage);
        mVipState = findView(R.id.iv_vip_state);

        /**ToolBar*/
        resetStatusBarHeight(findView(R.id.rl_head_title_container));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order here defines which view receives which label: index 0 is tag one, index 7 is tag
        // eight.
        mTagsviewList = new ArrayList();
        mTagsviewList.add(mTagsOne);
        mTagsviewList.add(mTagsTwo);
        mTagsviewList.add(mTagsThere);
        mTagsviewList.add(mTagsFour);
        mTagsviewList.add(mTagsFive);
        mTagsviewList.add(mTagsSix);
        mTagsviewList.add(mTagsSeven);
        mTagsviewList.add(mTagsEight);
        // Starts the animated loading drawable in the header's loading view.
        ImageLoader.newInstance().loadImageByDrawableID(mLoadingView, R.drawable.gif_mine_loading);
    }

    @Override
    public void initListeners() {
        // The app bar's CoordinatorLayout behavior is expected to be the over-scroll behavior
        // declared in the layout; a missing behavior skips listener setup, while a behavior of
        // another type would make this cast throw.
        AppBarLayoutOverScrollViewBehavior behavior = (AppBarLayoutOverScrollViewBehavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setOnProgressChangeListener(new AppBarLayoutOverScrollViewBehavior.onProgressChangeListener() {
                @Override
                public void onProgressChange(float percent, boolean isToolBarVisible) {
                    // Maps the pull fraction onto a 0–360 ring sweep, truncated to int; for
                    // example 0.5 gives 180.
                    mHeadProgressBar.setProgress((int) (360 * percent));
                }

                @Override
                public void onProgressEnding(boolean refresh) {
                    if (refresh) {
                        // A pull released past the refresh point reloads the record from the
                        // network.
                        getStudentMineInfo();
                    }
                }
            });
        }
        mHeaderImageView.setOnClickListener(view -> {
            // Needs a loaded record because it is passed to the next screen as a Serializable
            // extra.
            if (ObjectUtils.isNotEmpty(mDataUser)) {
                Bundle bundle = new Bundle();
                // The "User_Data" key must match what the receiving screen reads.
                bundle.putSerializable("User_Data", mDataUser);
                launchActivity("/app/photo/activity", bundle);
            }
        });
        mManageAccountRl.setOnClickListener(view-> {
            if (ObjectUtils.isNotEmpty(mDataUser)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("User_Data", mDataUser);
                launchActivity("/student/mine/info/manage", bundle);
            }
        });
        findView(R.id.rl_my_collect).setOnClickListener(view-> {
            launchActivity("/student/mine/my/collect");
        });
        mReadNotesLayout.setOnClickListener(view->{
            launchActivity("/student/mine/read/notes");
        });
        mShareBralarioLayout.setOnClickListener(view-> shareImageByOneKeyShare());
        mAppSettingLayout.setOnClickListener(view-> launchActivity("/app/read/settings"));
        mVipState.setOnClickListener(view -> launchActivity("/student/mine/my/member"));
    }

    /**
     * 自定义图片的分享
     */
    private void shareImageByOneKeyShare() {
        // Opens the share pop-up anchored at the share row, passing a fixed title, body text and
        // link; the trailing false is forwarded unchanged to the share helper.
        ShareUtils.getShareInstance(getContext()).shareNormalUrlBySharePop("\u5c11\u5e74\u5934\u6761",
                "\u5b89\u5229\u4e00\u4e2a\u7b80\u5355\u597d\u73a9\u7684\u9605\u8bfbAPP\uff0c\u53ef\u4ee5\u7ed9\u4f60\u5b9a\u5236\u9605\u8bfb\u77ed\u6587\u54e6\uff0c\u6765\u4e00\u8d77\u8bfb\u70b9\u513f\u597d\u7684\u5427~",
                "http://app.example/", mShareBralarioLayout, getActivity(), false);
    }

    /**
     * 学生个人信息面板-获取个人信息
     */
    protected void getStudentMineInfo() {
        // The subscription is handed to the base class through addDisposable. Errors end in an
        // empty handler, so a failed request leaves whatever was already rendered on screen.
        addDisposable(StudentApi.getService().userStudentInfo()
                .compose(RxSchedulers.io_main())   //变换线程
                .map(new ServerResponseFunc<>())                //处理服务器返回code不为0的情况
                .onErrorResumeNext(new HttpResponseFunc<>())      //出现错误时统一转换错误
                .subscribe(response -> handlerResult(() -> {
                            if (ObjectUtils.isNotEmpty(response)) {
                                UserStudentData data = response.getData();
                                //保存用户角色信息
                                UserRoleManager.getInstance().saveUserRole(new Gson().toJson(data.getUserRoleList()));
                                //保存用户的uuid
                                if (ObjectUtils.isNotEmpty(data.getUuid())) {
                                    // The UUID is stored only when present, so an empty value
                                    // never replaces one already saved.
                                    TokenManager.getInstance().saveUUID(data.getUuid());
                                }
                                // mDataUser is set before rendering because the posted render
                                // reads its VIP flag.
                                mDataUser = data;
                                handleServerDataToShow(mDataUser);
                                // Writes the fresh record to the cache that loadLocalCacheMineData
                                // reads on later visits.
                                CacheServerDataUtils.getCacheInstance().saveServerDataObjectToLocal(getContext(), mDataUser, CLASSNAME);
                            }
                        }),
                        new RxException(e -> {
                        })));
    }

    private void handleServerDataToShow(UserStudentData data) {
        // An empty record changes nothing on screen.
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        // All view updates run together in one posted task; field values are read when the task
        // runs, not when it is posted.
        HandlerManager.getHandlerInstance().post(() -> {
            //用户头像
            resetUserHeaderPicture(data.getHeadPortraitUrl());
            //等级
            mReadLevelTv.setVisibility(View.VISIBLE);
            // For example, a user level of 3 shows as "Lv 3".
            mReadLevelTv.setText("Lv " + data.getUserLevel());
            //用户昵称
            if (ObjectUtils.isNotEmpty(data.getNickname())) {
                // The nickname wins when present; otherwise the real name is shown. Only the
                // preference matching the shown value is saved.
                mNicknameView.setText(data.getNickname());
                UserPreferences.saveKeyUserNickname(data.getNickname());
            } else {
                mNicknameView.setText(data.getRealName());
                UserPreferences.saveKeyUserName(data.getRealName());
            }
            //用户会员状态
            UserPreferences.saveKeyUserIsVipRole(mDataUser.isChineseVIP());
            //标签设置
            for (Object tagView : mTagsviewList) {
                // Every tag is cleared first, so a record with fewer labels than before leaves no
                // stale text behind.
                if (ObjectUtils.isNotEmpty(tagView)) {
                    ((AppCompatTextView) tagView).setText("");
                }
            }
            if (ObjectUtils.isNotEmpty(data.getLabel())) {
                mTagsLayout.setBackgroundResource(R.drawable.bg_mine_tags);
                String label = data.getLabel();
                if (ObjectUtils.isNotEmpty(label)) {
                    // Labels beyond eight are ignored. For example, "a,b,c" fills tags one to
                    // three and leaves the rest empty. Java's split also drops trailing empty
                    // entries, so "a,b," fills only two.
                    String[] labels = label.split(",");
                    for (int i = 0; i < labels.length && i < mTagsviewList.size(); i++) {
                        AppCompatTextView appCompatTextView = (AppCompatTextView) mTagsviewList.get(i);
                        if (ObjectUtils.isNotEmpty(appCompatTextView)) {
                            appCompatTextView.setText(labels[i]);
                        }
                    }
                    //根据字符串长度 自动的去设置textview的位置
                    adpterTopTextMargin(mTagsOne, true);
                    // Placement depends on the text just set, because each margin is chosen by the
                    // tag's character count.
                    adpterTopTextMargin(mTagsThere, false);
                    adpterMiddleTextMargin(mTagsEight, true);
                    adpterBottomTextMargin(mTagsSeven, true);
                    adpterBottomTextMargin(mTagsFive, false);
                    adpterMiddleTextRightMargin(mTagsFour);
                }
            } else {
                // Resource 0 removes the tag-area background when the record has no labels.
                mTagsLayout.setBackgroundResource(0);
            }
            // Chooses the badge image from the record's VIP flag.
            if (data.isChineseVIP()){
                mVipState.setImageResource(R.drawable.ic_vip_state);
            }else {
                mVipState.setImageResource(R.drawable.ic_not_vip_state);
            }
            //标签位置设置
            adpterTopTextMargin(mTagsOne, true);
            // Placement runs again whether or not labels exist, so empty tags also get the
            // short-text margin. mTagsTwo and mTagsSix are not repositioned here.
            adpterTopTextMargin(mTagsThere, false);
            adpterMiddleTextMargin(mTagsEight, true);
            adpterBottomTextMargin(mTagsSeven, true);
            adpterBottomTextMargin(mTagsFive, false);
            adpterMiddleTextRightMargin(mTagsFour);

            //判断登陆的用户,是否需要完善信息
            isUserNeedRepairUserInfo(data);
        });
    }

    /**
     * 中间右边布局
     */
    private void adpterMiddleTextRightMargin(AppCompatTextView tagView) {
        // Each call replaces the view's params with new FrameLayout params, so the tag's parent
        // must be a FrameLayout. This slot uses fixed margins of 78dp top and 30dp right, whatever
        // the text length.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = dp2px(78);
        layoutParams.rightMargin = dp2px(30);
        tagView.setLayoutParams(layoutParams);
    }

    /**
     * top text margin
     */
    private void adpterTopTextMargin(AppCompatTextView tagView, boolean isLeft) {
        // Top row: the left tag sits 2dp from the top and the right tag 4dp. The side margin comes
        // from the text length.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (isLeft) {
            layoutParams.topMargin = dp2px(2);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.leftMargin = adapterTextLeftRightMarginByTextLength(tagView);
        } else {
            layoutParams.topMargin = dp2px(4);
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParams.rightMargin = adapterTextLeftRightMarginByTextLength(tagView);
        }
        tagView.setLayoutParams(layoutParams);
    }

    /**
     * middle text layout
     */
    private void adpterMiddleTextMargin(AppCompatTextView tagView, boolean isLeft) {
        // Middle row: the left variant is 73dp from the top and the right variant 78dp, each with
        // a length-based side margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (isLeft) {
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.topMargin = dp2px(73);
            layoutParams.leftMargin = adapterTextLeftRightMarginByTextLength(tagView);
        } else {
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.topMargin = dp2px(78);
            layoutParams.rightMargin = adapterTextLeftRightMarginByTextLength(tagView);
        }
        tagView.setLayoutParams(layoutParams);
    }

    /**
     * bottom text layout
     */
    private void adpterBottomTextMargin(AppCompatTextView tagView, boolean isLeft) {
        // Bottom row: the left tag keeps a 1dp bottom margin and the right tag 3dp, each with a
        // length-based side margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (isLeft) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            layoutParams.leftMargin = adapterTextLeftRightMarginByTextLength(tagView);
            layoutParams.bottomMargin = dp2px(1);
        } else {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParams.rightMargin = adapterTextLeftRightMarginByTextLength(tagView);
            layoutParams.bottomMargin = dp2px(3);
        }
        tagView.setLayoutParams(layoutParams);
    }

    /**
     * 字数的长度适配
     */
    private int adapterTextLeftRightMarginByTextLength(AppCompatTextView appCompatTextView) {
        // Counts characters of the text currently set, so this must run after setText. A
        // 10-character tag gets 20dp; an 8-character or empty tag gets 43dp.
        int length = appCompatTextView.getText().toString().length();
        //较长的标签使用较小的边距
        if (length > 8) {
            return dp2px(20);
        } else {
            return dp2px(43);
        }
    }

    /**
     * 获取用户当前的状态,是否需要完善信息
     */
    private void isUserNeedRepairUserInfo(UserStudentData data) {
        //判断用户信息
        if (data.getGender() == 0 || data.getGradeCode() == 0 || "".equals(data.getRealName())) {
            //解决2次加载问题
            if (isRepairUserInfo) {
                // The flag is cleared before launching, so a second render in the same cycle, such
                // as cache then network, does not open the completion screen again. A gender or
                // grade code of 0, or a real name that is exactly empty, counts as incomplete.
                isRepairUserInfo = false;
                Bundle bundle = new Bundle();
                // These extra keys must match what the registration-info screen reads.
                bundle.putInt("user_sex", data.getGender());
                bundle.putInt("user_grade_id", data.getGradeCode());
                bundle.putString("user_name", data.getRealName());
                launchActivity("/app/user/register/info", bundle);
            }
        }
    }

    @Override
    public boolean isBindEventBus() {
        // This fragment does not subscribe to the event bus.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFirstUserVisible() {
        //初始化颜色
        setImmersionBar(R.color.trans, false, true);
        // The cached record is shown first so the panel fills at once. The network call runs only
        // when the cache reports it needs refreshing and a token is present.
        loadLocalCacheMineData();
        //判断是否登陆
        if (CacheServerDataUtils.getCacheInstance().isNeedRefreshLocalCacheData(getContext(), CLASSNAME) && ObjectUtils.isNotEmpty(TokenManager.getInstance().getToken())) {
            getStudentMineInfo();
            // Re-arms the completion prompt on first visibility so a later render may open it
            // once.
            isRepairUserInfo = true;
        }
    }

    @Override
    public View getStateInjectView() {
        // No view is supplied for state placeholders.
        return null;
    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserVisible() {
        //初始化颜色
        setImmersionBar(R.color.trans, false, true);
        // The cache is rendered on every return to this panel, so its result decides the fallback
        // below.
        boolean isInitSuccess = loadLocalCacheMineData();
        //用户是否编辑
        if (UserPreferences.getKeyMineRefreshState()) {
            getStudentMineInfo();
            // The refresh flag is cleared after the request, so one edit causes one reload.
            UserPreferences.saveKeyMineRefreshState(false);
        } else if (!isInitSuccess) {
            getStudentMineInfo();
        }
    }

    /**
     * 重置用户的头像
     */
    private void resetUserHeaderPicture(String headerUrl) {
        if (ObjectUtils.isNotEmpty(headerUrl)) {
            // Loads the avatar with the default header drawable as its fallback. Empty URLs leave
            // the current image as it is.
            ImageLoader.newInstance().loadImageHeader(mHeaderImageView, headerUrl, R.drawable.icon_header_default);
            //为了头像加载后走下刷新动画事件
            mHeadProgressBar.setProgress(1);
        }
    }

    /**
     * @return 是否有用户信息
     */
    private boolean loadLocalCacheMineData() {
        //加载本地数据
        UserStudentData dataObject = (UserStudentData) CacheServerDataUtils.getCacheInstance().getLocalFileToDataObject(getContext(), CLASSNAME);
        // Returns true only when a cached record was found and handed to rendering.
        if (ObjectUtils.isNotEmpty(dataObject)) {
            mDataUser = dataObject;
            handleServerDataToShow(mDataUser);
            return true;
        }
        return false;
    }

    @Override
    public void onUserInvisible() {
        // Resets the status bar when the panel is hidden, changing only the second argument
        // compared with the visible case.
        setImmersionBar(R.color.trans, true, true);
    }

}
