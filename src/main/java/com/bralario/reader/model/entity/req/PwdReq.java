/*
 * Write-only login parameters with setters only; a field left unset stays null.
 */
package com.bralario.reader.model.entity.req;

/**
 * 密码登录参数。
 */
public class PwdReq {

    private String phone;
    private String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
