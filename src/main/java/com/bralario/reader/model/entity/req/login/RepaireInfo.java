/*
 * Write-only profile-completion parameters; the int fields gradeCode and gender are 0 when unset,
 * which is neither gender code 1 nor 2.
 */
package com.bralario.reader.model.entity.req.login;

/**
 * 注册后完善信息：姓名、年级和性别。
 */
public class RepaireInfo {

    private String phone;
    private String realName;//真实姓名
    private int gradeCode;//年级
    private int gender;//1:男 2:女

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setGradeCode(int gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
