/*
 * Shows a one-field form, "description", that reports an issue to the API and then uploads every
 * file in the app's log directory, one file per request. handleSubmit validates the form, checks
 * the network and asks for confirmation when the connection is not Wi-Fi. submitIssue sends the
 * report and takes a snapshot of the log files into mLogFiles. The ISSUE response stores the issue
 * id and, one second later, sendLogFile uploads the first file. Each ISSUE_LOG_FILE response drops
 * that file and schedules the next upload; after the last one the field is cleared and a
 * completion dialog pops the back stack. submitInProgress blocks a second submission while one is
 * running.
 */
package com.zenrera.soda.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.IssueLogFileResponse;
import com.zenrera.soda.api.soda.responses.IssueResponse;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.utils.DateUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.views.fields.BaseField;
import com.zenrera.soda.views.fields.TextEditField;
import com.zenrera.soda.views.modules.InputFormModuleFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import timber.log.Timber;

public class ReportIssueFragment extends InputFormModuleFragment {

    private String mIssueId = null;
    private List<File> mLogFiles;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The field list is built before super.onCreate runs, so it is already in place for the
        // parent's setup.
        mFields = new ArrayList<>();

        // Create the description field
        ModuleField uiField = new ModuleField();
        // The same key string is the tag this class uses with findViewWithTag to find the
        // description view.
        uiField.realmSet$key("description");
        uiField.realmSet$value(getString(R.string.report_an_issue_description_title));
        uiField.realmSet$typeRaw("textarea");
        uiField.realmSet$input(true);
        uiField.realmSet$length(10000);
        mFields.add(uiField);

