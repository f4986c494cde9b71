/*
 * Gson-mapped service region holding its "_id" key and a user-facing label.
 */
package com.zenrera.soda.data.model.curbsideservices;

import com.google.gson.annotations.SerializedName;

public class Region {
    @SerializedName("_id")
    public String id;

    @SerializedName("user_label")
    public String userLabel;
}
