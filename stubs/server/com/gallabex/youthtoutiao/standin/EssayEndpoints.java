// Stand-in server: marks and essays on articles, reports and feedback.
package com.gallabex.youthtoutiao.standin;

import com.gallabex.youthtoutiao.standin.StandInServer.ApiError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Marks live in the top-level {@code marks} list (userId, summaryId, levelId and the mark's own
 * fields), essays in {@code essays} (userId, summaryId, levelId, essayDesc, essayContent, markId,
 * appreciators); the article detail reads both. Reports go to {@code essayReports}, feedback to
 * {@code feedbacks}.
 * <p>
 * The app sends its PUT and DELETE requests without the token (HttpParamsInterceptor adds it only
 * to GET and form POST), so those routes act on the mark or essay that the request names.
 */
final class EssayEndpoints {

    private static final int MAX_TEXT = 1000;
    private static final int INFORM_TYPES = 8;

    static void install(StandInServer s) {
        installMarks(s);
        installEssays(s);
        installReports(s);
        installNotes(s);
    }

    /** Marker pen: create, edit, delete. */
    static void installMarks(StandInServer s) {
        // mark_data {summary_id, level_id, mark_start_position, mark_end_position, mark_content, mark_color, mark_desc}
        s.route("POST", "data/mark/v1/mark/add", c -> markRsp(addMark(s, c.user(), c.paramJson("mark_data"))));
        // mark_info {mark_id, mark_desc, mark_color}
        s.route("PUT", "data/mark/v1/mark/edit", c -> {
            JsonObject info = c.paramJson("mark_info");
            JsonObject mark = mark(s, info.get("mark_id").getAsInt());
            mark.addProperty("markDesc", text(info.get("mark_desc"), "请写下你的笔记"));
            if (info.has("mark_color")) {
                mark.addProperty("markColor", color(info.get("mark_color")));
            }
            mark.addProperty("updatedTime", System.currentTimeMillis());
            return markRsp(mark);
        });
        s.route("DELETE", "data/mark/v1/mark/remove/{markId}", c -> {
            s.array("marks").remove(mark(s, c.pathInt("markId")));
            return null;
        });
    }

    /** Essays: create (with or without a mark), edit, delete, the article's lists, like, share card. */
    static void installEssays(StandInServer s) {
        // essay_param {essay: {summary_id, level_id, essay_desc, essay_content}, mark?: mark_data}
        s.route("POST", "data/essay/v1/add", c -> {
            JsonObject account = c.user();
            JsonObject param = c.paramJson("essay_param");
            if (!param.has("essay")) {
                throw new ApiError(1401, "随笔内容不能为空");
            }
            JsonObject req = param.getAsJsonObject("essay");
            JsonObject article = article(s, req.get("summary_id").getAsInt());
            String desc = text(req.get("essay_desc"), "随笔内容不能为空");
            JsonObject mark = param.has("mark") ? addMark(s, account, param.getAsJsonObject("mark")) : null;
            JsonArray essays = s.array("essays");
            JsonObject essay = new JsonObject();
            essay.addProperty("essayId", s.nextId(essays, "essayId"));
            essay.add("userId", account.get("userId"));
            essay.add("summaryId", article.get("summaryId"));
            essay.add("levelId", req.get("level_id"));
            essay.addProperty("essayDesc", desc);
            essay.add("essayContent", req.get("essay_content"));
            essay.addProperty("markId", mark == null ? 0 : mark.get("markId").getAsInt());
            essay.add("appreciators", new JsonArray());
            long now = System.currentTimeMillis();
            essay.addProperty("createdTime", now);
            essay.addProperty("updatedTime", now);
            essays.add(essay);
            JsonObject data = new JsonObject();
            data.add("essay", essayItem(s, essay));
            data.add("mark", mark == null ? null : markRsp(mark));
            return data;
        });
        // form essay_id, essay_desc
        s.route("PUT", "data/essay/v1/modify", c -> {
            JsonObject essay = essay(s, Integer.parseInt(c.param("essay_id")));
            essay.addProperty("essayDesc", text(c.param("essay_desc"), "随笔内容不能为空"));
            essay.addProperty("updatedTime", System.currentTimeMillis());
            JsonObject data = new JsonObject();
            data.add("essay", essayItem(s, essay));
            return data;
        });
        s.route("DELETE", "data/essay/v1/essayid/{essay_id}", c -> {
            s.array("essays").remove(essay(s, c.pathInt("essay_id")));
            return null;
        });
        // The caller's own essays on the article, newest first.
        s.route("GET", "data/essay/v1/comment/list/summaryid/{summaryid}/page/{page}/size/{size}", c -> {
            JsonObject account = c.user();
            return page(s, account, articleEssays(s, article(s, c.pathInt("summaryid")), account, true),
                    c.pathInt("page"), c.pathInt("size"));
        });
        // The other users' essays on the article, newest first.
        s.route("GET", "data/essay/v1/comment/no/list/summaryid/{summaryid}/page/{page}/size/{size}", c -> {
            JsonObject account = c.user();
            return page(s, account, articleEssays(s, article(s, c.pathInt("summaryid")), account, false),
                    c.pathInt("page"), c.pathInt("size"));
        });
        // appreciate_data {operator_id, essay_id, summary_id, level_id, essay_maker_id}: one like per user.
        s.route("POST", "data/essay/v1/appreciate/add", c -> {
            JsonObject account = c.user();
            JsonObject essay = essay(s, c.paramJson("appreciate_data").get("essay_id").getAsInt());
            JsonArray appreciators = essay.getAsJsonArray("appreciators");
            if (appreciators.contains(account.get("userId"))) {
                throw new ApiError(1403, "你已经赞过了");
            }
            appreciators.add(account.get("userId"));
            return null;
        });
        s.route("GET", "data/essay/v1/share/essay/{essayId}", c -> {
            c.user();
            JsonObject essay = essay(s, c.pathInt("essayId"));
            JsonObject item = essayItem(s, essay);
            JsonObject data = new JsonObject();
            for (String key : new String[]{"essayId", "markId", "summaryId", "levelId", "summaryTitle", "summaryPictureUrl",
                    "essayContent", "essayDesc", "essayMakerId", "essayMakerName", "nickname", "headPortraitUrl",
                    "createdTime", "updatedTime"}) {
                data.add(key, item.get(key));
            }
            return data;
        });
    }

