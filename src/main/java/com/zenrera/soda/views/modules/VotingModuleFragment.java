/*
 * Shows a voting ballot built from the module's first record and lets the user choose answers and
 * submit them. loadAdapter reads the record's key/value items into a VotingBallot. It sets the
 * ballot's status from the active flag, the stored per-user voting history and the start and end
 * times, then flattens the questions into header, answer, write-in and submit rows for
 * VotingRecyclerViewAdapter. Answer rows hold the ballot's own VotingAnswerOption objects, so
 * checkbox and text edits write straight into mVotingBallot.questions, which onPause and
 * onSaveInstanceState serialize to JSON and loadAdapter reads back. Submitting validates, confirms
 * with a dialog and sends the vote through ApiClient, whose success callback records the vote time
 * so the next load shows the ballot as voted.
 */
package com.zenrera.soda.views.modules;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.AuthenticateResponse;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.VoteResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleDataItem;
import com.zenrera.soda.data.model.module.ModuleJsonData.Voting.VotingAnswerOption;
import com.zenrera.soda.data.model.module.ModuleJsonData.Voting.VotingQuestion;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.utils.StringUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * Serves as the ApiClient listener for the vote request, since submitBallot passes this. The
 * adapter calls back into it for more-info taps and submit taps.
 */
public class VotingModuleFragment extends BaseModuleFragment {
    /**
     * Bundle key for the JSON of mVotingBallot.questions, including the selections and write-in
     * text the user has entered.
     */
    private static final String ARG_VOTING_BALLOT_STATE = "arg_voting_ballot_state";

    private RelativeLayout mContainer;
    private TextView mStatusView;
    private RecyclerView mRvQuestionListView;
    /**
     * JSON snapshot of the questions with user input. When it is non-null, loadAdapter parses it
     * instead of the record's questions value. Nothing here sets it back to null, so once written
     * it takes precedence over the record for the rest of this instance's life.
     */
    private String mSavedAnswerJsonString;
    /**
     * Replaced with a fresh VotingBallot on every loadAdapter call, so its status and date strings
     * always reflect the latest load.
     */
    VotingBallot mVotingBallot;

