/*
 * Gson deserializer for ModuleFieldDependency that reads key as a string and stores value as JSON
 * text. A primitive value is wrapped in a one-element array first, so a primitive never appears
 * unwrapped in the stored text.
 */
package com.zenrera.soda.data.model.helpers;

import com.zenrera.soda.data.model.module.ModuleFieldDependency;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

import timber.log.Timber;

public class ModuleFieldDependencyDeserializer implements JsonDeserializer<ModuleFieldDependency> {

    @Override
    public ModuleFieldDependency deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        ModuleFieldDependency moduleFieldDependency = new ModuleFieldDependency();

        JsonObject jsonObj = json.getAsJsonObject();

        // Key is read first so the conversion warning below can include it.
        if (jsonObj.has("key")) {
            moduleFieldDependency.realmSet$key(jsonObj.get("key").getAsString());
        }

        if (jsonObj.has("value")) {
            Gson gson = new GsonBuilder()
                    .create();
            JsonElement value = jsonObj.get("value");
            // For example, "red" is stored as ["red"] and 5 as [5], matching the array text stored
            // for array values.
            if (value.isJsonPrimitive()) {
                JsonPrimitive valuePrimitive = value.getAsJsonPrimitive();
                JsonArray valueArray = new JsonArray();
                valueArray.add(valuePrimitive);
                moduleFieldDependency.realmSet$value(gson.toJson(valueArray));
            } else if (value.isJsonNull()) {
                // JSON null clears value, while an absent value key leaves it unset.
                moduleFieldDependency.realmSet$value(null);
            } else {
                // Arrays and objects are written back as JSON text as they are, with a warning
                // logged.
                moduleFieldDependency.realmSet$value(gson.toJson(value));
                Timber.w("Converting non-primitive JSON element ("+moduleFieldDependency.realmGet$key()+") back into string ("+moduleFieldDependency.realmGet$value()+")");
            }
        }

        return moduleFieldDependency;
    }

}
