// Stand-in server: accounts, sign-in, sign-up, SMS codes and passwords.
package com.gallabex.youthtoutiao.standin;

import com.gallabex.youthtoutiao.standin.StandInServer.ApiError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.UUID;

final class AccountEndpoints {

    static void install(StandInServer s) {
        s.route("POST", "auth/login/v1/password", c -> {
            JsonObject account = existing(s, c.body().get("phone"));
            if (!account.get("password").getAsString().equals(string(c.body().get("password")))) {
                throw new ApiError(1001, "密码错误");
            }
            return loginUser(s, account);
        });
        s.route("GET", "auth/login/v1/sms/send/phone/{phone}", c -> {
            s.sendSms(existing(s, c.path("phone")).get("phone").getAsString());
            return null;
        });
        s.route("POST", "auth/login/v1/sms/submit", c -> {
            JsonObject account = existing(s, c.body().get("phone"));
            s.checkSms(account.get("phone").getAsString(), string(c.body().get("code")));
            return loginUser(s, account);
        });
        s.route("GET", "auth/register/v1/sms/send/phone/{phone}", c -> {
            if (find(s, c.path("phone")) != null) {
                throw new ApiError(1004, "该手机号已注册");
            }
            s.sendSms(c.path("phone"));
            return null;
        });
        s.route("POST", "auth/register/v1/sms/submit", c -> {
            String phone = string(c.body().get("phone"));
            if (find(s, phone) != null) {
                throw new ApiError(1004, "该手机号已注册");
            }
            s.checkSms(phone, string(c.body().get("code")));
            JsonArray accounts = s.array("accounts");
            JsonObject account = new JsonObject();
            account.addProperty("userId", s.nextId(accounts, "userId"));
            account.addProperty("uuid", UUID.randomUUID().toString());
            account.addProperty("phone", phone);
            account.addProperty("password", string(c.body().get("password")));
            account.addProperty("status", 1);
            account.addProperty("realName", "");
            account.addProperty("nickname", "");
            account.addProperty("gender", 0);
            account.addProperty("gradeCode", 0);
            account.addProperty("userLevel", 0);
            account.addProperty("label", "");
            account.addProperty("headPortraitUrl", "");
            JsonArray roles = new JsonArray();
            roles.add("student");
            account.add("roles", roles);
            account.addProperty("vip", false);
            accounts.add(account);
            return null;
        });
        s.route("POST", "auth/register/v1/info/submit", c -> {
            JsonObject account = existing(s, c.body().get("phone"));
            account.addProperty("realName", string(c.body().get("realName")));
            account.addProperty("gradeCode", c.body().get("gradeCode").getAsInt());
            account.addProperty("gender", c.body().get("gender").getAsInt());
            JsonObject user = new JsonObject();
            user.add("userId", account.get("userId"));
            user.add("phone", account.get("phone"));
            user.add("realName", account.get("realName"));
            user.add("gradeCode", account.get("gradeCode"));
            user.add("gender", account.get("gender"));
            return user;
        });
        s.route("GET", "auth/forget/pwd/v1/sms/send/phone/{phone}", c -> {
            s.sendSms(existing(s, c.path("phone")).get("phone").getAsString());
            return null;
        });
        s.route("POST", "auth/forget/pwd/v1/sms/submit", c -> {
            String phone = existing(s, c.body().get("phone")).get("phone").getAsString();
            s.checkSms(phone, string(c.body().get("code")));
            // A reset permit for this phone, kept in the server's state until it is used.
            String permit = UUID.randomUUID().toString();
            JsonObject entry = new JsonObject();
            entry.addProperty("permit", permit);
            entry.addProperty("phone", phone);
            s.array("resetPermits").add(entry);
            return permit;
        });
        s.route("POST", "auth/forget/pwd/v1/new/password", c -> {
            JsonObject account = existing(s, c.body().get("phone"));
            JsonObject permit = take(s.array("resetPermits"), "permit", string(c.body().get("uuid")));
            if (permit == null || !account.get("phone").equals(permit.get("phone"))) {
                throw new ApiError(1005, "请先验证手机号");
            }
            account.addProperty("password", string(c.body().get("newPassword")));
            return s.issueToken(account);
        });
        s.route("GET", "user/info/account/v2/detail/student", c -> studentDetail(s, c.user()));
        s.route("GET", "user/info/account/v1/query/random/nickname", c -> {
            JsonArray names = s.array("nicknames");
            return names.get((int) (Math.random() * names.size())).getAsString();
        });
        s.route("POST", "user/info/account/v1/set/nickname", c -> {
            c.user().addProperty("nickname", c.param("nickname"));
            return null;
        });
        s.route("POST", "user/info/account/v1/info/modify", c -> {
            JsonObject account = c.user();
            JsonObject info = c.paramJson("info_param");
            for (String key : new String[]{"headPortraitUrl", "realName", "gender", "gradeCode", "birthday",
                    "province", "city", "county"}) {
                if (info.has(key)) {
                    account.add(key, info.get(key));
                }
            }
            if (info.has("nickName")) {
                account.add("nickname", info.get("nickName"));
            }
            JsonObject data = new JsonObject();
            for (String key : new String[]{"realName", "nickname", "gender", "birthday", "province", "city", "county"}) {
                data.add(key, account.get(key));
            }
            return data;
        });
        // Avatar upload: a token for the signed-in user, then the file (base64 in the form) stored under
        // its key and served as it is under ConstantConfig.QINIU_HOST, which is this server's "qiniu/".
        s.route("GET", "common/sms/v1/query/qiniu/uptoken", c -> {
            c.user();
            JsonObject token = new JsonObject();
            // A random UUID serves as the upload token here, whereas a Qiniu upload token is an
            // access key, a signature and an encoded put policy joined by colons.
            token.addProperty("token", UUID.randomUUID().toString());
            s.array("uploadTokens").add(token);
            return token.get("token");
        });
        s.route("POST", "qiniu", c -> {
            // take removes the token it matches, so each token here allows a single upload; Qiniu
            // accepts the same upload token for any number of uploads until the deadline in its
            // put policy passes.
            if (take(s.array("uploadTokens"), "token", c.param("token")) == null) {
                throw new ApiError(401, "上传凭证无效");
            }
            JsonObject file = new JsonObject();
            file.addProperty("key", c.param("key"));
            file.addProperty("data", c.param("file"));
            s.array("uploads").add(file);
            return file.get("key");
        });
        s.route("GET", "qiniu/{dir}/{name}", c -> {
            String key = c.path("dir") + "/" + c.path("name");
            for (JsonElement file : s.array("uploads")) {
                if (key.equals(file.getAsJsonObject().get("key").getAsString())) {
                    return Base64.getDecoder().decode(file.getAsJsonObject().get("data").getAsString());
                }
            }
            throw new ApiError(404, "没有这个文件");
        });
    }

