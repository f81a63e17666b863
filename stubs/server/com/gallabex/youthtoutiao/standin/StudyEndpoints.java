// Stand-in server: study panel, classes, clubs, tasks and reading history.
package com.gallabex.youthtoutiao.standin;

import com.gallabex.youthtoutiao.standin.StandInServer.ApiError;
import com.gallabex.youthtoutiao.standin.StandInServer.Reply;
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
 * State (stubs/server/study.json):
 * "classes": {classId, classCode, className, teacherName, gradeName, members (userIds), vipType (0 free,
 * 102 parent-bought VIP, 103 VIP, 104 English VIP), aiFlag, readPlan {planType (1 week, 2 month), planNum}};
 * "clubs": {clubId, clubName, clubDesc, clubPicUrl, aiFlag, members, leader {leaderId, leaderName, leaderAvatar,
 * leaderDesc}}; "classTasks" {taskId, classId, ...} and "clubTasks" {taskId, clubId, ...}, each with summaryId,
 * levelId (an article of content.json), createdTime, taskInfo, taskAudioUrl (a file under stubs/server, or "");
 * "studentVipExplains" by vipType.
 * A pupil's reading is "readRecords" on the account: {summaryId, levelId, readTime (ms), totalAnswers,
 * correctAnswers, and usedTime (s) when known}. A task is done once its article has a record. The time the
 * pupil last opened a class's or club's undone list is kept on the account ("taskSeen"), so later tasks count
 * as unread.
 */
final class StudyEndpoints {

    private static final int TASK_PAGE_SIZE = 10;
    private static final int CLUB_PAGE_SIZE = 10;

