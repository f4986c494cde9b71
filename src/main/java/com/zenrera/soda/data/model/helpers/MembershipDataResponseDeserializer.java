/*
 * Gson deserializer that builds a MembershipDataResponse from a JSON object, copying success and
 * the error fields and keeping the memberships value as JSON text.
 */
package com.zenrera.soda.data.model.helpers;

import com.zenrera.soda.api.soda.responses.MembershipDataResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class MembershipDataResponseDeserializer implements JsonDeserializer<MembershipDataResponse> {

    @Override
    public MembershipDataResponse deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        MembershipDataResponse membershipDataResponse = new MembershipDataResponse();
        JsonObject jsonObj = json.getAsJsonObject();

        // Absent keys leave the matching response fields at their defaults; a JSON null success
        // would make getAsBoolean throw.
        if (jsonObj.has("success")) {
            membershipDataResponse.success = jsonObj.get("success").getAsBoolean();
        }
        // JSON null values are skipped, since getAsString fails on them.
        if (jsonObj.has("error_code") && !jsonObj.get("error_code").isJsonNull()) {
            membershipDataResponse.error_code = jsonObj.get("error_code").getAsString();
        }
        if (jsonObj.has("error_message") && !jsonObj.get("error_message").isJsonNull()) {
            membershipDataResponse.error_message = jsonObj.get("error_message").getAsString();
        }

        // Any memberships value, object or array, is written back out with a default Gson, which
        // leaves out object members whose value is null, so {"a":null,"b":1} is stored as {"b":1}.
        if (jsonObj.has("memberships")) {
            JsonElement memberships = jsonObj.get("memberships");
            Gson gson = new GsonBuilder()
                    .create();
            // Convert memberships back to string
            membershipDataResponse.memberships = gson.toJson(memberships);
        }

        return membershipDataResponse;
    }

}
