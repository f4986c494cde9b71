/*
 * Payment product listing with a total amount and currency as strings, the products and the
 * provider info.
 */
package com.zenrera.soda.api.soda.responses;

import com.zenrera.soda.data.model.payments.PaymentsProduct;
import com.zenrera.soda.data.model.payments.PaymentsProviderInfo;

import java.util.List;

public class PaymentsGetProductsResponse extends BaseResponse {
    /**
     * The amount is a string, so any numeric parsing happens elsewhere.
     */
    public String total_amount;
    public String currency;
    public List<PaymentsProduct> products;
    public PaymentsProviderInfo provider;
}
