/*
 * Stand-in for the Soda API server (the app maker's server, which can't be had here): forums and
 * the server side of in-app search. Written from the app's callers (ApiClient's forum and search
 * calls, ForumsDataResponse and the forum models, the forum and search screens). Forums, topics,
 * posts and forum users come from forums.json; posts, reports and deletions are kept in memory.
 */
package stubs.server;

import static stubs.server.SodaData.arr;
import static stubs.server.SodaData.obj;
import static stubs.server.SodaData.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Serves forum reads, posts, reports and deletions, and the server side of in-app search, from
 * per-module forum data. Each forum call first runs forums(), which resolves the module, makes
 * sure its forums, topics, posts and users lists exist and attaches the module object, so later
 * lookups can rely on those arrays. getForums counts, for each forum, the posts newer than the
 * reader's last view. It merges the device's views kept in mLastViewed with any list the app
 * sends, then pages a topic's visible posts in created_at order and records the view. Posting,
 * reporting and deleting change the in-memory lists and hand the record to the server's store, and
 * a deletion only hides the post. search collects substring matches in forum titles, topics, posts
 * and sent notifications, highest score first.
 */
final class SodaForums {

    /** The forum timestamps the app parses: yyyy-MM-dd'T'HH:mm:ss.SSS000X, in UTC. */
    static final String TIMESTAMP = "yyyy-MM-dd'T'HH:mm:ss.SSS'000'X";

    private final SodaServer mServer;
    private final SodaData mData;
    private final SodaApi mApi;
    /** When each device last read each topic's posts, for change counts the app does not send. */
    private final Map<String, String> mLastViewed = new HashMap<>();

    SodaForums(SodaServer server, SodaApi api) {
        mServer = server;
        mData = server.mData;
        mApi = api;
    }

    /** A forums module's data, with the ids the answers need filled in. */
    private JsonObject forums(SodaServer.Call call) throws SodaServer.ApiError {
        JsonObject module = mApi.module(call.seg(1), call.seg(2), "forums");
        JsonObject forums = obj(mData.mForums, str(module, "id"));
        for (String list : new String[] {"forums", "topics", "posts", "users"}) {
            if (!forums.has(list)) {
                forums.add(list, new JsonArray());
            }
        }
        mData.mForums.add(str(module, "id"), forums);
        forums.add("module", module);
        return forums;
    }

