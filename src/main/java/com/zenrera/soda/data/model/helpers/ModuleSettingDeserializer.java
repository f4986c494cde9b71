/*
 * Gson deserializer for ModuleSetting that copies key and type as strings and stores value as a
 * plain string, null, or JSON text depending on its JSON kind.
 */
package com.zenrera.soda.data.model.helpers;

import com.zenrera.soda.data.model.module.ModuleSetting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import timber.log.Timber;

public class ModuleSettingDeserializer implements JsonDeserializer<ModuleSetting> {

    @Override
    public ModuleSetting deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        ModuleSetting moduleSetting = new ModuleSetting();

        // NOTE: Should always be a JSON object
        JsonObject jsonObj = json.getAsJsonObject();

        // Absent keys leave the matching field unset; key is read first so the warning below can
        // include it.
        if (jsonObj.has("key")) {
            moduleSetting.realmSet$key(jsonObj.get("key").getAsString());
        }

        if (jsonObj.has("type")) {
            moduleSetting.realmSet$type(jsonObj.get("type").getAsString());
        }

        if (jsonObj.has("value")) {
            JsonElement value = jsonObj.get("value");
            // Primitives lose their JSON quoting, so 10 and "10" both become 10.
            if (value.isJsonPrimitive()) {
                moduleSetting.realmSet$value(value.getAsJsonPrimitive().getAsString());
            } else if (value.isJsonNull()) {
                moduleSetting.realmSet$value(null);
            } else {
                // Arrays and objects are written back as JSON text, so [1,2] is stored as [1,2],
                // and a warning is logged.
                Gson gson = new GsonBuilder()
                        .create();
                moduleSetting.realmSet$value(gson.toJson(value));
                Timber.w("Converting non-primitive JSON element ("+moduleSetting.realmGet$key()+") back into string ("+moduleSetting.realmGet$value()+")");
            }
        }

        return moduleSetting;
    }

}
