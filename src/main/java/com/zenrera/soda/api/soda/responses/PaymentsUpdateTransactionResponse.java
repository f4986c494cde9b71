/*
 * Payment transaction update result carrying a message.
 */
package com.zenrera.soda.api.soda.responses;

public class PaymentsUpdateTransactionResponse extends BaseResponse {
    public String message;
}
