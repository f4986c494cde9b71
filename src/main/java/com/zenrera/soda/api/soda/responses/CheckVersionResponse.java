/*
 * Version check result saying whether an update exists, whether it is mandatory, and its version.
 */
package com.zenrera.soda.api.soda.responses;

public class CheckVersionResponse extends BaseResponse {
    public boolean update;
    public boolean update_mandatory;
    public String update_version;

}
