/*
 * A payments provider counts as valid only when its type is exactly "stripe" and its api_key is
 * non-empty; every other type returns false.
 */
package com.zenrera.soda.utils;

import android.text.TextUtils;

import com.zenrera.soda.data.model.payments.PaymentsProviderInfo;

public class PaymentsUtils {

    public static boolean isPaymentProviderValid(PaymentsProviderInfo paymentsProvider){
        if(paymentsProvider.type.equals("stripe")){
            return !TextUtils.isEmpty(paymentsProvider.api_key);
        }
        return false;
    }
}
