/*
 * Gson deserializer that turns an options object into OptionData with one OptionDataItem per
 * member, using the member name as name and the value as a string.
 */
package com.zenrera.soda.data.model.helpers;

import com.zenrera.soda.data.model.module.OptionData;
import com.zenrera.soda.data.model.module.OptionDataItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.realm.RealmList;

import java.lang.reflect.Type;
import java.util.Map;

/*
    Options are an object of name/value pairs.
 */
public class OptionDataDeserializer implements JsonDeserializer<OptionData> {

    @Override
    public OptionData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        OptionData optionData = new OptionData();
        // The list is set before the loop, so an empty object yields an empty list.
        optionData.realmSet$options(new RealmList<OptionDataItem>());

        JsonObject jsonObj = json.getAsJsonObject();

        for (Map.Entry<String, JsonElement> dataItem : jsonObj.entrySet()){
            OptionDataItem optionDataItem = new OptionDataItem();

            optionDataItem.realmSet$name(dataItem.getKey());
            // Values must be primitives: {"a":"Apple","b":2} gives a=Apple and b=2, while a null
            // or object value makes getAsString throw and fails the whole parse.
            optionDataItem.realmSet$value(dataItem.getValue().getAsString());

            optionData.realmGet$options().add(optionDataItem);
        }

        return optionData;
    }



}