    private static JsonObject find(JsonObject forums, String list, String key, String id) {
        for (JsonElement e : arr(forums, list)) {
            if (str(e.getAsJsonObject(), key).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject forumUser(JsonObject forums, String userId) throws SodaServer.ApiError {
        JsonObject user = userId.isEmpty() ? null : find(forums, "users", "user_id", userId);
        if (user == null) {
            throw new SodaServer.ApiError(404, "USER_NOT_FOUND", "Please sign in to use the forums.");
        }
        return user;
    }

    JsonObject forumUser(SodaServer.Call call) throws SodaServer.ApiError {
        JsonObject forums = forums(call);
        JsonObject module = obj(forums, "module");
        String accessUserId = str(call.body, "access_user_id");
        JsonObject accessUser = SodaData.user(mData.users(str(module, "access_module_id")), accessUserId);
        if (accessUser == null) {
            throw new SodaServer.ApiError(403, "USER_NO_ACCESS", "Please sign in to use the forums.");
        }
        JsonObject user = find(forums, "users", "access_user_id", accessUserId);
        if (user == null) {
            if (!call.body.has("create_user") || !call.body.get("create_user").getAsBoolean()) {
                throw new SodaServer.ApiError(404, "USER_NOT_FOUND", "This account has no forum profile yet.");
            }
            JsonObject profile = obj(accessUser, "profile");
            String label = str(profile, "first_name").isEmpty() ? str(accessUser, "email").replaceAll("@.*", "")
                    : (str(profile, "first_name") + " " + str(profile, "last_name")).trim();
            user = new JsonObject();
            user.addProperty("user_id", "fu" + UUID.randomUUID().toString().substring(0, 8));
            user.addProperty("label", label);
            user.addProperty("access_user_id", accessUserId);
            forums.getAsJsonArray("users").add(user);
            mServer.store("forum_users", user);
        }
        JsonObject answer = new JsonObject();
        answer.add("user_id", user.get("user_id"));
        answer.add("moduleId", module.get("id"));
        answer.add("label", user.get("label"));
        return answer;
    }

    /** A topic's visible posts in order. */
    private static List<JsonObject> posts(JsonObject forums, String topicId) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : arr(forums, "posts")) {
            JsonObject post = e.getAsJsonObject();
            if (str(post, "topic_id").equals(topicId) && !str(post, "display").equals("false")) {
                posts.add(post);
            }
        }
        posts.sort((a, b) -> str(a, "created_at").compareTo(str(b, "created_at")));
        return posts;
    }

    /** A topic as the app reads it: its replies, its last reply and its posts newer than the reader's last view. */
    private static JsonObject topic(JsonObject forums, JsonObject stored, String lastViewed) {
        JsonObject topic = stored.deepCopy();
        List<JsonObject> posts = posts(forums, str(stored, "_id"));
        topic.add("module_id", obj(forums, "module").get("id"));
        topic.addProperty("replies_count", Math.max(0, posts.size() - 1));
        JsonObject last = posts.isEmpty() ? null : posts.get(posts.size() - 1);
        topic.addProperty("last_reply_user_id", posts.size() > 1 ? str(last, "user_id") : null);
        topic.addProperty("last_reply_created_at", posts.size() > 1 ? str(last, "created_at") : null);
        int changes = 0;
        for (JsonObject post : posts) {
            changes += lastViewed == null || str(post, "created_at").compareTo(lastViewed) > 0 ? 1 : 0;
        }
        topic.addProperty("changes", changes);
        return topic;
    }

    /** The app's [{topic_id, last_viewed_datetime}], sent as a list or as JSON text. */
    static Map<String, String> lastViewed(JsonElement sent) {
        Map<String, String> lastViewed = new HashMap<>();
        if (sent != null && sent.isJsonPrimitive()) {
            sent = JsonParser.parseString(sent.getAsString());
        }
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                lastViewed.put(str(e.getAsJsonObject(), "topic_id"), str(e.getAsJsonObject(), "last_viewed_datetime"));
            }
        }
        return lastViewed;
    }

    /** A forums module's posts newer than the reader's last view of their topic, for its badge. */
    static int changes(JsonObject forums, Map<String, String> lastViewed) {
        int changes = 0;
        for (JsonElement t : arr(forums, "topics")) {
            if (!str(t.getAsJsonObject(), "display").equals("false")) {
                changes += topic(forums, t.getAsJsonObject(), lastViewed.get(str(t.getAsJsonObject(), "_id"))).get("changes").getAsInt();
            }
        }
        return changes;
    }

    JsonObject getForums(SodaServer.Call call) throws SodaServer.ApiError {
        JsonObject forums = forums(call);
        boolean countOnly = str(call.body, "change_count_only").equals("true");
        if (!countOnly) {
            forumUser(forums, str(call.body, "user_id"));
        }
        // The reader's last views: the app's own list when it sends one, else what this server saw.
        Map<String, String> lastViewed = new HashMap<>();
        String device = call.header("Device-ID");
        mLastViewed.forEach((k, v) -> {
            if (k.startsWith(device + "/")) {
                lastViewed.put(k.substring(device.length() + 1), v);
            }
        });
        lastViewed.putAll(lastViewed(call.body.get("topics_last_viewed_datetimes")));

        String forumId = str(call.body, "forum_id");
        String topicId = str(call.body, "topic_id");
        JsonArray forumList = new JsonArray();
        JsonArray topicList = new JsonArray();
        int total = 0;
        for (JsonElement f : arr(forums, "forums")) {
            JsonObject forum = f.getAsJsonObject().deepCopy();
            int changes = 0;
            for (JsonElement t : arr(forums, "topics")) {
                if (str(t.getAsJsonObject(), "forum_id").equals(str(forum, "forum_id")) && !str(t.getAsJsonObject(), "display").equals("false")) {
                    JsonObject topic = topic(forums, t.getAsJsonObject(), lastViewed.get(str(t.getAsJsonObject(), "_id")));
                    changes += topic.get("changes").getAsInt();
                    if (str(forum, "forum_id").equals(forumId) && (topicId.isEmpty() || str(topic, "_id").equals(topicId))) {
                        topicList.add(topic);
                    }
                }
            }
            forum.addProperty("changes", changes);
            total += changes;
            if (forumId.isEmpty() || str(forum, "forum_id").equals(forumId)) {
                forumList.add(forum);
            }
        }
        if (!forumId.isEmpty() && forumList.size() == 0) {
            throw new SodaServer.ApiError(404, "FORUM_NOT_FOUND", "This forum no longer exists.");
        }
        if (!topicId.isEmpty() && topicList.size() == 0) {
            throw new SodaServer.ApiError(404, "TOPIC_NOT_FOUND", "This topic no longer exists.");
        }

        String now = SodaData.now(TIMESTAMP);
        JsonArray postList = new JsonArray();
        int page = 1;
        int pageTotal = 1;
        if (!topicId.isEmpty()) {
            List<JsonObject> posts = posts(forums, topicId);
            int perPage = Math.max(1, call.body.has("per_page") ? call.body.get("per_page").getAsInt() : 20);
            pageTotal = Math.max(1, (posts.size() + perPage - 1) / perPage);
            page = Math.min(pageTotal, Math.max(1, call.body.has("page") ? call.body.get("page").getAsInt() : 1));
            for (int i = (page - 1) * perPage; i < Math.min(posts.size(), page * perPage); i++) {
                JsonObject post = posts.get(i).deepCopy();
                post.add("module_id", obj(forums, "module").get("id"));
                postList.add(post);
            }
            mLastViewed.put(device + "/" + topicId, now);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("datetime", now);
        answer.addProperty("last_checked_datetime", now);
        answer.add("guidelines", forums.get("guidelines"));
        answer.add("show", forums.get("show"));
        answer.addProperty("total_changes", total);
        answer.addProperty("page", page);
        answer.addProperty("page_total", pageTotal);
        answer.add("forums", countOnly ? new JsonArray() : forumList);
        answer.add("topics", countOnly ? new JsonArray() : topicList);
        answer.add("posts", postList);
        JsonArray users = new JsonArray();
        for (JsonElement u : arr(forums, "users")) {
            JsonObject user = new JsonObject();
            user.add("user_id", u.getAsJsonObject().get("user_id"));
            user.add("label", u.getAsJsonObject().get("label"));
            users.add(user);
        }
        answer.add("users", countOnly ? new JsonArray() : users);
        return answer;
    }

    JsonObject postForums(SodaServer.Call call) throws SodaServer.ApiError {
        JsonObject forums = forums(call);
        JsonObject user = forumUser(forums, str(call.body, "user_id"));
        String forumId = str(call.body, "forum_id");
        if (find(forums, "forums", "forum_id", forumId) == null) {
            throw new SodaServer.ApiError(404, "FORUM_NOT_FOUND", "This forum no longer exists.");
        }
        if (str(call.body, "content").trim().isEmpty()) {
            throw new SodaServer.ApiError(400, "MISSING_FIELD", "Please write something to post.");
        }
        String now = SodaData.now(TIMESTAMP);
        String topicId = str(call.body, "topic_id");
        JsonObject topic;
        if (topicId.isEmpty()) {
            if (str(call.body, "title").trim().isEmpty()) {
                throw new SodaServer.ApiError(400, "MISSING_FIELD", "Please give the topic a title.");
            }
            topic = new JsonObject();
            topic.addProperty("_id", "t" + UUID.randomUUID().toString().substring(0, 8));
            topic.addProperty("forum_id", forumId);
            topic.add("user_id", user.get("user_id"));
            topic.addProperty("locked", false);
            topic.addProperty("rank", 0);
            topic.addProperty("title", str(call.body, "title").trim());
            topic.addProperty("created_at", now);
            topic.addProperty("updated_at", now);
            topic.addProperty("display", true);
            forums.getAsJsonArray("topics").add(topic);
            topicId = str(topic, "_id");
        } else {
            topic = find(forums, "topics", "_id", topicId);
            if (topic == null || !str(topic, "forum_id").equals(forumId)) {
                throw new SodaServer.ApiError(404, "TOPIC_NOT_FOUND", "This topic no longer exists.");
            }
            if (str(topic, "locked").equals("true")) {
                throw new SodaServer.ApiError(403, "TOPIC_LOCKED", "This topic is locked; no more replies can be posted.");
            }
            topic.addProperty("updated_at", now);
        }
        JsonObject post = new JsonObject();
        post.addProperty("_id", "p" + UUID.randomUUID().toString().substring(0, 8));
        post.addProperty("forum_id", forumId);
        post.addProperty("topic_id", topicId);
        post.add("user_id", user.get("user_id"));
        post.addProperty("content", str(call.body, "content").trim());
        post.addProperty("created_at", now);
        post.addProperty("updated_at", now);
        post.addProperty("active", true);
        post.addProperty("display", true);
        forums.getAsJsonArray("posts").add(post);
        mServer.store("forum_posts", post);
        JsonObject answer = new JsonObject();
        answer.addProperty("topic_id", topicId);
        // The app turns this count into the page of the new post (count / per page, rounded up);
        // the pages served hold the opening post before the replies, so the count includes it.
        answer.addProperty("replies_count", posts(forums, topicId).size());
        return answer;
    }

    JsonObject reportForums(SodaServer.Call call) throws SodaServer.ApiError {
        JsonObject forums = forums(call);
        forumUser(forums, str(call.body, "reporter_user_id"));
        if (find(forums, "posts", "_id", str(call.body, "post_id")) == null) {
            throw new SodaServer.ApiError(404, "POST_NOT_FOUND", "This post no longer exists.");
        }
        if (str(call.body, "reported_issue").trim().isEmpty()) {
            throw new SodaServer.ApiError(400, "MISSING_FIELD", "Please say what is wrong with this post.");
        }
        JsonObject report = call.body.deepCopy();
        report.addProperty("reported_at", SodaData.now(TIMESTAMP));
        mServer.store("reports", report);
        return new JsonObject();
    }

    JsonObject deleteForums(SodaServer.Call call) throws SodaServer.ApiError {
        JsonObject forums = forums(call);
        JsonObject post = find(forums, "posts", "_id", str(call.body, "post_id"));
        if (post == null || str(post, "display").equals("false")) {
            throw new SodaServer.ApiError(404, "POST_NOT_FOUND", "This post no longer exists.");
        }
        if (!str(post, "user_id").equals(str(call.body, "user_id"))) {
            throw new SodaServer.ApiError(403, "NOT_OWNER", "Only the author can remove this post.");
        }
        post.addProperty("display", false);
        post.addProperty("active", false);
        mServer.store("deleted_posts", post);
        return new JsonObject();
    }

    /**
     * The server's part of in-app search: forum forums, topics and posts and the notifications
     * sent, which the app does not hold. Scores come from the search module's constants.
     */
    JsonObject search(SodaServer.Call call) throws SodaServer.ApiError {
        long start = System.nanoTime();
        mApi.checkEntity(call.seg(1));
        JsonArray path = mApi.checkSubentity(call.seg(2));
        JsonObject module = mApi.module(call.seg(3), call.seg(4), "in_app_search");
        JsonObject constants = obj(module, "constants");
        String query = str(call.body, "query_string").trim();
        String needle = query.toLowerCase(Locale.ROOT);
        int max = call.body.has("max_results") ? call.body.get("max_results").getAsInt() : 50;
        List<JsonObject> results = new ArrayList<>();
        int searched = 0;
        if (query.length() >= Math.max(1, constants.has("min_query_string_length") ? constants.get("min_query_string_length").getAsInt() : 1)) {
            for (JsonElement db : path) {
                for (JsonElement m : mData.modules(db.getAsString())) {
                    if (!str(m.getAsJsonObject(), "type").equals("forums")) {
                        continue;
                    }
                    searched++;
                    JsonObject forums = obj(mData.mForums, str(m.getAsJsonObject(), "id"));
                    JsonObject target = new JsonObject();
                    target.add("id", m.getAsJsonObject().get("id"));
                    target.addProperty("type", "forums");
                    target.add("database_name", db);
                    target.addProperty("record_id", "");
                    for (JsonElement f : arr(forums, "forums")) {
                        hit(results, constants, "score_record_name_match", str(f.getAsJsonObject(), "title"), needle,
                                str(f.getAsJsonObject(), "title"), str(m.getAsJsonObject(), "name"), target,
                                extra("forum", str(f.getAsJsonObject(), "forum_id"), "", "", 0));
                    }
                    for (JsonElement t : arr(forums, "topics")) {
                        JsonObject topic = t.getAsJsonObject();
                        if (str(topic, "display").equals("false")) {
                            continue;
                        }
                        hit(results, constants, "score_record_name_match", str(topic, "title"), needle, str(topic, "title"),
                                str(m.getAsJsonObject(), "name"), target, extra("topic", str(topic, "forum_id"), str(topic, "_id"), "", 0));
                        List<JsonObject> posts = posts(forums, str(topic, "_id"));
                        for (int i = 0; i < posts.size(); i++) {
                            hit(results, constants, "score_record_field_match", str(posts.get(i), "content"), needle, str(topic, "title"),
                                    str(m.getAsJsonObject(), "name"), target,
                                    extra("post", str(topic, "forum_id"), str(topic, "_id"), str(posts.get(i), "_id"), i + 1));
                        }
                    }
                }
            }
            searched++;
            for (JsonElement n : arr(mData.mServices, "push_history")) {
                JsonObject notification = n.getAsJsonObject();
                if (!path.contains(notification.get("database"))) {
                    continue;
                }
                JsonObject target = new JsonObject();
                target.add("id", notification.get("module_id"));
                target.addProperty("type", "__push_notifications");
                target.add("database_name", notification.get("database"));
                target.add("record_id", notification.get("notification_id"));
                JsonObject extra = extra("notification", "", "", "", 0);
                JsonObject opens = new JsonObject();
                opens.add("module_id", notification.get("module_id"));
                opens.add("database_name", notification.get("database"));
                opens.add("record_id", notification.get("record_id"));
                opens.add("view_title", notification.get("view_title"));
                extra.add("target", opens);
                String text = str(notification, "title") + " " + str(notification, "message");
                hit(results, constants, "score_record_field_match", text, needle, str(notification, "title"), "Notifications", target, extra);
            }
        }
        results.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
        JsonArray answerResults = new JsonArray();
        results.stream().limit(max).forEach(answerResults::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("query_string", query);
        answer.add("search_language", call.body.get("search_language"));
        answer.addProperty("max_results", max);
        answer.addProperty("results_available", results.size());
        answer.addProperty("modules_searched", searched);
        answer.add("module_id", module.get("id"));
        answer.addProperty("database_name", call.seg(3));
        answer.addProperty("execution_time_seconds", (System.nanoTime() - start) / 1e9f);
        answer.add("results", answerResults);
        return answer;
    }

    private static JsonObject extra(String matchType, String forumId, String topicId, String postId, int postRank) {
        JsonObject extra = new JsonObject();
        extra.addProperty("match_type", matchType);
        extra.addProperty("forum_id", forumId);
        extra.addProperty("topic_id", topicId);
        extra.addProperty("post_id", postId);
        extra.addProperty("post_rank", postRank);
        return extra;
    }

    /** Adds a result when the text holds the query, with an excerpt around the match. */
    private static void hit(List<JsonObject> results, JsonObject constants, String scoreKey, String text, String needle,
                            String title, String context, JsonObject module, JsonObject extra) {
        int at = text.toLowerCase(Locale.ROOT).indexOf(needle);
        if (at < 0) {
            return;
        }
        int before = constants.has("excerpt_max_chars_before_match") ? constants.get("excerpt_max_chars_before_match").getAsInt() : 40;
        int after = constants.has("excerpt_max_chars_after_match") ? constants.get("excerpt_max_chars_after_match").getAsInt() : 80;
        String excerpt = (at > before ? "…" : "") + text.substring(Math.max(0, at - before), Math.min(text.length(), at + needle.length() + after))
                + (at + needle.length() + after < text.length() ? "…" : "");
        JsonObject result = new JsonObject();
        result.addProperty("title", title);
        result.addProperty("context", context);
        result.addProperty("excerpt", excerpt);
        result.addProperty("url", "");
        result.addProperty("url_type", "internal");
        result.addProperty("type", "module");
        result.addProperty("score", constants.has(scoreKey) ? constants.get(scoreKey).getAsInt() : 1);
        result.add("module", module);
        result.add("extra_data", extra);
        results.add(result);
    }
}
