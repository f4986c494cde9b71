/*
 * Gson deserializer for Integer fields that maps an empty JSON string to null.
 */
package com.zenrera.soda.data.model.helpers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class EmptyStringToNullIntegerDeserializer implements JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // For example, "" gives null, while "12" or 12 gives 12 through getAsInt.
        if (json.getAsString().isEmpty()){
            return null;
        } else {
            return json.getAsInt();
        }
    }
}
