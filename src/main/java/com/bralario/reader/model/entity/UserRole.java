/*
 * Read-only role entry with no setters, filled by Gson from the saved list; UserRoleManager.isRole
 * matches on roleCode.
 */
package com.bralario.reader.model.entity;

import java.io.Serializable;

/**
 * 用户角色："student" 或 "parent"。
 */
public class UserRole implements Serializable {

    private String roleCode;
    private String roleName;

    public String getRoleCode() {
        return roleCode;
    }

    public String getRoleName() {
        return roleName;
    }
}
