/*
 * Gson model of a forum topic with reply counts and last-reply details; SerializedName maps
 * snake_case keys, and timestamps stay as raw strings.
 */
package com.zenrera.soda.data.model.forum;

import com.google.gson.annotations.SerializedName;

public class Topic {

    @SerializedName(value = "_id")
    public String id;
    @SerializedName(value = "module_id")
    public String moduleId;
    @SerializedName(value = "forum_id")
    public String forumId;
    @SerializedName(value = "user_id")
    public String userId;
    public Boolean locked;
    public Integer rank;
    public String title;
    /**
     * changes and repliesCount are primitives, so a missing key leaves 0, whereas missing boxed
     * locked, rank or display stay null.
     */
    public int changes;
    @SerializedName(value = "updated_at")
    public String updatedAt;
    @SerializedName(value = "created_at")
    public String createdAt;
    @SerializedName(value = "replies_count")
    public int repliesCount;
    @SerializedName(value = "last_reply_user_id")
    public String lastRepliedUserId;
    @SerializedName(value = "last_reply_created_at")
    public String lastReplyCreatedAt;
    public Boolean display;

}
