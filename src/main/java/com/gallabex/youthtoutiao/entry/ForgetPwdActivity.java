/*
 * Recovers a forgotten password for a user who types their phone number, in two steps on a
 * two-page pager. resetBySMS sends the phone and code from page 0; on success it keeps that phone
 * and the returned identifier and moves to page 1. resetPWD sends the phone, identifier and new
 * password. On code 200 it stores the token and saves the phone under "user_phone", the key that
 * LoginActivity and ForgetOldPwdActivity also use. It then posts exit event 36, which closes
 * LoginActivity, and 1.5 seconds later opens the student home and finishes.
 */
package com.gallabex.youthtoutiao.entry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.common.event.ExitMsg;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.cache.TokenManager;
import com.bralario.reader.model.entity.req.login.ResetNewPwd;
import com.bralario.reader.model.entity.req.login.SmsLogin;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.reader.widget.CustomPagerAdapter;
import com.bralario.widget.TipView;
import com.bralario.widget.pager.UnSlideViewPager;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.entry.fragment.forget.ForgetPwdResetFragment;
import com.gallabex.youthtoutiao.entry.fragment.forget.ForgetPwdSMSFragment;
import com.gallabex.youthtoutiao.greendao.entity.KeyValueEntity;
import com.gallabex.youthtoutiao.greendao.helper.GreenDaoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/user/forget/pwd")
public class ForgetPwdActivity extends AbsFenJActivity implements ForgetPwdSMSFragment.ResetSMSListener,
        ForgetPwdResetFragment.ResetPWDListener {

    private AppCompatImageButton mHeadBackBtn;
    private AppCompatTextView mHeadTitleView;
    private TipView mTipView;
    private UnSlideViewPager mForgetViewPager;

    private CustomPagerAdapter mViewPagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Set only after its code is verified, so the reset request always carries the phone that
     * passed the SMS step.
     */
    private String mPhoneNum;
    /**
     * Identifier from the verification reply; it is null until resetBySMS succeeds and is echoed
     * back in the reset request.
     */
    private String mUUID;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);
        mHeadBackBtn = findViewById(R.id.ibtn_head_back);
        mHeadTitleView = findViewById(R.id.tv_head_title);
        mTipView = findViewById(R.id.tip_view);
        mForgetViewPager = findViewById(R.id.vp_forget_pager);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fragments.add(getFragment("/app/user/forget/reset/sms"));
        fragments.add(getFragment("/app/user/forget/reset/pwd"));
        mViewPagerAdapter = new CustomPagerAdapter(getSupportFragmentManager(), fragments);
        mForgetViewPager.setAdapter(mViewPagerAdapter);

        // This literal title shows only until a page is selected; onPageSelected then switches to
        // the string resources.
        mHeadTitleView.setText("找回登录密码");
    }

    @Override
    public void initListeners() {
        mHeadBackBtn.setOnClickListener(v -> {
            // From page 1 the back button returns to the code step; only from page 0 does it
            // finish the activity.
            if (mForgetViewPager.getCurrentItem() != 0) {
                mForgetViewPager.setCurrentItem(0, false);
                return;
            }
            finish();
        });

        mForgetViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 0 is the SMS-code page and any other index the password page, matching the
                // order the fragments were added in initData.
                mHeadTitleView.setText(getString(position == 0 ? R.string.title_sms_code : R.string.title_modify_password));
            }
        });
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }

    @Override
    public void resetBySMS(String phoneNum, String msgCode) {
        SmsLogin smsData = new SmsLogin();
        smsData.setPhone(phoneNum);
        smsData.setCode(msgCode);
        addDisposable(CommonApi.getService().forgetSMSCode(smsData)
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(stringResponse -> handlerResult(() -> {
                    mTipView.show(stringResponse.getMessage());
                    // The phone is stored here, not when the request is sent, so a phone whose
                    // code failed is never used for the reset.
                    mPhoneNum = phoneNum;
                    mUUID = stringResponse.getData();
                    mForgetViewPager.setCurrentItem(1, false);
                }), new RxException<>(errorMsg -> mTipView.show(errorMsg.getMessage()))));
    }

    @Override
    public void resetMessage(String msg) {
        // Lets a fragment show a message in this activity's tip view.
        mTipView.show(msg);
    }

    @Override
    public void resetPWD(String newPwd) {
        ResetNewPwd reqBean = new ResetNewPwd();
        reqBean.setPhone(mPhoneNum);
        reqBean.setNewPassword(newPwd);
        reqBean.setUuid(mUUID);
        addDisposable(CommonApi.getService().resetPassword(reqBean)
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(stringResponse -> handlerResult(() -> {
                    mTipView.show(stringResponse.getMessage());
                    // Only code 200 stores the token and the phone; the exit event and the delayed
                    // navigation follow for any reply that reaches this callback.
                    if (stringResponse.getCode() == 200) {
                        TokenManager.getInstance().saveToken(stringResponse.getData());
                        GreenDaoUtils.getDaoInstance(getContext()).getKeyValueEntityDao()
                                .insertOrReplace(new KeyValueEntity("user_phone", mPhoneNum));
                    }
                    EventBus.getDefault().post(new ExitMsg(36, "关闭旧ACTIVITY"));
                    // Navigates after 1500 ms so the server message stays visible for that long;
                    // onDestroy cancels this if the activity is destroyed first.
                    mHandler.postDelayed(() -> {
                        launchActivity("/student/home");
                        finish();
                    }, 1500L);
                }), new RxException<>(errorMsg -> mTipView.show(errorMsg.getMessage()))));
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback keeps the delayed launch and finish from running on a
        // destroyed activity.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
