/*
 * Vote result giving the vote time, whether a vote already existed, and a message.
 */
package com.zenrera.soda.api.soda.responses;

public class VoteResponse extends BaseResponse {
    public String voted_at;
    public boolean previously_voted;
    public String message;

}
