/*
 * Shows a form where the user writes a report about one forum post and sends it to the server.
 * newInstance packs the forum, topic, post, database, module and user-forum identifiers into the
 * arguments bundle, and onCreate copies them into fields. onCreateView builds the form, caps the
 * text length, wires the submit button and attaches a text watcher that gates the button;
 * onDestroyView detaches that watcher. Submitting disables the button and shows a progress bar;
 * onForumsRequestComplete then confirms and goes back, while onForumsRequestFailure re-enables the
 * button and shows an error dialog.
 */
package com.zenrera.soda.views.modules;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.views.ForumsBaseModuleFragment;

import timber.log.Timber;

public class ForumReportPostModuleFragment extends ForumsBaseModuleFragment {

    /**
     * Single cap used in three places: the input filter, the hint text shown above the box, and
     * the watcher's upper bound.
     */
    private static final int POST_REPORT_CONTENT_MAX_CHAR = 2048;

    private static final String ARG_FORUM_ID = "ARG_FORUM_ID";
    private static final String ARG_TOPIC_ID = "ARG_TOPIC_ID";
    private static final String ARG_POST_ID = "ARG_POST_ID";
    private static final String ARG_USER_FORUM_ID = "ARG_USER_FORUM_ID";

    private String forumId;
    private String topicId;
    private String postId;
    private String userForumId;

    private EditText reportText;
    private Button submitButton;
    private ProgressBar progressBar;
    private TextWatcher reportTextWatcher;

    public static ForumReportPostModuleFragment newInstance(@NonNull String forumId,
                                                            @NonNull String topicId,
                                                            @NonNull String postId,
                                                            @NonNull String databaseName,
                                                            @NonNull String moduleId,
                                                            @NonNull String userForumId) {
        ForumReportPostModuleFragment fragment = new ForumReportPostModuleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FORUM_ID, forumId);
        args.putString(ARG_TOPIC_ID, topicId);
        args.putString(ARG_POST_ID, postId);
        // The database and module keys are literal strings, not constants, so they must match the
        // literals read back in onCreate exactly.
        args.putString("arg_database_name", databaseName);
        args.putString("arg_module_id", moduleId);
        args.putString(ARG_USER_FORUM_ID, userForumId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every identifier stays null and is passed as null to the report
        // request.
        if (getArguments() != null) {
            moduleId = getArguments().getString("arg_module_id");
            databaseName = getArguments().getString("arg_database_name");

            forumId = getArguments().getString(ARG_FORUM_ID);
            topicId = getArguments().getString(ARG_TOPIC_ID);
            postId = getArguments().getString(ARG_POST_ID);
            userForumId = getArguments().getString(ARG_USER_FORUM_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forums_report, container, false);

        TextView reportTitle = view.findViewById(R.id.report_title);
        reportText = view.findViewById(R.id.report_text);

        submitButton = view.findViewById(R.id.report_submit_button);
        progressBar = view.findViewById(R.id.progress_bar);

        getActivity().setTitle(getResources().getString(R.string.forums_report_title));
        // The hint is formatted with the limit, so a hint template taking a number shows 2048
        // here.
        reportTitle.setText(getResources().getString(R.string.forums_report_hint, POST_REPORT_CONTENT_MAX_CHAR));

        InputFilter[] inputFilters = new InputFilter[1];
        // LengthFilter truncates typed or pasted text beyond 2048 characters, so the box can never
        // hold more than the watcher allows.
        inputFilters[0] = new InputFilter.LengthFilter(POST_REPORT_CONTENT_MAX_CHAR);
        reportText.setFilters(inputFilters);

        submitButton.setOnClickListener(v -> {
            // Get the report content.
            String content = reportText.getText().toString();

            // Check that the report content isn't blank.
            if (content.isBlank()) {
                displaySnackbar(getResources().getString(R.string.forums_report_blank_error));
                return;
            }

            // Submit the report.
            submitButton.setEnabled(false);
            // This fragment is passed as the callback target; the result arrives in
            // onForumsRequestComplete or onForumsRequestFailure below.
            ApiClient.getInstance().reportForum(moduleId, databaseName, userForumId,
                    accessUserId, forumId, topicId, postId, content, this);
            showProgressBar(progressBar);
        });

        reportTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Unused.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unused.
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enable the submit button when there is text with length in the report text box.
                submitButton.setEnabled(s.length() > 0 && s.length() <= POST_REPORT_CONTENT_MAX_CHAR);
            }
        };

        reportText.addTextChangedListener(reportTextWatcher);

        return view;
    }

    @Override
    public void onForumsRequestComplete(ApiClient.RequestListener.APIRequestType
                                                requestType, boolean isOrganicResponse, BaseResponse response) {
        // Logged for every completed request; only a post-report result arriving while the
        // fragment is visible changes the screen.
        Timber.d("Send report success");

        if (requestType == ApiClient.RequestListener.APIRequestType.REPORT_FORUM_POST && isVisible()) {
            displaySnackbar(getResources().getString(R.string.forums_reported_successfully));
            hideProgressBar(progressBar);
            if (getActivity() != null) {
                // After a successful report the screen closes itself, returning to wherever the
                // user opened it from.
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }

    @Override
    public void onForumsRequestFailure(ApiClient.RequestListener.APIRequestType requestType,
                                       RequestError requestError) {
        Timber.e("Send report failed: " + requestError.getMessage());
        // The isAdded check avoids touching views or resources after the fragment has been
        // detached.
        if (isAdded()) {
            hideProgressBar(progressBar);
            submitButton.setEnabled(true);
            mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), requestError.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        // The watcher is removed before the base teardown, while reportText still refers to this
        // view's box.
        reportText.removeTextChangedListener(reportTextWatcher);
        super.onDestroyView();
    }

    @Override
    public void displaySnackbar(String message) {
        // Snackbars are anchored to this fragment's root view.
        displaySnackbar(getView(), message);
    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    protected boolean showShortcutMenuItem() {
        return false;
    }

}
