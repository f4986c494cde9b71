/*
 * Issue report result carrying a message and the issue id.
 */
package com.zenrera.soda.api.soda.responses;

public class IssueResponse extends BaseResponse {
    public String message;
    public String issue_id;
}
