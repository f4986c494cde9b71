/*
 * Gson deserializer for ModuleField that first fills the object by plain Gson field mapping, then
 * overwrites selected fields from the raw JSON. It stores default as JSON text, derives the html
 * and prefix flags, parses dependencies and nested fields with registered deserializers, and maps
 * mandatory onto optional.
 */
package com.zenrera.soda.data.model.helpers;

import com.zenrera.soda.data.model.module.ModuleField;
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
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

import java.lang.reflect.Type;

import timber.log.Timber;

public class ModuleFieldDeserializer implements JsonDeserializer<ModuleField> {

    @Override
    public ModuleField deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject module_field = json.getAsJsonObject();

        // Plain field mapping runs first, and every step below only replaces what it handles.
        ModuleField moduleField = new Gson().fromJson(module_field, ModuleField.class);
        // This Gson registers this class itself, so nested fields go through the same steps at
        // every depth.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ModuleFieldDependency.class, new ModuleFieldDependencyDeserializer())
                .registerTypeAdapter(ModuleField.class, new ModuleFieldDeserializer())
                .create();

        if (module_field.has("default")) {
            JsonElement defaultField = module_field.get("default");
            // As with dependency values, a primitive default is wrapped, so 10 is stored as [10].
            if (defaultField.isJsonPrimitive()) {
                JsonPrimitive defaultPrimitive = defaultField.getAsJsonPrimitive();
                JsonArray defaultArray = new JsonArray();
                defaultArray.add(defaultPrimitive);
                moduleField.realmSet$default_json(gson.toJson(defaultArray));
            } else if (defaultField.isJsonNull()) {
                moduleField.realmSet$default_json(null);
            } else {
                moduleField.realmSet$default_json(gson.toJson(defaultField));
                Timber.w("Converting non-primitive JSON element Module Field default ("+moduleField.realmGet$key()+") back into string ("+moduleField.realmGet$default_json()+")");
            }
        }

        if (module_field.has("allowed_html_tags")) {
            // Any non-null allowed_html_tags value, even an empty array, turns HTML processing on;
            // null turns it off.
            moduleField.realmSet$process_as_html(!module_field.get("allowed_html_tags").isJsonNull());
        }

        if (module_field.has("pass_key_as_prefix")) {
            // Null, array or object values leave true, while a primitive goes through
            // getAsBoolean, so false or the string "false" turns it off.
            JsonElement passKeyAsPrefixField = module_field.get("pass_key_as_prefix");
            // Defaults to true unless a boolean value is given
            moduleField.realmSet$use_prefix_for_subfield(true);
            if (!passKeyAsPrefixField.isJsonNull() && passKeyAsPrefixField.isJsonPrimitive()) {
                moduleField.realmSet$use_prefix_for_subfield(passKeyAsPrefixField.getAsBoolean());
            }
        } else {
            // An absent key also means true.
            moduleField.realmSet$use_prefix_for_subfield(true);
        }


        if (module_field.has("dependencies")) {
            // Each dependency goes through ModuleFieldDependencyDeserializer.
            RealmList<ModuleFieldDependency> dependencies = gson.fromJson(module_field.get("dependencies"), new TypeToken<RealmList<ModuleFieldDependency>>(){}.getType());
            moduleField.realmSet$dependencies(dependencies);
        }

        if (module_field.has("fields")) {
            RealmList<ModuleField> fields = gson.fromJson(module_field.get("fields"), new TypeToken<RealmList<ModuleField>>(){}.getType());
            moduleField.realmSet$fields(fields);
        }

        // Handle mandated optional properties
        if (module_field.has("mandatory") && !module_field.has("optional")) {

            // mandatory only applies when optional is absent, so an explicit optional wins;
            // mandatory true gives optional false.
            JsonElement mandatoryField = module_field.get("mandatory");

            // A non-primitive mandatory value is ignored.
            if (mandatoryField.isJsonPrimitive()) {
                moduleField.realmSet$optional(!mandatoryField.getAsBoolean());
            }

        }

        return moduleField;
    }
}
