/*
 * Process-wide singleton over the stored role list. saveUserRole stores the raw JSON. isRole
 * parses that JSON fresh on every call into UserRole objects and scans them for a matching
 * roleCode, so it always reflects the last saved string.
 */
package com.bralario.reader.model.cache;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.model.entity.UserRole;
import com.bralario.reader.model.prefs.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 登录用户的角色列表（JSON 保存在 UserPreferences 中）。
 */
public class UserRoleManager {

    private static UserRoleManager instance;

    public static synchronized UserRoleManager getInstance() {
        if (instance == null) {
            instance = new UserRoleManager();
        }
        return instance;
    }

    public void saveUserRole(String rolesJson) {
        UserPreferences.saveUserRole(rolesJson);
    }

    /**
     * True when the saved roles hold the given role code ("student" or "parent").
     */
    public boolean isRole(String roleCode) {
        List<UserRole> roles = new Gson().fromJson(UserPreferences.getUserRole(), new TypeToken<List<UserRole>>() {
        }.getType());
        // If nothing was saved (Gson returns null for a null string) or the list is empty, the
        // result is false.
        if (ObjectUtils.isNotEmpty(roles)) {
            for (UserRole role : roles) {
                // roleCode must not be null, and the match is case-sensitive: "Student" does not
                // match "student".
                if (roleCode.equals(role.getRoleCode())) {
                    return true;
                }
            }
        }
        return false;
    }
}
