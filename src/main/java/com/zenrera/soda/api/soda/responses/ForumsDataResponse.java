/*
 * One page of forum data with posts, topics, forums, users and guidelines, plus paging counters
 * and timestamps kept as plain strings. Fields without annotations bind to JSON keys equal to
 * their names.
 */
package com.zenrera.soda.api.soda.responses;

import com.zenrera.soda.data.model.forum.Forum;
import com.zenrera.soda.data.model.forum.Post;
import com.zenrera.soda.data.model.forum.Topic;
import com.zenrera.soda.data.model.forum.User;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumsDataResponse extends BaseResponse {
    public String datetime;
    public List<Post> posts;
    public List<Topic> topics;
    public List<Forum> forums;
    public String guidelines;
    public String show;
    public List<User> users;
    /**
     * Binds to "total_changes"; an absent key leaves the default 0.
     */
    @SerializedName("total_changes")
    public int totalChanges;
    /**
     * page and pageTotal are ints, so a missing value reads as 0 rather than null.
     */
    public int page;
    @SerializedName("page_total")
    public int pageTotal;
    /**
     * Kept as a raw string, with no date parsing done here.
     */
    @SerializedName("last_checked_datetime")
    public String lastCheckedDatetime;
}
