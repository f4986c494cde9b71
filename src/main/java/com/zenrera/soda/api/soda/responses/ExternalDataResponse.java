/*
 * External data result wrapping a single module object, named in full to avoid a clash with
 * java.lang.Module.
 */
package com.zenrera.soda.api.soda.responses;

public class ExternalDataResponse extends BaseResponse {
    public com.zenrera.soda.data.model.module.Module module;
}
