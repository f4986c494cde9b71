/*
 * Password reset result carrying a message.
 */
package com.zenrera.soda.api.soda.responses;

public class PasswordResetResponse extends BaseResponse {
    public String message;

}
