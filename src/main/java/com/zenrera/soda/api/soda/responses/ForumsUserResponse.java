/*
 * Forum user result with a user id, a module id and a label.
 */
package com.zenrera.soda.api.soda.responses;

import com.google.gson.annotations.SerializedName;

public class ForumsUserResponse extends BaseResponse {
    @SerializedName("user_id")
    public String userId;
    /**
     * Unlike userId, this field has no annotation, so it binds to the camelCase key "moduleId".
     */
    public String moduleId;
    public String label;
}
