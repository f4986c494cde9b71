/*
 * Collects form input for an external email data source and sends it, with the source type and
 * settings passed in as arguments, through ApiClient.externalDataSource, with this fragment as
 * listener. When the reply is a result with a non-empty to list, the to and cc recipients are
 * serialized to JSON, the back stack is popped, and they are handed to the target
 * CampaignActionEmailFragment through onActivityResult. Offline submits are never queued, and
 * errors or incomplete replies become alert dialogs.
 */
package com.zenrera.soda.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.ExternalDataSourceResponse;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.views.modules.CampaignActionEmailFragment;
import com.zenrera.soda.views.modules.InputFormModuleFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExternalEmailSourceFormFragment extends InputFormModuleFragment {
    private static final String ARG_SOURCE_TYPE = "arg_source_type";
    private static final String ARG_FORM_FIELDS_JSON = "arg_form_fields_json";
    private static final String ARG_SOURCE_SETTINGS_JSON = "arg_source_settings_json";

    public ExternalEmailSourceFormFragment() {
    }

    /**
     * Title and database name go under the literal keys arg_title and arg_database_name, and
     * submitQuery reads the database name back by that same literal, so the two must stay in step.
     */
    public static ExternalEmailSourceFormFragment newInstance(final String title,
                                                              final String databaseName,
                                                              final String sourceType,
                                                              final String formFieldsJson,
                                                              final String sourceSettingsJson) {
        ExternalEmailSourceFormFragment fragment = new ExternalEmailSourceFormFragment();
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_database_name", databaseName);
        args.putString(ARG_SOURCE_TYPE, sourceType);
        args.putString(ARG_FORM_FIELDS_JSON, formFieldsJson);
        args.putString(ARG_SOURCE_SETTINGS_JSON, sourceSettingsJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String fieldJson = getArguments().containsKey(ARG_FORM_FIELDS_JSON) ? getArguments().getString(ARG_FORM_FIELDS_JSON) : "";
        // The TypeToken keeps the generic element type, so Gson builds ModuleField objects rather
        // than plain maps.
        Type fieldsType = new TypeToken<ArrayList<ModuleField>>() {}.getType();
        // mFields is assigned before super.onCreate, so the list is already in place when the
        // parent's onCreate runs.
        mFields = new Gson().fromJson(fieldJson, fieldsType);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onStart() {
        mInstructionsTextView.setText(getActivity().getString(R.string.campaign_ext_email_source_form_instructions));
        mInstructionsTextView.setVisibility(View.VISIBLE);
        super.onStart();
    }

    @Override
    protected boolean shouldQueueFormIfNoNetwork() {
        // Returning false means an offline submit is refused with a snackbar rather than saved for
        // later.
        return false;
    }

    @Override
    protected void handleFormQueueStatusUpdate(String status) {
        // No queued form for ExternalEmailSourceFormFragment, so this does nothing...
    }

    @Override
    protected void addButton() {
        // No button to add to the form
    }

    @Override
    protected void submitQuery() {
        if (NetworkUtils.isOnline(getActivity())) {
            showProgressBar(mProgressBar);
            String databaseName = getArguments().containsKey("arg_database_name") ? getArguments().getString("arg_database_name") : "";
            String sourceType = getArguments().containsKey(ARG_SOURCE_TYPE) ? getArguments().getString(ARG_SOURCE_TYPE) : "";
            String extDataSourceSettingsString = getArguments().containsKey(ARG_SOURCE_SETTINGS_JSON) ? getArguments().getString(ARG_SOURCE_SETTINGS_JSON) : "";
            // The request goes out only when source settings were supplied, and that string must
            // parse to a JSON object for getAsJsonObject to succeed.
            if (!TextUtils.isEmpty(extDataSourceSettingsString)) {
                JsonObject sourceSettingsObject = new JsonParser().parse(extDataSourceSettingsString).getAsJsonObject();
                mData.put("source_type", sourceType);
                mData.put("request_type", "form");
                // source_settings is stored as a parsed JsonObject, so it travels as nested JSON
                // rather than a quoted string.
                mData.put("source_settings", sourceSettingsObject);
                ApiClient.getInstance().externalDataSource(databaseName, mData, this);
            }
        } else {
            hideProgressBar(mProgressBar);
            displaySnackbar(mParentViewGroup, getActivity().getString(R.string.error_no_internet_prompt));
        }
    }

    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType type, boolean success, BaseResponse baseResponse) {
        hideProgressBar(mProgressBar);
        // mData is cleared on every completion, whatever the request type or outcome.
        mData = null;
        if (type == ApiClient.RequestListener.APIRequestType.EXTERNAL_DATA_SOURCE) {
            ExternalDataSourceResponse extDataSourceResponse = (ExternalDataSourceResponse) baseResponse;
            // A form reply carrying data means the server still wants input, shown as insufficient
            // data; a result reply goes further only with a non-null to list, and any other reply
            // is ignored.
            if (extDataSourceResponse.type.equals("form") && extDataSourceResponse.data != null) {
                mFragmentEventListener.onDisplayAlertDialog(null, getString(R.string.campaign_ext_email_source_insufficient_data));
            } else if (extDataSourceResponse.type.equals("result") && extDataSourceResponse.data != null && extDataSourceResponse.data.to != null) {
                List<ExternalDataSourceResponse.ExternalDataSourceEmail> toEmailAddresses =  extDataSourceResponse.data.to;
                List<ExternalDataSourceResponse.ExternalDataSourceEmail> ccEmailAddresses =  extDataSourceResponse.data.cc;
                if (toEmailAddresses.isEmpty()) {
                    mFragmentEventListener.onDisplayAlertDialog(null, getString(R.string.campaign_ext_email_source_empty_to_list));
                } else {
                    // A null cc list is written by Gson as the text null.
                    Gson gson = new Gson();
                    Fragment callerFragment = getTargetFragment();
                    // Only a CampaignActionEmailFragment target gets the recipients; with any
                    // other target or none, nothing is delivered and nothing is popped.
                    if (callerFragment instanceof CampaignActionEmailFragment) {
                        Intent returnIntent = new Intent(getActivity(), CampaignActionEmailFragment.class);
                        Bundle dataBundle = new Bundle();
                        dataBundle.putString("to", gson.toJson(toEmailAddresses));
                        dataBundle.putString("cc", gson.toJson(ccEmailAddresses));
                        returnIntent.putExtra("data_bundle", dataBundle);
                        // Popped before delivering the result, so the email fragment is back on
                        // screen (added) when it takes the recipients.
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                        // The caller gets the stored target request code, result code 500006 and a
                        // data_bundle extra holding the to and cc JSON strings.
                        callerFragment.onActivityResult(this.getTargetRequestCode(), 500006, returnIntent);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFailure(ApiClient.RequestListener.APIRequestType type, RequestError requestError) {
        hideProgressBar(mProgressBar);
        // The server's message is shown under the generic error title, and mData is cleared just
        // as on completion.
        mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), requestError.getMessage());
        mData = null;
    }
}
