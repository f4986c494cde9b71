// Stand-in for Stripe's PaymentSheetResult (com.stripe.android:paymentsheet): the outcome a
// PaymentSheet presentation hands to its callback.
package com.stripe.android.paymentsheet;

public abstract class PaymentSheetResult {
    /**
     * Completed and Canceled are plain new instances here, whereas Stripe's are Kotlin singleton
     * objects, reached from Java as INSTANCE.
     */
    public static final class Completed extends PaymentSheetResult {
    }

    public static final class Canceled extends PaymentSheetResult {
    }

    public static final class Failed extends PaymentSheetResult {
        private final Throwable mError;

        public Failed(Throwable error) {
            mError = error;
        }

        public Throwable getError() {
            return mError;
        }
    }
}
