/*
 * Change summary result, with a message and a count of changes.
 */
package com.zenrera.soda.api.soda.responses;

public class ChangeSummaryResponse extends BaseResponse {
    public String message;
    public int change_count;
}
