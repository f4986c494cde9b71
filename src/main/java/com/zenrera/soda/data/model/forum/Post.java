/*
 * Gson model of one forum post; SerializedName maps snake_case JSON keys, and timestamps stay as
 * raw strings.
 */
package com.zenrera.soda.data.model.forum;

import com.google.gson.annotations.SerializedName;

public class Post {

    @SerializedName(value = "_id")
    public String id;
    @SerializedName(value = "module_id")
    public String moduleId;
    @SerializedName(value = "forum_id")
    public String forumId;
    @SerializedName(value = "topic_id")
    public String topicId;
    @SerializedName(value = "user_id")
    public String userId;
    /**
     * Boxed rank, active and display stay null when their keys are absent.
     */
    public Integer rank;
    public String content;
    @SerializedName(value = "created_at")
    public String createdAt;
    @SerializedName(value = "updated_at")
    public String updatedAt;
    public Boolean active;
    public Boolean display;

}
