/*
 * Lets a form module fetch an external module from the API instead of storing the form, then keeps
 * the result as a temporary module with an expiry and navigates to it. When the module's
 * "data_only" setting is true, the query is sent straight away with an empty data map as soon as
 * the form is generated, and errors take over the whole screen instead of appearing in a snackbar
 * or dialog. mData holds the query payload from submitQuery until either request callback clears
 * it. Both callbacks do nothing if the fragment is no longer attached.
 */
package com.zenrera.soda.views.modules;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.ExternalDataResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.module.ModuleSetting;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.NetworkUtils;

import io.realm.RealmList;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class ExternalDataSourceModuleFragment extends InputFormModuleFragment {

    /**
     * Set only from the "data_only" setting in generateForm and stays false when that setting is
     * absent; it decides whether errors use a full-screen view and whether the query runs without
     * user input.
     */
    private boolean mDataOnly = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onStart() {
        // Only the first record's "instructions" field is read, and the text view is shown before
        // the superclass start runs.
        List<ModuleRecord> records = getModuleRecords();
        if (records != null && records.size() > 0) {
            String instructions = records.get(0).getFieldValue("instructions");
            if (!TextUtils.isEmpty(instructions)) {
                GeneralUtils.setAttributedText(mInstructionsTextView, instructions);
                mInstructionsTextView.setVisibility(View.VISIBLE);
            }
        }
        super.onStart();
    }

    protected void generateForm() {
        super.generateForm();

        ModuleSetting setting = getModule().getSettingWithKey("data_only");
        if (setting != null) {
            mDataOnly = setting.getBooleanValue();
            if (mDataOnly) {
                // A data-only module has no submit button, so an offline start goes straight to
                // the no-network handling.
                if (!NetworkUtils.isOnline(getActivity())) {
                    handleNoNetworkError();
                } else {
                    // A data-only query has no user input, so it sends an empty field map.
                    mData = new HashMap<>();
                    submitQuery();
                }
            }
        }
    }

    /**
     * Reads the database and module ids from the fragment arguments. The outcome is handled in
     * onRequestComplete, for type EXTERNAL_DATA, or in onRequestFailure.
     */
    protected void submitQuery() {
        String databaseId = getArguments().getString("arg_database_name");
        String moduleId = getArguments().getString("arg_module_id");
        if (NetworkUtils.isOnline(getActivity())) {
            showProgressBar(mProgressBar);
            ApiClient.getInstance().externalData(databaseId, moduleId, mData);
        } else {
            // Offline: the progress bar is hidden and a prompt is shown, and mData is left as it
            // was.
            hideProgressBar(mProgressBar);
            displaySnackbar(mParentViewGroup, getActivity().getString(R.string.error_no_internet_prompt));
        }
    }

    @Override
    protected void addButton() {
        // We never add a button since we automatically go to the module after success
    }

    @Override
    protected boolean shouldQueueFormIfNoNetwork() {
        // Turns off queuing an offline form; submitQuery shows a no-internet prompt instead.
        return false;
    }

    @Override
    protected void handleFormQueueStatusUpdate(String module_id) {
        // do nothing
    }

    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType requestType, boolean succeeded, BaseResponse response) {
        // A callback can arrive after the fragment has detached, and getString or view access
        // would then fail.
        if (isAdded()) {
            hideProgressBar(mProgressBar);

            // The payload is dropped as soon as the request ends, whatever the outcome.
            mData = null;

            if (requestType == ApiClient.RequestListener.APIRequestType.EXTERNAL_DATA) {
                Module externalDataModule = ((ExternalDataResponse) response).module;
                if (externalDataModule != null) {
                    Timber.d("externalDataModule: %s", externalDataModule.realmGet$id());

                    RealmList<ModuleRecord> records = externalDataModule.realmGet$records();
                    boolean shouldForceReset = false;
                    if (records != null) {
                        for (int i = 0; i < externalDataModule.realmGet$records().size(); i++) {
                            ModuleRecord currentRecord = externalDataModule.realmGet$records().get(i);

                            // A record with an empty id gets the module id followed by its index;
                            // for example module "m7" and index 2 give "m72".
                            if (TextUtils.isEmpty(currentRecord.realmGet$_id())) {
                                currentRecord.realmSet$_id(externalDataModule.realmGet$id() + Integer.toString(i));
                            }
                        }
                    }

                    // remove any existing temp modules with this id
                    List<Module> tempModules = DataManager.getInstance().getTempModules(externalDataModule.realmGet$id());
                    // Older temporary copies under the same module id are deleted before the new
                    // one is saved.
                    for (Module tempModule : tempModules) {
                        DataManager.getInstance().deleteTempModule(tempModule);
                    }

                    // save new temp module
                    DataManager.getInstance().saveTempModule(externalDataModule);

                    // determine how long this temp module and its records will be valid
                    if (getModule() != null) {
                        // The default of 30 seconds applies when "ttl_s" is missing or cannot be
                        // read as an integer.
                        int ttlSeconds = 30;
                        ModuleSetting ttlSetting = getModule().getSettingWithKey("ttl_s");
                        if (ttlSetting != null) {
                            try {
                                ttlSeconds = ttlSetting.getIntegerValue();
                            } catch (Throwable t) {
                                Timber.e(t, "Invalid ttl number format");
                                ttlSeconds = 30;
                            }
                        }

                        // Gives an absolute expiry in epoch milliseconds; for example a ttl of 30
                        // gives now + 30000. The 1000L keeps the product in long arithmetic.
                        long expDate = Calendar.getInstance().getTimeInMillis() + (ttlSeconds * 1000L);
                        Timber.d("Setting expiry to %s ms", expDate);
                        setTempModuleExpiry(externalDataModule.realmGet$id(), expDate);

                        ModuleSetting forceDataResetSetting = getModule().getSettingWithKey("force_data_reset");
                        if (forceDataResetSetting != null) {
                            shouldForceReset = forceDataResetSetting.getBooleanValue();
                        }
                    }

                    // When "force_data_reset" is true, the current module is shown again through
                    // the listener; otherwise a new module instance is pushed for the same ids.
                    if (shouldForceReset) {
                        mFragmentEventListener.onReShowModule(getArguments().getString("arg_database_name"), getArguments().getString("arg_module_id"));
                    } else {
                        mFragmentEventListener.onNewFragment(
                                BaseModuleFragment.newModuleInstance(getArguments().getString("arg_database_name"),
                                        getArguments().getString("arg_module_id"), true), getArguments().getString("arg_module_id"), true);
                    }
                } else {
                    // A response without a module shows the same message either full screen or in
                    // an alert dialog, depending on mDataOnly.
                    if (mDataOnly) {
                        displayFullScreenError(getString(R.string.error_external_data_no_module));
                    } else {
                        mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), getString(R.string.error_external_data_no_module));
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFailure(ApiClient.RequestListener.APIRequestType requestType, RequestError requestError) {
        if (isAdded()) {
            hideProgressBar(mProgressBar);

            // In data-only mode the generic no-module message replaces the request error's own
            // message.
            if (mDataOnly) {
                displayFullScreenError(getString(R.string.error_external_data_no_module));
            } else {
                mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), requestError.getMessage());
            }
            mData = null;
        }
    }

    @Override
    public void displaySnackbar(String message) {
        // Sends one-argument snackbar calls to the full-screen error view while in data-only mode.
        if (mDataOnly) {
            displayFullScreenError(message);
        } else {
            super.displaySnackbar(message);
        }
    }
}
