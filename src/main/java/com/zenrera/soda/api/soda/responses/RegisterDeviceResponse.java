/*
 * Device registration result with the device token.
 */
package com.zenrera.soda.api.soda.responses;

public class RegisterDeviceResponse extends BaseResponse {
    public String device_token;
}
