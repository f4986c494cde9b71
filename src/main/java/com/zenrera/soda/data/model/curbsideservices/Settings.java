/*
 * Gson-mapped curbside settings: the region instructions text and a launch flag kept as a string.
 */
package com.zenrera.soda.data.model.curbsideservices;

import com.zenrera.soda.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

public class Settings {
    @SerializedName("service_region_instructions")
    public String serviceRegionInstructions;

    public String app_show_in_launch;

    /**
     * Turns the stored string into a boolean through StringUtils.booleanValue.
     */
    public boolean appShowInLaunch() {
        return StringUtils.booleanValue(app_show_in_launch);
    }
}