    /** A pupil's profile, classes, roles and VIP state. */
    static JsonObject studentDetail(StandInServer s, JsonObject account) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"uuid", "realName", "nickname", "headPortraitUrl", "gender", "gradeCode",
                "birthday", "province", "city", "county", "userLevel", "label"}) {
            data.add(key, account.get(key));
        }
        data.addProperty("gradeName", gradeName(s, account.get("gradeCode").getAsInt()));
        boolean vip = account.get("vip").getAsBoolean();
        data.addProperty("chineseVIP", vip);
        if (vip) {
            JsonObject role = new JsonObject();
            role.add("expireTime", account.get("vipExpireTime"));
            data.add("chineseVIPRole", role);
        }
        JsonArray classes = new JsonArray();
        for (JsonElement item : s.array("classes")) {
            JsonObject grade = item.getAsJsonObject();
            if (grade.getAsJsonArray("members").contains(account.get("userId"))) {
                JsonObject entry = new JsonObject();
                entry.add("className", grade.get("className"));
                entry.add("teacherName", grade.get("teacherName"));
                entry.add("gradeName", grade.get("gradeName"));
                classes.add(entry);
            }
        }
        data.add("classList", classes);
        data.add("userRoleList", roles(account));
        return data;
    }

    static String gradeName(StandInServer s, int gradeCode) {
        JsonObject grade = StandInServer.byId(s.array("grades"), "gradeCode", gradeCode);
        return grade == null ? "" : grade.get("name").getAsString();
    }

    /** The account answer of a sign-in: a new token and the user's roles. */
    static JsonObject loginUser(StandInServer s, JsonObject account) {
        JsonObject user = new JsonObject();
        user.addProperty("token", s.issueToken(account));
        user.add("uuid", account.get("uuid"));
        user.add("phone", account.get("phone"));
        user.add("userId", account.get("userId"));
        user.add("realName", account.get("realName"));
        user.add("status", account.get("status"));
        user.add("userRoleList", roles(account));
        user.addProperty("isStudent", hasRole(account, "student") ? 1 : 0);
        user.addProperty("isParent", hasRole(account, "parent") ? 1 : 0);
        return user;
    }

    static JsonArray roles(JsonObject account) {
        JsonArray roles = new JsonArray();
        for (JsonElement code : account.getAsJsonArray("roles")) {
            JsonObject role = new JsonObject();
            role.add("roleCode", code);
            role.addProperty("roleName", "parent".equals(code.getAsString()) ? "家长" : "学生");
            roles.add(role);
        }
        return roles;
    }

    static boolean hasRole(JsonObject account, String code) {
        for (JsonElement role : account.getAsJsonArray("roles")) {
            if (role.getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject find(StandInServer s, String phone) {
        for (JsonElement account : s.array("accounts")) {
            if (account.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject existing(StandInServer s, Object phone) throws ApiError {
        JsonObject account = find(s, phone instanceof JsonElement ? string((JsonElement) phone) : (String) phone);
        if (account == null) {
            throw new ApiError(1002, "该手机号未注册");
        }
        return account;
    }

    /** Removes and returns the item whose key holds this value (a permit or token is used once), or null. */
    private static JsonObject take(JsonArray items, String key, String value) {
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            if (item.get(key).getAsString().equals(value)) {
                return items.remove(i).getAsJsonObject();
            }
        }
        return null;
    }

    static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
