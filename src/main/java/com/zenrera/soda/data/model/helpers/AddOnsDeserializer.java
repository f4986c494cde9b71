/*
 * Gson deserializer that turns an add-ons object into AddOns, keeping its items array as JSON text
 * and also parsing selected items into Form objects. Input must be a JSON object, since
 * getAsJsonObject throws otherwise.
 */
package com.zenrera.soda.data.model.helpers;

import com.zenrera.soda.data.model.addons.AddOns;
import com.zenrera.soda.data.model.addons.Form;
import com.zenrera.soda.data.model.module.OptionData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.realm.RealmList;

import java.lang.reflect.Type;

import timber.log.Timber;

public class AddOnsDeserializer implements JsonDeserializer<AddOns> {

    @Override
    public AddOns deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        AddOns addOns = new AddOns();

        JsonObject jsonObj = json.getAsJsonObject();
        // When items is missing or is not an array, the AddOns is returned with items and forms
        // never set.
        if (jsonObj.has("items")) {
            JsonElement items = jsonObj.get("items");
            if (items.isJsonArray()) {
                // This Gson has OptionDataDeserializer registered, so any OptionData inside a
                // parsed Form is read as name/value pairs.
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(OptionData.class, new OptionDataDeserializer())
                        .create();
                // Convert item array back to string
                addOns.realmSet$items(gson.toJson(items));

                Timber.w("Converting non-primitive JSON element \"items\" back into string (" + addOns.realmGet$items() + ")");

                // Support only Meeting Request for now
                addOns.realmSet$forms(new RealmList<>());
                // Non-object entries are skipped; only objects whose type is the string
                // meeting_request become Forms, and the rest remain only in the items text.
                for (JsonElement item : items.getAsJsonArray()) {
                    if (item.isJsonObject()) {
                        JsonObject jsonItemObj = item.getAsJsonObject();
                        JsonElement typeField = jsonItemObj.get("type");
                        // Skips an object item that has no type key, because get returns null
                        // there.
                        if (typeField != null && typeField.isJsonPrimitive() && typeField.getAsString().equals("meeting_request")) {
                            // Each match is parsed from the item object itself, so an array with
                            // two meeting_request entries yields two Forms in array order.
                            Form form = gson.fromJson(item, Form.class);
                            addOns.realmGet$forms().add(form);
                        }
                    }

                }

            }
        }

        return addOns;
    }


}
