/*
 * Collects a new password twice and, on submit, checks it against the shared password pattern and
 * then against the confirmation before handing it to the host activity through ResetPWDListener.
 * initListeners uses mSubmitBtn, which initViews looks up, so the views must be bound before the
 * listener is attached.
 */
package com.gallabex.youthtoutiao.entry.fragment.forget;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.reader.abs.fragment.AbsFenJFragment;
import com.bralario.reader.config.ConstantConfig;
import com.gallabex.youthtoutiao.R;

/**
 * 找回密码第二步：设置新密码（两次输入一致，6-16 位字母加数字）。
 */
@Route(path = "/app/user/forget/reset/pwd")
public class ForgetPwdResetFragment extends AbsFenJFragment {

    /**
     * The host activity must implement this; the click handler casts getActivity() to it, so any
     * other host throws ClassCastException on a valid submit.
     */
    public interface ResetPWDListener {
        void resetPWD(String newPwd);
    }

    private AppCompatEditText mNewPwdEdit;
    private AppCompatEditText mConfirmPwdEdit;
    private AppCompatButton mSubmitBtn;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_reset_password;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mNewPwdEdit = findView(R.id.edt_new_password);
        mConfirmPwdEdit = findView(R.id.edt_confirm_password);
        mSubmitBtn = findView(R.id.btn_submit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListeners() {
        mSubmitBtn.setOnClickListener(v -> {
            String pwd = mNewPwdEdit.getText().toString();
            // The pattern check runs first, so a password that breaks the rule reports the rule
            // tip even when the two fields also differ; neither field is trimmed.
            if (!pwd.matches(ConstantConfig.PASSWORD_REG)) {
                ToastUtils.showShort(R.string.tip_password_rule);
            } else if (!pwd.equals(mConfirmPwdEdit.getText().toString())) {
                ToastUtils.showShort(R.string.tip_password_not_same);
            } else {
                ((ResetPWDListener) getActivity()).resetPWD(pwd);
            }
        });
    }

    @Override
    public View getStateInjectView() {
        return null;
    }
}
