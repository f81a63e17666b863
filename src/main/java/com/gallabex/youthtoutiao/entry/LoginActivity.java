/*
 * Signs a user in by password or by SMS code, shown as two tabs over a pager with a line
 * indicator. Each tab's fragment calls loginByPwd or loginByMsgCode through the listener
 * interfaces this activity implements. Both methods build a request and send it through a
 * NetController. When the reply carries user data, they run handlerRegisterSuccess and then store
 * the phone under "user_phone". handlerRegisterSuccess caches the token, identifiers, user and
 * role, posts exit event 37, opens the parent or student home and finishes. The activity also
 * listens on the event bus and closes itself on event 36, which is posted after a password reset.
 */
package com.gallabex.youthtoutiao.entry;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.event.ExitMsg;
import com.bralario.common.model.Response;
import com.bralario.reader.abs.AbsFenJApplication;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.model.cache.TokenManager;
import com.bralario.reader.model.cache.UserRoleManager;
import com.bralario.reader.model.entity.LoginUser;
import com.bralario.reader.model.entity.TabItem;
import com.bralario.reader.model.entity.req.PwdReq;
import com.bralario.reader.model.entity.req.login.SmsLogin;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.net.NetController;
import com.bralario.reader.util.ViewClickUtils;
import com.bralario.reader.widget.ColorFlipPagerTitleView;
import com.bralario.reader.widget.CustomPagerAdapter;
import com.bralario.widget.TipView;
import com.bralario.widget.pager.UnSlideViewPager;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.entry.fragment.login.LoginPwdFragment;
import com.gallabex.youthtoutiao.entry.fragment.login.LoginSMSFragment;
import com.gallabex.youthtoutiao.greendao.entity.KeyValueEntity;
import com.gallabex.youthtoutiao.greendao.helper.GreenDaoUtils;
import com.gallabex.youthtoutiao.setting.ChangeAppUrlPopWindow;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/user/login")
public class LoginActivity extends AbsFenJActivity implements LoginPwdFragment.LoginPwdListener,
        LoginSMSFragment.LoginMsgCodeListener {
    private AppCompatImageButton mBackBtn;
    private AppCompatImageView mAppIconView;
    private TipView mTipView;
    private MagicIndicator mLoginTabIndicator;
    private UnSlideViewPager mLoginViewPager;
    /**
     * Key shared with the password-reset screens: ForgetPwdActivity writes it, and
     * ForgetOldPwdActivity reads it back as the stored phone.
     */
    private String USER_PHONE = "user_phone";

    private List<TabItem> tabNames = new ArrayList<>();
    /**
     * Kept parallel to tabNames: index 0 is password login and index 1 is SMS login, and the
     * indicator's titles select pages by the same index.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isBindEventBus() {
        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mAppIconView = findView(R.id.iv_app_name);
        mBackBtn = findView(R.id.iv_btn_back);
        mTipView = findView(R.id.tip_view);
        mLoginViewPager = findView(R.id.vp_login_pager);
        mLoginTabIndicator = findView(R.id.magic_indicator);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);
        fragments.add(getFragment("/app/user/login/pwd"));
        fragments.add(getFragment("/app/user/login/sms"));
        tabNames.add(new TabItem(getString(R.string.tab_password_login)));
        tabNames.add(new TabItem(getString(R.string.tab_message_login)));
        CustomPagerAdapter mAdapter = new CustomPagerAdapter(getSupportFragmentManager(), fragments, tabNames);
        mLoginViewPager.setAdapter(mAdapter);
        mLoginViewPager.setCurrentItem(0);
        initMagicIndicator();
        // Disables the application's push manager on entering the login screen; nothing in this
        // activity re-enables it.
        AbsFenJApplication.getInstance().getUmengPushManager().disable();
    }

    @Override
    public void initListeners() {
        mBackBtn.setOnClickListener(v -> finish());
        // Debug builds: tapping the app icon five times opens the server URL switcher
        if (ConstantConfig.DEBUG) {
            mAppIconView.setOnClickListener(this::onAppIconFiveClick);
        }
    }

    @Override
    public boolean isSwipeBackAble() {
        return false;
    }

    private void onAppIconFiveClick(View v) {
        if (ViewClickUtils.isViewFiveDoubleClick()) {
            ViewClickUtils.setViewDelaySecondsClickAble(mAppIconView, 2000);
            // The popup is posted to the icon's queue and checked against isFinishing, so it is
            // never attached to an activity that is closing.
            mAppIconView.post(() -> {
                if (!isFinishing()) {
                    ChangeAppUrlPopWindow changeAppUrl = new ChangeAppUrlPopWindow(getContext());
                    changeAppUrl.showAtLocation(mAppIconView, Gravity.BOTTOM, 0, 0);
                    // The window is dimmed while the popup is open and restored by the dismiss
                    // listener.
                    setWindowsAlphaDark();
                    changeAppUrl.setOnDismissListener(() -> setWindowsAlphaLight());
                }
            });
        }
    }

    @Override
    public void loginMessage(String msg) {
        mTipView.show(msg);
    }

    @Override
    public void loginByPwd(String phoneNum, String pwd) {
        PwdReq pwdReq = new PwdReq();
        pwdReq.setPhone(phoneNum);
        pwdReq.setPassword(pwd);
        NetController<LoginUser> controller = new NetController<LoginUser>(mDisposable) {
            @Override
            public void success(Response<LoginUser> loginUserResponse) {
                handlerResult(() -> {
                    // An empty data payload counts as no login: nothing is saved and the screen
                    // stays open.
                    if (ObjectUtils.isNotEmpty(loginUserResponse.getData())) {
                        // handlerRegisterSuccess calls finish(), but finish only schedules the
                        // close, so the phone is still saved on the next line.
                        handlerRegisterSuccess(loginUserResponse);
                        saveUserPhoneOnLoginSuccess(phoneNum);
                    }
                });
            }

            @Override
            public void failure(Throwable e) {
                // Failures are logged and their message is shown; the user stays on the current
                // tab to retry.
                LogUtils.e(e.toString());
                mTipView.show(e.getMessage());
            }
        };
        controller.request(CommonApi.getService().loginByPassword(pwdReq));
    }

    @Override
    public void loginByMsgCode(String phoneNum, String code) {
        SmsLogin smsLogin = new SmsLogin();
        smsLogin.setPhone(phoneNum);
        smsLogin.setCode(code);
        NetController<LoginUser> controller = new NetController<LoginUser>(mDisposable) {
            @Override
            public void success(Response<LoginUser> loginUserResponse) {
                handlerResult(() -> {
                    // Same success path as password login: when user data is present it is cached,
                    // the home screen opens, and then the phone is remembered.
                    if (ObjectUtils.isNotEmpty(loginUserResponse.getData())) {
                        handlerRegisterSuccess(loginUserResponse);
                        saveUserPhoneOnLoginSuccess(phoneNum);
                    }
                });
            }

            @Override
            public void failure(Throwable e) {
                LogUtils.e(e.toString());
                mTipView.show(e.getMessage());
            }
        };
        controller.request(CommonApi.getService().loginBySMSCode(smsLogin));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMsgExitApp(ExitMsg msg) {
        // Both password-reset screens post type 36 after a reset reply, so a completed reset also
        // closes this screen.
        if (msg.getType() == 36) {
            finish();
        }
    }

    private void initMagicIndicator() {
        CommonNavigator mCommonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the indicator's width; with getTitleWeight
        // returning 1 for each, the two tabs get equal halves.
        mCommonNavigator.setScrollPivotX(0.65f);
        mCommonNavigator.setAdjustMode(true);

        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // tabNames is created non-null and filled before this adapter is built, so the
                // count here is 2.
                return null == tabNames ? 0 : tabNames.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is colored black_33 when idle and green_9c when selected, and tapping
                // it selects the page at the same index.
                SimplePagerTitleView titleView = new ColorFlipPagerTitleView(context);
                titleView.setText(tabNames.get(index).getCategoryName());
                titleView.setTextSize(18);
                titleView.setNormalColor(getResources().getColor(R.color.black_33));
                titleView.setSelectedColor(getResources().getColor(R.color.green_9c));
                titleView.setOnClickListener(v -> mLoginViewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the fixed width set below: a 20 dp line, 3 dp high with a 3 dp
                // corner radius, in the same green as the selected title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // The accelerating start and decelerating end make the line's two edges move at
                // different rates during a swipe.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.green_9c));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1f;
            }
        };
        mCommonNavigator.setAdapter(commonNavigatorAdapter);
        mLoginTabIndicator.setNavigator(mCommonNavigator);
        // Binding forwards the pager's scroll and selection to the indicator, so the title colors
        // and the line follow swipes.
        ViewPagerHelper.bind(mLoginTabIndicator, mLoginViewPager);
    }

    private void handlerRegisterSuccess(Response<LoginUser> data) {
        LoginUser userData = data.getData();

        // Both callers check the data before calling, so from them this check always passes.
        if (ObjectUtils.isNotEmpty(userData)) {
            TokenManager.getInstance().saveToken(userData.getToken());
            TokenManager.getInstance().saveUUID(userData.getUuid());
            UserPreferences.saveKeyUserId(userData.getUserId());
            FJReaderCache.saveLoginUser(userData);
            UserRoleManager.getInstance().saveUserRole(new Gson().toJson(userData.getUserRole()));
        }

        // The parent home opens only when the stored roles include "parent" and the cached role
        // type is ROLE_TYPE_PARENT. Otherwise, including a parent user with another role type
        // cached, the student home opens.
        boolean parentRole = UserRoleManager.getInstance().isRole("parent");

        EventBus.getDefault().post(new ExitMsg(37, "关闭旧WELCOME"));
        if (parentRole && FJReaderCache.getRoleType() == ConstantConfig.ROLE_TYPE_PARENT) {
            launchActivity("/parent/home");
        } else {
            launchActivity("/student/home");
        }

        // Finishing here keeps the login screen off the back stack behind the home screen.
        finish();
    }

    private void saveUserPhoneOnLoginSuccess(String loginPhoneNum) {
        // insertOrReplace overwrites any earlier phone under the same key, so the key holds the
        // latest phone written, here the one that just logged in.
        GreenDaoUtils.getDaoInstance(getContext()).getKeyValueEntityDao()
                .insertOrReplace(new KeyValueEntity(USER_PHONE, loginPhoneNum));
    }
}
