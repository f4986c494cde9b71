/*
 * Entity data result, with a flag telling whether full data was sent.
 */
package com.zenrera.soda.api.soda.responses;

import com.zenrera.soda.data.model.entity.EntityData;

public class EntityDataResponse extends BaseResponse {
    public boolean full_data;
    public EntityData entity_data;
}
