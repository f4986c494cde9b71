/*
 * Builds a checkout form from a products JSON passed in the arguments, then hands the filled-in
 * transaction to the hosting StripePaymentCollectActivity. onCreateView parses the JSON into
 * mPaymentTransaction, warns if the recomputed price tag differs from the expected one, renders
 * each product's text and calls generateForm. generateForm adds the fields (total, name, email,
 * phone) and the send button, tagging each field with a key kept in mFieldKeys. Save/restore,
 * validation and submit all find fields by those tags. The result callbacks hide the progress bar,
 * then open the payment sheet, report an error, or finish the activity with RESULT_OK.
 */
package com.zenrera.soda.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.payments.PaymentTransaction;
import com.zenrera.soda.data.model.payments.PaymentsProduct;
import com.zenrera.soda.data.model.payments.PaymentsProviderInfo;
import com.zenrera.soda.payments.PaymentManager;
import com.zenrera.soda.payments.StripePaymentCollectActivity;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.views.fields.BaseField;
import com.zenrera.soda.views.fields.ButtonField;
import com.zenrera.soda.views.fields.TextEditField;
import com.zenrera.soda.views.fields.TextField;
import com.zenrera.soda.views.fields.TextOnlyField;
import com.zenrera.soda.views.modules.BaseModuleFragment;
import com.zenrera.soda.views.modules.InputFormModuleFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;

import timber.log.Timber;

public class PaymentFormFragment extends BaseModuleFragment implements PaymentManager.PaymentResultListener {

    /**
     * Argument keys. Title and database name use literal keys in newInstance, and makePayment
     * reads the database name back under the same literal.
     */
    private static final String ARG_PRODUCTS_INFO_JSON = "arg_products_info_json";
    private static final String ARG_PRODUCT_PRICE_TAG = "arg_product_price_tag";
    private static final String ARG_DEFAULT_VALUES = "arg_default_values";

    /**
     * Each key doubles as a field's view tag and as its entry in the saved-state bundle, so
     * renaming one changes both lookups.
     */
    public static final String PAYMENT_FORM_FIELD_KEY_TOTAL = "total";
    public static final String PAYMENT_FORM_FIELD_KEY_NAME = "name";
    public static final String PAYMENT_FORM_FIELD_KEY_EMAIL = "email";
    public static final String PAYMENT_FORM_FIELD_KEY_PHONE = "phone";

    protected LinearLayout mProductsViewGroup;
    protected LinearLayout mParentViewGroup;
    private ProgressBar mProgressBar;

    /**
     * Stays null until generateFields runs; it lists field tags in creation order, which is also
     * the order validation checks them and stops at the first failure.
     */
    protected ArrayList<String> mFieldKeys = null;
    protected PaymentTransaction mPaymentTransaction = null;
    /**
     * Holds the bundle from onCreateView until the first onResume applies it to the freshly built
     * fields.
     */
    private Bundle mSavedInstanceState;

    /**
     * The default-values map must hold String values for the keys generateFields reads, because
     * they are cast to String there.
     */
    public static PaymentFormFragment newInstance(String title, String databaseName,
                                                  String productsInfo, String productPriceTag,
                                                  HashMap<String, Object> defaultValues) {
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_database_name", databaseName);
        args.putString(ARG_PRODUCTS_INFO_JSON, productsInfo);
        args.putString(ARG_PRODUCT_PRICE_TAG, productPriceTag);
        args.putSerializable(ARG_DEFAULT_VALUES, defaultValues);

        PaymentFormFragment fragment = new PaymentFormFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);

        // A missing argument leaves the empty default. Only a key stored with a null value reaches
        // the early return below, and then no fields are built and mParentViewGroup stays null.
        String productsInfo = "";
        if (getArguments().containsKey(ARG_PRODUCTS_INFO_JSON)){
            productsInfo = getArguments().getString(ARG_PRODUCTS_INFO_JSON);
        }

        String productPriceTag = "";
        if (getArguments().containsKey(ARG_PRODUCT_PRICE_TAG)){
            productPriceTag = getArguments().getString(ARG_PRODUCT_PRICE_TAG);
        }

        if (productsInfo == null){
            return view;
        }

        // The JSON must be an object with a "provider" object, a "products" array and a top-level
        // "total_amount"; if any is missing, a get(...) returns null and the chained call throws.
        JsonObject json = new JsonParser().parse(productsInfo).getAsJsonObject();
        JsonObject providerJson = json.get("provider").getAsJsonObject();
        PaymentsProviderInfo providerInfo = new Gson().fromJson(providerJson, PaymentsProviderInfo.class);
        JsonArray products = json.get("products").getAsJsonArray();
        ArrayList<PaymentTransaction.Product> productInfo = new ArrayList<>();

