/*
 * Base for pages that send an SMS code to a typed phone number and then submit the phone and the
 * code. Subclasses supply the request in sendCode, the submit action in onSubmit and the way
 * messages are shown. A successful send starts a countdown that keeps the send button disabled and
 * relabels it each second. The countdown is a Runnable posted on the button itself, and it is
 * removed when the view is destroyed.
 */
package com.gallabex.youthtoutiao.entry.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.bralario.common.model.Response;
import com.bralario.reader.abs.fragment.AbsFenJFragment;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.net.NetController;
import com.gallabex.youthtoutiao.R;

import io.reactivex.Observable;

/**
 * 短信验证码页：输入手机号获取验证码（60 秒后可重发），填写验证码后提交。
 */
public abstract class SmsCodeFragment extends AbsFenJFragment {

    private static final int RESEND_SECONDS = 60;

    protected AppCompatEditText mPhoneEdit;
    protected AppCompatEditText mPasswordEdit;
    private AppCompatEditText mCodeEdit;
    private AppCompatButton mSendCodeBtn;
    protected AppCompatButton mSubmitBtn;
    /**
     * Seconds shown on the disabled send button. Only startCountDown and mCountDown change it.
     */
    private int mSecondsLeft;

    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            // Pre-decrement: from 61 the first run shows 60. The button comes back when the count
            // reaches 0, 60 seconds after the send.
            if (--mSecondsLeft > 0) {
                mSendCodeBtn.setText(getString(R.string.format_resend_code, mSecondsLeft));
                mSendCodeBtn.postDelayed(this, 1000);
            } else {
                mSendCodeBtn.setEnabled(true);
                mSendCodeBtn.setText(R.string.get_sms_code);
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sms_code;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mPhoneEdit = findView(R.id.edt_phone);
        mPasswordEdit = findView(R.id.edt_password);
        mCodeEdit = findView(R.id.edt_sms_code);
        mSendCodeBtn = findView(R.id.btn_send_code);
        mSubmitBtn = findView(R.id.btn_submit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListeners() {
        mSendCodeBtn.setOnClickListener(v -> {
            String phone = mPhoneEdit.getText().toString().trim();
            // Only an empty phone is refused before sending.
            if (phone.isEmpty()) {
                showMessage(getString(R.string.tip_input_phone));
                return;
            }
            new NetController<Object>(mCompositeDisposable) {
                @Override
                public void success(Response<Object> response) {
                    handlerResult(() -> startCountDown());
                }

                @Override
                public void failure(Throwable e) {
                    handlerResult(() -> showMessage(e.getMessage()));
                }
            }.request(sendCode(phone));
        });
        mSubmitBtn.setOnClickListener(v -> {
            String code = mCodeEdit.getText().toString().trim();
            if (!code.matches(ConstantConfig.SMS_CODE_REG)) {
                showMessage(getString(R.string.tip_input_sms_code));
                return;
            }
            // The phone is read again at submit time and is not checked here.
            onSubmit(mPhoneEdit.getText().toString().trim(), code);
        });
    }

    private void startCountDown() {
        // Removing a pending tick first means a second successful send restarts the count rather
        // than running two chains.
        mSendCodeBtn.removeCallbacks(mCountDown);
        mSecondsLeft = RESEND_SECONDS + 1;
        mSendCodeBtn.setEnabled(false);
        mCountDown.run();
    }

    @Override
    public void onDestroyView() {
        // Stops the pending tick so it never touches the button after the view is destroyed.
        mSendCodeBtn.removeCallbacks(mCountDown);
        super.onDestroyView();
    }

    @Override
    public View getStateInjectView() {
        return null;
    }

    /**
     * The request that sends a code to the phone.
     */
    protected abstract Observable<Response<Object>> sendCode(String phone);

    /**
     * Called with the phone and a six-digit code.
     */
    protected abstract void onSubmit(String phone, String code);

    protected abstract void showMessage(String msg);
}
