/*
 * The student-side settings screen shows cache size, app version, notification state, the
 * eye-protection reminder and a role-switch button, and handles cache clearing, role switching and
 * logout. initViews binds the views, initData fills the static text, and initListeners wires the
 * clicks. onResume re-reads the notification and eye-reminder state each time the screen returns,
 * because both can be changed on other screens. Cache clearing and logout run through the shared
 * mHandler with delays. Logout ends by posting an ExitMsg, which this activity receives on the
 * main thread in onMsgExitApp to open login and close.
 */
package com.gallabex.youthtoutiao.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.event.ExitMsg;
import com.bralario.common.event.FinishMsg;
import com.bralario.common.util.CacheManager;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.event.HandlerManager;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.model.cache.TokenManager;
import com.bralario.reader.model.cache.UserRoleManager;
import com.bralario.reader.model.entity.LoginUser;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.util.CacheServerDataUtils;
import com.bralario.reader.util.IntentSettingUtils;
import com.bralario.reader.util.UmengPushManager;
import com.bralario.widget.dialog.TipMessageDialog;
import com.bralario.widget.picker.SwitchButton;
import com.bralario.widget.progress.RoundProgressBar;
import com.gallabex.youthtoutiao.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc：设置页面
 */

@Route(path = "/app/read/settings")
public class ReadSettingActivity extends AbsFenJActivity {

    private AppCompatImageButton mBackLayout;
    private AppCompatTextView mHeadTitle;
    private RelativeLayout mAboutBralaRio, mClearCache;
    private AppCompatTextView cacheSizeTv;
    private CacheServerDataUtils mCacheInstance;
    private RoundProgressBar mClearProgressBar;
    private SwitchButton mPushNewsButton;
    private AppCompatTextView mOpenNewsTipsTv, mAppVersionView, mTvProtectEyeTime;
    private AppCompatTextView mStawberrySize, mAppleSize, mAnanasSize, mWatermelonSize;
    private AppCompatButton mExitLoginBtn, switchParentBtn;
    /**
     * Created with the activity on the main thread, so the view changes, the delayed cache clear
     * and the delayed logout message posted here all run on the UI thread.
     */
    private Handler mHandler = new Handler();


    @Override
    public int getLayoutId() {
        return R.layout.activity_student_setting;
    }

    @Override
    public boolean isBindEventBus() {
        return true;
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);

        mBackLayout = findView(R.id.ibtn_head_back);
        mHeadTitle = findView(R.id.tv_head_title);

        mStawberrySize = findView(R.id.tv_stawberry_size);
        mAppleSize = findView(R.id.tv_apple_size);
        mAnanasSize = findView(R.id.tv_ananas_size);
        mWatermelonSize = findView(R.id.tv_watermelon_size);

        mPushNewsButton = findView(R.id.swithch_push_news_btn);
        mOpenNewsTipsTv = findView(R.id.tv_open_news_tips);

        mAboutBralaRio = findView(R.id.about_bralario_rl);
        mClearCache = findView(R.id.clear_app_cache_rl);
        cacheSizeTv = findView(R.id.rl_cache_size_tv);
        mClearProgressBar = findView(R.id.rpb_cache_clear_progress);

        switchParentBtn = findView(R.id.switch_parent_btn);
        mExitLoginBtn = findView(R.id.ll_exit_app_btn);

        mAppVersionView = findView(R.id.app_version_tv);
        mTvProtectEyeTime = findView(R.id.tv_protect_eye_time);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mHeadTitle.setText("设置");
        // Shows the size string from CacheManager as returned; a finished cache clear replaces it
        // with empty text rather than recomputing it.
        cacheSizeTv.setText(CacheManager.getTotalCacheSize(getContext()));
        String appVersion = "当前版本 V" + AppUtils.getAppVersionName();
        mAppVersionView.setText(appVersion);

