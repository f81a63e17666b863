/*
 * Write-only request holder that pairs a phone number with its SMS code; it has no getters.
 */
package com.bralario.reader.model.entity.req.login;

/**
 * 手机号加短信验证码（登录、忘记密码）。
 */
public class SmsLogin {

    private String phone;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
