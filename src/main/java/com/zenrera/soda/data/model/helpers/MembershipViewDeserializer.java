/*
 * Gson deserializer for MembershipView that reads type as a string and keeps the data value,
 * whatever its shape, as JSON text.
 */
package com.zenrera.soda.data.model.helpers;

import com.zenrera.soda.data.model.module.ModuleJsonData.Membership.MembershipView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class MembershipViewDeserializer implements JsonDeserializer<MembershipView> {

    @Override
    public MembershipView deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        MembershipView membershipView = new MembershipView();
        JsonObject jsonObj = json.getAsJsonObject();

        // A JSON null or an object under type makes getAsString throw; an absent key leaves type
        // unset.
        if (jsonObj.has("type")) {
            membershipView.type = jsonObj.get("type").getAsString();
        }

        // For example, data {"x":1} becomes the string {"x":1}, and an absent data key leaves data
        // unset.
        if (jsonObj.has("data")) {
            JsonElement data = jsonObj.get("data");
            Gson gson = new GsonBuilder()
                    .create();
            // Convert data back to string
            membershipView.data = gson.toJson(data);
        }

        return membershipView;
    }

}