        // The button offers the opposite of the stored role: a parent sees "switch to student
        // mode" and anyone else sees "switch to parent mode".
        if (FJReaderCache.getRoleType() == ConstantConfig.ROLE_TYPE_PARENT) {
            // 家长模式
            switchParentBtn.setText("切换为学生模式");
        } else {
            switchParentBtn.setText("切换为家长模式");
        }
        mCacheInstance = CacheServerDataUtils.getCacheInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume so that the switch and the tip follow changes the user made in
        // system notification settings while away from this screen.
        if (getUserHasPushNewsPermission()) {
            mPushNewsButton.setChecked(true);
            // When notifications are enabled the "open notifications" tip is hidden; otherwise it
            // is shown.
            mHandler.post(() -> mOpenNewsTipsTv.setVisibility(View.GONE));
        } else {
            mPushNewsButton.setChecked(false);
            mHandler.post(() -> mOpenNewsTipsTv.setVisibility(View.VISIBLE));
        }
        // The reminder text is set only when the alarm is on and the timer is positive, e.g. 20
        // gives "每20分钟提醒" (remind every 20 minutes). With the alarm on and a timer of 0 the old
        // text is left unchanged.
        if (UserPreferences.getAlarmProtectState()) {
            int timer = UserPreferences.getAlarmEyeProtectTimer();
            if (timer > 0) {
                mTvProtectEyeTime.setText("每" + timer + "分钟提醒");
            }
        } else {
            mTvProtectEyeTime.setText("");
        }

