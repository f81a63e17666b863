/*
 * Holds the signed-in user's session and profile as deserialized by Gson, including a token, ids,
 * a role list and several 0/1 role flags. Gson fills the private fields directly, which is why
 * almost every member is a getter only.
 */
package com.bralario.reader.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginUser {

    private String token;
    private String uuid;
    private String phone;
    private int status;
    private int unionId;
    private int userId;
    private String realName;
    private long updatedTime;
    /**
     * The JSON key is "userRoleList", so renaming this field does not change how it is parsed.
     */
    @SerializedName(value = "userRoleList")
    private List<UserRole> userRole;
    private int isTeacher;// 0:否，1：是
    private int isStudent;// 0:否，1：是
    /**
     * This is the one flag with a setter, so it can be changed locally after parsing. The other
     * flags only reflect what was parsed.
     */
    private int isParent;
    private int isManager;
    private int isAuthor;

    public long getUpdatedTime() {
        return updatedTime;
    }

    public int getIsParent() {
        return isParent;
    }

    public int getUnionId() {
        return unionId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public List<UserRole> getUserRole() {
        return userRole;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public String getToken() {
        return token;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public int getIsManager() {
        return isManager;
    }

    public int getIsTeacher() {
        return isTeacher;
    }

    public int getIsStudent() {
        return isStudent;
    }

    public int getStatus() {
        return status;
    }


    public void setIsParent(int isParent) {
        this.isParent = isParent;
    }
}