    /** Reporting an essay and sending feedback. */
    static void installReports(StandInServer s) {
        // inform_info {essayId, essayMakerId, levelId, summaryId, informType (1-8), informDesc}
        s.route("POST", "data/essay/v1/inform/essay", c -> {
            JsonObject account = c.user();
            JsonObject info = c.paramJson("inform_info");
            JsonObject essay = essay(s, info.get("essayId").getAsInt());
            JsonElement type = info.get("informType");
            int informType = type == null ? 0 : Integer.parseInt(type.getAsString());
            if (informType < 1 || informType > INFORM_TYPES) {
                throw new ApiError(1501, "请选择举报原因");
            }
            JsonObject report = new JsonObject();
            report.add("essayId", essay.get("essayId"));
            report.add("essayMakerId", essay.get("userId"));
            report.add("reporterId", account.get("userId"));
            report.addProperty("informType", informType);
            report.add("informDesc", info.get("informDesc"));
            report.addProperty("createdTime", System.currentTimeMillis());
            s.array("essayReports").add(report);
            return null;
        });
        // feedback_data {feedback_desc}
        s.route("POST", "common/feedback/v1/insert", c -> {
            JsonObject account = c.user();
            JsonObject data = c.paramJson("feedback_data");
            JsonObject feedback = new JsonObject();
            feedback.add("userId", account.get("userId"));
            feedback.addProperty("feedbackDesc", text(data.get("feedback_desc"), "请填写反馈内容"));
            feedback.addProperty("createdTime", System.currentTimeMillis());
            s.array("feedbacks").add(feedback);
            return null;
        });
    }