    static void install(StandInServer s) {
        s.route("GET", "class/task/student/task/v2/panel", c -> panel(s, c.user()));
        s.route("GET", "data/v1/student/sharing/statistics", c -> shareStatistics(s, c.user()));

        // 班级码：先看班级说明（100 需要确认，101 已在班里），再加入
        s.route("GET", "user/relation/student/class/description/{class_code}", c -> {
            JsonObject account = c.user();
            JsonObject grade = classByCode(s, c.path("class_code"));
            JsonObject data = new JsonObject();
            data.addProperty("typeCode", isMember(grade, account) ? 101 : 100);
            data.add("className", grade.get("className"));
            data.add("gradeName", grade.get("gradeName"));
            data.add("teacherName", grade.get("teacherName"));
            return data;
        });
        // 100 加入成功，101 已在班里，102-104 这个班需要会员（家长开通、会员、英语会员）
        s.route("POST", "user/relation/student/class/v3/join", c -> {
            JsonObject account = c.user();
            JsonObject grade = classByCode(s, c.param("class_code"));
            if (isMember(grade, account)) {
                return new Reply(101, "你已经在" + grade.get("className").getAsString() + "了");
            }
            int vipType = grade.get("vipType").getAsInt();
            if (vipType != 0 && !account.get("vip").getAsBoolean()) {
                return new Reply(vipType, "加入这个班级需要会员");
            }
            grade.getAsJsonArray("members").add(account.get("userId"));
            return new Reply(100, "已加入" + grade.get("className").getAsString());
        });
        s.route("GET", "user/relation/student/chinese/v1/query/vip/explain/type/{vip_type}", c -> {
            c.user();
            JsonObject explain = StandInServer.byId(s.array("studentVipExplains"), "vipType", c.pathInt("vip_type"));
            if (explain == null) {
                throw new ApiError(2006, "没有这种会员");
            }
            return explain;
        });
        s.route("GET", "user/relation/student/class/v1/list", c -> {
            JsonObject account = c.user();
            JsonArray list = new JsonArray();
            for (JsonObject grade : joined(s.array("classes"), account)) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"className", "teacherName", "gradeName"}) {
                    item.add(key, grade.get(key));
                }
                list.add(item);
            }
            return list;
        });

        // 退出班级；91003 已经不在这个班级里
        s.route("POST", "user/relation/student/class/v1/remove", c -> {
            JsonObject account = c.user();
            JsonObject grade = StandInServer.byId(s.array("classes"), "classId", Integer.parseInt(c.param("class_id")));
            if (grade == null || !grade.getAsJsonArray("members").remove(account.get("userId"))) {
                throw new ApiError(91003, "你已经不在这个班级里了");
            }
            return null;
        });

        // 俱乐部：列表、加入、退出。加入和退出的请求不带 token（见 HttpParamsInterceptor），
        // 算在最近一次取俱乐部列表的账号上。
        s.route("GET", "class/task/club/v1/list/page/{page}", c -> {
            JsonObject account = c.user();
            s.data().add("clubCaller", account.get("userId"));
            JsonArray clubs = s.array("clubs");
            JsonArray page = new JsonArray();
            int from = (c.pathInt("page") - 1) * CLUB_PAGE_SIZE;
            for (int i = Math.max(0, from); i < clubs.size() && page.size() < CLUB_PAGE_SIZE; i++) {
                JsonObject club = clubs.get(i).getAsJsonObject();
                JsonObject leader = club.getAsJsonObject("leader");
                JsonObject item = new JsonObject();
                for (String key : new String[]{"clubId", "clubName", "clubDesc", "clubPicUrl", "aiFlag"}) {
                    item.add(key, club.get(key));
                }
                item.add("leaderId", leader.get("leaderId"));
                item.add("leaderName", leader.get("leaderName"));
                item.add("clubLeaderInfo", leader);
                item.addProperty("joined", isMember(club, account));
                page.add(item);
            }
            return page;
        });
        s.route("POST", "user/relation/student/club/v1/join", c -> {
            JsonObject account = clubCaller(s);
            JsonObject club = club(s, c.body().get("clubId").getAsInt());
            if (!isMember(club, account)) {
                club.getAsJsonArray("members").add(account.get("userId"));
            }
            return null;
        });
        s.route("DELETE", "user/relation/student/club/v1/remove/{clubid}", c -> {
            JsonObject account = clubCaller(s);
            JsonObject club = club(s, c.pathInt("clubid"));
            if (!club.getAsJsonArray("members").remove(account.get("userId"))) {
                throw new ApiError(2102, "你不在这个俱乐部里");
            }
            return null;
        });

        // 班级、俱乐部的任务，未完成和已完成，新布置的在前
        s.route("GET", "class/task/class/task/v2/list/undone/cid/{cid}/page/{page}", c ->
                taskPage(s, c.user(), joinedClass(s, c.user(), c.pathInt("cid")), "classTasks", "classId", false, c.pathInt("page")));
        s.route("GET", "class/task/class/task/v2/list/done/cid/{cid}/page/{page}", c ->
                taskPage(s, c.user(), joinedClass(s, c.user(), c.pathInt("cid")), "classTasks", "classId", true, c.pathInt("page")));
        s.route("GET", "class/task/club/task/v2/list/undone/cid/{cid}/page/{page}", c ->
                taskPage(s, c.user(), joinedClub(s, c.user(), c.pathInt("cid")), "clubTasks", "clubId", false, c.pathInt("page")));
        s.route("GET", "class/task/club/task/v2/list/done/cid/{cid}/page/{page}", c ->
                taskPage(s, c.user(), joinedClub(s, c.user(), c.pathInt("cid")), "clubTasks", "clubId", true, c.pathInt("page")));
        // 阅读计划：计划篇数，和这个班的任务里已读的篇数
        s.route("GET", "class/task/read/plane/v2/static/cid/{cid}", c -> {
            JsonObject account = c.user();
            JsonObject grade = joinedClass(s, account, c.pathInt("cid"));
            JsonObject plan = grade.getAsJsonObject("readPlan");
            int done = 0;
            for (JsonObject task : tasks(s, "classTasks", "classId", grade.get("classId").getAsInt())) {
                if (isDone(account, task)) {
                    done++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("doneNum", done);
            data.add("planNum", plan.get("planNum"));
            data.add("planType", plan.get("planType"));
            return data;
        });
        s.route("GET", "audio/{name}", c -> StandInServer.file("audio", c.path("name")));

        // 读过的文章，新的在前
        s.route("GET", "data/student/v1/finished/page/{page}/size/{size}", c -> {
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement record : records(c.user())) {
                records.add(record.getAsJsonObject());
            }
            records.sort((a, b) -> Long.compare(b.get("readTime").getAsLong(), a.get("readTime").getAsLong()));
            int size = c.pathInt("size");
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, (c.pathInt("page") - 1) * size); i < records.size() && page.size() < size; i++) {
                JsonObject record = records.get(i);
                JsonObject article = article(s, record.get("summaryId").getAsInt());
                if (article == null) {
                    continue;
                }
                JsonObject level = level(article, record);
                JsonObject item = new JsonObject();
                item.add("summaryId", article.get("summaryId"));
                item.add("levelId", record.get("levelId"));
                item.add("summaryTitle", article.get("summaryTitle"));
                item.addProperty("summaryPictureUrl", s.fileUrl(article.get("summaryPictureUrl")));
                item.addProperty("categoryName", categoryName(s, article));
                item.add("levelTitle", level == null ? null : level.get("levelTitle"));
                item.add("finishedTime", record.get("readTime"));
                page.add(item);
            }
            return page;
        });
    }

    /** The study panel: reading ability, reading statistics, the pupil's classes and clubs. */
    private static JsonObject panel(StandInServer s, JsonObject account) {
        JsonObject stats = readStats(s, account);
        int level = account.get("userLevel").getAsInt();
        int range = level > 0 ? 100 : 0;
        // 答对一题 20 分、读一篇 2 分，攒满本级的 100 分就可以升级
        int grade = Math.min(range, 20 * stats.get("correctAnswers").getAsInt() + 2 * articlesRead(account).size());
        JsonObject ability = new JsonObject();
        ability.addProperty("userLevel", level);
        ability.addProperty("levelFrMin", level > 0 ? 100 * level : 0);
        ability.addProperty("levelFrMax", level > 0 ? 100 * level + 200 : 0);
        ability.addProperty("levelGradeMin", level > 0 ? 100 * (level - 1) : 0);
        ability.addProperty("levelGradeMax", 100 * level);
        ability.addProperty("levelGradeRange", range);
        ability.addProperty("readNowGrade", grade);
        ability.addProperty("readTotalGrade", (level > 0 ? 100 * (level - 1) : 0) + grade);

        JsonArray classes = new JsonArray();
        for (JsonObject joinedClass : joined(s.array("classes"), account)) {
            classes.add(panelItem(s, account, joinedClass, "classTasks", "classId", joinedClass.get("className"), 1));
        }
        JsonArray clubs = new JsonArray();
        for (JsonObject club : joined(s.array("clubs"), account)) {
            clubs.add(panelItem(s, account, club, "clubTasks", "clubId", club.get("clubName"), 2));
        }
        JsonObject data = new JsonObject();
        data.addProperty("promotion", range > 0 && grade >= range);
        data.add("classList", classes);
        data.add("clubList", clubs);
        data.add("readAbilityInfo", ability);
        data.add("readStatsInfo", stats);
        return data;
    }

    /** A class or club row of the panel: its undone tasks and the tasks set since the pupil last looked. */
    private static JsonObject panelItem(StandInServer s, JsonObject account, JsonObject owner, String tasksKey,
                                        String idKey, JsonElement name, int type) {
        int id = owner.get(idKey).getAsInt();
        long seen = seen(account, tasksKey, id);
        int undone = 0;
        int unread = 0;
        for (JsonObject task : tasks(s, tasksKey, idKey, id)) {
            if (!isDone(account, task)) {
                undone++;
            }
            if (task.get("createdTime").getAsLong() > seen) {
                unread++;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("classId", id);
        item.add("className", name);
        item.addProperty("classType", type);
        item.add("aiFlag", owner.get("aiFlag"));
        item.addProperty("undoneNum", undone);
        item.addProperty("unreadNum", unread);
        return item;
    }

    /** Words, days, answers and correct rate from the pupil's reading records. */
    private static JsonObject readStats(StandInServer s, JsonObject account) {
        int words = 0;
        int total = 0;
        int correct = 0;
        Set<String> days = new HashSet<>();
        for (JsonElement element : records(account)) {
            JsonObject record = element.getAsJsonObject();
            JsonObject level = level(article(s, record.get("summaryId").getAsInt()), record);
            if (level != null) {
                words += level.get("levelTotalWords").getAsInt();
            }
            total += count(record, "totalAnswers");
            correct += count(record, "correctAnswers");
            days.add(Instant.ofEpochMilli(record.get("readTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate().toString());
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("readTotalWords", words);
        stats.addProperty("readTotalDays", days.size());
        stats.addProperty("totalAnswers", total);
        stats.addProperty("correctAnswers", correct);
        stats.addProperty("correctRate", total == 0 ? 0 : correct * 100 / total);
        return stats;
    }

    /** Reading time in seconds (a record's own usedTime, else its level's reading time) and the likes on the pupil's essays. */
    private static JsonObject shareStatistics(StandInServer s, JsonObject account) {
        int seconds = 0;
        for (JsonElement element : records(account)) {
            JsonObject record = element.getAsJsonObject();
            if (record.has("usedTime")) {
                seconds += record.get("usedTime").getAsInt();
            } else {
                JsonObject level = level(article(s, record.get("summaryId").getAsInt()), record);
                seconds += level == null ? 0 : 60 * level.get("levelReadTime").getAsInt();
            }
        }
        int likes = 0;
        for (JsonElement element : s.array("essays")) {
            JsonObject essay = element.getAsJsonObject();
            if (account.get("userId").equals(essay.get("userId")) && essay.has("appreciateCount")) {
                likes += essay.get("appreciateCount").getAsInt();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("readTotalUsedTime", seconds);
        data.addProperty("appreciateCounts", likes);
        return data;
    }

    /** One page of a class's or club's tasks, undone or done; opening page 1 of the undone list marks them seen. */
    private static JsonArray taskPage(StandInServer s, JsonObject account, JsonObject owner, String tasksKey,
                                      String idKey, boolean done, int page) {
        int id = owner.get(idKey).getAsInt();
        List<JsonObject> tasks = new ArrayList<>();
        long newest = 0;
        for (JsonObject task : tasks(s, tasksKey, idKey, id)) {
            newest = Math.max(newest, task.get("createdTime").getAsLong());
            if (isDone(account, task) == done) {
                tasks.add(task);
            }
        }
        if (!done && page == 1) {
            taskSeen(account).addProperty(tasksKey + "/" + id, Math.max(newest, seen(account, tasksKey, id)));
        }
        tasks.sort((a, b) -> Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * TASK_PAGE_SIZE); i < tasks.size() && list.size() < TASK_PAGE_SIZE; i++) {
            list.add(taskItem(s, account, tasks.get(i), done));
        }
        return list;
    }

    private static JsonObject taskItem(StandInServer s, JsonObject account, JsonObject task, boolean done) {
        JsonObject article = article(s, task.get("summaryId").getAsInt());
        JsonObject item = new JsonObject();
        item.add("summaryId", task.get("summaryId"));
        item.add("levelId", task.get("levelId"));
        item.add("articleTitle", article.get("summaryTitle"));
        item.addProperty("pictureUrl", s.fileUrl(article.get("summaryPictureUrl")));
        item.addProperty("categoryName", categoryName(s, article));
        item.addProperty("done", done);
        item.add("createdTime", task.get("createdTime"));
        item.add("taskInfo", task.get("taskInfo"));
        item.addProperty("taskAudioUrl", s.fileUrl(task.get("taskAudioUrl")));
        JsonArray levels = new JsonArray();
        for (JsonElement element : records(account)) {
            JsonObject record = element.getAsJsonObject();
            if (!record.get("summaryId").equals(task.get("summaryId"))) {
                continue;
            }
            JsonObject level = level(article, record);
            JsonObject result = new JsonObject();
            result.add("levelId", record.get("levelId"));
            result.addProperty("levelFr", level == null ? 0 : 100 * (level.get("levelDifficultyLevel").getAsInt() + 1));
            result.addProperty("correctQesNum", String.valueOf(count(record, "correctAnswers")));
            result.addProperty("totalQesNum", String.valueOf(count(record, "totalAnswers")));
            result.addProperty("usedTime", record.has("usedTime") ? record.get("usedTime").getAsInt()
                    : level == null ? 0 : 60 * level.get("levelReadTime").getAsInt());
            result.add("doneTime", record.get("readTime"));
            result.addProperty("markCount", markCount(s, account, record));
            levels.add(result);
        }
        item.add("levelList", levels);
        return item;
    }

    /** The pupil's marks on that article level, where marks are kept with their userId. */
    private static int markCount(StandInServer s, JsonObject account, JsonObject record) {
        int count = 0;
        for (JsonElement element : s.array("marks")) {
            JsonObject mark = element.getAsJsonObject();
            if (account.get("userId").equals(mark.get("userId")) && record.get("levelId").equals(mark.get("levelId"))) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject classByCode(StandInServer s, String code) throws ApiError {
        for (JsonElement item : s.array("classes")) {
            JsonObject grade = item.getAsJsonObject();
            if (code != null && grade.get("classCode").getAsString().equalsIgnoreCase(code)) {
                return grade;
            }
        }
        throw new ApiError(2004, "班级码不存在");
    }

    private static JsonObject joinedClass(StandInServer s, JsonObject account, int classId) throws ApiError {
        JsonObject grade = StandInServer.byId(s.array("classes"), "classId", classId);
        if (grade == null || !isMember(grade, account)) {
            throw new ApiError(2007, "你不在这个班级里");
        }
        return grade;
    }

    private static JsonObject club(StandInServer s, int clubId) throws ApiError {
        JsonObject club = StandInServer.byId(s.array("clubs"), "clubId", clubId);
        if (club == null) {
            throw new ApiError(2101, "俱乐部不存在");
        }
        return club;
    }

    private static JsonObject joinedClub(StandInServer s, JsonObject account, int clubId) throws ApiError {
        JsonObject club = club(s, clubId);
        if (!isMember(club, account)) {
            throw new ApiError(2102, "你不在这个俱乐部里");
        }
        return club;
    }

    /** The account of the last club list request, for the join and leave requests that come without a token. */
    private static JsonObject clubCaller(StandInServer s) throws ApiError {
        JsonElement caller = s.data().get("clubCaller");
        JsonObject account = caller == null ? null : StandInServer.byId(s.array("accounts"), "userId", caller.getAsInt());
        if (account == null) {
            throw new ApiError(91000, "请先登录");
        }
        return account;
    }

    private static boolean isMember(JsonObject owner, JsonObject account) {
        return owner.getAsJsonArray("members").contains(account.get("userId"));
    }

    private static List<JsonObject> joined(JsonArray owners, JsonObject account) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : owners) {
            if (isMember(item.getAsJsonObject(), account)) {
                list.add(item.getAsJsonObject());
            }
        }
        return list;
    }

    private static List<JsonObject> tasks(StandInServer s, String tasksKey, String idKey, int id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : s.array(tasksKey)) {
            if (item.getAsJsonObject().get(idKey).getAsInt() == id) {
                list.add(item.getAsJsonObject());
            }
        }
        return list;
    }

    private static boolean isDone(JsonObject account, JsonObject task) {
        return articlesRead(account).contains(task.get("summaryId").getAsInt());
    }

    /** The ids of the articles read (as ints: a parsed and a built JsonPrimitive hash differently). */
    private static Set<Integer> articlesRead(JsonObject account) {
        Set<Integer> read = new HashSet<>();
        for (JsonElement record : records(account)) {
            read.add(record.getAsJsonObject().get("summaryId").getAsInt());
        }
        return read;
    }

    static JsonArray records(JsonObject account) {
        return account.has("readRecords") ? account.getAsJsonArray("readRecords") : new JsonArray();
    }

    private static JsonObject taskSeen(JsonObject account) {
        if (!account.has("taskSeen")) {
            account.add("taskSeen", new JsonObject());
        }
        return account.getAsJsonObject("taskSeen");
    }

    private static long seen(JsonObject account, String tasksKey, int id) {
        JsonElement time = taskSeen(account).get(tasksKey + "/" + id);
        return time == null ? 0 : time.getAsLong();
    }

    private static int count(JsonObject record, String key) {
        return record.has(key) ? record.get(key).getAsInt() : 0;
    }

    private static JsonObject article(StandInServer s, int summaryId) {
        return StandInServer.byId(s.array("articles"), "summaryId", summaryId);
    }

    /** The article level a reading record is about, or null when the record names none. */
    private static JsonObject level(JsonObject article, JsonObject record) {
        JsonElement levelId = record.get("levelId");
        if (article == null || levelId == null || levelId.isJsonNull()) {
            return null;
        }
        return StandInServer.byId(article.getAsJsonArray("levels"), "levelId", levelId.getAsInt());
    }

    private static String categoryName(StandInServer s, JsonObject article) {
        JsonObject category = StandInServer.byId(s.array("categories"), "categoryId", article.get("categoryId").getAsInt());
        return category == null ? "" : category.get("categoryName").getAsString();
    }
}
