// Stand-in server: articles: detail, levels, questions, valid reading, collect; topics.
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

final class ArticleEndpoints {

    static void install(StandInServer s) {
        installTopics(s);
        installReading(s);
        installCollections(s);
    }

    /**
     * Reading an article: the detail with its levels, pictures, questions, the user's marks and
     * recommendations; the article's picture file; collect; valid reading; answers; share count.
     */
    static void installReading(StandInServer s) {
        s.route("GET", "data/student/v2/details/id/{aid}", c -> articleDetail(s, c.user(), article(s, c.pathInt("aid"))));
        s.route("GET", "pictures/{name}", c -> StandInServer.file("pictures", c.path("name")));
        // collect_info {collectId, summaryId, levelId}: the article leaves the user's collections
        // when it is in them, else joins them.
        s.route("POST", "data/student/collect/v1/add", c -> {
            JsonObject account = c.user();
            JsonObject info = c.paramJson("collect_info");
            int summaryId = info.get("summaryId").getAsInt();
            article(s, summaryId);
            JsonArray collections = accountArray(account, "collections");
            JsonObject collected = StandInServer.byId(collections, "summaryId", summaryId);
            if (collected != null) {
                collections.remove(collected);
            } else {
                JsonObject item = new JsonObject();
                item.addProperty("collectId", s.nextId(collections, "collectId"));
                item.addProperty("summaryId", summaryId);
                item.add("levelId", info.get("levelId"));
                item.addProperty("createdTime", System.currentTimeMillis());
                collections.add(item);
            }
            return null;
        });
        // A reading counts once per level, when it lasted the level's valid time and the reader could
        // read the whole text; it adds the level's words to the reader's total.
        s.route("POST", "data/v1/data/read/valid", c -> {
            JsonObject account = c.user();
            JsonObject behavior = c.paramJson("behavior_data");
            JsonObject article = article(s, behavior.get("summaryId").getAsInt());
            JsonObject level = level(article, behavior.get("levelId").getAsInt());
            JsonArray validReads = accountList(account, "validReads");
            JsonObject result = new JsonObject();
            boolean cut = article.get("vipFlag").getAsInt() == VIP_ARTICLE && !isVip(account);
            if (behavior.get("usedTime").getAsLong() < level.get("levelValidTime").getAsLong() || cut) {
                result.addProperty("status", 100);
                result.addProperty("value", 0);
            } else if (StandInServer.byId(validReads, "levelId", level.get("levelId").getAsInt()) != null) {
                result.addProperty("status", 103);
                result.addProperty("value", 0);
            } else {
                JsonObject read = new JsonObject();
                read.add("summaryId", article.get("summaryId"));
                read.add("levelId", level.get("levelId"));
                read.add("usedTime", behavior.get("usedTime"));
                read.addProperty("createdTime", System.currentTimeMillis());
                accountArray(account, "validReads").add(read);
                int words = level.get("levelTotalWords").getAsInt();
                account.addProperty("readWords", (account.has("readWords") ? account.get("readWords").getAsInt() : 0) + words);
                result.addProperty("status", 101);
                result.addProperty("value", words);
            }
            return result;
        });
        // answer_data {questionId: chosen option index}: every question of the level must be answered;
        // a level is answered once. Every third level answered all right raises the reader's level (102).
        // The answer holds no correctNum: the app counts the right answers of the sheet itself.
        s.route("POST", "data/v1/data/answer", c -> {
            JsonObject account = c.user();
            JsonObject behavior = c.paramJson("behavior_data");
            JsonObject answers = c.paramJson("answer_data");
            JsonObject level = level(article(s, behavior.get("summaryId").getAsInt()), behavior.get("levelId").getAsInt());
            JsonArray answered = accountList(account, "answeredLevels");
            if (StandInServer.byId(answered, "levelId", level.get("levelId").getAsInt()) != null) {
                throw new ApiError(1103, "这一级的题目已经答过了");
            }
            int correctNum = 0;
            JsonArray questions = level.getAsJsonArray("questionItems");
            for (JsonElement item : questions) {
                JsonObject question = item.getAsJsonObject();
                JsonElement chosen = answers.get(question.get("questionId").getAsString());
                if (chosen == null) {
                    throw new ApiError(1102, "请完成所有题目");
                }
                JsonObject option = StandInServer.byId(question.getAsJsonArray("optionItems"), "index", chosen.getAsInt());
                if (option == null) {
                    throw new ApiError(1104, "没有这个选项");
                }
                if (option.get("correct").getAsBoolean()) {
                    correctNum++;
                }
            }
            JsonObject record = new JsonObject();
            record.add("summaryId", behavior.get("summaryId"));
            record.add("levelId", level.get("levelId"));
            record.add("answers", answers);
            record.addProperty("correctNum", correctNum);
            record.addProperty("questionNum", questions.size());
            record.add("usedTime", behavior.get("usedTime"));
            record.addProperty("createdTime", System.currentTimeMillis());
            answered = accountArray(account, "answeredLevels");
            answered.add(record);
            int status = 101;
            if (correctNum == questions.size() && allRightLevels(answered) % LEVELS_PER_RISE == 0) {
                account.addProperty("userLevel", account.get("userLevel").getAsInt() + 1);
                status = 102;
            }
            JsonObject result = new JsonObject();
            result.addProperty("status", status);
            return result;
        });
        // behavior_data {createTime, updateTime, giveALikeCount, userId}: one share of the user.
        s.route("POST", "behavior/v1/share/insert", c -> {
            JsonObject account = c.user();
            JsonObject share = c.paramJson("behavior_data");
            share.add("userId", account.get("userId"));
            s.array("shares").add(share);
            return null;
        });
    }

