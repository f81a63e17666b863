/*
 * Password login page: the login button checks that the trimmed phone and the password are
 * non-empty and either passes both to the host activity or reports the first missing field through
 * it, while the forget-password link opens the recovery route. The login call and every validation
 * message go through LoginPwdListener on the host.
 */
package com.gallabex.youthtoutiao.entry.fragment.login;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.reader.abs.fragment.AbsFenJFragment;
import com.gallabex.youthtoutiao.R;

/**
 * 密码登录页。
 */
@Route(path = "/app/user/login/pwd")
public class LoginPwdFragment extends AbsFenJFragment {

    public interface LoginPwdListener {
        void loginByPwd(String phoneNum, String pwd);

        void loginMessage(String msg);
    }

    private AppCompatEditText mPhoneEdit;
    private AppCompatEditText mPasswordEdit;
    private AppCompatButton mLoginBtn;
    private AppCompatTextView mForgetPwdView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login_pwd;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mPhoneEdit = findView(R.id.edt_phone);
        mPasswordEdit = findView(R.id.edt_password);
        mLoginBtn = findView(R.id.btn_login);
        mForgetPwdView = findView(R.id.tv_forget_pwd);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListeners() {
        mLoginBtn.setOnClickListener(v -> {
            // Cast on every click, so a host that does not implement LoginPwdListener fails only
            // when the button is pressed.
            LoginPwdListener listener = (LoginPwdListener) getActivity();
            // Only the phone is trimmed; the password goes out exactly as typed, so spaces count
            // as characters and a password of only spaces passes the empty check.
            String phone = mPhoneEdit.getText().toString().trim();
            String pwd = mPasswordEdit.getText().toString();
            // The phone is checked first, so with both fields empty only the phone tip is shown.
            if (phone.isEmpty()) {
                listener.loginMessage(getString(R.string.tip_input_phone));
            } else if (pwd.isEmpty()) {
                listener.loginMessage(getString(R.string.tip_input_password));
            } else {
                listener.loginByPwd(phone, pwd);
            }
        });
        mForgetPwdView.setOnClickListener(v -> launchActivity("/app/user/forget/pwd"));
    }

    @Override
    public View getStateInjectView() {
        return null;
    }
}
