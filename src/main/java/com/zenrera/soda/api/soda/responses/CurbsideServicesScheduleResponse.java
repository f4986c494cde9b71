/*
 * Curbside services schedule for one address, returned with the region, its service types,
 * schedule entries and message templates. Annotated fields bind snake_case JSON keys to camelCase
 * names, so renaming a field is safe but changing an annotation breaks parsing.
 */
package com.zenrera.soda.api.soda.responses;

import com.zenrera.soda.data.model.curbsideservices.MessageTemplate;
import com.zenrera.soda.data.model.curbsideservices.Region;
import com.zenrera.soda.data.model.curbsideservices.ScheduleEntry;
import com.zenrera.soda.data.model.curbsideservices.ServiceType;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CurbsideServicesScheduleResponse extends BaseResponse {
    @SerializedName("region_id")
    public String regionId;
    /**
     * Has no annotation, so it binds to the JSON key "region" by its field name.
     */
    public Region region;
    @SerializedName("service_types")
    public Map<String, ServiceType> serviceTypes;
    /**
     * The JSON key is "schedule", not "scheduleEntries"; entries are keyed by string.
     */
    @SerializedName("schedule")
    public Map<String, ScheduleEntry> scheduleEntries;
    @SerializedName("message_templates")
    public Map<String, MessageTemplate> messageTemplates;
    /**
     * Street number and name are echoed back as strings.
     */
    @SerializedName("street_number")
    public String streetNumber;
    @SerializedName("street_name")
    public String streetName;
}