    private static final int VIP_ARTICLE = 101;
    private static final int LEVELS_PER_RISE = 3;
    private static final int RECOMMEND_SIZE = 3;

    private static JsonObject article(StandInServer s, int summaryId) throws ApiError {
        JsonObject article = StandInServer.byId(s.array("articles"), "summaryId", summaryId);
        if (article == null) {
            throw new ApiError(1101, "文章不存在");
        }
        return article;
    }

    private static JsonObject level(JsonObject article, int levelId) throws ApiError {
        JsonObject level = StandInServer.byId(article.getAsJsonArray("levels"), "levelId", levelId);
        if (level == null) {
            throw new ApiError(1105, "没有这个难度");
        }
        return level;
    }

    private static boolean isVip(JsonObject account) {
        return account.has("vip") && account.get("vip").getAsBoolean();
    }

    /** A list kept on the account, made on first use. */
    static JsonArray accountArray(JsonObject account, String key) {
        if (!account.has(key)) {
            account.add(key, new JsonArray());
        }
        return account.getAsJsonArray(key);
    }

    /** A list kept on the account, or an empty one when the account has none yet. */
    private static JsonArray accountList(JsonObject account, String key) {
        return account.has(key) ? account.getAsJsonArray(key) : new JsonArray();
    }

    private static int allRightLevels(JsonArray answered) {
        int count = 0;
        for (JsonElement item : answered) {
            JsonObject record = item.getAsJsonObject();
            if (record.get("correctNum").getAsInt() == record.get("questionNum").getAsInt()) {
                count++;
            }
        }
        return count;
    }

    private static String categoryName(StandInServer s, JsonObject article) {
        JsonObject category = StandInServer.byId(s.array("categories"), "categoryId", article.get("categoryId").getAsInt());
        return category == null ? "" : category.get("categoryName").getAsString();
    }

