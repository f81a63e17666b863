/*
 * Read-only profile returned by the server after an edit, with a getter for each field and no
 * setters; the region comes as separate province, city and county strings.
 */
package com.bralario.reader.model.entity.rsp;

/**
 * 修改个人信息后服务器返回的资料。
 */
public class ModifyAccountData {

    private String realName;//真实姓名
    private String nickname;//称呼
    private int gender;//1:男 2:女
    private String birthday;//生日 yyyy.MM.dd
    private String province;
    private String city;
    private String county;

    public String getRealName() {
        return realName;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Any value other than 1 or 2, including the int default 0, matches neither gender.
     */
    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }
}
