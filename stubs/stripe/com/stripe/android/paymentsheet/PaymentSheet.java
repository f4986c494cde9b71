// Stand-in for Stripe's PaymentSheet (com.stripe.android:paymentsheet). There is no billing service
// here, so no payment can be taken: a presentation answers unpaid, Failed when the payment cannot
// even start (no publishable key, or a client secret that is not a PaymentIntent's) and Canceled
// otherwise, as when the user closes the sheet. Only a test's own call to completeNextPresentation()
// makes the next presentation answer Completed; nothing in the app calls it.
package com.stripe.android.paymentsheet;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import com.stripe.android.PaymentConfiguration;

public class PaymentSheet {
    public interface ResultCallback {
        void onPaymentSheetResult(PaymentSheetResult paymentSheetResult);
    }

    public static class Configuration {
        /**
         * The merchant display name is dropped here, while Stripe's Configuration keeps it for the
         * sheet to show.
         */
        public Configuration(String merchantDisplayName) {
        }
    }

    private static boolean sCompleteNextPresentation;

    private final ResultCallback mCallback;

    /**
     * The activity is ignored here, so nothing ties this sheet to it. Stripe's constructor
     * registers for an activity result and throws if the activity is already started.
     */
    public PaymentSheet(ComponentActivity activity, ResultCallback callback) {
        mCallback = callback;
    }

    /**
     * For tests only: the next presentation with a valid client secret answers Completed.
     */
    public static void completeNextPresentation() {
        sCompleteNextPresentation = true;
    }

    public void presentWithPaymentIntent(String paymentIntentClientSecret, Configuration configuration) {
        PaymentSheetResult result;
        if (TextUtils.isEmpty(PaymentConfiguration.getPublishableKey())) {
            result = new PaymentSheetResult.Failed(new IllegalStateException("PaymentConfiguration was not initialized"));
        } else if (paymentIntentClientSecret == null || !paymentIntentClientSecret.matches("pi_\\w+_secret_\\w+")) {
            result = new PaymentSheetResult.Failed(new IllegalArgumentException("Invalid PaymentIntent client secret: " + paymentIntentClientSecret));
        } else if (sCompleteNextPresentation) {
            sCompleteNextPresentation = false;
            result = new PaymentSheetResult.Completed();
        } else {
            result = new PaymentSheetResult.Canceled();
        }
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onPaymentSheetResult(result));
    }
}