        ArrayList<PaymentsProduct> productsInfoList = new ArrayList<>();
        String currency = "";
        float amount = 0;
        // Each product becomes a transaction line with quantity 1. currency is overwritten on
        // every pass, so the last product's currency wins, and each total_amount string is summed
        // as a float.
        for (JsonElement product : products) {
             JsonObject productJson = product.getAsJsonObject();
             PaymentsProduct productModel = new Gson().fromJson(productJson, PaymentsProduct.class);
             productsInfoList.add(productModel);
             PaymentTransaction.Product productTransaction = new PaymentTransaction.Product();
             productTransaction.product_id = productModel._id;
             productTransaction.quantity = 1;
             productTransaction.description = productModel.description;
             productInfo.add(productTransaction);
             currency = productModel.currency;
             amount += Float.parseFloat(productModel.total_amount);
        }
        // For two products ("USD", "10.5") and ("USD", "4.5"), amount is 15.0, so amountTag is
        // "USD 15.0". An expected tag of "USD 15" would not match exactly and would trigger the
        // alert.
        String amountTag = currency + " " + amount;

        mPaymentTransaction = new PaymentTransaction();
        mPaymentTransaction.product_info = productInfo;
        // The transaction's currency and total come from the provider and the top-level
        // total_amount, not from the per-product sum, which only feeds the price-change check.
        mPaymentTransaction.currency = providerInfo.currency;
        mPaymentTransaction.total_amount = StringUtils.parseFloat(json.get("total_amount").getAsString());
        mPaymentTransaction.provider_id = providerInfo._id;

        if (!amountTag.equals(productPriceTag)) {
            // The message is formatted with the expected tag first and the recomputed tag second.
            // The form is still built afterwards.
            mFragmentEventListener.onDisplayAlertDialog(null, getResources().getString(R.string.payment_price_changed, productPriceTag, amountTag));
        }

        mProductsViewGroup = view.findViewById(R.id.products_container);
        mParentViewGroup = view.findViewById(R.id.container);
        mProgressBar = view.findViewById(R.id.progress_bar);

        // Each product adds two text rows, display text then description. LinkMovementMethod makes
        // any links in those texts clickable.
        if (productsInfoList.size() > 0) {
            for (PaymentsProduct product : productsInfoList) {
                TextOnlyField textOnlyDisplayText = new TextOnlyField(getActivity());
                textOnlyDisplayText.setValue(product.display_text);
                textOnlyDisplayText.getValueView().setMovementMethod(LinkMovementMethod.getInstance());
                mProductsViewGroup.addView(textOnlyDisplayText);
                TextOnlyField textOnlyDescription = new TextOnlyField(getActivity());
                textOnlyDescription.setValue(product.description);
                textOnlyDescription.getValueView().setMovementMethod(LinkMovementMethod.getInstance());
                mProductsViewGroup.addView(textOnlyDescription);
            }
        }

        // Stored rather than applied here; onResume restores the values after the fields exist.
        mSavedInstanceState = savedInstanceState;
        generateForm();

