/*
 * Lets a user whose phone number is already stored on the device reset their password in two steps
 * on a two-page pager. initData reads the phone saved under "user_phone", and resetBySMS sends it
 * with the code entered on page 0. A successful reply supplies the identifier kept in mUUID and
 * moves the pager to page 1. resetPWD then sends the phone, mUUID and the new password, stores a
 * returned token on code 200, posts exit event 36 and closes the screen 1.5 seconds later. The two
 * fragments call back into this activity through the listener interfaces it implements, so
 * resetPWD depends on resetBySMS having succeeded first.
 */
package com.gallabex.youthtoutiao.entry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.event.ExitMsg;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.model.cache.TokenManager;
import com.bralario.reader.model.entity.LoginUser;
import com.bralario.reader.model.entity.req.login.ResetNewPwd;
import com.bralario.reader.model.entity.req.login.SmsLogin;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.reader.widget.CustomPagerAdapter;
import com.bralario.widget.TipView;
import com.bralario.widget.pager.UnSlideViewPager;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.entry.fragment.forget.ForgetOldPwdResetFragment;
import com.gallabex.youthtoutiao.entry.fragment.forget.ForgetOldPwdSMSFragment;
import com.gallabex.youthtoutiao.greendao.helper.GreenDaoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/user/forget/old/pwd")
public class ForgetOldPwdActivity extends AbsFenJActivity implements ForgetOldPwdSMSFragment.ResetSMSListener,
        ForgetOldPwdResetFragment.ResetPWDListener {

    private AppCompatImageButton mHeadBackBtn;
    private AppCompatTextView mHeadTitleView;
    private TipView mTipView;
    private UnSlideViewPager mForgetViewPager;

    private CustomPagerAdapter mViewPagerAdapter;
    /**
     * Page order matters: index 0 is the SMS-code step and index 1 the new-password step, and the
     * back button, the title listener and both network callbacks all assume this.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The signed-in user's phone, saved under "user_phone" by login and by the forgotten-password
     * reset. If none is saved it stays null and is sent as is.
     */
    protected String mPhoneNum;
    /**
     * Identifier returned by a successful resetBySMS and sent back with the new password; it stays
     * null until page 1 is reached.
     */
    protected String mUUID;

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
        fragments.add(getFragment("/app/user/forget/reset/old/sms"));
        fragments.add(getFragment("/app/user/forget/reset/old/pwd"));
        mViewPagerAdapter = new CustomPagerAdapter(getSupportFragmentManager(), fragments);
        mForgetViewPager.setAdapter(mViewPagerAdapter);

        mHeadTitleView.setText(getString(R.string.title_sms_code));

        // resetBySMS takes only the code, so this stored value is the phone sent in both requests.
        mPhoneNum = GreenDaoUtils.getValue(this, "user_phone");
    }

    @Override
    public void initListeners() {
        mHeadBackBtn.setOnClickListener(v -> {
            // On page 1 the back button returns to the code step instead of leaving; only from
            // page 0 does it finish the activity.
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
                // Keeps the header in step with the page: index 0 shows the SMS-code title, and
                // any other index shows the modify-password title.
                mHeadTitleView.setText(getString(position == 0 ? R.string.title_sms_code : R.string.title_modify_password));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_old_password;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public void resetBySMS(String msgCode) {
        SmsLogin smsData = new SmsLogin();
        smsData.setCode(msgCode);
        smsData.setPhone(mPhoneNum);
        // Verifies the code. Only the success callback advances to page 1, so a rejected code
        // leaves the user on page 0 with the error shown in the tip view.
        addDisposable(CommonApi.getService().forgetSMSCode(smsData)
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(stringResponse -> handlerResult(() -> {
                    mTipView.show(stringResponse.message);
                    mUUID = stringResponse.getData();
                    mForgetViewPager.setCurrentItem(1, false);
                }), new RxException<>(errorMsg -> mTipView.show(errorMsg.getMessage()))));
    }

    @Override
    public void resetPWD(String newPwd) {
        ResetNewPwd reqBean = new ResetNewPwd();
        reqBean.setUuid(mUUID);
        reqBean.setNewPassword(newPwd);
        reqBean.setPhone(mPhoneNum);
        addDisposable(CommonApi.getService().resetPassword(reqBean)
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(stringResponse -> handlerResult(() -> {
                    mTipView.show(stringResponse.getMessage());
                    if (stringResponse.getCode() == 200) {
                        // The token is stored only on code 200, but the exit event and the delayed
                        // finish below run for any reply that reaches this callback.
                        TokenManager.getInstance().saveToken(stringResponse.getData());
                    }
                    // LoginActivity finishes itself when it receives an ExitMsg of type 36.
                    EventBus.getDefault().post(new ExitMsg(36, "关闭修改密码"));
                    // Closing after 1500 ms rather than at once keeps the server message on screen
                    // for that long.
                    mHandler.postDelayed(() -> finish(), 1500L);
                }), new RxException<>(errorMsg -> mTipView.show(errorMsg.getMessage()))));
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }

    @Override
    protected void onDestroy() {
        if (null != mHandler) {
            // Dropping pending callbacks stops the delayed finish from running after the activity
            // has already been destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
