/*
 * Gson model pairing a forum user's user_id with a display label.
 */
package com.zenrera.soda.data.model.forum;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName(value = "user_id")
    public String userId;
    public String label;

}