        // Analytics page start and end are paired across onResume and onPause under the same page
        // name.
        mobclickAgentOnPageStart("学生端设置");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobclickAgentOnPageEnd("学生端设置");
    }

    /**
     * Index 1 to 4 makes exactly one of the four size labels visible (strawberry, apple,
     * pineapple, watermelon) and hides the rest. Any other index leaves all four unchanged. The
     * work is posted to the shared HandlerManager handler.
     */
    private void showTextSizeByIndex(int textSizeIndex) {
        HandlerManager.getHandlerInstance().post(() -> {
            switch (textSizeIndex) {
                case 1:
                    // 草莓小号
                    mStawberrySize.setVisibility(View.VISIBLE);
                    mAppleSize.setVisibility(View.GONE);
                    mAnanasSize.setVisibility(View.GONE);
                    mWatermelonSize.setVisibility(View.GONE);
                    break;
                case 2:
                    // 苹果中号
                    mStawberrySize.setVisibility(View.GONE);
                    mAppleSize.setVisibility(View.VISIBLE);
                    mAnanasSize.setVisibility(View.GONE);
                    mWatermelonSize.setVisibility(View.GONE);
                    break;
                case 3:
                    // 菠萝大号
                    mStawberrySize.setVisibility(View.GONE);
                    mAppleSize.setVisibility(View.GONE);
                    mAnanasSize.setVisibility(View.VISIBLE);
                    mWatermelonSize.setVisibility(View.GONE);
                    break;
                case 4:
                    // watermelonSize 西瓜特大号
                    mStawberrySize.setVisibility(View.GONE);
                    mAppleSize.setVisibility(View.GONE);
                    mAnanasSize.setVisibility(View.GONE);
                    mWatermelonSize.setVisibility(View.VISIBLE);
                default:
                    break;
            }
        });
    }

    @Override
    public void initListeners() {
        mBackLayout.setOnClickListener(view -> finish());
        findView(R.id.rl_eye_protect_layout).setOnClickListener(view -> {
            launchActivity("/app/read/eye/mode/settings");
        });
        // Acts when notifications are already enabled or the switch was turned on. If the system
        // says a rationale should be shown, the notification-policy permission is requested;
        // otherwise the system settings page is opened. Turning the switch off while notifications
        // are disabled does nothing.
        mPushNewsButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (getUserHasPushNewsPermission() || isChecked) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_NOTIFICATION_POLICY")) {
                    ActivityCompat.requestPermissions((Activity) getContext(),
                            new String[]{"android.permission.ACCESS_NOTIFICATION_POLICY"}, 0);
                } else {
                    new IntentSettingUtils(this).switchIntentSettingBySystem();
                }
            }
        });

        // Disabling the row blocks repeat taps while the spinner shows. The clear itself runs 3000
        // ms later in clearRunnable, which re-enables the row.
        mClearCache.setOnClickListener(view -> {
            mClearCache.setEnabled(false);
            cacheSizeTv.setVisibility(View.INVISIBLE);
            mClearProgressBar.setVisibility(View.VISIBLE);
            mClearProgressBar.spin();
            mHandler.postDelayed(clearRunnable, 3000);
        });

        mAboutBralaRio.setOnClickListener(view -> {
            Bundle params = new Bundle();
            params.putString("Web_Url", "https://about.reader-app.example");
            launchActivity("/app/web/page", params);
        });

        // A parent is switched to student without any check. The FinishMsg is posted, then the new
        // role is saved, then the new home is opened and this screen is closed.
        switchParentBtn.setOnClickListener(view -> {
            if (FJReaderCache.getRoleType() == ConstantConfig.ROLE_TYPE_PARENT) {
                // 家长模式，切换为学生模式
                EventBus.getDefault().post(new FinishMsg(514, "关闭"));
                FJReaderCache.saveRoleType(ConstantConfig.ROLE_TYPE_STUDENT);
                launchActivity("/student/home");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                // 学生模式，切换为家长需要当前用户已登录且具有家长角色
                LoginUser loginUser = FJReaderCache.getLoginUser();
                // Despite its name, this flag is true when the user holds the "parent" role.
                boolean hasStudent = UserRoleManager.getInstance().isRole("parent");
                // Switching to parent needs both a cached login user and the parent role; if
                // either is missing, only the child-binding page is opened and the stored role
                // stays the same.
                if (ObjectUtils.isNotEmpty(loginUser) && hasStudent) {
                    EventBus.getDefault().post(new FinishMsg(515, "关闭"));
                    FJReaderCache.saveRoleType(ConstantConfig.ROLE_TYPE_PARENT);
                    launchActivity("/parent/home");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    // 否则跳往绑定孩子页面
                    launchActivity("/parent/mine/children/bind");
                }

            }
        });
        mExitLoginBtn.setOnClickListener(view -> showIsExitUserAccountPop());

        // Sets the same initial switch and tip state that onResume sets.
        if (getUserHasPushNewsPermission()) {
            mPushNewsButton.setChecked(true);
            mHandler.post(() -> mOpenNewsTipsTv.setVisibility(View.GONE));
        } else {
            mPushNewsButton.setChecked(false);
            mHandler.post(() -> mOpenNewsTipsTv.setVisibility(View.VISIBLE));
        }

    }

    /**
     * Only the positive button acts. It removes the push alias, clears the reader cache, the token
     * and the app caches, and then posts the exit message 500 ms later.
     */
    public void showIsExitUserAccountPop() {
        TipMessageDialog.Builder builder = new TipMessageDialog.Builder(this);
        builder.setTitle("确定退出登录？");
        builder.setButtonTextAndListener("是", "否", new TipMessageDialog.OnButtonClickListener() {
            @Override
            public void onPositiveBtnClick() {
                // 退出该账号：清除推送别名、用户缓存和token，再延迟发送退出msg
                UmengPushManager.deletePushAlias();
                FJReaderCache.clear();
                TokenManager.getInstance().clear();
                CacheManager.clearAllCache(getContext());
                // The role read after the clears is saved back, so a parent stays parent and any
                // other value is stored as student.
                if (FJReaderCache.getRoleType() == ConstantConfig.ROLE_TYPE_PARENT) {
                    FJReaderCache.saveRoleType(ConstantConfig.ROLE_TYPE_PARENT);
                } else {
                    FJReaderCache.saveRoleType(ConstantConfig.ROLE_TYPE_STUDENT);
                }
                // 延迟500ms发送退出msg
                mHandler.postDelayed(() -> EventBus.getDefault().post(new ExitMsg(17, "退出")), 500);
            }

            @Override
            public void onNegativeBtnClick() {

            }
        });
        builder.createTipPopToShow(false);
    }

    /**
     * Reports whether notifications are enabled for the app at the system level, not whether a
     * runtime permission was granted.
     */
    private boolean getUserHasPushNewsPermission() {
        NotificationManagerCompat notification = NotificationManagerCompat.from(getContext());
        return notification.areNotificationsEnabled();
    }

    /**
     * Runs on the main thread 3 s after the clear-cache tap. It stops and hides the spinner,
     * blanks and re-shows the size text, and re-enables the row.
     */
    private Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips all work, including re-enabling the row, when no context is available.
            if (getContext() != null) {
                CacheManager.clearAllCache(getContext());
                mClearProgressBar.stopSpinning();
                mClearProgressBar.setVisibility(View.INVISIBLE);
                cacheSizeTv.setText("");
                cacheSizeTv.setVisibility(View.VISIBLE);
                cacheSizeTv.setEnabled(true);
                mClearCache.setEnabled(true);
            }
        }
    };

    /**
     * Receives ExitMsg on the main thread, since the activity binds to the event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMsgExitApp(ExitMsg msg) {
        // A message whose content is "退出" opens login and closes this screen; the logout message
        // ExitMsg(17, "退出") takes this branch. Type 17 with any other content only closes the
        // screen.
        if (msg.getContent().compareTo("退出") == 0) {
            // 退出登录
            launchActivity("/app/user/login");
            finish();
        } else if (msg.getType() == 17) {
            finish();
        }
    }
}
