// Stand-in for Stripe's PaymentConfiguration (com.stripe.android:payments-core), which no billing
// service here can back: it keeps the publishable key that PaymentSheet presentations check.
package com.stripe.android;

import android.content.Context;

public class PaymentConfiguration {
    private static String sPublishableKey;

    /**
     * The context is ignored and the key lives only in this static field for the process, whereas
     * Stripe's init also persists it to shared preferences.
     */
    public static void init(Context context, String publishableKey) {
        sPublishableKey = publishableKey;
    }

    public static String getPublishableKey() {
        return sPublishableKey;
    }
}
