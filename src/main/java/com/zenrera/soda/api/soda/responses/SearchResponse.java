/*
 * Search result set: the query, the language, counters and a list of hits, each linking to a
 * module and carrying extra data. Notification hits carry a target inside extraData, and forum
 * hits carry topic, forum and post ids there. Fields with @SerializedName bind snake_case JSON
 * keys, and the rest bind by their own names.
 */
package com.zenrera.soda.api.soda.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse extends BaseResponse {

    public class BackendSearchResultModule {

        /**
         * Values compared against type to tell forum and push notification modules apart from
         * others.
         */
        public static final String FORUM_MODULE_TYPE = "forums";
        public static final String NOTIFICATION_MODULE_TYPE = "__push_notifications";

        /**
         * The annotation matches the field name, so it binds "id" just as the default would.
         */
        @SerializedName("id")
        public String id;
        public String type;
        @SerializedName("database_name")
        public String databaseName;
        @SerializedName("record_id")
        public String recordId;
    }

    /**
     * Where a notification hit points: module, database, record and a view title.
     */
    public class BackendSearchResultNotificationTarget {
        @SerializedName("module_id")
        public String moduleId;
        @SerializedName("database_name")
        public String databaseName;
        @SerializedName("record_id")
        public String recordId;
        /**
         * The capitalised field name is bound by the annotation to "view_title", so the odd name
         * does not affect parsing.
         */
        @SerializedName("view_title")
        public String ViewTitle;
    }

    public class BackendSearchResultExtraData {

        /**
         * Match type is left as a raw string.
         */
        @SerializedName("match_type")
        public String matchType;
        /**
         * JSON key "target" binds here; it is only filled when the backend sends it.
         */
        @SerializedName("target")
        public BackendSearchResultNotificationTarget notificationTarget;

        // Forum stuff
        @SerializedName("topic_id")
        public String topicId;
        @SerializedName("forum_id")
        public String forumId;
        /**
         * An int, so a missing post_rank reads as 0, which cannot be told apart from a real rank
         * of 0.
         */
        @SerializedName("post_rank")
        public int postRank;
        @SerializedName("post_id")
        public String postId;
    }

    /**
     * One search hit, holding display text, a link with its type, a score, the source module and
     * extra data.
     */
    public class BackendSearchResult {

       // These fields exist on search results returned by the backend
       public String title;
       public String context;
       public String url;
       @SerializedName("url_type")
       public String urlType;
       public String excerpt;
       public String type;
       /**
        * Integer score; any ordering by score is left to callers.
        */
       public int score;
       public BackendSearchResultModule module;
       @SerializedName("extra_data")
       public BackendSearchResultExtraData extraData;
    }

    @SerializedName("query_string")
    public String queryString;
    @SerializedName("search_language")
    public String searchLanguage;
    /**
     * The three counters are ints, so absent keys read as 0.
     */
    @SerializedName("max_results")
    public int maxResults;
    @SerializedName("results_available")
    public int resultsAvailable;
    @SerializedName("modules_searched")
    public int modulesSearched;
    public List<BackendSearchResult> results;

    /**
     * Module and database the search was scoped to, if any.
     */
    @SerializedName("module_id")
    public String moduleId;
    @SerializedName("database_name")
    public String databaseName;

    /**
     * A boxed Float, so it stays null when absent, unlike the int counters above.
     */
    @SerializedName("execution_time_seconds")
    public Float executionTimeSeconds;
}
