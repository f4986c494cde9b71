/*
 * Curbside services settings: the available regions keyed by string, general settings, and a list
 * of street names.
 */
package com.zenrera.soda.api.soda.responses;

import com.zenrera.soda.data.model.curbsideservices.Region;
import com.zenrera.soda.data.model.curbsideservices.Settings;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CurbsideServicesSettingsResponse extends BaseResponse {
    public Map<String, Region> regions;
    public Settings settings;
    /**
     * Bound to the snake_case key "street_names"; the other fields bind by their own names.
     */
    @SerializedName("street_names")
    public List<String> streetNames;
}
