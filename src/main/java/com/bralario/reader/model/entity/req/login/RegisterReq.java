/*
 * Write-only registration parameters with one setter per field; a field not set stays null.
 */
package com.bralario.reader.model.entity.req.login;

/**
 * 注册：手机号、短信验证码和密码。
 */
public class RegisterReq {

    private String phone;
    private String code;
    private String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