    private static JsonObject articleDetail(StandInServer s, JsonObject account, JsonObject article) {
        int summaryId = article.get("summaryId").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("summaryId", summaryId);
        data.addProperty("summaryPictureUrl", s.fileUrl(article.get("summaryPictureUrl")));
        data.add("createdTime", article.get("updatedTime"));
        data.add("updatedTime", article.get("updatedTime"));
        data.addProperty("categoryName", categoryName(s, article));
        data.add("userLevel", account.get("userLevel"));
        data.add("vipFlag", article.get("vipFlag"));
        data.addProperty("chineseVIP", isVip(account));
        int topicId = article.has("topicId") ? article.get("topicId").getAsInt() : 0;
        JsonObject topic = StandInServer.byId(s.array("topics"), "topicId", topicId);
        data.addProperty("summaryTopicId", topic == null ? 0 : topicId);
        data.addProperty("summaryTopicTitle", topic == null ? "" : topic.get("topicTitle").getAsString());
        data.addProperty("summaryTopicPic", topic == null ? "" : topic.get("topicPicture").getAsString());
        int essays = 0;
        for (JsonElement essay : s.array("essays")) {
            JsonElement id = essay.getAsJsonObject().get("summaryId");
            if (id != null && id.getAsInt() == summaryId) {
                essays++;
            }
        }
        data.addProperty("summaryEssayCount", essays);
        JsonObject collected = StandInServer.byId(accountList(account, "collections"), "summaryId", summaryId);
        JsonArray levels = new JsonArray();
        for (JsonElement item : article.getAsJsonArray("levels")) {
            JsonObject level = item.getAsJsonObject();
            int levelId = level.get("levelId").getAsInt();
            JsonObject answered = StandInServer.byId(accountList(account, "answeredLevels"), "levelId", levelId);
            JsonObject out = new JsonObject();
            out.addProperty("summaryId", summaryId);
            out.addProperty("levelId", levelId);
            out.addProperty("collectId", collected == null ? 0 : collected.get("collectId").getAsInt());
            out.addProperty("collectFlag", collected != null);
            for (String key : new String[]{"levelTitle", "levelContent", "levelTotalWords", "levelEditor",
                    "levelDifficultyLevel", "levelReadTime", "levelManual", "levelValidTime", "levelSysGrades"}) {
                out.add(key, level.get(key));
            }
            out.addProperty("feed", false);
            out.addProperty("finished", answered != null);
            out.add("levelPictureList", level.get("pictureItems"));
            out.add("questionList", questions(level, answered));
            out.add("markList", marks(s, account, summaryId, levelId));
            out.add("articleList", recommendations(s, article));
            out.add("audioUrl", article.get("audioUrl"));
            out.add("audioName", article.get("audioName"));
            out.add("audioDuration", article.get("audioDuration"));
            levels.add(out);
        }
        data.add("levelList", levels);
        return data;
    }

    /** The level's questions with each option's correct flag, and the reader's choices once answered. */
    private static JsonArray questions(JsonObject level, JsonObject answered) {
        JsonArray questions = new JsonArray();
        for (JsonElement item : level.getAsJsonArray("questionItems")) {
            JsonObject question = item.getAsJsonObject();
            JsonElement chosen = answered == null ? null
                    : answered.getAsJsonObject("answers").get(question.get("questionId").getAsString());
            JsonObject out = new JsonObject();
            out.add("questionId", question.get("questionId"));
            out.add("questionTitle", question.get("questionTitle"));
            JsonArray options = new JsonArray();
            for (JsonElement o : question.getAsJsonArray("optionItems")) {
                JsonObject option = o.getAsJsonObject().deepCopy();
                option.addProperty("chosen", chosen != null && chosen.getAsInt() == option.get("index").getAsInt());
                options.add(option);
            }
            out.add("optionItems", options);
            questions.add(out);
        }
        return questions;
    }

    private static JsonArray marks(StandInServer s, JsonObject account, int summaryId, int levelId) {
        JsonArray marks = new JsonArray();
        for (JsonElement item : s.array("marks")) {
            JsonObject mark = item.getAsJsonObject();
            if (mark.get("userId").equals(account.get("userId")) && mark.get("summaryId").getAsInt() == summaryId
                    && mark.get("levelId").getAsInt() == levelId) {
                marks.add(mark);
            }
        }
        return marks;
    }

    /** Other articles of the same category, newest first. */
    private static JsonArray recommendations(StandInServer s, JsonObject article) {
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement item : s.array("articles")) {
            JsonObject other = item.getAsJsonObject();
            if (other != article && other.get("categoryId").equals(article.get("categoryId"))) {
                others.add(other);
            }
        }
        others.sort(Comparator.comparingLong((JsonObject a) -> a.get("updatedTime").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject other : others.subList(0, Math.min(RECOMMEND_SIZE, others.size()))) {
            boolean question = false;
            for (JsonElement level : other.getAsJsonArray("levels")) {
                question |= level.getAsJsonObject().getAsJsonArray("questionItems").size() > 0;
            }
            JsonObject item = new JsonObject();
            item.add("summaryId", other.get("summaryId"));
            item.add("articleTitle", other.get("summaryTitle"));
            item.add("pictureUrl", other.get("pictureUrl"));
            item.addProperty("categoryName", categoryName(s, other));
            item.add("updatedTime", other.get("updatedTime"));
            item.addProperty("question", question);
            item.add("vipFlag", other.get("vipFlag"));
            list.add(item);
        }
        return list;
    }

