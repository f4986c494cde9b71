/*
 * Creates and updates payment transactions on the Soda server, but only when the boolean resource
 * payments_stripe_enabled is true; otherwise both public methods do nothing and return false.
 * prepareTransaction stores the database, listener and transaction in fields, then
 * sodaCreateTransaction turns the transaction into JSON with Gson, adds the provider type, source
 * and UTC time, and posts it with this object as the callback. onRequestComplete copies the
 * server's order id and client secret onto the stored transaction and passes it to the listener.
 * Because that state lives in fields, a second prepareTransaction before the first reply replaces
 * the transaction and listener that the reply will use.
 */
package com.zenrera.soda.payments;

import android.content.Context;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.PaymentsCreateTransactionResponse;
import com.zenrera.soda.data.model.payments.PaymentTransaction;
import com.zenrera.soda.data.model.payments.PaymentsProviderInfo;
import com.zenrera.soda.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class PaymentManager implements ApiClient.RequestListener {
    /**
     * The provider type stays UNKNOWN unless the constructor sees the Stripe flag, and UNKNOWN
     * makes both public methods return false without sending a request.
     */
    public enum PaymentProviderType {
        PAYMENT_PROVIDER_TYPE_STRIPE,
        PAYMENT_PROVIDER_TYPE_UNKNOWN,
    }

    /**
     * Only onCreateTransactionSuccess and onPaymentResultFailure are called from this class, and
     * only one listener is held at a time.
     */
    public interface PaymentResultListener {
        void onPaymentResultSuccess(String message);

        void onPaymentResultFailure(String message);

        void onCreateTransactionSuccess(PaymentTransaction transaction);
    }

    /**
     * The object passed to prepareTransaction, not a copy, so the caller's own reference also gets
     * the order id and client secret written by onRequestComplete.
     */
    protected PaymentTransaction mPaymentTransaction;
    private PaymentProviderType mProviderType = PaymentProviderType.PAYMENT_PROVIDER_TYPE_UNKNOWN;

    private String mDatabaseName;

    private PaymentsProviderInfo mPaymentsProviderInfo;

    private PaymentResultListener mPaymentResultListener;


    /**
     * Provider info is stored only when Stripe is enabled and is null otherwise.
     */
    public PaymentManager(PaymentsProviderInfo paymentsProviderInfo, Context context) {
        if (context.getResources().getBoolean(R.bool.payments_stripe_enabled)) {
            mProviderType = PaymentProviderType.PAYMENT_PROVIDER_TYPE_STRIPE;
            mPaymentsProviderInfo = paymentsProviderInfo;
            Timber.i("PaymentManager: PAYMENT_PROVIDER_TYPE_STRIPE");
        }
    }


    /*
    Create a transaction
     */
    public boolean prepareTransaction(String database, PaymentTransaction paymentTransaction, PaymentResultListener listener) {
        Timber.i("prepareTransaction");
        // These fields are set before any request goes out, because the asynchronous reply reads
        // them in onRequestComplete.
        mDatabaseName = database;
        mPaymentResultListener = listener;
        mPaymentTransaction = paymentTransaction;
        // The transaction must not be null, since it is dereferenced here before the provider
        // check.
        Timber.d("PaymentManager prepareTransaction: transaction order_id = %s", paymentTransaction.order_id);

        // True means the create request was issued, not that it succeeded; the result comes later
        // through the listener.
        if (mProviderType == PaymentProviderType.PAYMENT_PROVIDER_TYPE_STRIPE) {
            sodaCreateTransaction();
            return true;
        }
        return false;
    }

    /*
    Update transaction payment status based on result
     */
    public boolean updatePaymentStatus(String database, String orderId, boolean success) {
        Timber.i("updatePaymentStatus");
        mDatabaseName = database;
        Timber.d("PaymentManager updatePaymentStatus: transaction order_id = %s", orderId);

        if (mProviderType == PaymentProviderType.PAYMENT_PROVIDER_TYPE_STRIPE) {
            sodaUpdateTransaction(orderId, success);
            return true;
        }
        return false;
    }

    /**
     * Soda integration methods
     */
    private void sodaCreateTransaction() {
        Timber.i("sodaCreateTransaction");
        Gson gson = new Gson();
        // Gson maps the transaction's fields to JSON keys, and the extra properties below are
        // added on top of them in the same object.
        JsonObject jsonRequest = gson.toJsonTree(mPaymentTransaction).getAsJsonObject();
        if (mProviderType == PaymentProviderType.PAYMENT_PROVIDER_TYPE_STRIPE) {
            jsonRequest.addProperty("provider_transaction_type", "payment_intent");
        }

        jsonRequest.addProperty("source", "android");
        jsonRequest.addProperty("datetime", DateUtils.getCurrentDateTimeInUTC());
        // Passing this makes the API reply arrive in onRequestComplete or onRequestFailure.
        ApiClient.getInstance().paymentsCreateTransaction(mDatabaseName, jsonRequest, this);
    }

    private void sodaUpdateTransaction(String orderId, boolean success) {
        Timber.i("sodaUpdateTransaction");
        Map<String, Object> request = new HashMap<>();
        request.put("provider_transaction_type", "payment_intent");
        // The status key is added only on success; on failure it is left out of the request.
        if (success) {
            request.put("status", "success");
        }
        request.put("source", "android");
        request.put("datetime", DateUtils.getCurrentDateTimeInUTC());
        // No listener is passed here, so the result of the update never reaches this class or the
        // PaymentResultListener.
        ApiClient.getInstance().paymentsUpdateTransaction(mDatabaseName, orderId, request);
    }

    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType
                                          apiRequestType, boolean isSuccess, BaseResponse baseResponse) {
        // Only the create reply is handled, and the cast assumes this request type always comes
        // back as a PaymentsCreateTransactionResponse.
        if (apiRequestType == ApiClient.RequestListener.APIRequestType.PAYMENTS_CREATE_TRANSACTION) {
            Timber.i("Payments Transaction Created");
            PaymentsCreateTransactionResponse paymentsCreateTransactionResponse =
                    (PaymentsCreateTransactionResponse) baseResponse;
            mPaymentTransaction.order_id = paymentsCreateTransactionResponse.order_id;
            mPaymentTransaction.client_secret = paymentsCreateTransactionResponse.client_secret;

            if (mProviderType == PaymentProviderType.PAYMENT_PROVIDER_TYPE_STRIPE) {
                if (mPaymentResultListener != null) {
                    mPaymentResultListener.onCreateTransactionSuccess(mPaymentTransaction);
                }
            }
        }
    }

    @Override
    public void onRequestFailure(ApiClient.RequestListener.APIRequestType
                                         apiRequestType, RequestError error) {
        // A failure of any request type reaches the listener as onPaymentResultFailure with the
        // error's message.
        if (mPaymentResultListener != null) {
            mPaymentResultListener.onPaymentResultFailure(error.getMessage());
        }
    }


}
