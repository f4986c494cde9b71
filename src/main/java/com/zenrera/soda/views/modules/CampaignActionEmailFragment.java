/*
 * Builds, fills and sends a prepared campaign email for one module record. onCreateView reads the
 * record's "action_type_settings" JSON into a PreparedEmail, and generateForm lays out sender
 * fields, recipient fields, subject, body and a send button, each view tagged with a key kept in
 * mFieldKeys. For the "external_email_source" recipient type, recipients come from an external
 * data source request. A "form" reply adds a button that opens ExternalEmailSourceFormFragment,
 * whose result returns through onActivityResult, while a "result" reply fills the recipient lists
 * directly; either way the form is rebuilt. handleSendEmail checks the sender address and posts
 * every field value by key through ApiClient.campaignAction, and the request callbacks report the
 * outcome in a dialog. Field values and external source state survive recreation through the
 * saved-instance bundle under the same keys.
 */
package com.zenrera.soda.views.modules;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.CampaignActionResponse;
import com.zenrera.soda.api.soda.responses.ExternalDataSourceResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.externalsource.ExternalEmailSourceSettings;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.views.ExternalEmailSourceFormFragment;
import com.zenrera.soda.views.fields.BaseField;
import com.zenrera.soda.views.fields.ButtonField;
import com.zenrera.soda.views.fields.CheckBoxField;
import com.zenrera.soda.views.fields.TextEditField;
import com.zenrera.soda.views.fields.TextField;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class CampaignActionEmailFragment extends BaseModuleFragment {
    /**
     * These keys serve three purposes: they are view tags, they name values in the saved-state
     * bundle, and they are keys in the request map sent to the API. The to_names and cc_names keys
     * are the exception, because handleSendEmail skips them.
     */
    private static final String CAMPAIGN_ACTION_EMAIL_YOUR_NAME = "name";
    private static final String CAMPAIGN_ACTION_EMAIL_YOUR_EMAIL = "email";
    private static final String CAMPAIGN_ACTION_EMAIL_CC_SELF = "cc_self";
    private static final String CAMPAIGN_ACTION_EMAIL_CC_NAMES = "cc_names";
    private static final String CAMPAIGN_ACTION_EMAIL_CC = "cc";
    private static final String CAMPAIGN_ACTION_EMAIL_TO_NAMES = "to_names";
    private static final String CAMPAIGN_ACTION_EMAIL_TO = "to";
    private static final String CAMPAIGN_ACTION_EMAIL_SUBJECT = "subject";
    private static final String CAMPAIGN_ACTION_EMAIL_BODY = "body";
    /**
     * Argument keys; the external source ones are reused as saved-state keys in
     * onSaveInstanceState and onCreateView.
     */
    private static final String ARG_MODULE_RECORD_ID = "arg_module_record_id";
    private static final String ARG_EXTERNAL_SOURCE_TYPE = "arg_external_source_type";
    private static final String ARG_EXTERNAL_FORM_FIELDS_JSON = "arg_external_form_fields_json";
    private static final String ARG_EXTERNAL_SOURCE_SETTINGS = "arg_external_source_settings";
    private static final String ARG_DISPLAY_EXTERNAL_SOURCE_BUTTON = "arg_display_external_source_button";
    /**
     * Passed to setTargetFragment when the external source form opens; onActivityResult only acts
     * on results carrying this code.
     */
    public static final int REQUEST_CODE_EXT_DATA_SOURCE = 500006;

    protected LinearLayout mParentViewGroup;
    /**
     * Tags of the fields in the order they were added, recreated on each generateFields call;
     * save, populate, validate and send all walk this list and look views up by tag. It stays null
     * until onCreateView runs generateForm.
     */
    protected ArrayList<String> mFieldKeys = null;
    private ProgressBar mProgressBar;
    /**
     * Stays null when the record id is missing or no record is found, and then generateFields adds
     * no fields at all.
     */
    private PreparedEmail mPreparedEmail;
    /**
     * The four lists are set together by onActivityResult or a "result" reply. Name i and email i
     * come from the same entry, so each name list lines up index by index with its email list.
     */
    private List<String> mToNameList = null;
    private List<String> mToEmailList = null;
    private List<String> mCcNameList = null;
    private List<String> mCcEmailList = null;
    /**
     * Held from onCreateView until onResume applies it; generateForm calls made in between also
     * reapply it to the new views.
     */
    private Bundle mSavedInstanceState;
    private String mExternalSourceType = null;
    /**
     * JSON of the field definitions from a "form" reply; once it is non-empty, generateFields
     * stops requesting the external source again.
     */
    private String mExternalSourceFormFieldsString = null;
    private String mExternalSourceSettingsJsonString = null;
    /**
     * Restored from the saved "to" value. When non-empty, it stops generateFields from fetching
     * the external source again after recreation; it is cleared once a name list exists.
     */
    private String mToEmailListString = null;
    /**
     * Set true by a "form" reply and false once recipient lists are shown; together with a
     * non-empty form field string it decides whether the find-recipients button is added.
     */
    boolean mDisplayExternalSourceFormButton = false;

    // region Initialization
    public static CampaignActionEmailFragment newInstance(String title,
                                                          String databaseName,
                                                          String moduleId,
                                                          String moduleRecordId) {
        // The literal "arg_database_name" and "arg_module_id" keys written here are read back
        // under the same literals in the send and lookup methods.
        CampaignActionEmailFragment fragment = new CampaignActionEmailFragment();
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_database_name", databaseName);
        args.putString("arg_module_id", moduleId);
        args.putString(ARG_MODULE_RECORD_ID, moduleRecordId);
        fragment.setArguments(args);
        return fragment;
    }


    public CampaignActionEmailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_campaign_action_email, container, false);

        // Without a record id or a stored record, mPreparedEmail stays null and the form ends up
        // with only the send button.
        if (getArguments().containsKey(ARG_MODULE_RECORD_ID)) {

            String moduleRecordId = getArguments().getString(ARG_MODULE_RECORD_ID);
            ModuleRecord moduleRecord = DataManager.getInstance().getModuleRecord(moduleRecordId);
            if(moduleRecord != null) {
                String jsonStr = moduleRecord.getFieldValue("action_type_settings");

                // The record value must be a JSON object holding a "prepared_email" object; Gson
                // maps its subject, body, recipient_type and recipient_type_settings keys onto
                // PreparedEmail by field name.
                JsonObject jsonObject = new JsonParser().parse(jsonStr).getAsJsonObject();
                JsonObject preparedEmailObject = jsonObject.get("prepared_email").getAsJsonObject();
                Gson gson = new Gson();
                mPreparedEmail = gson.fromJson(preparedEmailObject, PreparedEmail.class);
            }

        }

        mParentViewGroup = rootView.findViewById(R.id.container);
        mProgressBar = rootView.findViewById(R.id.progress_bar);
        // Kept so onResume can apply the saved values again after the views exist.
        mSavedInstanceState = savedInstanceState;

        // External source state is restored before generateForm so generateFields can see it; for
        // example, a non-empty restored "to" value prevents a second external source request.
        if(savedInstanceState != null){
            mDisplayExternalSourceFormButton = savedInstanceState.getBoolean(ARG_DISPLAY_EXTERNAL_SOURCE_BUTTON, false);
            mExternalSourceType = savedInstanceState.getString(ARG_EXTERNAL_SOURCE_TYPE, "");
            mExternalSourceFormFieldsString = savedInstanceState.getString(ARG_EXTERNAL_FORM_FIELDS_JSON, "");
            mExternalSourceSettingsJsonString = savedInstanceState.getString(ARG_EXTERNAL_SOURCE_SETTINGS, "");
            // The "to" key holds the comma-joined email string that onSaveInstanceState read from
            // the to field.
            mToEmailListString = savedInstanceState.getString(CAMPAIGN_ACTION_EMAIL_TO, "");
        }

        // generateForm builds the views, then applies any saved values to the new views.
        generateForm();

        // mFooterView comes from the base class; it is hidden, and sending goes through the button
        // added by addButton.
        mFooterView = rootView.findViewById(R.id.footer);
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Saved values are applied once after recreation and then dropped, so later edits and
        // recipients filled in by external data are kept.
        populateFields(mSavedInstanceState);
        mSavedInstanceState = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Before the view exists nothing beyond the base state is saved; once it exists,
        // generateFields has set mFieldKeys, so the loop below has a list to walk.
        if (mParentViewGroup != null) {

            outState.putBoolean(ARG_DISPLAY_EXTERNAL_SOURCE_BUTTON, mDisplayExternalSourceFormButton);
            outState.putString(ARG_EXTERNAL_FORM_FIELDS_JSON, mExternalSourceFormFieldsString);
            outState.putString(ARG_EXTERNAL_SOURCE_TYPE, mExternalSourceType);
            outState.putString(ARG_EXTERNAL_SOURCE_SETTINGS, mExternalSourceSettingsJsonString);

            // Text values come from the visible text and are left out when empty, so
            // populateFields restores them as "". Checkbox states are always saved as booleans.
            for (String fieldKey : mFieldKeys) {
                BaseField baseField = mParentViewGroup.findViewWithTag(fieldKey);
                if (baseField != null) {
                    // TextField is checked before the generic case so the text is read straight
                    // from its value view.
                    if (baseField instanceof TextField) {

                        String value = ((TextField) baseField).getValueView().getText().toString();

                        if (!TextUtils.isEmpty(value)) {
                            outState.putString(fieldKey, value);
                        }
                    } else if(baseField instanceof CheckBoxField) {
                        boolean value = ((CheckBoxField) baseField).getIsChecked();
                        outState.putBoolean(fieldKey, value);
                    } else {
                        String value = baseField.getValue();

                        if (!TextUtils.isEmpty(value)) {
                            outState.putString(fieldKey, value);
                        }
                    }
                }
            }
        }

    }

    protected void generateFields(){
        if (mParentViewGroup != null) {

            // Clearing the container also removes the old send and find buttons, so each rebuild
            // starts empty and views are not duplicated; mFieldKeys is reset at the same time so
            // keys match the new views.
            mParentViewGroup.removeAllViews();
            mParentViewGroup.invalidate();
            mFieldKeys = new ArrayList<>();

            // With no prepared email the method returns after clearing the container; generateForm
            // still appends the send button.
            if (mPreparedEmail == null) {
                return;
            }

            TextEditField nameField = new TextEditField(getActivity());
            nameField.setTitle(getString(R.string.campaign_action_email_your_name_label));
            nameField.getValueView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            nameField.setTag(CAMPAIGN_ACTION_EMAIL_YOUR_NAME);
            mFieldKeys.add(CAMPAIGN_ACTION_EMAIL_YOUR_NAME);
            nameField.getValueView().setImeOptions(EditorInfo.IME_ACTION_NEXT);
            mParentViewGroup.addView(nameField);

            TextEditField emailField = new TextEditField(getActivity());
            emailField.setTitle(getString(R.string.campaign_action_email_your_email_label));
            emailField.getValueView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            emailField.setTag(CAMPAIGN_ACTION_EMAIL_YOUR_EMAIL);
            mFieldKeys.add(CAMPAIGN_ACTION_EMAIL_YOUR_EMAIL);
            mParentViewGroup.addView(emailField);

            CheckBoxField ccMyselfField = new CheckBoxField(getActivity());
            ccMyselfField.setTitle(getString(R.string.campaign_action_email_cc_myself_label));
            ccMyselfField.setTag(CAMPAIGN_ACTION_EMAIL_CC_SELF);
            mFieldKeys.add(CAMPAIGN_ACTION_EMAIL_CC_SELF);
            mParentViewGroup.addView(ccMyselfField);

            // The recipient section appears only when recipient_type is set and has its own entry
            // in recipient_type_settings; otherwise the form goes straight from the checkbox to
            // the subject.
            if (mPreparedEmail.recipient_type_settings != null && mPreparedEmail.recipient_type != null) {
                Map<String, JsonObject> recipientSettingsMap = mPreparedEmail.recipient_type_settings;
                if (recipientSettingsMap.get(mPreparedEmail.recipient_type) != null) {
                    // The type's settings object is turned back into a string so each case can
                    // parse it into its own class.
                    String recipientString = recipientSettingsMap.get(mPreparedEmail.recipient_type).toString();
                    String toNames = null;
                    String to = null;
                    String ccNames = null;
                    String cc = null;
                    // Whether the display name fields are shown instead of the raw email fields
                    boolean display = false;

                    // Any other recipient type leaves every value null and display false, so empty
                    // to and cc fields are shown.
                    switch (mPreparedEmail.recipient_type) {
                        case "hardcoded": {
                            Gson gson = new Gson();
                            HardCodedRecipients recipientSettings = gson.fromJson(recipientString, HardCodedRecipients.class);

                            TextField textField = new TextField(getActivity());
                            textField.setTitle(getString(R.string.campaign_action_email_to_label));
                            // Hard-coded recipients are raw address strings placed straight into
                            // the visible to and cc fields, with the name fields hidden.
                            to = recipientSettings != null ? recipientSettings.to : null;

                            cc = recipientSettings != null ? recipientSettings.cc : null;
                            break;
                        }
                        case "external_email_source": {
                            // The source is fetched only when there is no restored "to" string and
                            // no received lists. On first display the form field string is empty,
                            // so a request goes out. A "form" reply then stores the fields and
                            // rebuilds the form; that second pass skips the request and adds the
                            // find button. While the fields are known but no lists exist, the
                            // recipient fields stay empty.
                            if(TextUtils.isEmpty(mToEmailListString) && this.mToEmailList == null) {
                                if(TextUtils.isEmpty(mExternalSourceFormFieldsString)) {
                                    // We don't have external source fields. Get them.
                                    Gson gson = new Gson();
                                    ExternalSourceRecipients recipientSettings = gson.fromJson(recipientString, ExternalSourceRecipients.class);

                                    String databaseName = getArguments().containsKey("arg_database_name") ? getArguments().getString("arg_database_name") : "";

                                    // source_type picks which source_settings entry is sent, and
                                    // it is later passed to the form fragment.
                                    mExternalSourceType = recipientSettings.source_type;
                                    ExternalEmailSourceSettings externalSourceSettings = recipientSettings.source_settings.get(mExternalSourceType);

                                    Gson gson2 = new Gson();
                                    // The settings are kept as JSON so they can go into saved
                                    // state and into the form fragment's arguments.
                                    mExternalSourceSettingsJsonString = gson2.toJson(externalSourceSettings);

                                    HashMap<String, Object> dataMap = new HashMap<>();
                                    dataMap.put("source_type", mExternalSourceType);
                                    dataMap.put("request_type", "basic");
                                    dataMap.put("source_settings", externalSourceSettings);

                                    // This fragment is the listener; the reply arrives in
                                    // onRequestComplete as EXTERNAL_DATA_SOURCE.
                                    ApiClient.getInstance().externalDataSource(databaseName, dataMap, this);
                                    showProgressBar(mProgressBar);

                                }
                            } else {
                                if (this.mToNameList != null) {
                                    toNames = TextUtils.join(", ", this.mToNameList);
                                    // Clearing the string makes it guard only the first pass after
                                    // recreation.
                                    mToEmailListString = null;
                                }
                                to = this.mToEmailList != null ? TextUtils.join(",", this.mToEmailList) : null;

                                ccNames = this.mCcNameList != null ? TextUtils.join(", ", this.mCcNameList) : null;
                                cc = this.mCcEmailList != null ? TextUtils.join(",", this.mCcEmailList) : null;

                                // Once recipients are known, the find button is no longer offered,
                                // and the readable name fields replace the raw address fields.
                                mDisplayExternalSourceFormButton = false;
                                display = true;
                            }
                            break;
                        }
                    }

                    // All four recipient fields are added in the same order whichever branch ran,
                    // so their keys always exist for saving, restoring and sending.
                    TextField toDisplayNamesField = new TextField(getActivity());
                    toDisplayNamesField.setTitle(getString(R.string.campaign_action_email_to_label));
                    toDisplayNamesField.setValue(toNames);
                    toDisplayNamesField.setTag(CAMPAIGN_ACTION_EMAIL_TO_NAMES);
                    toDisplayNamesField.setVisibility(display ? View.VISIBLE : View.GONE);
                    mFieldKeys.add(CAMPAIGN_ACTION_EMAIL_TO_NAMES);
                    mParentViewGroup.addView(toDisplayNamesField);

                    // Hidden when display names are shown; these values are what gets sent to the API
                    TextField toField = new TextField(getActivity());
                    toField.setTitle(getString(R.string.campaign_action_email_to_label));
                    toField.setValue(to);
                    toField.setTag(CAMPAIGN_ACTION_EMAIL_TO);
                    toField.setVisibility(display ? View.GONE : View.VISIBLE);
                    mFieldKeys.add(CAMPAIGN_ACTION_EMAIL_TO);
                    mParentViewGroup.addView(toField);

                    TextField ccDisplayNamesField = new TextField(getActivity());
                    ccDisplayNamesField.setTitle(getString(R.string.campaign_action_email_cc_label));
                    ccDisplayNamesField.setValue(ccNames);
                    ccDisplayNamesField.setTag(CAMPAIGN_ACTION_EMAIL_CC_NAMES);
                    ccDisplayNamesField.setVisibility(display ? View.VISIBLE : View.GONE);
                    mFieldKeys.add(CAMPAIGN_ACTION_EMAIL_CC_NAMES);
                    mParentViewGroup.addView(ccDisplayNamesField);

                    // Hidden when display names are shown; these values are what gets sent to the API
                    TextField ccField = new TextField(getActivity());
                    ccField.setTitle(getString(R.string.campaign_action_email_cc_label));
                    ccField.setValue(cc);
                    ccField.setTag(CAMPAIGN_ACTION_EMAIL_CC);
                    ccField.setVisibility(display ? View.GONE : View.VISIBLE);
                    mFieldKeys.add(CAMPAIGN_ACTION_EMAIL_CC);
                    mParentViewGroup.addView(ccField);


                    // The find button sits after the cc fields and appears only after a "form"
                    // reply, while no recipient lists are present.
                    if (mDisplayExternalSourceFormButton && !TextUtils.isEmpty(mExternalSourceFormFieldsString)) {
                        addExternalEmailSourceFormButton();
                    }

                }
            }

            // Subject and body are prefilled from the prepared email; on send their text is read
            // back from the value view, so the request uses the current text.
            TextField subjectField = new TextField(getActivity());
            subjectField.setTitle(getString(R.string.campaign_action_email_subject_label));
            subjectField.setValue(mPreparedEmail.subject);
            subjectField.setTag(CAMPAIGN_ACTION_EMAIL_SUBJECT);
            mFieldKeys.add(CAMPAIGN_ACTION_EMAIL_SUBJECT);
            mParentViewGroup.addView(subjectField);

            TextField bodyField = new TextField(getActivity());
            bodyField.setTitle(getString(R.string.campaign_action_email_message_label));
            bodyField.setValue(mPreparedEmail.body);
            bodyField.setTag(CAMPAIGN_ACTION_EMAIL_BODY);
            mFieldKeys.add(CAMPAIGN_ACTION_EMAIL_BODY);
            mParentViewGroup.addView(bodyField);

        }
    }

    /**
     * Appended below the cc fields; a click opens the external source form.
     */
    protected void addExternalEmailSourceFormButton() {
        ButtonField buttonField = new ButtonField(getActivity());
        buttonField.setText(getString(R.string.campaign_ext_email_source_form_title));
        buttonField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFindExternalEmailSource();
            }
        });
        mParentViewGroup.addView(buttonField);
    }

    /**
     * Added after every field, so the send button is the last view in the container.
     */
    protected void addButton() {
        ButtonField buttonField = new ButtonField(getActivity());
        buttonField.setText(getString(R.string.campaign_action_email_send_button_label));
        buttonField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSendEmail();
            }
        });
        mParentViewGroup.addView(buttonField);
    }

    /**
     * Each call rebuilds the fields, adds the send button and reapplies any saved state that has
     * not yet been applied by onResume.
     */
    protected void generateForm() {
        Timber.i("Campaign Action Email Generate form");

        // Fields are built first because populateFields finds views by the tags in mFieldKeys.
        generateFields();
        addButton();
        // After onResume the bundle is null and this call does nothing.
        populateFields(mSavedInstanceState);
    }

    private void handleFindExternalEmailSource() {
        // Passes the source type, form field JSON and settings JSON to the form fragment; the
        // target fragment and request code send its result back to onActivityResult.
        String databaseName = getArguments().containsKey("arg_database_name") ? getArguments().getString("arg_database_name") : "";

        BaseModuleFragment fragment = ExternalEmailSourceFormFragment.newInstance(
                getString(R.string.campaign_ext_email_source_form_title),
                databaseName,
                mExternalSourceType,
                mExternalSourceFormFieldsString,
                mExternalSourceSettingsJsonString);

        fragment.setTargetFragment(this, REQUEST_CODE_EXT_DATA_SOURCE);
        // The host listener shows the form fragment in place of this one.
        mFragmentEventListener.onNewFragment(fragment, null, true);


    }

    /**
     * A null bundle leaves every field as built. Otherwise missing checkbox keys become false and
     * missing text keys become "", so a value left out on save because it was empty is restored as
     * empty.
     */
    private void populateFields(Bundle fieldDataBundle) {

        if (fieldDataBundle != null) {
            for (String fieldKey : mFieldKeys) {
                BaseField baseField = mParentViewGroup.findViewWithTag(fieldKey);
                if(baseField instanceof CheckBoxField) {
                    ((CheckBoxField)baseField).setCheckboxState(fieldDataBundle.getBoolean(fieldKey, false));
                } else if (baseField != null) {
                    baseField.setValue(fieldDataBundle.getString(fieldKey, ""));
                }
            }
        }
    }

    @Override
    public void displaySnackbar(String text) {
        displaySnackbar(mParentViewGroup, text);
    }

    /**
     * The flow is: close the keyboard, validate, check the network, then post the form; the reply
     * comes back through onRequestComplete.
     */
    private void handleSendEmail() {
        hideSoftKeyboard();

        if (!isValidForm()) {
            return;
        }

        // When offline, only a snackbar is shown: no progress bar and no request.
        if (NetworkUtils.isOnline(getActivity())) {
            showProgressBar(mProgressBar);

            String databaseName = getArguments().containsKey("arg_database_name") ? getArguments().getString("arg_database_name") : "";
            String moduleId = getArguments().containsKey("arg_module_id") ? getArguments().getString("arg_module_id") : "";
            String moduleRecordId = getArguments().containsKey(ARG_MODULE_RECORD_ID) ? getArguments().getString(ARG_MODULE_RECORD_ID) : "";

            // Besides the fixed type and ids, the map takes one entry per field key, for example
            // name, email, cc_self as a boolean, to, cc, subject and body. Recipient keys appear
            // only when the recipient section was built.
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("type", "prepared_email");
            dataMap.put("module_id", moduleId);
            dataMap.put("record_id", moduleRecordId);

            for (String fieldKey : mFieldKeys) {
                // Skip sending display names back to the server
                if(fieldKey.equals(CAMPAIGN_ACTION_EMAIL_TO_NAMES) || fieldKey.equals(CAMPAIGN_ACTION_EMAIL_CC_NAMES)) {
                    continue;
                }
                BaseField baseField = mParentViewGroup.findViewWithTag(fieldKey);

                if (baseField != null) {
                    if (baseField instanceof TextField) {
                        dataMap.put(fieldKey, ((TextField) baseField).getValueView().getText().toString());
                    } else if (baseField instanceof CheckBoxField) {
                        dataMap.put(fieldKey, ((CheckBoxField) baseField).getCheckBox().isChecked());
                    } else {
                        dataMap.put(fieldKey, baseField.getValue());
                    }
                }
            }

            // The reply arrives in onRequestComplete as CAMPAIGN_ACTION.
            ApiClient.getInstance().campaignAction(databaseName, moduleId, moduleRecordId, dataMap, this);
        } else {
            String text = getActivity().getString(R.string.error_no_internet_prompt);
            displaySnackbar(text);
        }
    }

    /**
     * Returns false at the first problem after showing an alert: an empty email gives an
     * empty-value message naming the field title, and a malformed one gives a format message
     * showing the value.
     */
    protected boolean isValidForm() {

        // Only the sender's email address is validated
        String errorMessage;
        for (String fieldKey : mFieldKeys) {
            BaseField baseField = mParentViewGroup.findViewWithTag(fieldKey);
            errorMessage = null;
            if (baseField != null) {

                if (fieldKey.equals(CAMPAIGN_ACTION_EMAIL_YOUR_EMAIL)) {

                    String value = baseField.getValue();
                    if(TextUtils.isEmpty(value)) {
                        mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title),
                                getString(R.string.error_form_value_empty, ((TextEditField)baseField).getTitle()));
                        return false;
                    }
                    errorMessage = StringUtils.isValidEmail(value) ? null : getString(R.string.error_form_format_email, value);
                }

                if (!TextUtils.isEmpty(errorMessage)) {
                    mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), errorMessage);
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result that arrives after the fragment is detached is ignored.
        if (!isAdded()) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_EXT_DATA_SOURCE:

                // The form fragment returns "to" and "cc" as JSON arrays of entries with name and
                // email, parsed below into the four parallel lists.
                Bundle emailFieldData = data.getBundleExtra("data_bundle");

                String toEmailListStr = emailFieldData.getString(CAMPAIGN_ACTION_EMAIL_TO);
                String ccEmailListStr = emailFieldData.getString(CAMPAIGN_ACTION_EMAIL_CC);

                Type listType = new TypeToken<ArrayList<ExternalDataSourceResponse.ExternalDataSourceEmail>>() {
                }.getType();
                Gson gson = new Gson();
                List<ExternalDataSourceResponse.ExternalDataSourceEmail> toEmailList = gson.fromJson(toEmailListStr, listType);
                List<ExternalDataSourceResponse.ExternalDataSourceEmail> ccEmailList = gson.fromJson(ccEmailListStr, listType);
                
                // Both lists must parse to non-null values; otherwise nothing changes and the form
                // is not rebuilt. Lists are replaced, never appended to.
                if(toEmailList != null && ccEmailList != null) {
                    mToNameList = new ArrayList<>();
                    mToEmailList = new ArrayList<>();
                    mCcNameList = new ArrayList<>();
                    mCcEmailList = new ArrayList<>();

                    for(ExternalDataSourceResponse.ExternalDataSourceEmail emailObj : toEmailList) {
                        mToNameList.add(emailObj.name);
                        mToEmailList.add(emailObj.email);
                    }
                    
                    for(ExternalDataSourceResponse.ExternalDataSourceEmail emailObj : ccEmailList) {
                        mCcNameList.add(emailObj.name);
                        mCcEmailList.add(emailObj.email);
                    }

                    // Because the lists are now non-null, the rebuild skips the fetch, hides the
                    // find button and shows the name fields.
                    generateForm();
                }

                break;
        }

    }

    // region RequestListener Callbacks
    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType apiRequestType, boolean success, BaseResponse response) {

        // A reply that arrives after the fragment is detached is ignored.
        if (!isAdded()) {
            return;
        }

        if(apiRequestType == ApiClient.RequestListener.APIRequestType.EXTERNAL_DATA_SOURCE) {
            hideProgressBar(mProgressBar);

            ExternalDataSourceResponse dsResponse = (ExternalDataSourceResponse) response;

            // A "form" reply means the source needs user input, so its field definitions are
            // stored and the find button is enabled. A "result" reply carries recipients directly.
            // Any other type, or null data, only hides the progress bar.
            if(dsResponse.type.equals("form") && dsResponse.data != null) {
                Gson gson = new Gson();
                mExternalSourceFormFieldsString = gson.toJson(dsResponse.data.fields);
                mDisplayExternalSourceFormButton = true;
                generateForm();
            } else if (dsResponse.type.equals("result") && dsResponse.data != null && dsResponse.data.to != null){
                List<ExternalDataSourceResponse.ExternalDataSourceEmail> toList = dsResponse.data.to;
                List<ExternalDataSourceResponse.ExternalDataSourceEmail> ccList = dsResponse.data.cc;
                // An empty to list shows a dialog whose OK button goes back; the lists and the
                // form are left unchanged.
                if(toList.isEmpty()){
                    if(canDisplayDialog(getActivity())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.campaign_ext_email_source_empty_to_list);
                        builder.setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                               if(getActivity() != null) {
                                   getActivity().getOnBackPressedDispatcher().onBackPressed();
                               }
                            }
                        });
                        builder.show();
                    }
                } else {
                    // Each entry's name and email go to the same index of their parallel lists.
                    mToNameList = new ArrayList<>();
                    mToEmailList = new ArrayList<>();
                    mCcNameList = new ArrayList<>();
                    mCcEmailList = new ArrayList<>();

                    for(ExternalDataSourceResponse.ExternalDataSourceEmail emailObj : toList) {
                        mToNameList.add(emailObj.name);
                        mToEmailList.add(emailObj.email);
                    }

                    // The "cc" list may be missing, in which case no cc recipients are added.
                    if (ccList != null) {
                        for(ExternalDataSourceResponse.ExternalDataSourceEmail emailObj : ccList) {
                            mCcNameList.add(emailObj.name);
                            mCcEmailList.add(emailObj.email);
                        }
                    }

                    generateForm();
                }
                Timber.d("received email lists");
            }
        } else if (apiRequestType == ApiClient.RequestListener.APIRequestType.CAMPAIGN_ACTION) {
            hideProgressBar(mProgressBar);

            // The server's message is shown, and OK leaves the screen through the back dispatcher.
            CampaignActionResponse actionResponse = (CampaignActionResponse) response;

            if (canDisplayDialog(getActivity())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(actionResponse.message);
                builder.setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(getActivity() != null) {
                            getActivity().getOnBackPressedDispatcher().onBackPressed();
                        }
                    }
                });
                builder.show();
            }

        }

    }

    @Override
    public void onRequestFailure(ApiClient.RequestListener.APIRequestType apiRequestType, RequestError error) {

        // Failures of either request are handled alike: the progress bar is hidden and the error
        // message is shown in a dialog whose OK button goes back.
        if (!isAdded()) {
            return;
        } else {
            hideProgressBar(mProgressBar);

            if (canDisplayDialog(getActivity())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(error.getMessage());
                builder.setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(getActivity() != null) {
                            getActivity().getOnBackPressedDispatcher().onBackPressed();
                        }
                    }
                });
                builder.show();
            }

            Timber.e("Campaign Action failed.");
        }
    }

    @Override
    protected boolean showShortcutMenuItem() {
        return false;
    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * Gson fills these fields by matching JSON key names, which is why they are snake_case; only
     * the recipient_type_settings entry named by recipient_type is read.
     */
    private class PreparedEmail {
        String subject;
        String body;
        String recipient_type;
        Map<String, JsonObject> recipient_type_settings;
    }

    /**
     * Hard-coded recipients are plain to and cc strings taken as they are.
     */
    private class HardCodedRecipients {
        String to;
        String cc;
    }

    /**
     * source_settings is keyed by source type; the entry named by source_type is the one sent in
     * the request.
     */
    private class ExternalSourceRecipients {
        String source_type;
        Map<String, ExternalEmailSourceSettings> source_settings;
    }
}
