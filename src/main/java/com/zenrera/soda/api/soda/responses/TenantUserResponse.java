/*
 * Tenant user result carrying a token.
 */
package com.zenrera.soda.api.soda.responses;

public class TenantUserResponse extends BaseResponse {
    public String token;
}
