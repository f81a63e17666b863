// Stand-in server: the parent's home: children, their reading and binding.
package com.gallabex.youthtoutiao.standin;

import com.gallabex.youthtoutiao.standin.StandInServer.ApiError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A parent account holds the ids of its children under "children". A child's reading is the list
 * "readRecords" on its account, one entry per article level read:
 * {"summaryId", "levelId", "readTime" (ms), "totalAnswers", "correctAnswers"}.
 */
final class ParentEndpoints {

    static void install(StandInServer s) {
        // 孩子们最近读过的文章，新的在前
        s.route("GET", "data/parent/v1/student/list/page/{page}/size/{size}", c -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject child : children(s, c.user())) {
                for (JsonElement element : records(child)) {
                    JsonObject record = element.getAsJsonObject();
                    JsonObject article = StandInServer.byId(s.array("articles"), "summaryId", record.get("summaryId").getAsInt());
                    if (article == null) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.add("summaryId", article.get("summaryId"));
                    item.add("summaryTitle", article.get("summaryTitle"));
                    item.add("pictureUrl", article.get("pictureUrl"));
                    JsonObject category = StandInServer.byId(s.array("categories"), "categoryId", article.get("categoryId").getAsInt());
                    item.addProperty("categoryName", category == null ? "" : category.get("categoryName").getAsString());
                    item.add("levelId", record.get("levelId"));
                    item.add("childName", child.get("realName"));
                    item.addProperty("question", answers(record, "totalAnswers") > 0);
                    item.add("createdTime", record.get("readTime"));
                    item.add("updatedTime", record.get("readTime"));
                    items.add(item);
                }
            }
            items.sort((a, b) -> Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong()));
            int size = c.pathInt("size");
            JsonArray page = new JsonArray();
            for (int i = (c.pathInt("page") - 1) * size; i >= 0 && i < items.size() && page.size() < size; i++) {
                page.add(items.get(i));
            }
            return page;
        });
        // 每个孩子的阅读统计
        s.route("GET", "stats/v1/data/children/read/statistic", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject child : children(s, c.user())) {
                int words = 0;
                int total = 0;
                int correct = 0;
                Set<String> days = new HashSet<>();
                for (JsonElement element : records(child)) {
                    JsonObject record = element.getAsJsonObject();
                    JsonObject level = record.has("levelId") && !record.get("levelId").isJsonNull()
                            ? level(s, record.get("levelId").getAsInt()) : null;
                    if (level != null) {
                        words += level.get("levelTotalWords").getAsInt();
                    }
                    total += answers(record, "totalAnswers");
                    correct += answers(record, "correctAnswers");
                    days.add(Instant.ofEpochMilli(record.get("readTime").getAsLong())
                            .atZone(ZoneId.systemDefault()).toLocalDate().toString());
                }
                JsonObject stats = new JsonObject();
                stats.addProperty("readTotalWords", words);
                stats.addProperty("readTotalDays", days.size());
                stats.addProperty("totalAnswers", total);
                stats.addProperty("correctAnswers", correct);
                stats.addProperty("correctRate", total == 0 ? 0 : correct * 100 / total);
                JsonObject item = new JsonObject();
                item.add("userId", child.get("userId"));
                item.add("uuid", child.get("uuid"));
                item.add("userName", child.get("realName"));
                item.add("userLevel", child.get("userLevel"));
                item.add("readStatsInfo", stats);
                list.add(item);
            }
            return list;
        });
        s.route("GET", "user/info/account/v1/detail/parent", c -> {
            JsonObject account = c.user();
            JsonObject data = new JsonObject();
            for (String key : new String[]{"realName", "headPortraitUrl", "gender", "birthday", "province", "city"}) {
                data.add(key, account.get(key));
            }
            data.add("userRoleList", AccountEndpoints.roles(account));
            return data;
        });
        s.route("GET", "user/relation/parent/children/v1/info", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject child : children(s, c.user())) {
                JsonObject item = new JsonObject();
                item.add("userId", child.get("userId"));
                item.add("realName", child.get("realName"));
                item.add("gender", child.get("gender"));
                item.addProperty("gradeName", AccountEndpoints.gradeName(s, child.get("gradeCode").getAsInt()));
                item.add("readLevel", child.get("userLevel"));
                item.add("phone", child.get("phone"));
                list.add(item);
            }
            return list;
        });
        // 绑定孩子：验证码发到孩子的手机上
        s.route("GET", "user/relation/parent/children/v2/bind/sms/phone/{phone}", c -> {
            JsonObject child = bindable(s, c.user(), c.path("phone"));
            s.sendSms(child.get("phone").getAsString());
            return null;
        });
        s.route("POST", "user/relation/parent/children/v2/bind/sms/submit", c -> {
            JsonObject account = c.user();
            JsonObject child = bindable(s, account, c.param("child_phone"));
            s.checkSms(child.get("phone").getAsString(), c.param("sms_code"));
            childIds(account).add(child.get("userId"));
            // 绑定了孩子的账号就是家长
            if (!AccountEndpoints.hasRole(account, "parent")) {
                account.getAsJsonArray("roles").add("parent");
            }
            return null;
        });
        s.route("POST", "user/relation/parent/children/v2/unbind", c -> {
            JsonArray ids = childIds(c.user());
            for (int i = 0; i < ids.size(); i++) {
                if (String.valueOf(ids.get(i).getAsInt()).equals(c.param("child_id"))) {
                    ids.remove(i);
                    return null;
                }
            }
            throw new ApiError(2003, "没有绑定这个孩子");
        });
        s.route("GET", "user/relation/parent/children/v1/query/vip/explain", c -> s.data().get("parentVipExplain"));
    }

    /** The accounts of the parent's children, in binding order. */
    private static List<JsonObject> children(StandInServer s, JsonObject parent) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonElement id : childIds(parent)) {
            JsonObject child = StandInServer.byId(s.array("accounts"), "userId", id.getAsInt());
            if (child != null) {
                children.add(child);
            }
        }
        return children;
    }

    private static JsonArray childIds(JsonObject account) {
        if (!account.has("children")) {
            account.add("children", new JsonArray());
        }
        return account.getAsJsonArray("children");
    }

    /** A pupil's account that this user may bind. */
    private static JsonObject bindable(StandInServer s, JsonObject account, String phone) throws ApiError {
        JsonObject child = AccountEndpoints.find(s, phone);
        if (child == null) {
            throw new ApiError(1002, "该手机号未注册");
        }
        if (child == account || !AccountEndpoints.hasRole(child, "student")) {
            throw new ApiError(2001, "该账号不是学生账号");
        }
        if (childIds(account).contains(child.get("userId"))) {
            throw new ApiError(2002, "已经绑定了这个孩子");
        }
        return child;
    }

    private static JsonArray records(JsonObject child) {
        return child.has("readRecords") ? child.getAsJsonArray("readRecords") : new JsonArray();
    }

    private static int answers(JsonObject record, String key) {
        return record.has(key) ? record.get(key).getAsInt() : 0;
    }

    private static JsonObject level(StandInServer s, int levelId) {
        for (JsonElement article : s.array("articles")) {
            JsonObject level = StandInServer.byId(article.getAsJsonObject().getAsJsonArray("levels"), "levelId", levelId);
            if (level != null) {
                return level;
            }
        }
        return null;
    }
}
