/*
 * Read-only view of one child bound to the parent: it has getters only, so it returns the values
 * it was filled with. MinePanelFragment lists these items and sends getUserId as a string when
 * unbinding.
 */
package com.bralario.read.module.parent.model.entity;

/**
 * 家长绑定的孩子。
 */
public class ChildItem {

    private int userId;//孩子的用户id，解绑时提交
    private String realName;//孩子姓名
    private int gender;//1:男 2:女
    private String gradeName;//年级名
    private int readLevel;//阅读等级
    private String phone;//孩子账号

    public int getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public int getGender() {
        return gender;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getReadLevel() {
        return readLevel;
    }

    public String getPhone() {
        return phone;
    }
}
