/*
 * Gson model of a forum that reads JSON key forum_id into forumId and the other keys by field
 * name.
 */
package com.zenrera.soda.data.model.forum;

import com.google.gson.annotations.SerializedName;

public class Forum {

    @SerializedName(value = "forum_id")
    public String forumId;
    public String title;
    public String color;
    public int changes;
    public int rank;

}
