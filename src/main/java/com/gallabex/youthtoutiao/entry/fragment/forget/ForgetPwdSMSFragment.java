/*
 * First step of password recovery on top of the shared SMS-code page: the code is requested
 * through the forget-password SMS endpoint, and the submitted phone and code, as well as any
 * message, are passed to the host activity through ResetSMSListener.
 */
package com.gallabex.youthtoutiao.entry.fragment.forget;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.common.model.Response;
import com.bralario.reader.model.api.CommonApi;
import com.gallabex.youthtoutiao.entry.fragment.SmsCodeFragment;

import io.reactivex.Observable;

/**
 * 找回密码第一步：验证手机号。
 */
@Route(path = "/app/user/forget/reset/sms")
public class ForgetPwdSMSFragment extends SmsCodeFragment {

    /**
     * The host must implement this; both callbacks cast getActivity() to it each time.
     */
    public interface ResetSMSListener {
        void resetBySMS(String phone, String code);

        void resetMessage(String msg);
    }

    @Override
    protected Observable<Response<Object>> sendCode(String phone) {
        return CommonApi.getService().sendForgetCodeSMS(phone);
    }

    @Override
    protected void onSubmit(String phone, String code) {
        ((ResetSMSListener) getActivity()).resetBySMS(phone, code);
    }

    @Override
    protected void showMessage(String msg) {
        ((ResetSMSListener) getActivity()).resetMessage(msg);
    }
}
