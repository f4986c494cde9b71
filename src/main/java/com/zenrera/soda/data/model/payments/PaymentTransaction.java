/*
 * Plain data for one payment order, with the buyer's contact details and a nested list of product
 * quantities.
 */
package com.zenrera.soda.data.model.payments;

import java.util.List;

public class PaymentTransaction {

    public String provider_id;
    public String currency;
    public String order_id;
    public String client_secret;
    /**
     * This is a boxed Float, so unlike quantity it may be null.
     */
    public Float total_amount;
    public List<Product> product_info;
    public String name;
    public String phone;
    public String email;
    public String notes;

    public static class Product {
        public String product_id;
        public String description;
        public int quantity;
    }
}