    /** Checks and stores a mark of the account; the selection must lie inside the level's text. */
    private static JsonObject addMark(StandInServer s, JsonObject account, JsonObject req) throws ApiError {
        JsonObject article = article(s, req.get("summary_id").getAsInt());
        int levelId = req.get("level_id").getAsInt();
        JsonObject level = StandInServer.byId(article.getAsJsonArray("levels"), "levelId", levelId);
        if (level == null) {
            throw new ApiError(1105, "没有这个难度");
        }
        int start = req.get("mark_start_position").getAsInt();
        int end = req.get("mark_end_position").getAsInt();
        String content = req.has("mark_content") ? req.get("mark_content").getAsString() : "";
        if (start < 0 || end <= start || content.isEmpty()) {
            throw new ApiError(1301, "请先选择要标记的文字");
        }
        JsonArray marks = s.array("marks");
        JsonObject mark = new JsonObject();
        mark.addProperty("markId", s.nextId(marks, "markId"));
        mark.add("userId", account.get("userId"));
        mark.add("summaryId", article.get("summaryId"));
        mark.addProperty("levelId", levelId);
        mark.addProperty("markStartPosition", start);
        mark.addProperty("markEndPosition", end);
        mark.addProperty("markContent", content);
        mark.addProperty("markColor", req.has("mark_color") ? color(req.get("mark_color")) : "#fbfab7");
        mark.addProperty("markDesc", text(req.get("mark_desc"), "请写下你的笔记"));
        long now = System.currentTimeMillis();
        mark.addProperty("createdTime", now);
        mark.addProperty("updatedTime", now);
        marks.add(mark);
        return mark;
    }

    /** A mark as MarkerPenRsp reads it. */
    private static JsonObject markRsp(JsonObject mark) {
        JsonObject rsp = new JsonObject();
        for (String key : new String[]{"markId", "summaryId", "levelId", "markStartPosition", "markEndPosition",
                "markContent", "markColor", "markDesc", "createdTime", "updatedTime"}) {
            rsp.add(key, mark.get(key));
        }
        rsp.add("markerId", mark.get("userId"));
        return rsp;
    }

