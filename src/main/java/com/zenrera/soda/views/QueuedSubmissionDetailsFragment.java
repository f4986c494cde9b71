/*
 * Shows the failed and pending submissions of one form queue as a list and lets the user retry the
 * queue at once or delete all of it. createItems turns the queue's failed list and then its
 * pending list into SubmissionItems, and loadAdapter puts a new SubmissionListAdapter on the
 * RecyclerView. loadData runs both steps whenever the queue changes. The retry button shows the
 * progress bar and calls the manager with this fragment as RetryListener. The RetryListener
 * callbacks and handleFormQueueStatusUpdate then reload the rows, refresh the button, hide the
 * progress bar, or leave the screen once the queue lookup returns null. mModuleId, taken from the
 * arguments, selects the queue for every call.
 */
package com.zenrera.soda.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.QueuedSubmissionManager;
import com.zenrera.soda.data.model.queuedsubmissions.FormQueue;
import com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission;
import com.zenrera.soda.utils.DateUtils;
import com.zenrera.soda.views.modules.BaseModuleFragment;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class QueuedSubmissionDetailsFragment extends BaseModuleFragment implements
        QueuedSubmissionManager.RetryListener {

    /**
     * Holds this fragment so the delayed Runnable can pass it as the RetryListener, since inside
     * the anonymous Runnable "this" refers to the Runnable.
     */
    protected QueuedSubmissionDetailsFragment mMyFragment;
    /**
     * Argument key for the queue's module id. The title and database name are stored under literal
     * keys that this class does not read.
     */
    private static final String ARG_MODULE_ID = "arg_module_id";
    private RecyclerView mRvSubmissionList;

    private List<SubmissionItem> mItems;
    private String mModuleId;
    private Button mRetryButton;
    private ProgressBar mProgressBar;

    /**
     * onCreateView reads the arguments without a null check, so instances must be built here for
     * getArguments() to carry the module id.
     */
    public static QueuedSubmissionDetailsFragment newInstance(String title, String dbName, String moduleId) {
        QueuedSubmissionDetailsFragment fragment = new QueuedSubmissionDetailsFragment();
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_database_name", dbName);
        args.putString(ARG_MODULE_ID, moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_queued_submission_details, container, false);

        Bundle args = getArguments();
        // Must be set before loadData below, because createItems and the adapter both use the
        // module id.
        mModuleId = args.getString(ARG_MODULE_ID);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mRvSubmissionList = (RecyclerView) view.findViewById(R.id.submission_list);

        mRvSubmissionList.setHasFixedSize(true);
        mRvSubmissionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvSubmissionList.addItemDecoration(mDividerItemDecoration);

        // Runs after the RecyclerView is found and configured, because loadAdapter sets the
        // adapter on mRvSubmissionList.
        loadData();

        // Disable Search functionality
        setHasOptionsMenu(false);

        mMyFragment = this;

        mProgressBar = view.findViewById(R.id.progress_bar);
        mRetryButton = view.findViewById(R.id.btn_retry_now);

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showProgressBar(mProgressBar);

                // The Handler is bound to the calling main thread, so the retry call runs there
                // 300 ms after the progress bar is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String errorMessage = QueuedSubmissionManager.getInstance().retryFormQueueSubmissionNow(mModuleId, mMyFragment);
                        // A non-empty string means the retry failed at once and is handled here.
                        // With a null or empty result the progress bar stays up until
                        // onRetryComplete, onRetryFailure or a queue status update hides it.
                        if (!TextUtils.isEmpty(errorMessage)) {
                            hideProgressBar(mProgressBar);
                            showRetryErrorDialog(errorMessage);
                            updateRetryButtonState();
                        }
                    }
                }, 300);

            }
        });

        // Called only after mRetryButton is assigned; the earlier loadData call does not touch the
        // button.
        updateRetryButtonState();

        Button deleteAllButton = (Button) view.findViewById(R.id.btn_delete_all);
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setMessage(getString(R.string.queued_submission_button_delete_all_confirm_message));

                builder.setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Deletes every queued submission for this module and then leaves the
                        // screen, because the list would be empty.
                        QueuedSubmissionManager.getInstance().deleteAllFormSubmissionsForQueue(mModuleId);

                        // Navigate back to the previous screen
                        if(getActivity() != null) {
                            getActivity().getOnBackPressedDispatcher().onBackPressed();
                        }
                    }
                });
                // A null listener makes Cancel simply dismiss the dialog.
                builder.setNegativeButton(getString(R.string.general_cancel), null);

                builder.show();

            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.reset_selection, menu);
    }

    /**
     * Builds a new adapter on each call instead of updating the old one, so the RecyclerView
     * rebinds every row from the freshly built mItems.
     */
    private void loadData() {
        createItems();
        loadAdapter();
    }

    /**
     * The button is enabled only while the manager reports pending submissions for this module. A
     * queue holding only failed submissions leaves it disabled.
     */
    private void updateRetryButtonState() {
        if (QueuedSubmissionManager.getInstance().hasPendingSubmissions(mModuleId)) {
            enableRetryButton();
        }
        else {
            disableRetryButton();
        }
    }

    /**
     * The null check lets this be called safely while the button view has not been found yet. Both
     * clickable and enabled are set, together with the brand tint.
     */
    private void enableRetryButton() {
        if (mRetryButton != null) {
            ViewCompat.setBackgroundTintList(mRetryButton, ContextCompat.getColorStateList(getActivity(), R.color.brandColor));
            mRetryButton.setClickable(true);
            mRetryButton.setEnabled(true);
        }
    }

    /**
     * Mirrors enableRetryButton, using the disabled tint and turning off both click and enabled
     * state.
     */
    private void disableRetryButton() {
        if (mRetryButton != null) {
            ViewCompat.setBackgroundTintList(mRetryButton, ContextCompat.getColorStateList(getActivity(), R.color.disabled_button));
            mRetryButton.setClickable(false);
            mRetryButton.setEnabled(false);
        }
    }

    /**
     * Rebuilds mItems from the queue in display order: all failed submissions first, then all
     * pending ones. For failed [A] and pending [B, C] the rows are A failed, B retrying, C
     * pending. An empty module id or a missing queue gives an empty list.
     */
    private void createItems() {

        mItems = new ArrayList<>();

        if (!TextUtils.isEmpty(mModuleId)) {
            FormQueue formQueue = QueuedSubmissionManager.getInstance().getFormQueue(mModuleId);
            if (formQueue != null) {

                RealmList<QueuedFormSubmission> failedList = formQueue.realmGet$failedSubmissions();

                for (int i = 0; i < failedList.size(); i++) {
                    SubmissionItem item = new SubmissionItem(failedList.get(i), SubmissionItem.STATUS_FAILED);
                    mItems.add(item);
                }

                RealmList<QueuedFormSubmission> pendingList = formQueue.realmGet$pendingSubmissions();

                // Cleared after the first pending entry, so at most one row is marked retrying.
                boolean retrying = true;
                for (int i = 0; i < pendingList.size(); i++) {

                    if (retrying) {
                        // Treat the first pending item as retrying.
                        SubmissionItem item = new SubmissionItem(pendingList.get(i), SubmissionItem.STATUS_RETRYING);
                        mItems.add(item);
                        retrying = false;
                    }
                    else {
                        SubmissionItem item = new SubmissionItem(pendingList.get(i), SubmissionItem.STATUS_PENDING);
                        mItems.add(item);
                    }
                }
            }
        }
    }

    private void showRetryErrorDialog(String message) {

        // The dialog is skipped when canDisplayDialog rejects the activity.
        if (canDisplayDialog(getActivity())) {

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

            builder.setMessage(message);

            // The dialog cannot be cancelled; the user has to press OK, and the null listener just
            // dismisses it.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.general_ok, null);

            builder.create().show();
        }
    }

    @Override
    protected void handleFormQueueStatusUpdate(String formQueueId) {

        if (isAdded()) {
            FormQueue formQueue = QueuedSubmissionManager.getInstance().getFormQueue(formQueueId);

        /*
        Hide the progress bar if:
        1. The FormQueue has been set to null.
        2. There are no more pending submissions.
         */

            if (formQueue != null) {
                if (!formQueue.hasPendingSubmissions()) {
                    hideProgressBar(mProgressBar);
                }

                // Reloads the rows even while submissions are still pending, so status changes
                // show as they arrive.
                loadData();
                updateRetryButtonState();
            } else {
                hideProgressBar(mProgressBar);
                if (getActivity() != null) {
                    getActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        }
    }

    private void loadAdapter() {

        SubmissionListAdapter adapter = new SubmissionListAdapter(getActivity(), mModuleId, mItems);
        mRvSubmissionList.setAdapter(adapter);
    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public void displaySnackbar(String message) {
        // Anchors the snackbar to the submission list view.
        displaySnackbar(mRvSubmissionList, message);
    }

    @Override
    public void onRetryComplete() {

        if (isAdded()) {
            FormQueue formQueue = QueuedSubmissionManager.getInstance().getFormQueue(mModuleId);
            if (formQueue != null) {
                loadData();
                updateRetryButtonState();
                hideProgressBar(mProgressBar);
            } else {
                hideProgressBar(mProgressBar);

                if (getActivity() != null) {
                    getActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        }
    }

    @Override
    public void onRetryFailure(String message) {

        if (isAdded()) {
            if (!TextUtils.isEmpty(message)) {
                hideProgressBar(mProgressBar);
                showRetryErrorDialog(message);
                updateRetryButtonState();
            } else {
                updateRetryButtonState();
                hideProgressBar(mProgressBar);
            }
        }
    }

    /**
     * Binds SubmissionItems to rows. The delete icon on each row removes that submission from the
     * queue through the manager.
     */
    private static class SubmissionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<SubmissionItem> mItems;
        private Context mContext;
        private String mFormModuleId;

        SubmissionListAdapter(Context context, String moduleId, List<SubmissionItem> items) {
            this.mItems = items;
            this.mContext = context;
            this.mFormModuleId = moduleId;
        }

        /**
         * Replaces the list without notifying the RecyclerView, so rows change only after a notify
         * call or a new adapter.
         */
        public void setItems(List<SubmissionItem> items) {
            this.mItems = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_queued_submission, parent, false);
            return new SubmissionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            SubmissionItem item = mItems.get(position);
            SubmissionViewHolder viewHolder = (SubmissionViewHolder) holder;

            QueuedFormSubmission queuedFormSubmission = item.getQueuedFormSubmission();

            if (queuedFormSubmission != null) {

                // Date
                String submittedText;
                String submittedLabel = mContext.getString(R.string.queued_submission_submitted_label);

                // The creation date is formatted with the shared queued-submission format and
                // placed after the submitted label.
                String submittedDateStr = DateUtils.sQueuedSubmissionDateFormat.format(queuedFormSubmission.realmGet$creationDate());

                submittedText = submittedLabel + " " + submittedDateStr;

                viewHolder.submissionDate.setText(submittedText);

                // The submission id is stored on the icon, and the listener reads it back from the
                // clicked view. Each bind rewrites the tag, so a recycled row deletes its current
                // submission. The listener does not change mItems itself.
                viewHolder.deleteIcon.setTag(queuedFormSubmission.realmGet$id());
                viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String uuid = (String) view.getTag();

                        QueuedSubmissionManager.getInstance().removeQueuedFormSubmission(mFormModuleId, uuid);
                    }
                });

                //Status
                String statusLabel = mContext.getString(R.string.queued_submission_status_label);
                String statusValue;
                String attemptCountOrErrorLabel;
                String attemptCountOrErrorValue;

                // A failed row greys all three text lines and shows the error message in the third
                // line. The status value is colored with the error color.
                if (item.getStatus() == SubmissionItem.STATUS_FAILED) {
                    statusValue = mContext.getString(R.string.queued_submission_status_failed);
                    attemptCountOrErrorValue = queuedFormSubmission.realmGet$errorMessage();

                    viewHolder.submissionDate.setTextColor(ContextCompat.getColor(mContext, R.color.disabledColor));
                    viewHolder.submissionStatus.setTextColor(ContextCompat.getColor(mContext, R.color.disabledColor));
                    viewHolder.submissionAttemptOrError.setTextColor(ContextCompat.getColor(mContext, R.color.disabledColor));

                    String formattedText = statusLabel + " " + statusValue;
                    Spannable spannable = new SpannableString(formattedText);
                    // The span starts at the label's length, so it colors the space and the value.
                    // A label "Status:" with value "Failed" gives "Status: Failed" and a span over
                    // characters 7 to 14.
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.errorIconColor)), statusLabel.length(), formattedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.submissionStatus.setText(spannable, TextView.BufferType.SPANNABLE);
                }
                else {

                    // Recycled rows may still carry the grey text from a failed row, so non-failed
                    // rows reset their colors to black explicitly.
                    viewHolder.submissionDate.setTextColor(Color.BLACK);
                    viewHolder.submissionStatus.setTextColor(Color.BLACK);
                    viewHolder.submissionAttemptOrError.setTextColor(Color.BLACK);

                    attemptCountOrErrorLabel = mContext.getString(R.string.queued_submission_attempted_label);
                    attemptCountOrErrorValue = Integer.toString(queuedFormSubmission.realmGet$attemptCount());

                    // Non-failed rows show the attempt count in the third line, as the attempted
                    // label, a space and the number, for example label plus " 3".
                    attemptCountOrErrorValue = attemptCountOrErrorLabel + " " + attemptCountOrErrorValue;

                    // Only the retrying row colors its status value, using the warning color.
                    // Pending rows use plain text.
                    if (item.getStatus() == SubmissionItem.STATUS_RETRYING) {
                        statusValue = mContext.getString(R.string.queued_submission_status_retrying);

                        String formattedText = statusLabel + " " + statusValue;
                        Spannable spannable = new SpannableString(formattedText);
                        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.warningIconColor)), statusLabel.length(), formattedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.submissionStatus.setText(spannable, TextView.BufferType.SPANNABLE);
                    } else {
                        statusValue = mContext.getString(R.string.queued_submission_status_pending);

                        String formattedText = statusLabel + " " + statusValue;
                        viewHolder.submissionStatus.setText(formattedText);
                    }
                }

                viewHolder.submissionAttemptOrError.setText(attemptCountOrErrorValue);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Caches the row's date, status and attempt-or-error text views and the delete icon, so
         * binding does not look them up again.
         */
        private static class SubmissionViewHolder extends RecyclerView.ViewHolder {

            TextView submissionDate;
            TextView submissionStatus;
            TextView submissionAttemptOrError;
            ImageView deleteIcon;

            private SubmissionViewHolder(View view) {

                super(view);

                this.submissionDate = (TextView) view.findViewById(R.id.tv_submitted_date);
                this.submissionStatus = (TextView) view.findViewById(R.id.tv_submission_status);
                this.submissionAttemptOrError = (TextView) view.findViewById(R.id.tv_attempt_or_error);
                this.deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
            }
        }
    }

    /**
     * Pairs a queued submission with one of the three status codes. The code decides the row's
     * styling and its third line.
     */
    private class SubmissionItem {

        static final int STATUS_FAILED = 0;
        static final int STATUS_RETRYING = 1;
        static final int STATUS_PENDING = 2;

        private QueuedFormSubmission mQueuedFormSubmission;
        private int mStatus;

        private SubmissionItem(QueuedFormSubmission queuedFormSubmission, int status) {
            mQueuedFormSubmission = queuedFormSubmission;
            mStatus = status;
        }

        QueuedFormSubmission getQueuedFormSubmission() {
            return mQueuedFormSubmission;
        }

        int getStatus() {
            return mStatus;
        }

    }
}
