/*
 * Gson deserializer that flattens a module data object into a ModuleData holding one
 * ModuleDataItem per member, in the object's member order. Each item stores the member name as key
 * and its value as a string, null, or JSON text.
 */
package com.zenrera.soda.data.model.helpers;

import com.zenrera.soda.data.model.module.ModuleData;
import com.zenrera.soda.data.model.module.ModuleDataItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.realm.RealmList;

import java.lang.reflect.Type;
import java.util.Map;

import timber.log.Timber;

/*
    Data items are an object of name/value pairs; non-primitive values are kept as JSON strings.
 */
public class ModuleDataDeserializer implements JsonDeserializer<ModuleData> {

    @Override
    public ModuleData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        ModuleData moduleData = new ModuleData();
        // The list is set before the loop, so an empty object yields an empty list rather than
        // null.
        moduleData.realmSet$items(new RealmList<ModuleDataItem>());

        JsonObject jsonObj = json.getAsJsonObject();

        for (Map.Entry<String, JsonElement> dataItem : jsonObj.entrySet()){
            ModuleDataItem moduleDataItem = new ModuleDataItem();

            moduleDataItem.realmSet$key(dataItem.getKey());

            JsonElement value = dataItem.getValue();
            // Primitives become their string form, so {"size":3,"tags":["a"]} gives size as 3 and
            // tags as ["a"].
            if (value.isJsonPrimitive()) {
                moduleDataItem.realmSet$value(value.getAsJsonPrimitive().getAsString());
            } else if (value.isJsonNull()) {
                moduleDataItem.realmSet$value(null);
            } else {
                // A new default Gson is built for each non-primitive member.
                Gson gson = new GsonBuilder()
                        .create();
                moduleDataItem.realmSet$value(gson.toJson(value));
                Timber.w("Converting non-primitive JSON element ("+moduleDataItem.realmGet$key()+") back into string ("+moduleDataItem.realmGet$value()+")");
            }

            moduleData.realmGet$items().add(moduleDataItem);
        }

        return moduleData;
    }
}
