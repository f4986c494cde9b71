/*
 * Result of deleting access list entries, with one message per affected user.
 */
package com.zenrera.soda.api.soda.responses;

import java.util.List;

public class DeleteAccessListResponse extends BaseResponse {

    /**
     * Per-user outcome message naming the user id and the identity they were signed in as.
     */
    public class DeleteUserMessage
    {
        public String user_id;
        public String signed_in_as;
        public String message;
    }

    public List<DeleteUserMessage> messages;
}
