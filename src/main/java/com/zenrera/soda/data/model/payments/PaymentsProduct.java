/*
 * Plain data for one payable product. Its quantity and amounts are strings, not numeric types.
 */
package com.zenrera.soda.data.model.payments;

import java.util.List;

public class PaymentsProduct {

    public String _id;

    public String description;

    public String display_text;

    public String quantity;

    public String currency;

    public String base_amount;

    public List<String> taxes_fees;

    public String total_amount;

}
