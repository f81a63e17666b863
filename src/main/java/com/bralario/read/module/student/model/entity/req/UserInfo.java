/*
 * Request body for a profile edit. setUserInfo must run first to copy every editable field from
 * the current UserStudentData, and then the individual setters overwrite only what the user
 * changed. Without that first copy, untouched fields would be sent as null or 0. Gson names the
 * JSON keys after these fields, so this object's nickName key differs from the nickname field in
 * UserStudentData.
 */
package com.bralario.read.module.student.model.entity.req;

import com.bralario.read.module.student.model.entity.rsp.UserStudentData;

/**
 * 修改个人信息的参数，用 Gson 转成 info_param。
 * toString() has the same form as UserStudentData.toString(), so an unchanged copy compares equal.
 */
public class UserInfo {

    private String headPortraitUrl;//头像
    private String realName;//真实姓名
    private String nickName;//称呼
    private int gender;//1:男 2:女
    private int gradeCode;//年级
    private String birthday;//生日 yyyy.MM.dd
    private String province;
    private String city;
    private String county;

    public UserInfo() {
    }

    /**
     * 复制已有的个人信息，没有修改的字段原样提交
     */
    public void setUserInfo(UserStudentData data) {
        // Copies all nine fields; data must not be null, or this line throws.
        this.headPortraitUrl = data.getHeadPortraitUrl();
        this.realName = data.getRealName();
        this.nickName = data.getNickname();
        this.gender = data.getGender();
        this.gradeCode = data.getGradeCode();
        this.birthday = data.getBirthday();
        this.province = data.getProvince();
        this.city = data.getCity();
        this.county = data.getCounty();
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGradeCode(int gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    @Override
    public String toString() {
        // Concatenation prints null fields as null and ints as digits, so two copies with equal
        // values give identical text. A field added here must also be added to
        // UserStudentData.toString at the same position, or the comparison stops matching.
        return "{headPortraitUrl=" + headPortraitUrl +
                ", realName=" + realName +
                ", nickName=" + nickName +
                ", gender=" + gender +
                ", gradeCode=" + gradeCode +
                ", birthday=" + birthday +
                ", province=" + province +
                ", city=" + city +
                ", county=" + county +
                "}";
    }
}
