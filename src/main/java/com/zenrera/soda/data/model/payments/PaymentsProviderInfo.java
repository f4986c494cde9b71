/*
 * Plain data identifying one payment provider, its keys, merchant and currency.
 */
package com.zenrera.soda.data.model.payments;

public class PaymentsProviderInfo {

    public String _id;
    public String type;
    public String api_key;
    public String merchant_id;
    public String currency;
    public String name;
}