    /**
     * Static, so every instance shares it. The write-in TextWatcher in the static AnswerViewHolder
     * reaches rows through it by adapter position. That works because loadAdapter hands this same
     * list to the adapter right after filling it.
     */
    private static List<VotingListItem> mListItems;
    /**
     * Set by loadAdapter from shouldShowPreviewOnly. It disables answer rows, leaves out the
     * submit row and is passed on to the details fragment.
     */
    private boolean isPreviewOnly;
    /**
     * Limits the preview dialog to one showing per fragment instance, although loadAdapter runs
     * from both onCreateView and onResume.
     */
    private boolean previewOnlyDialogShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_voting_module, container, false);

        mContainer = rootView.findViewById(R.id.container);

        mStatusView = rootView.findViewById(R.id.tv_status);

        mRvQuestionListView = rootView.findViewById(R.id.rv_questions_list);
        mRvQuestionListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvQuestionListView.setHasFixedSize(true);

        // The in-memory JSON from onPause is preferred. The bundle copy is read only when this
        // instance starts with the field still null, as after recreation.
        if (mSavedAnswerJsonString == null && savedInstanceState != null) {
            // retrieve the serialized voting answer array from savedInstanceState
            mSavedAnswerJsonString = savedInstanceState.getString(ARG_VOTING_BALLOT_STATE);
        }

        // loadAdapter runs here and again in onResume, so a first display builds the list twice.
        // Each run replaces mVotingBallot and mListItems.
        loadAdapter();

        // mFooterView is inherited from the base class. This module hides the footer whenever the
        // layout contains one.
        mFooterView = rootView.findViewById(R.id.footer);
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        // The snapshot includes the write-in options that loadAdapter appended to each question's
        // items. That is why loadAdapter checks isRestoring before adding write-in rows again.
        if (mVotingBallot != null) {
            // persist the input data in memory by serializing it into a JSON string
            Gson gson = new Gson();
            mSavedAnswerJsonString = gson.toJson(mVotingBallot.questions);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Rebuilds the list from the saved JSON when present, so selections made before the pause
        // reappear. The ballot status is also recomputed against the current time and the voting
        // history.
        loadAdapter();

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // serialize the user input and save it in savedInstanceState
        Gson gson = new Gson();
        // mVotingBallot is only set once loadAdapter() has run from onCreateView.
        if (mVotingBallot != null) {
            // The value is read back in onCreateView only when mSavedAnswerJsonString is still
            // null there.
            outState.putString(ARG_VOTING_BALLOT_STATE, gson.toJson(mVotingBallot.questions));
        }
    }

    /**
     * Serializes the tapped option to JSON and passes it, with the preview flag, to a new
     * VotingAnswerDetailsFragment. That fragment is then handed to the fragment event listener to
     * be shown.
     */
    private void handleMoreInfo(VotingAnswerOption votingAnswerOption) {
        // serialize option to string.
        Gson gson = new Gson();
        String serialized = gson.toJson(votingAnswerOption);

        VotingAnswerDetailsFragment fragment = VotingAnswerDetailsFragment.newInstance(serialized, isPreviewOnly);
        mFragmentEventListener.onNewFragment(fragment, null, true);
    }

    private void handleSubmitBallotButton() {
        // Validation stops at the first invalid question and has already shown its snackbar, so no
        // dialog opens in that case.
        if (!validateAnswersAndDisplayError()) {
            return;
        }

        if (canDisplayDialog(getActivity())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getActivity().getString(R.string.voting_confirmation_message));
            // Only the positive button sends the vote. Cancel just closes the dialog, and the
            // selections stay as they are.
            builder.setPositiveButton(getString(R.string.general_ok), (dialog, which) -> submitBallot());
            builder.setNegativeButton(getString(R.string.general_cancel), null);
            builder.show();
        }
    }

    private void submitBallot() {
        // The network check comes first, so when offline no payload is built and nothing is sent.
        if (!NetworkUtils.isOnline(getActivity())) {
            displaySnackbar(getActivity().getString(R.string.error_no_internet_prompt));
            return;
        }

        Bundle args = getArguments();
        // Both argument keys are needed to address the request. Without either one, the method
        // returns without sending and without showing a message.
        if (args != null && args.containsKey("arg_database_name") && args.containsKey("arg_module_id")) {
            HashMap<String, Object> params = new HashMap<>();

            Module module = getModule();
            // For modules behind access control, the request carries the access module id and,
            // when AccessManager has one, the user id under the key taken from the api_user_id
            // resource.
            if (!TextUtils.isEmpty(module.realmGet$access_module_id())) {
                params.put("access_module_id", module.realmGet$access_module_id());
                String userId = AccessManager.getInstance().getUserId(getActivity(), module.realmGet$access_module_id());
                if (!TextUtils.isEmpty(userId)) {
                    params.put(getString(R.string.api_user_id), userId);
                }
            }

            // construct vote param
            List<HashMap<String, Object>> voteParams = new ArrayList<>();
            HashMap<String, Object> voteParam, itemParam;

            for (VotingQuestion votingQuestion : mVotingBallot.questions) {
                voteParam = new HashMap<>();
                voteParam.put("tracking_id", votingQuestion.tracking_id);
                List<HashMap<String, Object>> itemParams = new ArrayList<>();

                for (VotingAnswerOption votingAnswerOption : votingQuestion.items) {
                    itemParam = new HashMap<>();
                    // Every option is sent, selected or not. A selected write-in sends its text as
                    // the value, for example {tracking_id: _write_in_0, value: "Some name"}. Other
                    // selected options send true, and unselected ones send false.
                    if (votingAnswerOption.isSelected) {
                        itemParam.put("tracking_id", votingAnswerOption.tracking_id);
                        if (votingAnswerOption.isWriteIn) {
                            itemParam.put("value", votingAnswerOption.writeInString);
                        } else {
                            itemParam.put("value", true);
                        }
                    } else {
                        itemParam.put("tracking_id", votingAnswerOption.tracking_id);
                        itemParam.put("value", false);
                    }
                    itemParams.add(itemParam);
                }

                voteParam.put("items", itemParams);
                voteParams.add(voteParam);
            }
            params.put("vote", voteParams);

            String databaseName = args.getString("arg_database_name");
            String moduleId = args.getString("arg_module_id");
            // Uses the first module record, the same record loadAdapter built the ballot from.
            String recordId = getModuleRecords().get(0).realmGet$_id();

            // This fragment is the listener, so the outcome arrives in onRequestComplete or
            // onRequestFailure.
            ApiClient.getInstance().vote(databaseName, moduleId, recordId, params, this);
        }
    }

    /**
     * Checks each question in list order and shows a snackbar for the first problem found. A
     * problem is a selected write-in with no text, fewer selections than the minimum, or more than
     * the maximum. Questions are numbered by the questionNumber that loadAdapter assigned.
     */
    private boolean validateAnswersAndDisplayError() {
        int minSelection = 0;
        int maxSelection = 0;

        for (VotingQuestion votingQuestion : mVotingBallot.questions) {
            minSelection = getMinSelection(votingQuestion);
            maxSelection = getMaxSelection(votingQuestion);

            int selected = 0;
            for (VotingAnswerOption votingAnswerOption : votingQuestion.items) {
                if (votingAnswerOption.isSelected) {
                    ++selected;

                    // writeInString is trimmed by the TextWatcher, so a write-in that holds only
                    // spaces counts as empty here.
                    if (votingAnswerOption.isWriteIn && TextUtils.isEmpty(votingAnswerOption.writeInString)) {
                        displaySnackbar(getString(R.string.voting_write_in_error_message, votingQuestion.questionNumber));
                        return false;
                    }
                }
            }

            // Example: with min_selections "1" and max_selections "2", zero ticks fail this check.
            // Three ticks pass it but fail the maximum check below.
            if (selected < minSelection) {
                displaySnackbar(getString(R.string.voting_min_selection_error_message, minSelection, votingQuestion.questionNumber));
                return false;
            }

            if (selected > maxSelection) {
                displaySnackbar(getString(R.string.voting_max_selection_error_message, maxSelection, votingQuestion.questionNumber));
                return false;
            }
        }

        return true;
    }

    /**
     * Rebuilds the ballot and the row list from the first module record. It reads the ballot
     * fields, restores questions from saved JSON when present, and shows the preview dialog once
     * if needed. It then computes the status and either shows the inactive message or builds the
     * rows. Question rows are built only for OPEN and NOT_STARTED_PREVIEW. Every other status
     * shows only the main header.
     */
    private void loadAdapter() {
        List<ModuleRecord> moduleRecords = getModuleRecords();
        mVotingBallot = new VotingBallot();
        // With no records, the list is hidden and the inactive message is shown instead.
        if (moduleRecords != null && moduleRecords.size() > 0) {
            ModuleRecord moduleRecord = moduleRecords.get(0);

            boolean isRestoring = false;

            // Each data item is a key/value pair. Keys not matched below are ignored, and boolean
            // values are converted by StringUtils.booleanValue.
            for (ModuleDataItem item : moduleRecord.realmGet$data().realmGet$items()) {
                if (item.realmGet$key().equals("active")) {
                    mVotingBallot.active = StringUtils.booleanValue(item.realmGet$value());
                } else if (item.realmGet$key().equals("start_datetime")) {
                    mVotingBallot.start_datetime = item.realmGet$value();
                } else if (item.realmGet$key().equals("allow_preview")) {
                    mVotingBallot.allow_preview = StringUtils.booleanValue(item.realmGet$value());
                } else if (item.realmGet$key().equals("end_datetime")) {
                    mVotingBallot.end_datetime = item.realmGet$value();
                } else if (item.realmGet$key().equals("timezone")) {
                    mVotingBallot.timezone = item.realmGet$value();
                } else if (item.realmGet$key().equals("instructions")) {
                    mVotingBallot.instructions = item.realmGet$value();
                } else if (item.realmGet$key().equals("questions")) {
                    // if we have saved JSON (restoring after a pause or recreation), we load that
                    // instead of realmData because it has the user's input
                    String jsonString;
                    // Saved JSON already contains the user's choices and any appended write-in
                    // options. isRestoring records this so write-in rows are not added a second
                    // time.
                    if (mSavedAnswerJsonString != null) {
                        isRestoring = true;
                        jsonString = mSavedAnswerJsonString;
                    } else {
                        jsonString = item.realmGet$value();
                    }

                    // A TypeToken is needed because Gson cannot recover the generic element type
                    // from ArrayList.class alone.
                    Type type = new TypeToken<ArrayList<VotingQuestion>>() {
                    }.getType();
                    Gson gson = new Gson();
                    mVotingBallot.questions = gson.fromJson(jsonString, type);
                }
            }

            // Preview is decided from the raw fields just read, before the status check below
            // runs.
            isPreviewOnly = shouldShowPreviewOnly();
            if (isPreviewOnly && !previewOnlyDialogShown && getActivity() != null) {
                // checkIsBallotActiveAndSetStatus below assigns ballotStatus again on every path
                // that returns true.
                mVotingBallot.ballotStatus = VotingBallot.BallotStatus.NOT_STARTED_PREVIEW;

                // updating activity title
                mTitle = getResources().getString(R.string.voting_preview_title, getModule().realmGet$name());
                getActivity().setTitle(mTitle);

                String startTimeString = "";
                Date startDateTime = null;

                if (mVotingBallot.start_datetime != null) {
                    try {
                        AuthenticateResponse authenticateResponse = DataManager.getInstance().getAuthenticateResponse();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // timezone_map turns the ballot's timezone value into a zone ID. The start
                        // time is therefore parsed as a wall-clock time in that zone.
                        sdf.setTimeZone(TimeZone.getTimeZone(authenticateResponse.timezone_map.get(mVotingBallot.timezone)));
                        // converting string to date in voter_timezone
                        startDateTime = sdf.parse(mVotingBallot.start_datetime);

                    } catch (ParseException pe) {
                        Timber.e(pe);
                    }

                    if (startDateTime != null) {
                        // converting date to string in device's timezone
                        String startTimezone = TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(startDateTime), TimeZone.SHORT);
                        SimpleDateFormat outputSdf = new SimpleDateFormat("MMM dd, yyyy h:mm a");
                        startTimeString = outputSdf.format(startDateTime) + " " + startTimezone;
                    }
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // startTimeString stays empty when there is no start time or it failed to parse.
                builder.setMessage(getResources().getString(R.string.voting_preview_alert_message, getModule().realmGet$name(), startTimeString));
                builder.setPositiveButton(R.string.general_ok, null);
                builder.show();

                previewOnlyDialogShown = true;
            }

            // The null-questions test comes first. When it holds, the status is never computed and
            // the inactive message is shown.
            if (mVotingBallot.questions == null || !checkIsBallotActiveAndSetStatus()) {
                mRvQuestionListView.setVisibility(View.GONE);
                mStatusView.setText(R.string.voting_module_inactive);
                mStatusView.setVisibility(View.VISIBLE);

                // nothing to list, since the ballot is not active or has no questions
                return;
            }
            mRvQuestionListView.setVisibility(View.VISIBLE);
            mStatusView.setVisibility(View.GONE);

            // construct the list
            mListItems = new ArrayList<>();
            // The main header is always the first row. For VOTED, ENDED and NOT_STARTED it is the
            // only row.
            addMainHeader();

            if (mVotingBallot.ballotStatus == VotingBallot.BallotStatus.OPEN || mVotingBallot.ballotStatus == VotingBallot.BallotStatus.NOT_STARTED_PREVIEW) {
                int listNumber = 0;

                VotingInstructionsListItem instructionsListItem = new VotingInstructionsListItem();
                instructionsListItem.instructions = mVotingBallot.instructions;
                mListItems.add(instructionsListItem);

                for (VotingQuestion votingQuestion : mVotingBallot.questions) {
                    ++listNumber;

                    VotingHeaderListItem votingHeaderListItem = new VotingHeaderListItem();
                    votingHeaderListItem.votingQuestion = votingQuestion;
                    // Numbers questions from 1. The number is set on the shared question object,
                    // so it also appears in the header label, in validation messages and in the
                    // saved JSON.
                    votingHeaderListItem.votingQuestion.questionNumber = listNumber;
                    mListItems.add(votingHeaderListItem);

                    // If any option of this question has a photo, every row of the question gets
                    // an image slot. Options without a photo then show a placeholder.
                    boolean showImage = false;
                    for (VotingAnswerOption votingAnswerOption : votingQuestion.items) {
                        if (!TextUtils.isEmpty(votingAnswerOption.photo)) {
                            showImage = true;
                            break;
                        }
                    }

                    for (VotingAnswerOption votingAnswerOption : votingQuestion.items) {
                        VotingAnswerListItem votingAnswerListItem = new VotingAnswerListItem();
                        votingAnswerListItem.votingAnswerOption = votingAnswerOption;
                        votingAnswerListItem.showImage = showImage;
                        votingAnswerListItem.questionTrackingId = votingQuestion.tracking_id;
                        // Preview rows are shown but cannot be ticked.
                        votingAnswerListItem.enabled = !isPreviewOnly;
                        mListItems.add(votingAnswerListItem);
                    }

                    // construct the write-in row and append to the end
                    if ((!isRestoring || !hasWriteInOption(votingQuestion)) && StringUtils.booleanValue(votingQuestion.write_in)) {
                        // One write-in row per allowed selection. Example: max_selections "2"
                        // gives two rows, and a missing max with min 0 gives one.
                        int writeInCount = getMaxSelection(votingQuestion);

                        // write-in option should be displayed at the end of list item, so we can't use the default append behavior in forloop above
                        // so we manually constructs the write-in rows and append it here
                        for (int i = 0; i < writeInCount; i++) {
                            VotingAnswerListItem votingAnswerListItem = new VotingAnswerListItem();
                            VotingAnswerOption votingAnswerOption = new VotingAnswerOption();
                            votingAnswerOption.isWriteIn = true;
                            // Ids run _write_in_0, _write_in_1 and so on within each question, and
                            // are sent as the option tracking_id on submit.
                            votingAnswerOption.tracking_id = "_write_in_" + i;
                            votingAnswerListItem.votingAnswerOption = votingAnswerOption;
                            votingAnswerListItem.showImage = false;
                            // Appending to the question's items lets validation, submission and
                            // the JSON snapshot all see the write-in option.
                            votingQuestion.items.add(votingAnswerOption);
                            votingAnswerListItem.enabled = !isPreviewOnly;
                            mListItems.add(votingAnswerListItem);
                        }
                    }

                }

                VotingSubmitBtnListItem submitBtnListItem = new VotingSubmitBtnListItem();
                // The submit row is added only outside preview, so any submit row that is added is
                // enabled.
                submitBtnListItem.enabled = !isPreviewOnly;

                // the submit button is only shown when not in preview
                if (!isPreviewOnly) {
                    mListItems.add(submitBtnListItem);
                }
            }

            // The adapter is given the same list object held in the static mListItems, which the
            // write-in TextWatcher relies on.
            VotingRecyclerViewAdapter adapter = new VotingRecyclerViewAdapter(getActivity(), mListItems, this);
            mRvQuestionListView.setAdapter(adapter);
        } else {
            mRvQuestionListView.setVisibility(View.GONE);
            mStatusView.setText(R.string.voting_module_inactive);
            mStatusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one main header row that describes the status. It is only called after
     * checkIsBallotActiveAndSetStatus returned true, and every true path of that method sets
     * ballotStatus. OPEN leaves description null, which makes the adapter hide the description
     * view.
     */
    private void addMainHeader() {
        VotingMainHeaderListItem item = new VotingMainHeaderListItem();
        switch (mVotingBallot.ballotStatus) {
            case NOT_STARTED:
                item.status = getResources().getString(R.string.voting_status_not_started);
                item.dateString = getResources().getString(R.string.voting_start_date, mVotingBallot.localStartDateTimeString);
                item.description = getResources().getString(R.string.voting_status_description_not_started);
                mListItems.add(item);
                break;
            case NOT_STARTED_PREVIEW:
                item.status = getResources().getString(R.string.voting_status_not_started_preview);
                item.dateString = getResources().getString(R.string.voting_start_date, mVotingBallot.localStartDateTimeString);
                item.description = getResources().getString(R.string.voting_status_description_not_started_preview);
                mListItems.add(item);
                break;
            case OPEN:
                item.status = getResources().getString(R.string.voting_status_started);
                item.dateString = getResources().getString(R.string.voting_end_date, mVotingBallot.localEndDateTimeString);
                mListItems.add(item);
                break;
            case VOTED:
                item.status = getResources().getString(R.string.voting_status_voted);
                // votedDateTime is the formatted string stored in the voting history when the vote
                // succeeded.
                item.dateString = getResources().getString(R.string.voting_vote_date, mVotingBallot.votedDateTime);
                item.description = getResources().getString(R.string.voting_status_description_voted);
                mListItems.add(item);
                break;
            case ENDED:
                item.status = getResources().getString(R.string.voting_status_ended);
                item.dateString = getResources().getString(R.string.voting_end_date, mVotingBallot.localEndDateTimeString);
                item.description = getResources().getString(R.string.voting_status_description_ended);
                mListItems.add(item);
                break;
        }
    }

    /**
     * Returns 0 when StringUtils.parseInt throws for the question's min_selections value.
     */
    private int getMinSelection(VotingQuestion votingQuestion) {
        int minSelection;

        try {
            minSelection = StringUtils.parseInt(votingQuestion.min_selections);
        } catch (Exception e) {
            // default minSelection
            minSelection = 0;
        }

        return minSelection;
    }

    /**
     * When max_selections cannot be parsed, the minimum becomes the maximum, or 1 if the minimum
     * is 0. Example: min "3" with no max gives 3, and neither set gives 1.
     */
    private int getMaxSelection(VotingQuestion votingQuestion) {
        int maxSelection;

        try {
            maxSelection = StringUtils.parseInt(votingQuestion.max_selections);
        } catch (Exception e) {
            // not defined maxSelection, setting default as...
            maxSelection = getMinSelection(votingQuestion);
            if (maxSelection == 0) {
                maxSelection = 1;
            }
        }

        return maxSelection;
    }

    /**
     * Detects write-in options already present in the items, as in a question restored from saved
     * JSON.
     */
    private boolean hasWriteInOption(VotingQuestion votingQuestion) {
        for (VotingAnswerOption votingAnswerOption : votingQuestion.items) {
            if (votingAnswerOption.isWriteIn) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if Ballot is active and set the status if active
     *
     * @return boolean - true if active, false if inactive
     */
    private boolean checkIsBallotActiveAndSetStatus() {
        // Status is chosen in this order. Inactive returns false. A recorded vote gives VOTED. A
        // start time still in the future gives NOT_STARTED, or NOT_STARTED_PREVIEW when preview is
        // allowed. A past end time gives ENDED. Anything else gives OPEN.
        if (mVotingBallot == null || !mVotingBallot.active) {
            return false;
        }

        // getting the voting history
        Module module = getModule();
        // The history key gets a user-id suffix for access-controlled modules, so each user has a
        // separate history. onRequestComplete builds the same key, and the two must stay in step.
        String key = "pref_voting_history_map";
        if (!TextUtils.isEmpty(module.realmGet$access_module_id())) {
            String userId = AccessManager.getInstance().getUserId(getActivity(), module.realmGet$access_module_id());
            key = SodaSharedPreferences.keyWithSuffix(key, userId);
        }

        Map<String, String> votingHistoryMap = SodaSharedPreferences.getInstance().get(getActivity(), key, new HashMap<>());
        // The history maps a module id to the formatted time of the successful vote, as written by
        // onRequestComplete.
        if (votingHistoryMap.containsKey(module.realmGet$id())) {
            mVotingBallot.ballotStatus = VotingBallot.BallotStatus.VOTED;
            mVotingBallot.votedDateTime = votingHistoryMap.get(module.realmGet$id());
            return true;
        }

        // convert start and end date times to device's timezone
        String timezone = mVotingBallot.timezone;
        AuthenticateResponse authenticateResponse = DataManager.getInstance().getAuthenticateResponse();

        Date startDateTime = null;
        Date endDateTime = null;
        SimpleDateFormat timezoneSpecificSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat deviceSpecificSdf = new SimpleDateFormat("MMM dd, yyyy h:mm a");
        // Both start and end strings are read as wall-clock times in the zone that timezone_map
        // gives for the ballot's timezone.
        timezoneSpecificSdf.setTimeZone(TimeZone.getTimeZone(authenticateResponse.timezone_map.get(timezone)));

        TimeZone tz = TimeZone.getDefault();

        Date currentDateTime = new Date();
        Timber.d("currentDateTime = " + currentDateTime.toString());
        String startTimezone;
        String startTimeString;

        // only if start_datetime is set
        if (mVotingBallot.start_datetime != null) {
            // converting string to date in voter_timezone
            try {
                startDateTime = timezoneSpecificSdf.parse(mVotingBallot.start_datetime);
            } catch (ParseException pe) {
                Timber.e(pe);
            }

            // A start time that failed to parse is treated as if there were none, so the check
            // moves on to the end time.
            if (startDateTime != null && currentDateTime.compareTo(startDateTime) < 0) {
                startTimezone = tz.getDisplayName(tz.inDaylightTime(startDateTime), TimeZone.SHORT);
                startTimeString = deviceSpecificSdf.format(startDateTime) + " " + startTimezone;

                // The start string is kept for the NOT_STARTED header rows, shown in the device's
                // zone with its short name.
                mVotingBallot.ballotStatus = mVotingBallot.allow_preview ? VotingBallot.BallotStatus.NOT_STARTED_PREVIEW : VotingBallot.BallotStatus.NOT_STARTED;
                mVotingBallot.localStartDateTimeString = startTimeString;
                // Ballot hasn't started yet.
                return true;
            }

            if (startDateTime != null) {
                Timber.d("startDateTime = " + startDateTime.toString());
            }
        }

        // only if end_datetime is set
        if (mVotingBallot.end_datetime != null) {
            // converting string to date in voter_timezone
            try {
                endDateTime = timezoneSpecificSdf.parse(mVotingBallot.end_datetime);
            } catch (ParseException pe) {
                Timber.e(pe);
            }

            // The end string is stored even when the ballot has not ended, because the OPEN header
            // shows it as the closing date.
            if (endDateTime != null) {
                String endTimezone = tz.getDisplayName(tz.inDaylightTime(endDateTime), TimeZone.SHORT);
                String endTimeString = deviceSpecificSdf.format(endDateTime) + " " + endTimezone;
                mVotingBallot.localEndDateTimeString = endTimeString;

                // A ballot whose end time has passed is ENDED, and the activity title is changed
                // to the ended title.
                if (currentDateTime.compareTo(endDateTime) > 0) {
                    mVotingBallot.ballotStatus = VotingBallot.BallotStatus.ENDED;

                    // updating activity title
                    mTitle = getResources().getString(R.string.voting_ended_title, getModule().realmGet$name());
                    getActivity().setTitle(mTitle);

                    return true;
                }
            }

            if (endDateTime != null) {
                Timber.d("endDateTime = " + endDateTime.toString());
            }
        }

        // Also reached when start and end are missing or fail to parse, so such a ballot counts as
        // open.
        mVotingBallot.ballotStatus = VotingBallot.BallotStatus.OPEN;
        return true;
    }

    /**
     * Check if the current module data allows previewing of voting ballot
     *
     * @return boolean - true if it allows previewing, false if it doesn't
     */
    private boolean shouldShowPreviewOnly() {
        // True only for an active ballot that allows preview and whose parsed start time is still
        // in the future. Unlike checkIsBallotActiveAndSetStatus, it does not consult the voting
        // history.
        boolean previewNeeded = false;
        if (mVotingBallot != null && mVotingBallot.active && mVotingBallot.allow_preview) {
            Date startDateTime = null;
            Date currentDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            if (mVotingBallot.start_datetime != null) {
                // converting string to date in voter_timezone
                try {
                    // The zone is set inside the try, but only ParseException is caught there.
                    sdf.setTimeZone(TimeZone.getTimeZone(DataManager.getInstance().getAuthenticateResponse().timezone_map.get(mVotingBallot.timezone)));
                    startDateTime = sdf.parse(mVotingBallot.start_datetime);
                } catch (ParseException pe) {
                    Timber.e(pe);
                }

                if (startDateTime != null && currentDate.compareTo(startDateTime) < 0) {
                    previewNeeded = true;
                }
            }
        }

        return previewNeeded;
    }

    @Override
    public void displaySnackbar(String message) {
        // Snackbars are anchored on the fragment's root container.
        displaySnackbar(mContainer, message);
    }

    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType requestType, boolean isCached, BaseResponse response) {
        // The response can arrive after the fragment has been detached. In that case it is
        // dropped, because the code below needs the activity and resources.
        if (!isAdded()) {
            return;
        }

        if (requestType == ApiClient.RequestListener.APIRequestType.VOTE) {
            // The VOTE request type is expected to carry a VoteResponse.
            VoteResponse voteResponse = (VoteResponse) response;

            if (voteResponse.success) {
                // update voting history
                final Module module = getModule();
                // The key must be built the same way as in checkIsBallotActiveAndSetStatus, or the
                // vote will not be found on reload.
                String key = "pref_voting_history_map";
                if (!TextUtils.isEmpty(module.realmGet$access_module_id())) {
                    String userId = AccessManager.getInstance().getUserId(getActivity(), module.realmGet$access_module_id());
                    key = SodaSharedPreferences.keyWithSuffix(key, userId);
                }

                Map<String, String> votingHistoryMap = SodaSharedPreferences.getInstance().get(getActivity(), key, new HashMap<>());
                TimeZone tz = TimeZone.getDefault();
                // The time is formatted in the device's zone, the zone its label names.
                String startTimezone = tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT);
                String votedDateTime;
                SimpleDateFormat outputSdf = new SimpleDateFormat("MMM dd, yyyy h:mm a");
                outputSdf.setTimeZone(tz);
                // Stored as "MMM dd, yyyy h:mm a" followed by the short zone name, for example
                // "Mar 05, 2024 3:07 PM" plus the zone. The main header shows this string as the
                // voting date.
                votedDateTime = outputSdf.format(new Date()) + " " + startTimezone;
                votingHistoryMap.put(module.realmGet$id(), votedDateTime);
                SodaSharedPreferences.getInstance().put(getActivity(), key, votingHistoryMap);

                if (canDisplayDialog(getActivity())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getResources().getString(R.string.voting_vote_cast_header));
                    builder.setMessage(voteResponse.message);
                    // If this fragment sits on a back stack, OK goes back. Otherwise the list is
                    // reloaded, and because the history now has this module id, it shows the VOTED
                    // header.
                    builder.setPositiveButton(getString(R.string.general_ok), (dialog, which) -> {
                        if (getActivity() != null) {
                            FragmentManager fm = getParentFragmentManager();
                            int backStackCount = fm.getBackStackEntryCount();
                            if (backStackCount > 0 && getActivity() != null) {
                                getActivity().getOnBackPressedDispatcher().onBackPressed();
                            } else if (backStackCount == 0) {
                                // refresh the ballot after ok button is tapped
                                loadAdapter();
                            }
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    @Override
    public void onRequestFailure(ApiClient.RequestListener.APIRequestType requestType, RequestError error) {
        if (!isAdded()) {
            return;
        }

        if (requestType == ApiClient.RequestListener.APIRequestType.VOTE) {
            // Vote failures are reported only as a snackbar with the error message, and the user's
            // selections stay in place.
            displaySnackbar(error.getMessage());
        }
    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * Holds the raw ballot fields read from the record and the questions with the user's input. It
     * also holds the display strings that checkIsBallotActiveAndSetStatus and the voting history
     * fill in.
     */
    public class VotingBallot {
        boolean active;
        boolean allow_preview;
        BallotStatus ballotStatus;

        String start_datetime;
        String end_datetime;
        String timezone;
        String instructions;
        List<VotingQuestion> questions;

        /**
         * Device-zone display strings produced by checkIsBallotActiveAndSetStatus for the main
         * header.
         */
        String localStartDateTimeString;
        String localEndDateTimeString;
        String votedDateTime;

        // status of the current ballot
        enum BallotStatus {
            /**
             * NOT_STARTED and NOT_STARTED_PREVIEW differ only by allow_preview. Of all statuses,
             * only OPEN and NOT_STARTED_PREVIEW get question rows in loadAdapter.
             */
            NOT_STARTED,
            NOT_STARTED_PREVIEW,
            OPEN,
            VOTED,
            ENDED
        }
    }

    /**
     * Base for each row type in the flat list. getType's constants double as RecyclerView view
     * types in the adapter.
     */
    private abstract class VotingListItem {
        static final int TYPE_INSTRUCTION = 0;
        static final int TYPE_HEADER = 1;
        static final int TYPE_ANSWER = 2;
        static final int TYPE_SUBMIT_BTN = 3;
        static final int TYPE_MAIN_HEADER = 4;

        /**
         * Answer rows and the submit row read this to decide whether the user may interact with
         * them.
         */
        boolean enabled = true;

        public abstract int getType();
    }

    private class VotingInstructionsListItem extends VotingListItem {
        String instructions;

        @Override
        public int getType() {
            return TYPE_INSTRUCTION;
        }
    }

    private class VotingHeaderListItem extends VotingListItem {
        VotingQuestion votingQuestion;

        @Override
        public int getType() {
            return TYPE_HEADER;
        }
    }

    private class VotingMainHeaderListItem extends VotingListItem {
        String status;
        String dateString;
        String description;

        @Override
        public int getType() {
            return TYPE_MAIN_HEADER;
        }
    }

    /**
     * Refers to the ballot's own option object, so ticking a box or typing a write-in updates the
     * ballot that gets validated and submitted.
     */
    public class VotingAnswerListItem extends VotingListItem {
        VotingAnswerOption votingAnswerOption;
        boolean showImage;
        /**
         * Set for options listed from the question's items. Rows added by the write-in loop in
         * loadAdapter leave it null.
         */
        String questionTrackingId;

        public VotingAnswerListItem() {
            super();
        }

        @Override
        public int getType() {
            return TYPE_ANSWER;
        }
    }

    private class VotingSubmitBtnListItem extends VotingListItem {
        @Override
        public int getType() {
            return TYPE_SUBMIT_BTN;
        }
    }

    /**
     * A static nested class, so it holds the fragment through an explicit reference to call the
     * more-info and submit handlers.
     */
    private static class VotingRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<VotingListItem> mItems;
        private Context mContext;
        private VotingModuleFragment mVotingFragment;

        public VotingRecyclerViewAdapter(Context context, List<VotingListItem> items, VotingModuleFragment votingFragment) {
            mItems = items;
            mContext = context;
            mVotingFragment = votingFragment;
        }

        @Override
        public int getItemViewType(int position) {
            return mItems.get(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder viewHolder;

            // The instruction, main header and question header rows share the header layout. Every
            // other view type gets the submit layout.
            if (viewType == VotingListItem.TYPE_HEADER || viewType == VotingListItem.TYPE_INSTRUCTION || viewType == VotingListItem.TYPE_MAIN_HEADER) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_voting_header, parent, false);
                viewHolder = new VotingRecyclerViewAdapter.HeaderViewHolder(view);
            } else if (viewType == VotingListItem.TYPE_ANSWER) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_voting_option, parent, false);
                viewHolder = new VotingRecyclerViewAdapter.AnswerViewHolder(view);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_voting_submit_button, parent, false);
                viewHolder = new VotingRecyclerViewAdapter.SubmitViewHolder(view);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VotingListItem item = mItems.get(position);
            if (item.getType() == VotingListItem.TYPE_INSTRUCTION) {
                VotingInstructionsListItem instructionsListItem = (VotingInstructionsListItem) item;
                VotingRecyclerViewAdapter.HeaderViewHolder headerViewHolder = (VotingRecyclerViewAdapter.HeaderViewHolder) holder;

                // Instructions show only the description text, so the title view is hidden.
                headerViewHolder.tvTitle.setVisibility(View.GONE);
                GeneralUtils.setAttributedText(headerViewHolder.tvDescription, instructionsListItem.instructions);
            } else if (item.getType() == VotingListItem.TYPE_MAIN_HEADER) {
                VotingMainHeaderListItem mainHeaderListItem = (VotingMainHeaderListItem) item;
                VotingRecyclerViewAdapter.HeaderViewHolder headerViewHolder = (VotingRecyclerViewAdapter.HeaderViewHolder) holder;

                headerViewHolder.tvTitle.setText(mainHeaderListItem.status);
                headerViewHolder.tvTitleDate.setVisibility(View.VISIBLE);
                headerViewHolder.tvTitleDate.setText(mainHeaderListItem.dateString);

                // A null description, as for an OPEN ballot, hides the description view.
                if (mainHeaderListItem.description == null) {
                    headerViewHolder.tvDescription.setVisibility(View.GONE);
                } else {
                    headerViewHolder.tvDescription.setVisibility(View.VISIBLE);
                    headerViewHolder.tvDescription.setText(mainHeaderListItem.description);
                }
            } else if (item.getType() == VotingListItem.TYPE_HEADER) {
                VotingHeaderListItem votingHeaderListItem = (VotingHeaderListItem) item;
                VotingRecyclerViewAdapter.HeaderViewHolder headerViewHolder = (VotingRecyclerViewAdapter.HeaderViewHolder) holder;
                VotingQuestion votingQuestion = votingHeaderListItem.votingQuestion;

                if (votingQuestion != null) {
                    headerViewHolder.tvTitle.setText(mContext.getString(R.string.voting_question_header_label, votingQuestion.questionNumber));
                    headerViewHolder.tvTitle.setVisibility(View.VISIBLE);
                    GeneralUtils.setAttributedText(headerViewHolder.tvDescription, votingQuestion.description);
                }
            } else if (item.getType() == VotingListItem.TYPE_ANSWER) {
                VotingAnswerListItem votingAnswerListItem = (VotingAnswerListItem) item;
                VotingRecyclerViewAdapter.AnswerViewHolder answerViewHolder = (VotingRecyclerViewAdapter.AnswerViewHolder) holder;
                VotingAnswerOption votingAnswerOption = votingAnswerListItem.votingAnswerOption;

                if (votingAnswerOption != null) {
                    // The old listener is removed before setChecked. Otherwise a recycled holder's
                    // listener would write this state into the option it was last bound to.
                    answerViewHolder.checkbox.setOnCheckedChangeListener(null);
                    answerViewHolder.checkbox.setChecked(votingAnswerOption.isSelected);
                    answerViewHolder.checkbox.setEnabled(votingAnswerListItem.enabled);

                    // Disabled rows, which occur only in preview, get the disabled tint on the
                    // checkbox.
                    if (!votingAnswerListItem.enabled) {
                        answerViewHolder.checkbox.setButtonTintList(ColorStateList.valueOf(
                                mContext.getResources().getColor(R.color.disabledButtonColor, null)));
                    }

                    // Ticking writes straight into the shared option. Selection counts are only
                    // enforced by validation on submit.
                    answerViewHolder.checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        votingAnswerListItem.votingAnswerOption.isSelected = isChecked;
                    });

                    if (votingAnswerOption.isWriteIn) {
                        answerViewHolder.tvLabel.setText(mContext.getString(R.string.voting_write_in_title));
                        answerViewHolder.subtitleLayout.setVisibility(View.GONE);
                        answerViewHolder.ivPhoto.setVisibility(View.GONE);
                        answerViewHolder.writeInLayout.setVisibility(View.VISIBLE);
                        // setText fires the holder's TextWatcher, which writes the trimmed text
                        // back into the option for this position.
                        answerViewHolder.etWriteIn.setText(votingAnswerOption.writeInString, TextView.BufferType.EDITABLE);

                        answerViewHolder.etWriteIn.setEnabled(votingAnswerListItem.enabled);

                        // Only editable write-ins lose the EditText's default background.
                        if (votingAnswerListItem.enabled) {
                            // removing edittext default background
                            answerViewHolder.etWriteIn.setBackground(null);
                        }
                    } else {
                        answerViewHolder.writeInLayout.setVisibility(View.GONE);
                        answerViewHolder.subtitleLayout.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(votingAnswerOption.label)) {
                            answerViewHolder.tvLabel.setText(votingAnswerOption.label);
                            answerViewHolder.tvLabel.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE, so the row keeps the label's space.
                            answerViewHolder.tvLabel.setVisibility(View.INVISIBLE);
                        }

                        if (!TextUtils.isEmpty(votingAnswerOption.sublabel)) {
                            answerViewHolder.tvSublabel.setText(votingAnswerOption.sublabel);
                            answerViewHolder.tvSublabel.setVisibility(View.VISIBLE);
                        } else {
                            answerViewHolder.tvSublabel.setVisibility(View.GONE);
                        }

                        if (votingAnswerListItem.showImage) {
                            answerViewHolder.ivPhoto.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(votingAnswerOption.photo)) {
                                // The placeholder fills the image slot when another option in the
                                // same question has a photo.
                                answerViewHolder.ivPhoto.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.output_list_image_placeholder));
                            } else {
                                int width = GeneralUtils.getImageViewWidthForResize(mContext, answerViewHolder.ivPhoto);

                                // A target height of 0 keeps the aspect ratio, and onlyScaleDown
                                // stops small images from being enlarged past their size.
                                Picasso.get()
                                        .load(votingAnswerOption.photo)
                                        .resize(width, 0)
                                        .onlyScaleDown()
                                        .into(answerViewHolder.ivPhoto);
                            }
                        } else {
                            answerViewHolder.ivPhoto.setVisibility(View.GONE);
                        }

                        // The more-info link appears when the option reports that it needs one,
                        // and opens the details screen through the fragment.
                        if (votingAnswerOption.isMoreInfoNeeded()) {
                            answerViewHolder.tvMoreInfo.setVisibility(View.VISIBLE);
                            answerViewHolder.tvMoreInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mVotingFragment.handleMoreInfo(votingAnswerOption);
                                }
                            });
                        } else {
                            answerViewHolder.tvMoreInfo.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                SubmitViewHolder submitViewHolder = (SubmitViewHolder) holder;
                submitViewHolder.btnSubmit.setText(R.string.submit_button_label);
                // The tap goes to the fragment, which validates and confirms before anything is
                // sent.
                submitViewHolder.btnSubmit.setOnClickListener(v -> {
                    mVotingFragment.handleSubmitBallotButton();
                });

                if (!item.enabled) {
                    submitViewHolder.btnSubmit.setEnabled(false);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Holder for the submit row, whose button comes from the item_voting_submit_button layout.
         */
        static class SubmitViewHolder extends RecyclerView.ViewHolder {
            Button btnSubmit;

            SubmitViewHolder(View itemView) {
                super(itemView);
                btnSubmit = itemView.findViewById(R.id.button);
            }
        }

        static class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvTitleDate;
            TextView tvDescription;

            HeaderViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvTitleDate = itemView.findViewById(R.id.tv_title_date);
                // The description text view is the one with id tv_instructions, shared by the
                // instruction, main header and question rows.
                tvDescription = itemView.findViewById(R.id.tv_instructions);
            }
        }

        static class AnswerViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkbox;
            TextView tvLabel;
            TextView tvSublabel;
            ImageView ivPhoto;
            EditText etWriteIn;
            LinearLayout subtitleLayout;
            TextInputLayout writeInLayout;
            TextView tvMoreInfo;

            AnswerViewHolder(View itemView) {
                super(itemView);
                checkbox = itemView.findViewById(R.id.checkbox);
                tvLabel = itemView.findViewById(R.id.tv_title);
                tvSublabel = itemView.findViewById(R.id.tv_subtitle);
                ivPhoto = itemView.findViewById(R.id.iv_photo);
                etWriteIn = itemView.findViewById(R.id.et_write_in);
                subtitleLayout = itemView.findViewById(R.id.sub_layout);
                writeInLayout = itemView.findViewById(R.id.write_in_layout);

                // The watcher is attached once per holder and finds its row by the current adapter
                // position in the static mListItems. The cast holds because this holder is created
                // only for answer rows. Text is trimmed before it is stored.
                etWriteIn.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ((VotingAnswerListItem) mListItems.get(getAdapterPosition())).votingAnswerOption.writeInString = s.toString().trim();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // Found after the watcher is attached. The bind step sets its visibility and click
                // handler for each row.
                tvMoreInfo = itemView.findViewById(R.id.tv_more_info);
            }
        }
    }
}
