/*
 * Reuses the forget-password SMS step for the logged-in user's own phone: the number comes from
 * the local key-value store and cannot be edited, submit hands only the code to the host activity,
 * and messages show as toasts instead of going to the host.
 */
package com.gallabex.youthtoutiao.entry.fragment.forget;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.gallabex.youthtoutiao.greendao.helper.GreenDaoUtils;

/**
 * 修改登录用户的密码第一步：验证当前账号的手机号。
 */
@Route(path = "/app/user/forget/reset/old/sms")
public class ForgetOldPwdSMSFragment extends ForgetPwdSMSFragment {

    /**
     * Hides the parent's two-argument listener of the same name, so the host activity must
     * implement this one for the cast in onSubmit to succeed.
     */
    public interface ResetSMSListener {
        void resetBySMS(String code);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 登录和找回密码都把手机号存在 "user_phone" 下
        mPhoneEdit.setText(GreenDaoUtils.getValue(getContext(), "user_phone"));
        mPhoneEdit.setEnabled(false);
    }

    @Override
    protected void onSubmit(String phone, String code) {
        ((ResetSMSListener) getActivity()).resetBySMS(code);
    }

    @Override
    protected void showMessage(String msg) {
        ToastUtils.showShort(msg);
    }
}
