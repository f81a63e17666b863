/*
 * Write-only request holder: callers set the phone, the new password and the uuid from SMS
 * verification, and the class offers no way to read them back.
 */
package com.bralario.reader.model.entity.req.login;

/**
 * 验证短信后设置新密码，uuid 为验证短信时返回的值。
 */
public class ResetNewPwd {

    private String phone;
    private String newPassword;
    private String uuid;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
