/*
 * Binds a child to the parent account in three steps. sendBindChildSMS requests a code and starts
 * a 60-second resend countdown. submitBindChildInfo sends the phone and code.
 * saveUserRoleThenFinish then refreshes the stored role list and closes. mHandler carries both the
 * countdown ticks and the delayed finish, and onDestroy clears it. The submit button is disabled
 * from the start of a submit until that submit fails, while a successful bind ends in the delayed
 * close whether or not the role refresh succeeds.
 */
package com.bralario.read.module.parent.view.setting.children;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.read.module.parent.R;
import com.bralario.read.module.parent.model.api.ParentApi;
import com.bralario.read.module.parent.model.entity.rsp.UserParentData;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.cache.UserRoleManager;
import com.bralario.reader.net.NetController;
import com.bralario.widget.TipView;
import com.google.gson.Gson;

/**
 * 绑定孩子：输入孩子的手机号，验证码发到孩子手机上，填写验证码后提交。
 * 绑定后账号有了家长角色，重新取一次账户详情保存角色，设置里的“切换为家长模式”随即可用。
 */
@Route(path = "/parent/mine/children/bind")
public class BindChildrenActivity extends AbsTitleBralaRioActivity {

    /**
     * Length of the resend countdown; sendBindChildSMS starts from one more than this because
     * mCountDown decrements before it displays.
     */
    private static final int RESEND_SECONDS = 60;

    private AppCompatEditText mChildPhoneEdit;
    private AppCompatEditText mSmsCodeEdit;
    private AppCompatButton mSendCodeBtn;
    private AppCompatButton mSubmitBtn;
    private TipView mTipView;
    /**
     * Seconds currently shown on the resend button; only the SMS success path and mCountDown
     * change it.
     */
    private int mSecondsLeft;

    /**
     * Each run decrements and, while the count stays above 0, shows it and re-posts itself one
     * second later. When it reaches 0 it re-enables the button and restores the label instead.
     * Starting from 61, the runs show 60 down to 1, and the run after those, 60 seconds after the
     * first, re-enables the button.
     */
    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            if (--mSecondsLeft > 0) {
                mSendCodeBtn.setText(getString(R.string.format_resend_code, mSecondsLeft));
                mHandler.postDelayed(this, 1000);
            } else {
                mSendCodeBtn.setEnabled(true);
                mSendCodeBtn.setText(R.string.get_sms_code);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_bind_children;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mChildPhoneEdit = findView(R.id.edt_child_phone);
        mSmsCodeEdit = findView(R.id.edt_sms_code);
        mSendCodeBtn = findView(R.id.btn_send_code);
        mSubmitBtn = findView(R.id.btn_submit_bind);
        mTipView = findView(R.id.tip_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListeners() {
        super.initListeners();
        mSendCodeBtn.setOnClickListener(v -> {
            // Trimmed so surrounding spaces are not sent; only emptiness is checked before
            // requesting a code.
            String phone = mChildPhoneEdit.getText().toString().trim();
            if (phone.isEmpty()) {
                mTipView.show(getString(R.string.tip_input_child_phone));
                return;
            }
            sendBindChildSMS(phone);
        });
        mSubmitBtn.setOnClickListener(v -> {
            String phone = mChildPhoneEdit.getText().toString().trim();
            String code = mSmsCodeEdit.getText().toString().trim();
            if (phone.isEmpty()) {
                mTipView.show(getString(R.string.tip_input_child_phone));
                return;
            }
            // The code must match SMS_CODE_REG, while the phone only has to be non-empty.
            if (!code.matches(ConstantConfig.SMS_CODE_REG)) {
                mTipView.show(getString(R.string.tip_input_sms_code));
                return;
            }
            submitBindChildInfo(phone, code);
        });
    }

    private void sendBindChildSMS(String phone) {
        new NetController<Object>(mDisposable) {
            @Override
            public void success(Response<Object> response) {
                handlerResult(() -> {
                    mTipView.show(getString(R.string.tip_bind_code_sent));
                    // Set to 61 so the immediate first tick below shows 60.
                    mSecondsLeft = RESEND_SECONDS + 1;
                    mSendCodeBtn.setEnabled(false);
                    // Drops any queued tick first, so at most one countdown chain runs at a time.
                    mHandler.removeCallbacks(mCountDown);
                    // The first tick runs right away on this thread; later ticks come from
                    // mHandler.
                    mCountDown.run();
                });
            }

            @Override
            public void failure(Throwable e) {
                handlerResult(() -> mTipView.show(e.getMessage()));
            }
        }.request(ParentApi.getService().sendBindChildSMS(phone));
    }

    private void submitBindChildInfo(String phone, String code) {
        // Disabled before the request to block duplicate submits; it is re-enabled only on
        // failure, because success leads to the screen closing.
        mSubmitBtn.setEnabled(false);
        new NetController<Object>(mDisposable) {
            @Override
            public void success(Response<Object> response) {
                handlerResult(() -> {
                    mTipView.show(getString(R.string.tip_bind_child_success));
                    saveUserRoleThenFinish();
                });
            }

            @Override
            public void failure(Throwable e) {
                handlerResult(() -> {
                    mSubmitBtn.setEnabled(true);
                    mTipView.show(e.getMessage());
                });
            }
        }.request(ParentApi.getService().submitBindChildInfo(phone, code));
    }

    /**
     * 绑定成功后保存最新的角色列表，再关闭本页
     */
    private void saveUserRoleThenFinish() {
        // Roles come from userParentInfo and are stored as Gson JSON through UserRoleManager. Both
        // outcomes post finish after 1.5 seconds, so the success tip shown before this call stays
        // visible.
        new NetController<UserParentData>(mDisposable) {
            @Override
            public void success(Response<UserParentData> response) {
                handlerResult(() -> {
                    // An empty response leaves the previously stored roles unchanged.
                    if (ObjectUtils.isNotEmpty(response.getData())) {
                        UserRoleManager.getInstance().saveUserRole(new Gson().toJson(response.getData().getUserRoleList()));
                    }
                    mHandler.postDelayed(() -> finish(), 1500L);
                });
            }

            @Override
            public void failure(Throwable e) {
                // A failed role refresh still closes the screen, because the binding itself has
                // already succeeded.
                handlerResult(() -> mHandler.postDelayed(() -> finish(), 1500L));
            }
        }.request(ParentApi.getService().userParentInfo());
    }

    @Override
    protected void onDestroy() {
        // Removes both the countdown ticks and any pending finish.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.title_bind_child);
    }

    @Override
    protected String getTitleRightString() {
        return null;
    }

    @Override
    protected int getTitleRightImageView() {
        return 0;
    }
}