        this.getActivity().setTitle(getString(R.string.report_an_issue_title));

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getString(R.string.report_an_issue_title));
        FirebaseAnalytics.getInstance(this.getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        super.onCreate(savedInstanceState);

        // Disable Search and Refresh functionality
        setHasOptionsMenu(false);
    }

    @Override
    public void onStart() {
        super.onStart();

        mInstructionsTextView.setText(this.getActivity().getString(R.string.report_an_issue_instructions));
        mInstructionsTextView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();

        if(this.getActivity() != null) {
            this.getActivity().setTitle(getString(R.string.report_an_issue_title));
        }
    }

    /**
     * Override parent implementation to set the number of lines to be minimum 4 for the message field
     */
    @Override
    protected void generateFields() {
        super.generateFields();

        // The instanceof check skips a view that is missing or of another field type.
        BaseField baseField = mParentViewGroup.findViewWithTag("description");

        if(baseField instanceof TextEditField) {
            TextEditField textEditField = (TextEditField) baseField;

            textEditField.getValueView().setMinLines(4);
        }
    }

    @Override
    protected boolean shouldQueueFormIfNoNetwork() {
        // The report an issue form is not queued if there is no network.
        return false;
    }

    /**
     * Sets submitInProgress before any check, so repeated taps return early. Every exit that sends
     * nothing, except the Wi-Fi dialog path, resets it.
     */
    @Override
    protected void handleSubmit() {

        if (submitInProgress)
            return;

        submitInProgress = true;

        // Hide the keyboard
        hideSoftKeyboard();

        if (! isValidForm()) {
            submitInProgress = false;
            return;
        }

        if (!NetworkUtils.isOnline(this.getActivity())) {

            String message = this.getActivity().getString(R.string.error_no_internet_prompt);
            displaySnackbar(mParentViewGroup, message);
            submitInProgress = false;
        }
        else if (!NetworkUtils.isWifi(this.getActivity())) {

            if (canDisplayDialog(this.getActivity())) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

                builder.setTitle(R.string.alert_report_an_issue_wifi_warning_title);
                builder.setMessage(R.string.alert_report_an_issue_wifi_warning_message);

                // A one-element array lets the OK listener record confirmation for the dismiss
                // listener to read, since lambdas need an effectively final variable.
                final boolean[] confirmed = {false};
                builder.setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        confirmed[0] = true;
                        submitInProgress = true;
                        submitIssue();
                    }
                });

                builder.setNegativeButton(getString(R.string.general_cancel), null);

                // Cancel, back and outside taps all go through dismiss, which re-enables
                // submitting; after OK the upload keeps it disabled.
                builder.setOnDismissListener(dialogInterface -> {
                    if (!confirmed[0]) {
                        submitInProgress = false;
                    }
                });

                builder.show();
            }
        }
        else {
            submitIssue();
        }
    }

    /**
     * Only an empty description fails validation and shows an alert naming the field. A missing
     * description view counts as valid.
     */
    private boolean isValidForm() {

        TextEditField baseField = (TextEditField) mParentViewGroup.findViewWithTag("description");

        if (baseField != null) {
            String field_value = baseField.getValue();

            if (TextUtils.isEmpty(field_value)) {

                mFragmentEventListener.onDisplayAlertDialog(
                        getString(R.string.error_dialog_title),
                        getString(R.string.error_form_value_empty, baseField.getTitle()));

                return false;
            }
        }

        return true;
    }

    /**
     * Clears mIssueId so a later sendLogFile cannot use the id from an earlier report before the
     * new ISSUE response arrives.
     */
    private void submitIssue() {

        Timber.d("Submitting issue");

        mIssueId = null;

        // Show the progress bar
        showProgressBar(mProgressBar);

        HashMap<String, String> parameterHash = new HashMap<>();

        parameterHash.put("database_name", SodaApp.get().getString(R.string.entity_id));

        TextEditField baseField = (TextEditField) mParentViewGroup.findViewWithTag("description");

        if (baseField != null) {
            String field_value = baseField.getValue();
            // An empty description is left out of the request parameters.
            if (! TextUtils.isEmpty(field_value))
                parameterHash.put("description", field_value);
        }

        ApiClient.getInstance().submitIssue(parameterHash);

        // The log directory is the configured subdirectory of the app's internal files directory.
        String logFilesPath = this.getActivity().getFilesDir() + "/" + getString(R.string.log_file_directory);

        File logDirectory = new File(logFilesPath);

        File[] fileArray = logDirectory.listFiles();
        // listFiles returns null for a missing or unreadable directory. That case becomes an empty
        // list, and sendLogFile then only hides the progress bar.
        List<File> fileList = fileArray != null ? new ArrayList<>(Arrays.asList(fileArray)) : new ArrayList<>();
        mLogFiles = fileList;

    }

    /**
     * Uploads only the first file in mLogFiles and does not remove it. Removal and the next upload
     * happen when its response arrives in onRequestComplete, so the files go up strictly one at a
     * time in listing order.
     */
    private void sendLogFile() {

        Timber.d("Sending log file");

        /*
         * Send a single file. The others will be sent recursively from onRequestComplete
         */

        if (!TextUtils.isEmpty(mIssueId) && mLogFiles.size() > 0) {

            HashMap<String, String> parameterHash = new HashMap<>();

            parameterHash.put("database_name", SodaApp.get().getString(R.string.entity_id));
            parameterHash.put("issue_id", mIssueId);

            File file = mLogFiles.get(0);
            // The buffer is sized from the file length, and a single read fills it.
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(file);
                fis.read(bytes);
                fis.close();
            } catch (Throwable e) {
                Timber.e(e);
            }

            String fileContent = new String(bytes);

            byte[] encoded = null;

            try {
                encoded = fileContent.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                Timber.e(e);
            }

            // The file text is sent Base64-encoded as UTF-8 bytes, together with the file's
            // last-modified time and the device's default time zone id.
            String base64Encoded = Base64.encodeToString(encoded, Base64.DEFAULT);

            parameterHash.put("log_file", base64Encoded);

            Date fileDate = new Date(file.lastModified());
            String logFileTimestampStr = DateUtils.sDateFormat.format(fileDate);
            parameterHash.put("log_date", logFileTimestampStr);

            String timeZoneId = TimeZone.getDefault().getID();
            parameterHash.put("timezone", timeZoneId);

            ApiClient.getInstance().submitIssueLogFile(mIssueId, parameterHash);
        } else {
            // Reached when the issue id is empty or no log files remain, so the upload chain ends
            // with only the progress bar hidden.
            hideProgressBar(mProgressBar);
        }
    }

    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType requestType, boolean returnStatus, BaseResponse response) {

        // isAdded guards every response, because the handlers use views, resources and the
        // activity. A null response of either type is ignored.
        if (isAdded()) {
            if (requestType == ApiClient.RequestListener.APIRequestType.ISSUE && response != null) {

                // Submitting is re-enabled as soon as the issue is created, even though the log
                // uploads are still running.
                submitInProgress = false;

                IssueResponse issueResponse = (IssueResponse) response;

                if (!TextUtils.isEmpty(issueResponse.message))
                    displaySnackbar(mParentViewGroup, issueResponse.message);

                // An empty issue id makes sendLogFile skip the upload and only hide the progress
                // bar.
                mIssueId = issueResponse.issue_id;

                // The first log upload starts one second after the issue response.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        sendLogFile();
                    }
                }, 1000);
            } else if (requestType == ApiClient.RequestListener.APIRequestType.ISSUE_LOG_FILE && response != null) {

                IssueLogFileResponse issueLogFileResponse = (IssueLogFileResponse) response;

                if (!TextUtils.isEmpty(issueLogFileResponse.message))
                    displaySnackbar(mParentViewGroup, issueLogFileResponse.message);

                // With three log files this branch runs three times, each time removing the file
                // just uploaded. The third run finds the list empty and finishes.
                if (mLogFiles != null && mLogFiles.size() > 0) {

                    // Remove the first element
                    mLogFiles.remove(0);

                    if (mLogFiles.size() > 0) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                sendLogFile();
                            }
                        }, 1000);
                    } else {

                        // Clears the description once all files are uploaded, so the form is empty
                        // if the user comes back to it.
                        TextEditField descriptionField = (TextEditField) mParentViewGroup.findViewWithTag("description");
                        descriptionField.setValue("");

                        hideProgressBar(mProgressBar);

                        if (canDisplayDialog(this.getActivity())) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

                            builder.setMessage(getString(R.string.error_report_upload_complete));

                            builder.setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();
                                    // Leaves the screen after the user confirms the upload
                                    // succeeded.
                                    if (mFragmentEventListener != null)
                                        mFragmentEventListener.onPopBackStack();
                                }

                            });

                            builder.show();

                        }
                    }
                } else {
                    // unable to send log files
                    hideProgressBar(mProgressBar);
                    // Reached when a log-file response arrives while mLogFiles is null or empty.
                    displaySnackbar(mParentViewGroup, getString(R.string.error_report_issue_failed));
                }
            }
        }
    }

    @Override
    public void onRequestFailure(ApiClient.RequestListener.APIRequestType requestType, RequestError error) {

        if (isAdded()) {
            hideProgressBar(mProgressBar);
            submitInProgress = false;

            String message = error.getMessage();

            // Falls back to the generic failure text when the error has no message.
            if (TextUtils.isEmpty(message))
                message = getString(R.string.error_report_issue_failed);

            displaySnackbar(mParentViewGroup, message);
        }
    }

    @Override
    protected void handleFormQueueStatusUpdate(String formQueueId) {
        // Not used.
    }
}
