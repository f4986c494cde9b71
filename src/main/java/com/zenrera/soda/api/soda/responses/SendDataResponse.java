/*
 * Result of sending data: access token, user and sign-in identity, access module, database name,
 * and SMS number and text.
 */
package com.zenrera.soda.api.soda.responses;

public class SendDataResponse extends BaseResponse {
    public String access_token;
    public String user_id;
    public String signed_in_as;
    public String access_module_id;
    public String sms_number;
    public String sms_text;
    public String database_name;
}
