/*
 * Holds search tuning values read from JSON by Gson through the snake_case keys and kept as a
 * Realm object: a total result cap, a minimum query length, three match scores, and how many
 * characters an excerpt keeps before and after a match.
 */
package com.zenrera.soda.data.model.module;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface;

public class ModuleConstants extends RealmObject implements com_zenrera_soda_data_model_module_ModuleConstantsRealmProxyInterface {
    @SerializedName("max_results_total") public int maxResultsTotal;
    @SerializedName("min_query_string_length") public int minQueryStringLength;
    @SerializedName("score_module_name_match") public int scoreModuleNameMatch;
    @SerializedName("score_record_name_match") public int scoreRecordNameMatch;
    @SerializedName("score_record_field_match") public int scoreRecordFieldMatch;
    @SerializedName("excerpt_max_chars_before_match") public int excerptMaxCharsBeforeMatch;
    @SerializedName("excerpt_max_chars_after_match") public int excerptMaxCharsAfterMatch;

    /**
     * It has no linked objects, so deleting itself is the whole cascade.
     */
    public void cascadeDeleteFromRealm() {
        deleteFromRealm();
    }

    /**
     * Returns the plain Java field held by this instance.
     */
    @Override
    public int realmGet$minQueryStringLength() {
        return minQueryStringLength;
    }
}