    /** Topics: detail, the topic's articles by time, follow and unfollow. */
    static void installTopics(StandInServer s) {
        s.route("GET", "data/student/v1/topic/id/{topic_id}", c -> {
            JsonObject account = topicCaller(s, c.user());
            JsonObject topic = topic(s, c.pathInt("topic_id"));
            JsonObject data = new JsonObject();
            for (String key : new String[]{"topicId", "topicTitle", "topicHigh", "topicDesc", "topicPicture",
                    "categoryName", "authorId", "authorName", "authorAvatar", "authorDesc", "vipFlag", "highLight"}) {
                data.add(key, topic.get(key));
            }
            data.add("topicLevelMin", topic.get("levelMin"));
            data.add("topicLevelMax", topic.get("levelMax"));
            data.addProperty("summaryCount", topicArticles(s, topic).size());
            data.addProperty("topicCollectFlag", topicFollows(account).contains(topic.get("topicId")) ? 100 : 101);
            data.add("chineseVIP", account.get("vip"));
            return data;
        });
        s.route("GET", "data/student/v2/summary/list/topic/id/{topic_id}/sort/{sort}/page/{page}/size/{size}", c -> {
            JsonObject account = topicCaller(s, c.user());
            List<JsonObject> articles = topicArticles(s, topic(s, c.pathInt("topic_id")));
            JsonElement lastRead = lastRead(account, articles);
            Comparator<JsonObject> byTime = Comparator.comparingLong(a -> a.get("updatedTime").getAsLong());
            articles.sort("desc".equals(c.path("sort")) ? byTime.reversed() : byTime);
            int size = c.pathInt("size");
            int from = Math.max(0, (c.pathInt("page") - 1) * size);
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(articles.size(), from + size); i++) {
                JsonObject article = articles.get(i);
                JsonObject item = new JsonObject();
                for (String key : new String[]{"summaryId", "summaryTitle", "vipFlag", "updatedTime"}) {
                    item.add(key, article.get(key));
                }
                item.addProperty("summaryPictureUrl", s.fileUrl(article.get("summaryPictureUrl")));
                item.addProperty("recentReading", article.get("summaryId").equals(lastRead) ? 100 : 101);
                page.add(item);
            }
            return page;
        });
        s.route("GET", "data/v1/collect/topic/{topicId}", c -> {
            JsonObject account = topicCaller(s, c.user());
            JsonElement topicId = topic(s, c.pathInt("topicId")).get("topicId");
            if (!topicFollows(account).contains(topicId)) {
                topicFollows(account).add(topicId);
                topicFollowTimes(account).addProperty(topicId.getAsString(), System.currentTimeMillis());
            }
            return null;
        });
        // The app sends this DELETE without its token (HttpParamsInterceptor adds it only to GET and
        // form POST), so the follow is removed for the account that last called a topic route.
        s.route("DELETE", "data/v1/collect/topic/{topicId}", c -> {
            JsonElement topicId = topic(s, c.pathInt("topicId")).get("topicId");
            JsonElement caller = s.data().get("topicCaller");
            if (caller == null) {
                throw new ApiError(91000, "请先登录");
            }
            topicFollows(StandInServer.byId(s.array("accounts"), "userId", caller.getAsInt())).remove(topicId);
            return null;
        });
    }

    /**
     * Remembers the account behind a topic request, for the unfollow that comes without a token; a
     * route that lists followed topics calls it too.
     */
    static JsonObject topicCaller(StandInServer s, JsonObject account) {
        s.data().add("topicCaller", account.get("userId"));
        return account;
    }

    private static JsonObject topic(StandInServer s, int topicId) throws ApiError {
        JsonObject topic = StandInServer.byId(s.array("topics"), "topicId", topicId);
        if (topic == null) {
            throw new ApiError(1201, "专栏不存在");
        }
        return topic;
    }

    private static List<JsonObject> topicArticles(StandInServer s, JsonObject topic) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement item : s.array("articles")) {
            JsonObject article = item.getAsJsonObject();
            if (article.has("topicId") && article.get("topicId").equals(topic.get("topicId"))) {
                articles.add(article);
            }
        }
        return articles;
    }

    /** The id of the article among these that the account read last, or null. */
    private static JsonElement lastRead(JsonObject account, List<JsonObject> articles) {
        JsonElement last = null;
        for (JsonElement record : FeedEndpoints.readRecords(account)) {
            JsonElement summaryId = record.getAsJsonObject().get("summaryId");
            for (JsonObject article : articles) {
                if (article.get("summaryId").equals(summaryId)) {
                    last = summaryId;
                }
            }
        }
        return last;
    }

    /** The topic ids the account follows, kept on the account. */
    static JsonArray topicFollows(JsonObject account) {
        if (!account.has("topicFollows")) {
            account.add("topicFollows", new JsonArray());
        }
        return account.getAsJsonArray("topicFollows");
    }

    /** The user's collections: collected articles and followed topics, newest first, by day. */
    static void installCollections(StandInServer s) {
        s.route("GET", "data/student/collect/v1/list/page/{page}/size/{size}", c -> {
            JsonObject account = c.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : accountList(account, "collections")) {
                JsonObject collected = element.getAsJsonObject();
                JsonObject article = StandInServer.byId(s.array("articles"), "summaryId", collected.get("summaryId").getAsInt());
                if (article == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("collectId", collected.get("collectId"));
                row.add("levelId", collected.get("levelId"));
                row.add("summaryId", article.get("summaryId"));
                row.add("createdTime", collected.get("createdTime"));
                row.addProperty("time", day(collected.get("createdTime").getAsLong()));
                row.addProperty("categoryName", categoryName(s, article));
                row.add("summaryTitle", article.get("summaryTitle"));
                row.add("vipFlag", article.get("vipFlag"));
                row.addProperty("summaryPictureUrl", s.fileUrl(article.get("summaryPictureUrl")));
                rows.add(row);
            }
            return byDay(rows, "createdTime", "time", "collectionVOList", c.pathInt("page"), c.pathInt("size"));
        });
        s.route("GET", "data/v1/collect/topic/list/page/{page}/size/{size}", c -> {
            JsonObject account = topicCaller(s, c.user());
            JsonArray follows = topicFollows(account);
            List<JsonObject> rows = new ArrayList<>();
            for (int i = 0; i < follows.size(); i++) {
                JsonObject topic = StandInServer.byId(s.array("topics"), "topicId", follows.get(i).getAsInt());
                if (topic == null) {
                    continue;
                }
                JsonElement followed = topicFollowTimes(account).get(follows.get(i).getAsString());
                long time = followed == null ? 0 : followed.getAsLong();
                JsonObject row = new JsonObject();
                row.add("topicId", topic.get("topicId"));
                row.addProperty("collectId", i + 1);
                row.addProperty("createdTime", time);
                row.addProperty("time", day(time));
                row.add("topicTitle", topic.get("topicTitle"));
                row.add("vipFlag", topic.get("vipFlag"));
                row.add("categoryName", topic.get("categoryName"));
                row.add("topicPicture", topic.get("topicPicture"));
                rows.add(row);
            }
            return byDay(rows, "createdTime", "time", "collectionVOList", c.pathInt("page"), c.pathInt("size"));
        });
    }

    /** When each followed topic was followed (topic id to ms), kept on the account. */
    private static JsonObject topicFollowTimes(JsonObject account) {
        if (!account.has("topicFollowTimes")) {
            account.add("topicFollowTimes", new JsonObject());
        }
        return account.getAsJsonObject("topicFollowTimes");
    }

    /** A day as the lists' group headers show it. */
    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * One page of rows, newest first by timeKey, grouped by their day: [{groupKey: day, listKey:
     * [rows]}]. A day's rows can fall on two pages; the app joins them.
     */
    static JsonArray byDay(List<JsonObject> rows, String timeKey, String groupKey, String listKey, int page, int size) {
        rows.sort(Comparator.comparingLong((JsonObject row) -> row.get(timeKey).getAsLong()).reversed());
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            JsonObject row = rows.get(i);
            String day = day(row.get(timeKey).getAsLong());
            if (group == null || !group.get(groupKey).getAsString().equals(day)) {
                group = new JsonObject();
                group.addProperty(groupKey, day);
                group.add(listKey, new JsonArray());
                groups.add(group);
            }
            group.getAsJsonArray(listKey).add(row);
        }
        return groups;
    }
}
