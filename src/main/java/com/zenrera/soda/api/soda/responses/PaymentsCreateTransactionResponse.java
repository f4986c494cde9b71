/*
 * Created payment transaction, returned with its order id and client secret.
 */
package com.zenrera.soda.api.soda.responses;

public class PaymentsCreateTransactionResponse extends BaseResponse {
    public String order_id;
    public String client_secret;
}
