/*
 * Student profile as received: identity, editable display fields, level, label, VIP data, joined
 * classes and roles. Setters exist for the names, portrait, gender, birthday, location, gradeName,
 * classList and userRoleList. uuid, gradeCode, userLevel, label, chineseVIP and chineseVIPRole
 * have getters only. toString covers only nine profile fields, so differences in level, VIP data,
 * classes or roles never show up when two copies are compared by their text.
 */
package com.bralario.read.module.student.model.entity.rsp;

import com.bralario.read.module.student.model.entity.UserClassList;
import com.bralario.reader.model.entity.UserRole;

import java.io.Serializable;
import java.util.List;

/**
 * 学生的个人信息。Put into Bundles and cached to a file, so it is Serializable.
 * toString() lists the fields that UserInfo also has, in the same form as UserInfo.toString(),
 * so the two can be compared to find unsaved edits.
 */
public class UserStudentData implements Serializable {

    /**
     * Fixed id, so stored or bundled copies keep matching this class after compatible field
     * changes.
     */
    private static final long serialVersionUID = -1733946270718653217L;

    private String uuid;
    private String realName;//真实姓名
    private String nickname;//称呼
    private String headPortraitUrl;//头像
    private int gender;//1:男 2:女，0:未填写
    private int gradeCode;//年级，0:未填写
    private String gradeName;//年级名
    private String birthday;//生日 yyyy.MM.dd
    private String province;
    private String city;
    private String county;
    private int userLevel;//阅读等级
    private String label;//标签，逗号分隔
    private boolean chineseVIP;//是否是VIP
    /**
     * The nested type is Serializable too, so a profile holding VIP data can still be written out;
     * a null value also serializes.
     */
    private ChineseVIPRole chineseVIPRole;//VIP信息，非VIP时为空
    /**
     * UserClassList is Serializable, so this list serializes when its implementation does.
     */
    private List<UserClassList> classList;//加入的班级
    private List<UserRole> userRoleList;//用户角色

    public String getUuid() {
        return uuid;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Edit setters update the local copy only; none of them send anything by themselves.
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGradeCode() {
        return gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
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

    public int getUserLevel() {
        return userLevel;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChineseVIP() {
        return chineseVIP;
    }

    public ChineseVIPRole getChineseVIPRole() {
        return chineseVIPRole;
    }

    public List<UserClassList> getClassList() {
        return classList;
    }

    /**
     * Replaces the whole list reference rather than merging into the old one.
     */
    public void setClassList(List<UserClassList> classList) {
        this.classList = classList;
    }

    public List<UserRole> getUserRoleList() {
        return userRoleList;
    }

    public void setUserRoleList(List<UserRole> userRoleList) {
        this.userRoleList = userRoleList;
    }

    @Override
    public String toString() {
        // The label is nickName even though the field here is nickname, so the text matches
        // UserInfo.toString for equal values. For example, gender 0 and gradeCode 0 print as 0 in
        // both, and a null city prints as null in both.
        return "{headPortraitUrl=" + headPortraitUrl +
                ", realName=" + realName +
                ", nickName=" + nickname +
                ", gender=" + gender +
                ", gradeCode=" + gradeCode +
                ", birthday=" + birthday +
                ", province=" + province +
                ", city=" + city +
                ", county=" + county +
                "}";
    }

    /**
     * VIP会员信息
     */
    public static class ChineseVIPRole implements Serializable {

        private static final long serialVersionUID = 6182350044126705310L;

        /**
         * Held as text, so a caller must parse it before using it as a millisecond timestamp; it
         * is null when the server sends no expiry.
         */
        private String expireTime;//到期时间（毫秒时间戳）

        public String getExpireTime() {
            return expireTime;
        }
    }
}
