/*
 * Membership data result, with the memberships kept as a raw string.
 */
package com.zenrera.soda.api.soda.responses;

public class MembershipDataResponse extends BaseResponse {
    public String memberships;
}
