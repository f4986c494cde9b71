/*
 * Builds a two-field username and password form for the InputFormModuleFragment base and sends it
 * straight to the tenant-user sign-in endpoint when online. On the server's answer, it stores the
 * returned token, sets a force-update flag and restarts the app at SplashActivity in a fresh task.
 * handleSubmit blocks double submits with submitInProgress, which onRequestComplete clears, and
 * offline queueing is switched off.
 */
package com.zenrera.soda.views;

import android.content.Intent;
import android.os.Bundle;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.TenantUserResponse;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.modules.InputFormModuleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Sign-in of a tenant (content manager) user, reached by tapping the version three times in the
 * settings. The token the server returns is stored, and the app restarts so that the splash
 * screen validates it and loads the preview (beta) content.
 */
public class TenantUserSignInFragment extends InputFormModuleFragment {

    public TenantUserSignInFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The form is built from these fields, so they must exist before super.onCreate.
        mFields = new ArrayList<>();
        // The keys username and password become the request parameter names in handleSubmit.
        mFields.add(createField("username", getString(R.string.tenant_user_sign_in_username), "username"));
        mFields.add(createField("password", getString(R.string.tenant_user_sign_in_password), "password"));

        super.onCreate(savedInstanceState);

        mTitle = getString(R.string.tenant_user_sign_in_title);
        getActivity().setTitle(mTitle);
        // This screen shows no options menu.
        setHasOptionsMenu(false);
    }

    /**
     * Builds a field object in memory only; nothing here stores it in Realm.
     */
    private ModuleField createField(String key, String title, String type) {
        ModuleField field = new ModuleField();
        field.realmSet$key(key);
        field.realmSet$value(title);
        field.realmSet$typeRaw(type);
        field.realmSet$input(true);
        return field;
    }

    @Override
    protected boolean shouldQueueFormIfNoNetwork() {
        // A sign-in is never queued.
        return false;
    }

    @Override
    protected void handleSubmit() {
        // A repeated tap while a request runs, or an invalid form, returns silently.
        if (submitInProgress || !isValidForm(mFields, true)) {
            return;
        }
        hideSoftKeyboard();

        if (!NetworkUtils.isOnline(getActivity())) {
            displaySnackbar(getString(R.string.error_no_internet_prompt));
            return;
        }

        // The flag is set before the request, so taps while waiting are ignored until
        // onRequestComplete clears it.
        submitInProgress = true;
        showProgressBar(mProgressBar);
        Map<String, Object> params = new HashMap<>();
        for (ModuleField field : mFields) {
            // Maps each field's key to the current value of its form view.
            params.put(field.realmGet$key(), getFormFieldView(field.realmGet$key()).getValue());
        }
        // Passing this as the listener routes the answer to onRequestComplete.
        ApiClient.getInstance().tenantUser(getString(R.string.api_tenant_user_sign_in), params, this);
    }

    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType requestType, boolean success, BaseResponse response) {
        // Answers for other request types pass through untouched, and nothing runs once the
        // fragment is detached.
        if (isAdded() && requestType == ApiClient.RequestListener.APIRequestType.TENANT_USER) {
            Timber.d("Tenant user signed in");
            hideProgressBar(mProgressBar);
            submitInProgress = false;

            // The splash screen validates the stored token and then loads the beta content.
            SodaSharedPreferences.getInstance().put(getActivity(), "tenant_user_token", ((TenantUserResponse) response).token);
            SodaSharedPreferences.getInstance().put(getActivity(), "pref_force_update", true);
            Intent intent = new Intent(getActivity(), SplashActivity.class);
            // Clearing the task removes every open activity, so the app starts over at the splash
            // screen; finish also closes this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    protected void handleFormQueueStatusUpdate(String formQueueId) {
        // This form is never queued.
    }
}