        // mFooterView is inherited from the base fragment; this screen hides it when the layout
        // has one.
        mFooterView = view.findViewById(R.id.footer);

        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Saved values are applied on the first resume after recreation only, then dropped so
        // later resumes keep the user's current entries.
        populateFields(mSavedInstanceState);
        mSavedInstanceState = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guards the case where onCreateView returned early and no form was built.
        if (mParentViewGroup == null) return;
        for (String key : mFieldKeys) {
            BaseField field = mParentViewGroup.findViewWithTag(key);
            if (field == null) continue;
            String value = field.getValue();
            // For the read-only total, the text shown in its view is saved. Empty values are not
            // stored, and populateFields later sets such fields to the empty string.
            if (field instanceof TextField) {
                value = ((TextField) field).getValueView().getText().toString();
            }
            if (!TextUtils.isEmpty(value)) {
                outState.putString(key, value);
            }
        }
    }

    /**
     * Clears and rebuilds the container and mFieldKeys, so calling it again does not duplicate
     * fields. The button is not re-added here.
     */
    @SuppressWarnings("unchecked")
    protected void generateFields() {
        mParentViewGroup.removeAllViews();
        mParentViewGroup.invalidate();

        mFieldKeys = new ArrayList<>();

        HashMap<String, Object> defaultValues = null;
        if (getArguments().containsKey(ARG_DEFAULT_VALUES) && getArguments().getSerializable(ARG_DEFAULT_VALUES) instanceof HashMap) {
            defaultValues = (HashMap<String, Object>) getArguments().getSerializable(ARG_DEFAULT_VALUES);
        }

        // The combined name is written only when both first_name and last_name are present.
        // "your_email" is copied to the email key. Both writes go into the map held in the
        // arguments.
        if (defaultValues != null) {
            if (defaultValues.get("first_name") != null && defaultValues.get("last_name") != null) {
                defaultValues.put(PAYMENT_FORM_FIELD_KEY_NAME, (String) defaultValues.get("first_name") + " " + (String) defaultValues.get("last_name"));
            }
            if (defaultValues.get("your_email") != null) {
                defaultValues.put(PAYMENT_FORM_FIELD_KEY_EMAIL, (String) defaultValues.get("your_email"));
            }
        }

        // Formats with the device's default locale and the transaction's ISO currency code;
        // Currency.getInstance throws for an unknown code. For "EUR" and 15.0 in an en_US locale
        // the field shows "€15.00".
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(mPaymentTransaction.currency));
        String amountTag = format.format(mPaymentTransaction.total_amount);

        TextField amountField = new TextField(getActivity());
        amountField.setTitle(getString(R.string.payment_field_label_total));
        amountField.setValue(amountTag);
        amountField.setTag(PAYMENT_FORM_FIELD_KEY_TOTAL);
        mFieldKeys.add(PAYMENT_FORM_FIELD_KEY_TOTAL);
        mParentViewGroup.addView(amountField);

        TextEditField nameField = new TextEditField(getActivity());
        nameField.setTitle(getString(R.string.payment_field_label_name));
        if (defaultValues != null) {
            nameField.setValue((String) defaultValues.get(PAYMENT_FORM_FIELD_KEY_NAME));
        }

        nameField.getValueView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        nameField.setTag(PAYMENT_FORM_FIELD_KEY_NAME);
        mFieldKeys.add(PAYMENT_FORM_FIELD_KEY_NAME);
        nameField.getValueView().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mParentViewGroup.addView(nameField);

        TextEditField emailField = new TextEditField(getActivity());
        emailField.setTitle(getString(R.string.payment_field_label_email));
        if (defaultValues != null) {
            emailField.setValue((String) defaultValues.get(PAYMENT_FORM_FIELD_KEY_EMAIL));
        }
        emailField.getValueView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailField.setTag(PAYMENT_FORM_FIELD_KEY_EMAIL);
        mFieldKeys.add(PAYMENT_FORM_FIELD_KEY_EMAIL);
        emailField.getValueView().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mParentViewGroup.addView(emailField);

        // Phone gets no default value and is optional in isValidForm.
        TextEditField phoneField = new TextEditField(getActivity());
        phoneField.setTitle(getString(R.string.payment_field_label_phone));
        phoneField.getValueView().setInputType(InputType.TYPE_CLASS_PHONE);
        phoneField.setTag(PAYMENT_FORM_FIELD_KEY_PHONE);
        mFieldKeys.add(PAYMENT_FORM_FIELD_KEY_PHONE);
        phoneField.getValueView().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mParentViewGroup.addView(phoneField);
    }

    /**
     * Runs after generateFields, so the send button is the last child of the container.
     */
    protected void addButton() {
        ButtonField sendButton = new ButtonField(getActivity());
        sendButton.setText(getString(R.string.payment_send));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCreditCardSendPayment();
            }
        });
        mParentViewGroup.addView(sendButton);
    }

    protected void generateForm() {
        Timber.i("Payments Generate form");
        generateFields();
        addButton();
    }

    /**
     * Every tagged field is set, including the total. A key absent from the bundle sets its field
     * to the empty string, replacing any default filled in by generateFields.
     */
    private void populateFields(Bundle bundle) {
        if (bundle == null) return;
        for (String key : mFieldKeys) {
            BaseField field = mParentViewGroup.findViewWithTag(key);
            if (field == null) continue;
            String value = bundle.getString(key, "");
            field.setValue(value);
        }
    }

    /**
     * Validation runs first and shows its own alert. Only editable fields are copied into the
     * transaction; the total field is skipped because it is a TextField.
     */
    protected void handleCreditCardSendPayment() {
        hideSoftKeyboard();
        if (!isValidForm()) {
            return;
        }

        for (String key : mFieldKeys) {
            BaseField field = mParentViewGroup.findViewWithTag(key);
            if (field == null) continue;
            if (field instanceof TextEditField) {
                switch(key) {
                    case PAYMENT_FORM_FIELD_KEY_NAME:
                        mPaymentTransaction.name = field.getValue();
                        break;
                    case PAYMENT_FORM_FIELD_KEY_EMAIL:
                        mPaymentTransaction.email = field.getValue();
                        break;
                    case PAYMENT_FORM_FIELD_KEY_PHONE:
                        mPaymentTransaction.phone = field.getValue();
                        break;
                }
            }
        }
        makePayment();
    }

    /**
     * Offline, only a snackbar is shown and no progress bar appears. Online, the database-name
     * argument is passed as the project name, and this fragment is passed as the listener for the
     * result callbacks below. The cast requires the host activity to be a
     * StripePaymentCollectActivity.
     */
    protected void makePayment() {
        if (NetworkUtils.isOnline(getActivity())) {
            showProgressBar(mProgressBar);
            String projectName = getArguments().getString("arg_database_name");
            boolean isReady = ((StripePaymentCollectActivity)getActivity()).prepareTransaction(projectName, mPaymentTransaction, this);
            if(!isReady) {
                // A false return from prepareTransaction shows the provider-invalid alert.
                this.mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), getResources().getString(R.string.payment_provider_invalid));
            }
        } else {
            displaySnackbar(mParentViewGroup, getActivity().getString(R.string.error_no_internet_prompt));
        }
    }

    @Override
    public void displaySnackbar(String message) {
        // Routes listener-triggered snackbars to the form container.
        displaySnackbar(mParentViewGroup, message);
    }

    @Override
    public void onPaymentResultSuccess(String paymentResponse) {
        hideProgressBar(mProgressBar);
        Fragment target = getTargetFragment();
        if (target instanceof InputFormModuleFragment) {
            // Tell the originating input form that the payment went through
            target.onActivityResult(getTargetRequestCode(), 500005, null);
        }
        // When no dialog can be shown, the activity is neither given a result nor finished.
        if (canDisplayDialog(getActivity())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.payment_sent_success);
            builder.setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming the dialog returns RESULT_OK with a "status" extra of "success"
                    // to the caller and closes the activity.
                    Intent intent = new Intent();
                    intent.putExtra("status", "success");
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onPaymentResultFailure(String errorMessage) {
        hideProgressBar(mProgressBar);
        // The failure text from the payment flow is shown as-is under the generic error title.
        this.mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), errorMessage);
    }

    @Override
    public void onCreateTransactionSuccess(PaymentTransaction paymentTransaction) {
        // Presents the sheet with the transaction passed to this callback, not with
        // mPaymentTransaction.
        hideProgressBar(mProgressBar);
        ((StripePaymentCollectActivity)getActivity()).presentPaymentSheet(paymentTransaction);
    }

    protected boolean isValidForm() {
        for (String key : mFieldKeys) {
            BaseField field = mParentViewGroup.findViewWithTag(key);
            if (field == null) {
                continue;
            }
            // Name and email must be non-empty, while phone and total are exempt. Only name and
            // email can reach the cast to TextEditField for the title, since both are
            // TextEditFields. One alert is shown, and the check returns at the first empty field.
            if (!key.equals(PAYMENT_FORM_FIELD_KEY_PHONE) && !key.equals(PAYMENT_FORM_FIELD_KEY_TOTAL) && TextUtils.isEmpty(field.getValue())) {
                this.mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), getString(R.string.error_form_value_empty, ((TextEditField) field).getTitle()));
                return false;
            }
            // Format checks apply only to editable fields. isValid has a rule just for email, so
            // any phone text, including none, passes.
            if (field instanceof TextEditField) {
                if (!isValid(key, field.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows the alert itself and returns false when the key's rule fails. Keys with no rule always
     * return true.
     */
    private boolean isValid(String key, String value) {
        String message = null;
        switch(key) {
            case PAYMENT_FORM_FIELD_KEY_EMAIL:
                if (!StringUtils.isValidEmail(value)) {
                    message = getString(R.string.error_form_format_email, value);
                }
                break;
        }
        if (!TextUtils.isEmpty(message)) {
            this.mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), message);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean onBack() {
        return false;
    }
}
