/*
 * Result of posting to a forum: the topic id and its reply count.
 */
package com.zenrera.soda.api.soda.responses;

import com.google.gson.annotations.SerializedName;

public class ForumsPostResponse extends BaseResponse {
    @SerializedName("topic_id")
    public String topicId;
    /**
     * An int, so a missing key parses as 0.
     */
    @SerializedName("replies_count")
    public int repliesCount;
}
