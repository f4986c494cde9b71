/*
 * Fields shared by every response class here: a success flag plus an error code and message.
 */
package com.zenrera.soda.api.soda.responses;

public class BaseResponse {
    public boolean success;
    public String error_code;
    public String error_message;
}
