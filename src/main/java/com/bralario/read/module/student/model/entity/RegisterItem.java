/*
 * One calendar day's label and two display flags; with only getters, the fields start as null and
 * false unless filled in directly.
 */
package com.bralario.read.module.student.model.entity;

/**
 * 打卡日历中的一天。
 */
public class RegisterItem {

    private String registerDay;//日期文字
    private boolean register;//是否已打卡
    private boolean showTwoDot;//是否显示连接线

    public String getRegisterDay() {
        return registerDay;
    }

    public boolean isRegister() {
        return register;
    }

    public boolean isShowTwoDot() {
        return showTwoDot;
    }
}
