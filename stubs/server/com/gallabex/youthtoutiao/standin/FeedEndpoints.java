// Stand-in server: home feed: interest channels, channel lists, topic feed, recommendations, search.
package com.gallabex.youthtoutiao.standin;

import com.gallabex.youthtoutiao.standin.StandInServer.ApiError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FeedEndpoints {

    /** The fewest channels a user may keep, as the app's picker asks. */
    private static final int MIN_CHANNELS = 4;
    /** How many of the newest articles the daily-news header rolls through. */
    private static final int TODAY_NEWS = 3;

    static void install(StandInServer s) {
        installChannels(s);
        installLists(s);
        installApp(s);
        installSearch(s);
    }

    /** The interest channels and the user's choice of them. */
    private static void installChannels(StandInServer s) {
        s.route("GET", "data/student/v1/select/interest", c -> {
            List<Integer> chosen = channels(c.user());
            JsonArray selected = new JsonArray();
            for (int id : chosen) {
                JsonObject category = StandInServer.byId(s.array("categories"), "categoryId", id);
                if (category != null) {
                    selected.add(channelItem(category));
                }
            }
            JsonArray unselected = new JsonArray();
            for (JsonElement item : s.array("categories")) {
                JsonObject category = item.getAsJsonObject();
                if (!chosen.contains(category.get("categoryId").getAsInt())) {
                    unselected.add(channelItem(category));
                }
            }
            JsonObject data = new JsonObject();
            data.add("selectCategories", selected);
            data.add("unselectCategories", unselected);
            return data;
        });
        s.route("POST", "data/student/v1/update/interest", c -> {
            JsonObject account = c.user();
            String ids = c.param("categoryIds");
            Set<Integer> chosen = new LinkedHashSet<>();
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                int categoryId;
                try {
                    categoryId = Integer.parseInt(id.trim());
                } catch (NumberFormatException e) {
                    throw new ApiError(1101, "栏目不存在");
                }
                if (StandInServer.byId(s.array("categories"), "categoryId", categoryId) == null) {
                    throw new ApiError(1101, "栏目不存在");
                }
                chosen.add(categoryId);
            }
            if (chosen.size() < MIN_CHANNELS) {
                throw new ApiError(1102, "至少选择" + MIN_CHANNELS + "个栏目");
            }
            JsonArray channels = new JsonArray();
            for (int id : chosen) {
                channels.add(id);
            }
            account.add("channels", channels);
            return null;
        });
    }

    /** Channel article lists, the topic feed and its header, and the recommended list, paged. */
    private static void installLists(StandInServer s) {
        s.route("GET", "data/student/v1/select/category/list/{channel}/page/{page}/size/{size}", c -> {
            JsonObject account = c.user();
            int channel = c.pathInt("channel");
            List<JsonObject> articles = new ArrayList<>();
            for (JsonObject article : newestArticles(s)) {
                if (article.get("categoryId").getAsInt() == channel) {
                    articles.add(article);
                }
            }
            JsonArray page = new JsonArray();
            for (JsonObject article : page(articles, c.pathInt("page"), c.pathInt("size"))) {
                page.add(articleFeedItem(s, account, article));
            }
            return page;
        });
        // A recommending channel: the articles that its category lists, newest first.
        s.route("GET", "data/student/v1/select/recommend/list/{channel}/page/{page}/size/{size}", c -> {
            JsonObject account = c.user();
            JsonArray chosen = categoryList(s, c.pathInt("channel"), "summaryIds");
            List<JsonObject> articles = new ArrayList<>();
            for (JsonObject article : newestArticles(s)) {
                if (chosen.contains(article.get("summaryId"))) {
                    articles.add(article);
                }
            }
            JsonArray page = new JsonArray();
            for (JsonObject article : page(articles, c.pathInt("page"), c.pathInt("size"))) {
                page.add(recommendArticle(s, account, article));
            }
            return page;
        });
        // A topic channel: one row per topic of the category, newest first; a topic with articles
        // shows them as a strip. The row's articleId carries the topic id, which the app opens.
        s.route("GET", "data/student/v1/select/topic/list/{category_id}/page/{page}/size/{size}", c -> {
            JsonObject account = c.user();
            JsonArray chosen = categoryList(s, c.pathInt("category_id"), "topicIds");
            List<JsonObject> topics = new ArrayList<>();
            for (JsonElement item : s.array("topics")) {
                if (chosen.contains(item.getAsJsonObject().get("topicId"))) {
                    topics.add(item.getAsJsonObject());
                }
            }
            topics.sort(Comparator.comparingLong((JsonObject t) -> newestTime(s, t)).reversed());
            JsonArray page = new JsonArray();
            for (JsonObject topic : page(topics, c.pathInt("page"), c.pathInt("size"))) {
                JsonObject row = new JsonObject();
                row.addProperty("articleType", 0);
                row.add("articleId", topic.get("topicId"));
                row.add("topicId", topic.get("topicId"));
                row.add("topicTitle", topic.get("topicTitle"));
                row.add("topicHigh", topic.get("topicHigh"));
                row.add("topicPicture", topic.get("topicPicture"));
                row.add("summaryTitle", topic.get("topicTitle"));
                row.add("categoryName", topic.get("categoryName"));
                row.addProperty("updatedTime", newestTime(s, topic));
                JsonArray strip = new JsonArray();
                for (JsonObject article : topicArticles(s, topic)) {
                    JsonObject level = levelFor(account, article);
                    JsonObject item = new JsonObject();
                    item.add("summaryId", article.get("summaryId"));
                    item.add("levelId", level.get("levelId"));
                    item.add("summaryTitle", article.get("summaryTitle"));
                    item.add("pictureUrl", article.get("pictureUrl"));
                    item.addProperty("categoryName", categoryName(s, article));
                    item.add("updatedTime", article.get("updatedTime"));
                    item.addProperty("audio", hasAudio(article));
                    item.addProperty("question", level.getAsJsonArray("questionItems").size() > 0);
                    item.addProperty("summaryEssayCount", essayCount(s, article));
                    strip.add(item);
                }
                row.add("topicList", strip);
                page.add(row);
            }
            return page;
        });
        // The feed header: the newest articles with their read counts, and the topics the user
        // reads most (read = the user has read the topic's newest article).
        s.route("GET", "data/student/v2/top/content", c -> {
            JsonObject account = c.user();
            JsonArray news = new JsonArray();
            List<JsonObject> newest = newestArticles(s);
            for (int i = 0; i < Math.min(TODAY_NEWS, newest.size()); i++) {
                JsonObject article = newest.get(i);
                JsonObject item = new JsonObject();
                item.add("summaryId", article.get("summaryId"));
                item.add("summaryTitle", article.get("summaryTitle"));
                item.addProperty("categoryName", categoryName(s, article));
                item.addProperty("summaryBrowseCount", readCount(s, article.get("summaryId").getAsInt()));
                news.add(item);
            }
            Map<Integer, Integer> reads = new HashMap<>();
            for (JsonElement record : readRecords(account)) {
                JsonObject article = StandInServer.byId(s.array("articles"), "summaryId",
                        record.getAsJsonObject().get("summaryId").getAsInt());
                if (article != null && article.get("topicId").getAsInt() > 0) {
                    reads.merge(article.get("topicId").getAsInt(), 1, Integer::sum);
                }
            }
            List<Integer> often = new ArrayList<>(reads.keySet());
            often.sort((a, b) -> reads.get(b) - reads.get(a));
            JsonArray topics = new JsonArray();
            for (int topicId : often) {
                JsonObject topic = StandInServer.byId(s.array("topics"), "topicId", topicId);
                if (topic == null) {
                    continue;
                }
                List<JsonObject> articles = topicArticles(s, topic);
                JsonObject item = new JsonObject();
                item.add("topicId", topic.get("topicId"));
                item.add("topicTitle", topic.get("topicTitle"));
                item.add("topicPicture", topic.get("topicPicture"));
                if (!articles.isEmpty()) {
                    JsonObject latest = articles.get(0);
                    item.add("summaryId", latest.get("summaryId"));
                    item.add("createdTime", latest.get("updatedTime"));
                    item.addProperty("isRead", hasRead(account, latest.get("summaryId").getAsInt()) ? 1 : 0);
                }
                topics.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("todaySpecialNews", news);
            data.add("oftenSeeTopics", topics);
            return data;
        });
    }

    /** Version check, read behaviour, quit and the task tab's unread number. */
    private static void installApp(StandInServer s) {
        s.route("GET", "common/app/v1/check/version/{version}", c -> {
            JsonObject latest = null;
            for (JsonElement item : s.array("appVersions")) {
                JsonObject version = item.getAsJsonObject();
                if (latest == null || version.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) {
                    latest = version;
                }
            }
            if (latest == null) {
                return null;
            }
            JsonObject data = latest.deepCopy();
            data.addProperty("update", latest.get("versionCode").getAsInt() > c.pathInt("version") ? "Yes" : "No");
            return data;
        });
        s.route("POST", "data/v1/data/read", c -> {
            JsonObject account = c.user();
            JsonObject behavior = c.paramJson("behavior_data");
            int summaryId = behavior.has("summaryId") ? behavior.get("summaryId").getAsInt() : 0;
            if (StandInServer.byId(s.array("articles"), "summaryId", summaryId) == null) {
                throw new ApiError(1201, "文章不存在");
            }
            long usedTime = behavior.has("usedTime") ? behavior.get("usedTime").getAsLong() : 0;
            // One record per article level: reading it again adds the time and moves the read time.
            JsonObject record = null;
            for (JsonElement item : readRecords(account)) {
                JsonObject old = item.getAsJsonObject();
                if (old.get("summaryId").getAsInt() == summaryId && old.has("levelId")
                        && old.get("levelId").equals(behavior.get("levelId"))) {
                    record = old;
                }
            }
            if (record == null) {
                record = new JsonObject();
                record.addProperty("summaryId", summaryId);
                record.add("levelId", behavior.get("levelId"));
                readRecords(account).add(record);
            }
            record.addProperty("usedTime", (record.has("usedTime") ? record.get("usedTime").getAsLong() : 0) + usedTime);
            record.addProperty("readTime", System.currentTimeMillis());
            return null;
        });
        // Called as the home screen closes, also without a session; only a signed-in caller is noted.
        s.route("GET", "common/app/v1/quit", c -> {
            String token = c.param("authorization");
            JsonObject account = token == null ? null : s.userByToken(token);
            if (account != null) {
                account.addProperty("lastQuitTime", System.currentTimeMillis());
            }
            return "ok";
        });
        // The tasks set in the user's classes and clubs since the user last opened their task lists,
        // counted as the study panel counts them (StudyEndpoints: members, classTasks / clubTasks,
        // the account's "taskSeen").
        s.route("GET", "class/task/student/task/v2/unread/number", c -> {
            JsonObject account = c.user();
            return unread(s, account, "classes", "classTasks", "classId")
                    + unread(s, account, "clubs", "clubTasks", "clubId");
        });
    }

    private static int unread(StandInServer s, JsonObject account, String ownersKey, String tasksKey, String idKey) {
        JsonObject seen = account.has("taskSeen") ? account.getAsJsonObject("taskSeen") : new JsonObject();
        int unread = 0;
        for (JsonElement item : s.array(ownersKey)) {
            JsonObject owner = item.getAsJsonObject();
            if (!owner.has("members") || !owner.getAsJsonArray("members").contains(account.get("userId"))) {
                continue;
            }
            JsonElement seenTime = seen.get(tasksKey + "/" + owner.get(idKey).getAsInt());
            long since = seenTime == null ? 0 : seenTime.getAsLong();
            for (JsonElement task : s.array(tasksKey)) {
                JsonObject t = task.getAsJsonObject();
                if (t.get(idKey).equals(owner.get(idKey)) && t.get("createdTime").getAsLong() > since) {
                    unread++;
                }
            }
        }
        return unread;
    }

    /** The user's channel ids in their order; none for an account that never chose. */
    private static List<Integer> channels(JsonObject account) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement id : list(account, "channels")) {
            ids.add(id.getAsInt());
        }
        return ids;
    }

    /** The ids that a category lists under this key ("summaryIds", "topicIds"); none for another category. */
    private static JsonArray categoryList(StandInServer s, int categoryId, String key) {
        JsonObject category = StandInServer.byId(s.array("categories"), "categoryId", categoryId);
        return category != null && category.has(key) ? category.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject channelItem(JsonObject category) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"categoryId", "categoryName", "categoryType", "categoryDesc", "vipFlag"}) {
            item.add(key, category.get(key));
        }
        item.addProperty("categoryStatus", 1);
        return item;
    }

    private static List<JsonObject> newestArticles(StandInServer s) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement item : s.array("articles")) {
            articles.add(item.getAsJsonObject());
        }
        articles.sort(Comparator.comparingLong((JsonObject a) -> a.get("updatedTime").getAsLong()).reversed());
        return articles;
    }

    private static List<JsonObject> topicArticles(StandInServer s, JsonObject topic) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject article : newestArticles(s)) {
            if (article.get("topicId").equals(topic.get("topicId"))) {
                articles.add(article);
            }
        }
        return articles;
    }

    private static long newestTime(StandInServer s, JsonObject topic) {
        List<JsonObject> articles = topicArticles(s, topic);
        return articles.isEmpty() ? 0 : articles.get(0).get("updatedTime").getAsLong();
    }

    /** Page numbers start at 1. */
    private static <T> List<T> page(List<T> items, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + size));
    }

    /** ArticleFeedItem of a channel list. */
    private static JsonObject articleFeedItem(StandInServer s, JsonObject account, JsonObject article) {
        JsonObject level = levelFor(account, article);
        JsonObject item = new JsonObject();
        item.add("summaryId", article.get("summaryId"));
        item.add("levelId", level.get("levelId"));
        item.add("summaryTitle", article.get("summaryTitle"));
        item.add("pictureUrl", article.get("pictureUrl"));
        item.addProperty("categoryName", categoryName(s, article));
        item.add("updatedTime", article.get("updatedTime"));
        item.add("vipFlag", article.get("vipFlag"));
        item.addProperty("audio", hasAudio(article));
        item.addProperty("question", level.getAsJsonArray("questionItems").size() > 0);
        item.addProperty("type", 0);
        return item;
    }

    /** RecommendArticleFeedBean of an article row (articleType 1). */
    private static JsonObject recommendArticle(StandInServer s, JsonObject account, JsonObject article) {
        JsonObject level = levelFor(account, article);
        JsonObject item = new JsonObject();
        item.addProperty("articleType", 1);
        item.add("articleId", article.get("summaryId"));
        item.add("topicId", article.get("topicId"));
        item.add("levelId", level.get("levelId"));
        item.add("summaryTitle", article.get("summaryTitle"));
        item.add("pictureUrl", article.get("pictureUrl"));
        item.addProperty("categoryName", categoryName(s, article));
        item.add("updatedTime", article.get("updatedTime"));
        item.addProperty("type", 0);
        item.addProperty("audio", hasAudio(article));
        item.addProperty("question", level.getAsJsonArray("questionItems").size() > 0);
        item.addProperty("summaryEssayCount", essayCount(s, article));
        return item;
    }

    /**
     * The level whose grade range ("4-6年级") holds the user's grade; else the highest level that
     * starts at or below it; else the first.
     */
    private static JsonObject levelFor(JsonObject account, JsonObject article) {
        int grade = account.has("gradeCode") ? account.get("gradeCode").getAsInt() : 0;
        JsonArray levels = article.getAsJsonArray("levels");
        JsonObject below = null;
        for (JsonElement item : levels) {
            JsonObject level = item.getAsJsonObject();
            String[] range = level.get("levelGrades").getAsString().replace("年级", "").split("-");
            int from = Integer.parseInt(range[0].trim());
            int to = Integer.parseInt(range[range.length - 1].trim());
            if (grade >= from && grade <= to) {
                return level;
            }
            if (from <= grade) {
                below = level;
            }
        }
        return below != null ? below : levels.get(0).getAsJsonObject();
    }

    private static String categoryName(StandInServer s, JsonObject article) {
        JsonObject category = StandInServer.byId(s.array("categories"), "categoryId", article.get("categoryId").getAsInt());
        return category == null ? "" : category.get("categoryName").getAsString();
    }

    private static boolean hasAudio(JsonObject article) {
        return article.has("audioUrl") && !article.get("audioUrl").getAsString().isEmpty();
    }

    private static int essayCount(StandInServer s, JsonObject article) {
        int count = 0;
        for (JsonElement item : s.array("essays")) {
            JsonElement id = item.getAsJsonObject().get("summaryId");
            if (id != null && id.equals(article.get("summaryId"))) {
                count++;
            }
        }
        return count;
    }

    /** Reading records of every account for the article. */
    private static int readCount(StandInServer s, int summaryId) {
        int count = 0;
        for (JsonElement account : s.array("accounts")) {
            for (JsonElement record : readRecords(account.getAsJsonObject())) {
                if (record.getAsJsonObject().get("summaryId").getAsInt() == summaryId) {
                    count++;
                }
            }
        }
        return count;
    }

    private static boolean hasRead(JsonObject account, int summaryId) {
        for (JsonElement record : readRecords(account)) {
            if (record.getAsJsonObject().get("summaryId").getAsInt() == summaryId) {
                return true;
            }
        }
        return false;
    }

    /** The account's reading records {summaryId, levelId, usedTime, readTime, ...}. */
    static JsonArray readRecords(JsonObject account) {
        return list(account, "readRecords");
    }

    private static JsonArray list(JsonObject account, String key) {
        if (!account.has(key) || !account.get(key).isJsonArray()) {
            account.add(key, new JsonArray());
        }
        return account.getAsJsonArray(key);
    }

    /**
     * Search: articles whose title or level text holds the keyword, topics whose title, highlight or
     * description holds it, both paged; and the recommended search words (search.json).
     */
    static void installSearch(StandInServer s) {
        s.route("POST", "data/student/v1/select/summary/list", c -> {
            JsonObject account = c.user();
            String keyword = keyword(c);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject article : newestArticles(s)) {
                if (articleMatches(article, keyword)) {
                    found.add(article);
                }
            }
            JsonArray page = new JsonArray();
            for (JsonObject article : page(found, intParam(c, "page"), intParam(c, "size"))) {
                page.add(articleFeedItem(s, account, article));
            }
            return page;
        });
        s.route("POST", "data/student/v1/summary/topic/list", c -> {
            c.user();
            String keyword = keyword(c);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement item : s.array("topics")) {
                JsonObject topic = item.getAsJsonObject();
                if (contains(topic, "topicTitle", keyword) || contains(topic, "topicHigh", keyword)
                        || contains(topic, "topicDesc", keyword)) {
                    found.add(topic);
                }
            }
            found.sort(Comparator.comparingLong((JsonObject t) -> newestTime(s, t)).reversed());
            JsonArray page = new JsonArray();
            for (JsonObject topic : page(found, intParam(c, "page"), intParam(c, "size"))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"topicId", "topicTitle", "topicHigh", "topicPicture", "vipFlag"}) {
                    row.add(key, topic.get(key));
                }
                page.add(row);
            }
            return page;
        });
        s.route("GET", "data/student/v1/recommend/search", c -> {
            c.user();
            return s.array("recommendSearch");
        });
    }

    /** The keyword without surrounding blanks, matched regardless of case. */
    private static String keyword(StandInServer.Call c) {
        return c.param("keyword").trim().toLowerCase();
    }

    private static int intParam(StandInServer.Call c, String name) {
        return Integer.parseInt(c.param(name));
    }

    private static boolean articleMatches(JsonObject article, String keyword) {
        if (contains(article, "summaryTitle", keyword)) {
            return true;
        }
        for (JsonElement level : article.getAsJsonArray("levels")) {
            if (contains(level.getAsJsonObject(), "levelContent", keyword)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JsonObject item, String key, String keyword) {
        return item.has(key) && item.get(key).getAsString().toLowerCase().contains(keyword);
    }
}
