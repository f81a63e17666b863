/*
 * Read-only parent profile exposed through getters. MinePanelFragment shows the name and portrait,
 * saves the role list as JSON and passes the whole object to the photo screen inside a Bundle.
 */
package com.bralario.read.module.parent.model.entity.rsp;

import com.bralario.reader.model.entity.UserRole;

import java.io.Serializable;
import java.util.List;

/**
 * 家长的个人信息。Put into Bundles, so it is Serializable.
 */
public class UserParentData implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1559021637446581270L;

    private String realName;//真实姓名
    private String headPortraitUrl;//头像
    private int gender;//1:男 2:女
    private String birthday;//生日 yyyy.MM.dd
    private String province;
    private String city;
    /**
     * Every UserRole in this list must also be Serializable, or writing this object out of a
     * Bundle fails.
     */
    private List<UserRole> userRoleList;//用户角色

    public String getRealName() {
        return realName;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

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

    public List<UserRole> getUserRoleList() {
        return userRoleList;
    }
}
