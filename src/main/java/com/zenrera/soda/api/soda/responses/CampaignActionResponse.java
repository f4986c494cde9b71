/*
 * Result of a campaign action, with a message and a count of changes.
 */
package com.zenrera.soda.api.soda.responses;

public class CampaignActionResponse extends BaseResponse {
    public String message;
    public int change_count;
}
