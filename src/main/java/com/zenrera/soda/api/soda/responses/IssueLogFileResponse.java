/*
 * Issue log file upload result carrying a message.
 */
package com.zenrera.soda.api.soda.responses;

public class IssueLogFileResponse extends BaseResponse {
    public String message;
}
