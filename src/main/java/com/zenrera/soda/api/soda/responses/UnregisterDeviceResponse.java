/*
 * Device unregistration result with the device token.
 */
package com.zenrera.soda.api.soda.responses;

public class UnregisterDeviceResponse extends BaseResponse {
    public String device_token;
}
