/*
 * First registration step on the shared SMS-code page: it reveals the inherited password field,
 * relabels the submit button, requests codes through the register SMS endpoint, and on submit
 * checks the password against the shared pattern before passing phone, code and password to the
 * host.
 */
package com.gallabex.youthtoutiao.entry.fragment.register;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.common.model.Response;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.api.CommonApi;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.entry.fragment.SmsCodeFragment;

import io.reactivex.Observable;

/**
 * 注册第一步：手机号、验证码和登录密码。
 */
@Route(path = "/app/user/register/sms")
public class RegisterSMSFragment extends SmsCodeFragment {

    public interface RegisterSMSListener {
        void registerBySMS(String phone, String code, String password);

        void registerMessage(String msg);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The inherited password field is made visible here because onSubmit reads it.
        mPasswordEdit.setVisibility(View.VISIBLE);
        mSubmitBtn.setText(R.string.next_step);
    }

    @Override
    protected Observable<Response<Object>> sendCode(String phone) {
        return CommonApi.getService().sendRegisterCodeSMS(phone);
    }

    @Override
    protected void onSubmit(String phone, String code) {
        String password = mPasswordEdit.getText().toString();
        // A failing password stops the submit and goes through showMessage, so the error reaches
        // the host's registerMessage like every other message of this page.
        if (!password.matches(ConstantConfig.PASSWORD_REG)) {
            showMessage(getString(R.string.tip_password_rule));
            return;
        }
        ((RegisterSMSListener) getActivity()).registerBySMS(phone, code, password);
    }

    @Override
    protected void showMessage(String msg) {
        ((RegisterSMSListener) getActivity()).registerMessage(msg);
    }
}