    /** The article's essays of the account (mine) or of everyone else, newest first. */
    private static List<JsonObject> articleEssays(StandInServer s, JsonObject article, JsonObject account, boolean mine) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : s.array("essays")) {
            JsonObject essay = item.getAsJsonObject();
            if (essay.get("summaryId").equals(article.get("summaryId"))
                    && essay.get("userId").equals(account.get("userId")) == mine) {
                list.add(essay);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject e) -> e.get("createdTime").getAsLong())
                .thenComparingInt(e -> e.get("essayId").getAsInt()).reversed());
        return list;
    }

    /** One page of list rows, each with the article's essay count and the caller's like. */
    private static JsonArray page(StandInServer s, JsonObject account, List<JsonObject> essays, int page, int size) {
        JsonArray rows = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(essays.size(), from + size); i++) {
            JsonObject essay = essays.get(i);
            JsonObject row = essayItem(s, essay);
            JsonArray appreciators = essay.getAsJsonArray("appreciators");
            row.addProperty("appreciateCounts", appreciators.size());
            row.addProperty("doAppreciate", appreciators.contains(account.get("userId")));
            JsonObject maker = StandInServer.byId(s.array("accounts"), "userId", essay.get("userId").getAsInt());
            row.addProperty("vIP", maker != null && maker.has("vip") && maker.get("vip").getAsBoolean());
            row.addProperty("summaryEssayCounts", essayCount(s, essay.get("summaryId")));
            rows.add(row);
        }
        return rows;
    }

    /** An essay with its article's title and picture and its maker's names and picture. */
    private static JsonObject essayItem(StandInServer s, JsonObject essay) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"essayId", "summaryId", "levelId", "essayDesc", "essayContent", "markId",
                "createdTime", "updatedTime"}) {
            item.add(key, essay.get(key));
        }
        item.add("essayMakerId", essay.get("userId"));
        JsonObject article = StandInServer.byId(s.array("articles"), "summaryId", essay.get("summaryId").getAsInt());
        item.add("summaryTitle", article == null ? null : article.get("summaryTitle"));
        item.addProperty("summaryPictureUrl", article == null ? null : s.fileUrl(article.get("summaryPictureUrl")));
        JsonObject maker = StandInServer.byId(s.array("accounts"), "userId", essay.get("userId").getAsInt());
        item.add("essayMakerName", maker == null ? null : maker.get("realName"));
        item.add("nickname", maker == null ? null : maker.get("nickname"));
        item.add("headPortraitUrl", maker == null ? null : maker.get("headPortraitUrl"));
        return item;
    }

    private static int essayCount(StandInServer s, JsonElement summaryId) {
        int count = 0;
        for (JsonElement item : s.array("essays")) {
            if (item.getAsJsonObject().get("summaryId").equals(summaryId)) {
                count++;
            }
        }
        return count;
    }

    /** A text of 1 to 1000 characters, not only blanks; an empty one is refused with this message. */
    private static String text(JsonElement value, String message) throws ApiError {
        return text(value == null || value.isJsonNull() ? null : value.getAsString(), message);
    }

    private static String text(String text, String message) throws ApiError {
        if (text == null || text.trim().isEmpty()) {
            throw new ApiError(1402, message);
        }
        if (text.length() > MAX_TEXT) {
            throw new ApiError(1405, "最多只能写" + MAX_TEXT + "字");
        }
        return text;
    }

    /** A colour as the app parses it: #RRGGBB or #AARRGGBB. */
    private static String color(JsonElement value) throws ApiError {
        String color = value == null || value.isJsonNull() ? "" : value.getAsString();
        if (!color.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) {
            throw new ApiError(1302, "颜色不对");
        }
        return color;
    }

    private static JsonObject article(StandInServer s, int summaryId) throws ApiError {
        JsonObject article = StandInServer.byId(s.array("articles"), "summaryId", summaryId);
        if (article == null) {
            throw new ApiError(1101, "文章不存在");
        }
        return article;
    }

    private static JsonObject mark(StandInServer s, int markId) throws ApiError {
        JsonObject mark = StandInServer.byId(s.array("marks"), "markId", markId);
        if (mark == null) {
            throw new ApiError(1303, "这条马克笔已经不存在了");
        }
        return mark;
    }

    private static JsonObject essay(StandInServer s, int essayId) throws ApiError {
        JsonObject essay = StandInServer.byId(s.array("essays"), "essayId", essayId);
        if (essay == null) {
            throw new ApiError(1404, "这条随笔已经不存在了");
        }
        return essay;
    }

    /** Reading notes: the user's marks by article, and the user's essays, newest first, by day. */
    static void installNotes(StandInServer s) {
        s.route("GET", "data/mark/v1/mark/list/page/{page}/size/{size}", c -> {
            JsonObject account = c.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement item : s.array("marks")) {
                JsonObject mark = item.getAsJsonObject();
                if (!mark.get("userId").equals(account.get("userId"))) {
                    continue;
                }
                JsonObject row = null;
                for (JsonObject existing : rows) {
                    if (existing.get("summaryId").equals(mark.get("summaryId"))) {
                        row = existing;
                    }
                }
                if (row == null) {
                    JsonObject article = StandInServer.byId(s.array("articles"), "summaryId", mark.get("summaryId").getAsInt());
                    if (article == null) {
                        continue;
                    }
                    row = new JsonObject();
                    row.add("summaryId", article.get("summaryId"));
                    row.add("markerId", account.get("userId"));
                    row.addProperty("markCount", 0);
                    row.addProperty("categoryName", categoryName(s, article));
                    row.add("summaryTitle", article.get("summaryTitle"));
                    row.addProperty("summaryPictureUrl", s.fileUrl(article.get("summaryPictureUrl")));
                    row.add("createdTime", article.get("updatedTime"));
                    row.addProperty("updatedTime", 0L);
                    rows.add(row);
                }
                row.addProperty("markCount", row.get("markCount").getAsInt() + 1);
                long time = mark.get("updatedTime").getAsLong();
                if (time > row.get("updatedTime").getAsLong()) {
                    row.addProperty("updatedTime", time);
                    row.addProperty("uTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time)));
                }
            }
            return ArticleEndpoints.byDay(rows, "updatedTime", "time", "summaryMarkListVOS", c.pathInt("page"), c.pathInt("size"));
        });
        s.route("GET", "data/essay/v1/display/list/page/{page}/size/{size}", c -> {
            JsonObject account = c.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement item : s.array("essays")) {
                JsonObject essay = item.getAsJsonObject();
                if (essay.get("userId").equals(account.get("userId"))) {
                    JsonObject row = essayItem(s, essay);
                    row.addProperty("isVip", account.has("vip") && account.get("vip").getAsBoolean());
                    rows.add(row);
                }
            }
            return ArticleEndpoints.byDay(rows, "createdTime", "timeAxis", "essayList", c.pathInt("page"), c.pathInt("size"));
        });
    }

    private static String categoryName(StandInServer s, JsonObject article) {
        JsonObject category = StandInServer.byId(s.array("categories"), "categoryId", article.get("categoryId").getAsInt());
        return category == null ? "" : category.get("categoryName").getAsString();
    }
}
