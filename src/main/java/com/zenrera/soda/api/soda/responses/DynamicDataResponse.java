/*
 * Dynamic data result holding one field, plus a request member typed as this same class.
 */
package com.zenrera.soda.api.soda.responses;

import com.zenrera.soda.data.model.module.DynamicDataField;

public class DynamicDataResponse extends BaseResponse {
    public DynamicDataResponse request;
    public DynamicDataField field;
}
