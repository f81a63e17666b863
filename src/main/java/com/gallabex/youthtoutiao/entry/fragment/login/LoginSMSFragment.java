/*
 * Code login page built on the shared SMS-code page: codes are requested through the login SMS
 * endpoint, and the submitted phone and code, as well as any message, go to the host activity
 * through LoginMsgCodeListener, which the host must implement.
 */
package com.gallabex.youthtoutiao.entry.fragment.login;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.common.model.Response;
import com.bralario.reader.model.api.CommonApi;
import com.gallabex.youthtoutiao.entry.fragment.SmsCodeFragment;

import io.reactivex.Observable;

/**
 * 验证码登录页。
 */
@Route(path = "/app/user/login/sms")
public class LoginSMSFragment extends SmsCodeFragment {

    public interface LoginMsgCodeListener {
        void loginByMsgCode(String phoneNum, String code);

        void loginMessage(String msg);
    }

    @Override
    protected Observable<Response<Object>> sendCode(String phone) {
        return CommonApi.getService().sendLoginCodeSMS(phone);
    }

    @Override
    protected void onSubmit(String phone, String code) {
        ((LoginMsgCodeListener) getActivity()).loginByMsgCode(phone, code);
    }

    @Override
    protected void showMessage(String msg) {
        ((LoginMsgCodeListener) getActivity()).loginMessage(msg);
    }
}
