package com.zenrera.soda.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.queuedsubmissions.FormQueue;
import com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.NotificationUtils;
import com.zenrera.soda.views.SodaApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.annotations.RealmModule;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * The Manager is responsible for managing the queue and the database.
 * The Queue will submit the next item after the previous record has been successfully submitted.
 * Failed records are moved to a separate list of failed submissions.
 *
 * The client should monitor the broadcast ACTION_QUEUED_FORM_SUBMISSION_CHANGE_OCCURRED Intent
 * to update the UI appropriately based on the queue state.
 */
public class QueuedSubmissionManager implements ApiClient.RequestListener {

    public static final String ACTION_QUEUED_FORM_SUBMISSION_CHANGE_OCCURRED = "action_queued_form_submission_change_occurred";
    public static final String ACTION_QUEUED_FORM_SUBMISSION_SHOW_NOTIFICATION = "action_queued_form_submission_succeeded";
    public static final String ARG_FORM_SUBMISSION_NOTIFICATION_MESSAGE = "form_submission_notification_message";
    public static final String ARG_FORM_MODULE_ID = "form_module_id";
    public static final String FORM_QUEUE_MODULE_ID_KEY = "FORM_QUEUE_MODULE_ID_KEY";
    private static final String QUEUED_FORM_SUBMISSION_WORK_TAG_PREFIX = "QUEUED_FORM_SUBMISSION_";

    // HTTP status codes after which the submission is retried instead of marked as failed
    private static final int[] ARRAY_ERRORS_FOR_RETRY = {429, 499, 502, 503, 504, 511};

    public static boolean shouldRetryAfterError(int httpResponseCode) {
        for (int errorCode : ARRAY_ERRORS_FOR_RETRY) {
            if (errorCode == httpResponseCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * One shared instance holds the in-progress ids and retry listener used by the ApiClient
     * callbacks.
     */
    private static final QueuedSubmissionManager ourInstance = new QueuedSubmissionManager();

    public static QueuedSubmissionManager getInstance() {
        return ourInstance;
    }

    private final RealmConfiguration mRealmQueuedSubmissionConfig;
    private static final String QUEUED_SUBMISSION_DATABASE_NAME = "queue_submission_db";
    private String mInProgressFormModuleId;
    private String mInProgressFormSubmissionId;
    private RetryListener mRetryListener;

    private QueuedSubmissionManager() {
        RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder()
                .name(QUEUED_SUBMISSION_DATABASE_NAME)
                .schemaVersion(0L)
                .modules(new QueuedSubmissionModule())
                .allowWritesOnUiThread(true);
        mRealmQueuedSubmissionConfig = configBuilder.build();
    }

    // region work manager
    // ==============================================================================================

    /**
     * Queue up the work manager work request, constrained to a connected network.
     * This goes ahead and replaces a work request if one exists,
     * meaning the work requests are always constrained to the latest.
     * @param formModuleId - unique module id for a form
     * @param withoutDelay - submit the work request without a delay (true) or with a delay (false)
     */
    private void submitWorkManagerRequest(String formModuleId, boolean withoutDelay) {
        String workTag = QUEUED_FORM_SUBMISSION_WORK_TAG_PREFIX + formModuleId;

        // cancel any existing work for the tag and reschedule
        Context appContext = SodaApp.get().getApplicationContext();
        WorkManager workManager = WorkManager.getInstance(appContext);
        // Cancelling by tag before enqueueing keeps at most one scheduled request for each form
        // queue; the newest request replaces any older one.
        workManager.cancelAllWorkByTag(workTag);

        // Create the Data object
        Data data = new Data.Builder()
                .putString(FORM_QUEUE_MODULE_ID_KEY, formModuleId)
                .build();

        // default interval
        int refreshTime = SodaApp.get().getResources().getInteger(R.integer.app_data_refresh_time);
        // With withoutDelay the request runs as soon as the network constraint holds; otherwise it
        // waits app_data_refresh_time seconds.
        int initialDelaySeconds = withoutDelay ? 0 : refreshTime;

        // create the work request constraints
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // create the work request
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(QueuedFormSubmissionWorker.class)
                .setInputData(data)
                .setInitialDelay(initialDelaySeconds, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, refreshTime, TimeUnit.SECONDS)
                .addTag(workTag)
                .setConstraints(constraints);
        OneTimeWorkRequest workRequest = requestBuilder.build();

        // queue up the work request
        workManager.enqueue(workRequest);
        Timber.d("work scheduled for tag =%s", workTag);
    }

    // endregion work manager

    // region Public Queue API
    // ==============================================================================================

    /**
     * Queue a form submission to the appropriate queue for form.
     * @param formQueueName - user friendly name of the form for display to the user
     * @param moduleId - unique module id of form
     * @param formSubmission - form submission being queued
     * @return error message for display to the user if queueing fails
     */
    public String queueFormSubmission(String moduleId, String formQueueName, QueuedFormSubmission formSubmission) {
        Timber.d("form Queue module id =%s", moduleId);
        // Null means the submission was queued; any exception while storing, broadcasting or
        // scheduling returns a display message instead of propagating.
        String errorMessage = null;
        try {
            addPendingFormSubmission(moduleId, formQueueName, formSubmission);
            broadcastFormQueueChangeOccurred(moduleId);
            // The broadcast and the schedule follow the Realm write, so listeners and the worker
            // see the submission that was just stored.
            submitWorkManagerRequest(moduleId, true); //submit without initial delay
        } catch (Exception e) {
            Timber.e(e);
            errorMessage = SodaApp.get().getString(R.string.error_dialog_title);
        }
        return errorMessage;
    }

    /**
     * Removes a queued/failed form submission from its form queue.
     * @param formModuleId - module id of the queue to reconcile with
     * @param submissionId - id of the specific submission to remove from the queue
     */
    public void removeQueuedFormSubmission(String formModuleId, String submissionId) {
        Timber.d("removeQueuedFormSubmission id =%s", submissionId);
        removeFormSubmissionFromRealm(formModuleId, submissionId);
        // Removing the last pending or failed submission also deletes the queue itself.
        removeFormQueueIfEmpty(formModuleId);
        broadcastFormQueueChangeOccurred(formModuleId);
    }

    /**
     * Cancels scheduled work for a form queue and attempts to submit the next queued form in the form queue.
     * @param formModuleId - unique module id for a form
     * @param retryListener - listener to be notified
     * @return errorMessage for a failed rety, null if retry was successful
     */
    public String retryFormQueueSubmissionNow(String formModuleId, RetryListener retryListener) {
        Timber.d("retryFormQueueSubmissionNow id =%s", formModuleId);
        String workTag = QUEUED_FORM_SUBMISSION_WORK_TAG_PREFIX + formModuleId;
        // Scheduled work is cancelled first so the worker cannot send the same head submission at
        // the same time as this direct send.
        WorkManager.getInstance(SodaApp.get().getApplicationContext()).cancelAllWorkByTag(workTag);
        Timber.d("work cancelled for tag =%s", workTag);
        mRetryListener = retryListener;
        String errorMessage = sendFormQueueSubmissionAsync(formModuleId);
        // Both "" and null count as empty here, so only a recoverable error, such as no network,
        // leads to a delayed reschedule; an unrecoverable "" returns without rescheduling.
        if (!TextUtils.isEmpty(errorMessage)) {
            FormQueue formQueue = getFormQueue(formModuleId);
            // A delayed request is scheduled only while the queue still exists, so deleted queues
            // are not retried.
            if (formQueue != null) {
                //the form submission could not be sent (i.e. no network), schedule the work manager request to try again
                submitWorkManagerRequest(formModuleId, false); //submit with initial delay
            }
        }
        return errorMessage;
    }

    /**
     * Sends the first pending submission of the form queue and increments its attempt count.
     *
     * @param formModuleId - unique id of form
     * @return String - null if the submission was sent, an error message if there is no network,
     *  or an empty string if the send failed for an unrecoverable reason (no module id, no queue, no pending submissions)
     */
    private String sendFormQueueSubmissionAsync(String formModuleId) {
        Timber.d("sendFormQueueSubmissionWithStatus formModuleId = %s", formModuleId);
        String statusMessage = null;

        // A null result means the request was sent, a non-empty string means a recoverable problem
        // such as no network, and "" means nothing can be sent; callers tell the last two apart
        // with TextUtils.isEmpty.
        if (TextUtils.isEmpty(formModuleId)) {
            //failure is unrecoverable, do not retry
            Timber.e("Form Module ID not defined");
            statusMessage = "";
        } else {
            final QueuedFormSubmission formSubmission = QueuedSubmissionManager.getInstance().getFormSubmissionFromQueue(formModuleId);
            final FormQueue formQueue = QueuedSubmissionManager.getInstance().getFormQueue(formModuleId);

            // formSubmission is dereferenced only in the else branch, which requires a queue with
            // pending submissions, so the copy returned above is non-null whenever it is used.
            if (formQueue == null || !formQueue.hasPendingSubmissions()) {
                //failure is unrecoverable, do not retry
                Timber.e("Form Queue Suspended or null: form module Id = %s", formModuleId);
                statusMessage = "";
            } else {
                //retrieve values from realm
                Context context = SodaApp.get();
                int retryCount = formSubmission.realmGet$attemptCount()+1;
                String formData = formSubmission.realmGet$formData();
                String apiDatabase = formSubmission.realmGet$databaseName();
                String apiModuleId = formSubmission.realmGet$formModuleId();
                String apiModuleType = formSubmission.realmGet$moduleTypeRaw();
                String apiLanguage = formSubmission.realmGet$apiLanguage();
                // The first pending submission is read before the attempt count is written, so the
                // count stored is the copied value plus one; e.g. a copy with attemptCount 2 is
                // stored back as 3 even if the send never happens.
                final JsonObject moduleModelJSON = new JsonParser().parse(formData).getAsJsonObject();

                //update the retry count, this also broadcasts that the form queue change has occurred
                setFormSubmissionAttemptCount(formModuleId, formSubmission.realmGet$id(), retryCount);

                //check for no network
                if (!NetworkUtils.isOnline(context)) {
                    Timber.d("sendFormQueueSubmissionWithStatus no network, retry");
                    statusMessage = context.getString(R.string.error_no_internet_prompt);
                } else {
                    //add this callback as a listener for completing this end point
                    mInProgressFormModuleId = formModuleId;
                    mInProgressFormSubmissionId = formSubmission.realmGet$id();
                    ApiClient.getInstance().sendData(apiDatabase, apiModuleId, apiModuleType, apiLanguage, moduleModelJSON, this);
                    Timber.d("sendFormQueueSubmissionWithStatus doWork retryCount = %s", retryCount);
                }
            }
        }
        return statusMessage;
    }

    /**
     * This will delete everything associated with the queue id.
     * @param formModuleId - module id of the queue to delete
     */
    public void deleteAllFormSubmissionsForQueue(String formModuleId) {
        Timber.d("deleteAllSubmissionForQueue id =%s", formModuleId);

        //cancel work scheduled for the tag
        String workTag = QUEUED_FORM_SUBMISSION_WORK_TAG_PREFIX + formModuleId;
        WorkManager.getInstance(SodaApp.get().getApplicationContext()).cancelAllWorkByTag(workTag);
        Timber.d("work cancelled for tag =%s", workTag);

        //delete associated queue with form module id
        deleteFormQueueFromRealm(formModuleId);

        //broadcast that form queues have change
        broadcastFormQueueChangeOccurred(formModuleId);
    }

    /**
     * This will delete ALL queued submissions and reset all queues.
     */
    public void clearAllFormQueues() {
        Timber.d("clearAllFormQueues");

        //cancel work scheduled for all tag in each queue
        List<FormQueue> queueSubmissions = getAllFormQueues();
        if (queueSubmissions != null) {
            for (FormQueue formQueue : queueSubmissions) {
                String workTag = QUEUED_FORM_SUBMISSION_WORK_TAG_PREFIX + formQueue.realmGet$formModuleId();
                WorkManager.getInstance(SodaApp.get().getApplicationContext()).cancelAllWorkByTag(workTag);
            }
        }

        //delete all realm data
        deleteAllQueueSubmissionRealmData();

        //broadcast that all form queues have changed
        broadcastFormQueueChangeOccurred(null);
    }

    // endregion Public Queue API

    // region Handle Success, Failure and Notifications
    // ==============================================================================================

    /**
     * Call this from your success callback upon successful submission of data.
     * This handles the flow for moving to the next form queue submission.
     * @param formModuleId - form module id of the queue that had the successful submission
     * @param formSubmissionId - the id of the successfully queued form submission
     * @param callNextSuccessfulSubmission - call the next form submission (true) or do not (false)
     */
    public void handleFormSubmissionSuccess(String formModuleId, String formSubmissionId, boolean callNextSuccessfulSubmission) {
        Timber.d("handleFormSubmissionSuccess id =%s", formSubmissionId);

        //cancel work scheduled for the tag
        String workTag = QUEUED_FORM_SUBMISSION_WORK_TAG_PREFIX + formModuleId;
        // Pending work for this queue is cancelled first; the next submission is scheduled again
        // below only when callNextSuccessfulSubmission is true.
        WorkManager.getInstance(SodaApp.get().getApplicationContext()).cancelAllWorkByTag(workTag);

        //delete form submission associated with the id
        removeFormSubmissionFromRealm(formModuleId, formSubmissionId);

        //update the form queue
        FormQueue formQueue = getFormQueue(formModuleId);
        // If the queue was already deleted, nothing further is scheduled, but the change is still
        // broadcast.
        if (formQueue != null) {
            //increment the number of successful submissions
            updateNumSuccessfulSubmissions(formModuleId, formQueue.realmGet$numSuccessfulSubmissions() + 1);

            //if no more pending submissions, send a notification that the queue has been submitted, otherwise we wait
            if (!hasPendingSubmissions(formModuleId)) {
                sendNotification(formModuleId);
                //reset the number of successful submissions
                updateNumSuccessfulSubmissions(formModuleId, 0);
            }

            //remove the form queue if it is empty
            removeFormQueueIfEmpty(formModuleId);

            Timber.d("work cancelled for tag =%s", workTag);

            // call the next successful submission
            if (callNextSuccessfulSubmission) {
                submitWorkManagerRequest(formModuleId, true);
            }
        }

        //broadcast that a form queue change has occurred
        broadcastFormQueueChangeOccurred(formModuleId);
    }

    /**
     * Call this from your failure callback upon a failed submission of data.
     * This moves the submission to the failed submissions of the form queue.
     * @param formQueueModuleId - form module id of the queue that had the failed submission
     * @param formSubmissionId - the id of the failed queued form submission
     * @param errorMessage - error message describing the failure message
     * @param scheduleNext - send another work manager request to submit the next queued form or not
     */
    public void handleFormSubmissionFailure(String formQueueModuleId, String formSubmissionId,
                                            String errorMessage, boolean scheduleNext) {
        Timber.d("submission id =%s failed with %s", formSubmissionId, errorMessage);

        //cancel work scheduled for the tag
        String workTag = QUEUED_FORM_SUBMISSION_WORK_TAG_PREFIX + formQueueModuleId;
        WorkManager.getInstance(SodaApp.get().getApplicationContext()).cancelAllWorkByTag(workTag);
        Timber.d("work cancelled for tag =%s", workTag);

        //move the form submission from pending to failed, add the error
        moveFromPendingToFailedWithError(formQueueModuleId, formSubmissionId, errorMessage);

        //handle the other details of the form queue
        FormQueue formQueue = getFormQueue(formQueueModuleId);
        if (formQueue != null) {
            //User was able to successfully send some records, get notified
            if (formQueue.realmGet$numSuccessfulSubmissions() != 0) {
                sendNotification(formQueueModuleId);
                //reset number of successful submissions
                updateNumSuccessfulSubmissions(formQueueModuleId, 0);
            }

            //send a work request for the next queued form
            if (scheduleNext) {
                submitWorkManagerRequest(formQueueModuleId, false); //with initial delay
            }
        }

        //broadcast that a form queue change has occurred
        broadcastFormQueueChangeOccurred(formQueueModuleId);
    }

    /**
     * Send a notification or an broadcast depending on lifecycle
     * @param formModuleId - form Id to extract data from
     */
    public void sendNotification(String formModuleId) {
        FormQueue formQueue = getFormQueue(formModuleId);
        if (formQueue != null) {
            Context appContext = SodaApp.get().getApplicationContext();

            // create the message for the form submission alert dialog
            String msgFormSubmission;
            // The message form depends on whether anything is still pending: one form names the
            // queue, the other also gives the success and pending counts.
            if (formQueue.realmGet$pendingSubmissions().size() == 0) {
                msgFormSubmission = String.format(appContext.getString(R.string.alert_queued_form_submission_successful_all),
                        formQueue.realmGet$formQueueName());
            } else {
                msgFormSubmission = String.format(appContext.getString(R.string.alert_queued_form_submission_successful_pending),
                        formQueue.realmGet$numSuccessfulSubmissions(),
                        formQueue.realmGet$formQueueName(),
                        formQueue.realmGet$pendingSubmissions().size());
            }

            // check for successful submission messages from the Module
            try (Realm defaultRealm = Realm.getDefaultInstance()) {
                //check for form submission message
                Module module = defaultRealm.where(Module.class)
                        .equalTo("id", formModuleId).findFirst();
                String formSubmissionMessage = null;
                if (module != null
                        && module.realmGet$records() != null
                        && !module.realmGet$records().isEmpty()) {
                    // Only the first record of the module is read for its submission_message
                    // field.
                    ModuleRecord moduleRecord = module.realmGet$records().get(0); //there should only be one of each
                    String key = "submission_message";
                    // The message is prefixed with two line breaks so it appears as a separate
                    // paragraph after the queue summary.
                    formSubmissionMessage = "\n\n" + moduleRecord.getFieldValue(key);
                }

                //if we have a submission message, add it to the original message
                if (formSubmissionMessage != null) {
                    msgFormSubmission += formSubmissionMessage;
                }
            } catch (Exception e) {
                Timber.e(e, "Error accessing realm for custom messages in queues form submission: " + e.getMessage());
            }

            // send the alert dialog if in the foreground, otherwise, send the notification from the application context
            if(SodaApp.get().isAppInForeground()) {
                Intent broadcastIntent = new Intent(ACTION_QUEUED_FORM_SUBMISSION_SHOW_NOTIFICATION);
                broadcastIntent.putExtra(ARG_FORM_MODULE_ID, formModuleId);
                broadcastIntent.putExtra(ARG_FORM_SUBMISSION_NOTIFICATION_MESSAGE, msgFormSubmission);
                LocalBroadcastManager.getInstance(SodaApp.get()).sendBroadcast(broadcastIntent);
            } else {
                NotificationUtils.sendQueuedFormSubmissionNotification(formModuleId, msgFormSubmission);
            }
        }
    }

    /**
     * send a notification to listeners that the form queues have been modified
     */
    private void broadcastFormQueueChangeOccurred(String formModuleId) {
        Intent broadcastIntent = new Intent(ACTION_QUEUED_FORM_SUBMISSION_CHANGE_OCCURRED);
        // A null module id, as sent by clearAllFormQueues, means every queue changed.
        broadcastIntent.putExtra(ARG_FORM_MODULE_ID, formModuleId);
        LocalBroadcastManager.getInstance(SodaApp.get()).sendBroadcast(broadcastIntent);
    }

    // endregion Handle Success, Failure and Notifications

    // region Private Methods
    // ==============================================================================================

    /**
     * Attach the form submission to the correct form queue id
     * @param moduleId - module id of the form submission and the form queue entry
     * @param formQueueName - name of form
     * @param formSubmission - form submission to be queued
     */
    private void addPendingFormSubmission(final String moduleId, String formQueueName, final QueuedFormSubmission formSubmission) {
        Realm realm = Realm.getInstance(mRealmQueuedSubmissionConfig);

        // get the form queue that corresponds with the form, or create it
        final FormQueue formQueue = realm.where(FormQueue.class)
                .equalTo("formModuleId", moduleId)
                .findFirst();
        if (formQueue == null) {
            // A new queue is built unmanaged with its first submission, then copied in one
            // transaction, so the queue and the submission are stored together.
            FormQueue newFormQueue = FormQueue.newInstance(moduleId, formQueueName);
            newFormQueue.realmGet$pendingSubmissions().add(formSubmission);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealm(newFormQueue);
                }
            });
            Timber.d("Pending Form Queue for %s has size = %s", moduleId, newFormQueue.realmGet$pendingSubmissions().size());
        } else {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // For an existing queue the submission is copied into Realm inside the
                    // transaction and appended, so it is sent after those already pending.
                    formQueue.realmGet$pendingSubmissions().add(realm.copyToRealm(formSubmission));
                }
            });
            Timber.d("Pending Form Queue for %s has size = %s", moduleId, formQueue.realmGet$pendingSubmissions().size());
        }
        realm.close();
    }

    /**
     * Moves the submission from the pending queue to the failed queue
     * @param formModuleId - form module id of the queue
     * @param formSubmissionId - id of the queue submission
     * @param errorMessage - error string to set on submission
     */
    private void moveFromPendingToFailedWithError(final String formModuleId,
                                                  final String formSubmissionId,
                                                  final String errorMessage) {
        Realm realm = Realm.getInstance(mRealmQueuedSubmissionConfig);
        final FormQueue formQueue = realm.where(FormQueue.class)
                .equalTo("formModuleId", formModuleId)
                .findFirst();
        if (formQueue == null) {
            Timber.e("form queue is null");
            realm.close();
            return;
        }

        // The submission is found by id over all queues, not within this queue's lists.
        final QueuedFormSubmission formSubmission = realm.where(QueuedFormSubmission.class)
                .equalTo("id", formSubmissionId)
                .findFirst();
        if (formSubmission == null) {
            Timber.e("queued form submission is null");
            realm.close();
            return;
        }

        Timber.d("Before removal: Pending Form Queue for %s has size = %s", formModuleId, formQueue.realmGet$pendingSubmissions().size());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                formSubmission.realmSet$errorMessage(errorMessage);
                // Removing and adding in one transaction means a submission is never in both lists
                // or in neither.
                formQueue.realmGet$pendingSubmissions().remove(formSubmission);
                formQueue.realmGet$failedSubmissions().add(formSubmission);
            }
        });
        realm.close();
    }

    /**
     * Removes the submission from the db
     * @param formModuleId - form module id of the queue
     * @param formSubmissionId - id of the queue submission
     */
    private void removeFormSubmissionFromRealm(final String formModuleId,
                                              final String formSubmissionId) {
        Realm realm = Realm.getInstance(mRealmQueuedSubmissionConfig);
        final FormQueue formQueue = realm.where(FormQueue.class)
                .equalTo("formModuleId", formModuleId)
                .findFirst();
        if (formQueue == null) {
            Timber.e("form queue is null");
            realm.close();
            return;
        }

        final QueuedFormSubmission formSubmission = realm.where(QueuedFormSubmission.class)
                .equalTo("id", formSubmissionId)
                .findFirst();
        if (formSubmission == null) {
            Timber.e("queued form submission is null");
            realm.close();
            return;
        }

        Timber.d("Before removal: Pending Form Queue for %s has size = %s", formModuleId, formQueue.realmGet$pendingSubmissions().size());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // attempt to remove from pending and failed.
                if (!formQueue.realmGet$pendingSubmissions().remove(formSubmission)) {
                    formQueue.realmGet$failedSubmissions().remove(formSubmission);
                }
                // The submission record is deleted from the database, not just detached from the
                // list.
                formSubmission.cascadeDeleteFromRealm();
            }
        });
        realm.close();
    }

    /**
     * Removes the queue from the db if it is empty
     * @param formModuleId - form module id of the queue
     */
    private void removeFormQueueIfEmpty(final String formModuleId) {
        Realm realm = Realm.getInstance(mRealmQueuedSubmissionConfig);
        final FormQueue formQueue = realm.where(FormQueue.class)
                .equalTo("formModuleId", formModuleId)
                .findFirst();
        if (formQueue == null) {
            Timber.e("form queue is null");
            realm.close();
            return;
        }
        Timber.d("Before removal: Pending Form Queue for %s has size = %s", formModuleId, formQueue.realmGet$pendingSubmissions().size());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (formQueue.realmGet$pendingSubmissions().isEmpty() &&
                        formQueue.realmGet$failedSubmissions().isEmpty()) {
                    formQueue.cascadeDeleteFromRealm();
                }
            }
        });
        realm.close();
    }

    public QueuedFormSubmission getFormSubmissionFromQueue(String formModuleId) {
        QueuedFormSubmission queuedFormSubmission = null;
        Realm realm = Realm.getInstance(mRealmQueuedSubmissionConfig);
        FormQueue formQueue = realm.where(FormQueue.class)
                .equalTo("formModuleId", formModuleId)
                .findFirst();
        if (formQueue == null) {
            Timber.e("form queue is null");
        } else {
            if (!formQueue.realmGet$pendingSubmissions().isEmpty()) {
                // Pending submissions are sent in insertion order, so the first one is always the
                // next to send.
                QueuedFormSubmission formSubmission = formQueue.realmGet$pendingSubmissions().first();
                if (formSubmission != null) {
                    // A detached copy is returned because the Realm instance is closed before
                    // return and managed objects cannot be read after that.
                    queuedFormSubmission = realm.copyFromRealm(formSubmission);
                }
            }
        }
        realm.close();
        return queuedFormSubmission;
    }

    protected void updateNumSuccessfulSubmissions(String formModuleId, final int newValue) {
        Realm realm = Realm.getInstance(mRealmQueuedSubmissionConfig);

        final FormQueue queueFromRealm = realm.where(FormQueue.class)
                .equalTo("formModuleId", formModuleId)
                .findFirst();

        if (queueFromRealm == null) {
            Timber.e("form queue is null");
            realm.close();
            return;
        }

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                queueFromRealm.realmSet$numSuccessfulSubmissions(newValue);
            }
        });
        realm.close();
    }

    protected void setFormSubmissionAttemptCount(String formModuleId, String submissionId, final int count) {
        Realm realm = Realm.getInstance(mRealmQueuedSubmissionConfig);

        final QueuedFormSubmission formSubmission = realm.where(QueuedFormSubmission.class)
                .equalTo("id", submissionId)
                .findFirst();

        if (formSubmission == null) {
            Timber.e("form submission is null");
            realm.close();
            return;
        }

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                formSubmission.realmSet$attemptCount(count);
            }
        });

        realm.close();

        // The broadcast follows the write, so listeners can show the new attempt count.
        broadcastFormQueueChangeOccurred(formModuleId);
    }

    public FormQueue getFormQueue(String formModuleId) {
        FormQueue formQueue = null;
        // Any Realm error gives null, the same as a missing queue.
        try {
            Realm realm = Realm.getInstance(mRealmQueuedSubmissionConfig);
            formQueue = realm.where(FormQueue.class)
                    .equalTo("formModuleId", formModuleId)
                    .findFirst();
            if (formQueue != null) {
                // The queue is copied out before closing the Realm, so callers get a detached
                // snapshot that does not follow later writes.
                formQueue = realm.copyFromRealm(formQueue);
            }
            realm.close();
        } catch (Exception e) {
            Timber.e(e);
            formQueue = null;
        }
        return formQueue;
    }

    public List<FormQueue> getAllFormQueues() {
        Realm realm = Realm.getInstance(mRealmQueuedSubmissionConfig);
        RealmResults<FormQueue> results = realm.where(FormQueue.class)
                .findAll();
        List<FormQueue> formQueueSubmissionList = null;
        if (results != null) {
            // Detached copies are returned, so they stay readable after the Realm is closed.
            formQueueSubmissionList = realm.copyFromRealm(results);
        }
        realm.close();
        return formQueueSubmissionList;
    }

    private void deleteFormQueueFromRealm(String formModuleId) {
        Realm realm = Realm.getInstance(mRealmQueuedSubmissionConfig);
        final FormQueue formQueue = realm.where(FormQueue.class)
                .equalTo("formModuleId", formModuleId)
                .findFirst();
        if (formQueue == null) {
            Timber.e("form queue is null");
            realm.close();
            return;
        }

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                formQueue.cascadeDeleteFromRealm();
            }
        });
        realm.close();
    }

    private void deleteAllQueueSubmissionRealmData() {
        Realm realm = Realm.getInstance(mRealmQueuedSubmissionConfig);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Both classes are deleted in one transaction, so no orphaned submissions remain
                // after queues are cleared.
                realm.delete(FormQueue.class);
                realm.delete(QueuedFormSubmission.class);
            }
        });
        realm.close();
    }

    public boolean hasFailedSubmissions(String formModuleId) {
        boolean hasFailedSubmissions = false;
        FormQueue formQueue = getFormQueue(formModuleId);
        if (formQueue != null) {
            hasFailedSubmissions = formQueue.hasFailedSubmissions();
        }
        return hasFailedSubmissions;
    }

    public boolean hasPendingSubmissions(String formModuleId) {
        boolean hasPendingSubmissions = false;
        FormQueue formQueue = getFormQueue(formModuleId);
        if (formQueue != null) {
            hasPendingSubmissions = formQueue.hasPendingSubmissions();
        }
        return hasPendingSubmissions;
    }

    public boolean hasAnyPendingSubmission() {
        // Reads a snapshot of all queues; the result is true if any queue has at least one pending
        // submission.
        List<FormQueue> formQueueList = QueuedSubmissionManager.getInstance().getAllFormQueues();
        boolean hasPendingSubmission = false;

        if (formQueueList != null) {
            for (FormQueue formQueue : formQueueList) {
                if (formQueue.hasPendingSubmissions()) {
                    hasPendingSubmission = true;
                    break;
                }
            }
        }
        return hasPendingSubmission;
    }

    // endregion Private Methods

    // region Data Manager Interface
    // ==============================================================================================

    // region RequestListener
    // ==============================================================================================

    @Override
    public void onRequestComplete(APIRequestType requestType, boolean shouldCache, BaseResponse response) {
        if (requestType == APIRequestType.SEND_DATA) {
            Timber.i("Send Data Request Complete");
            boolean retrySuccessfulSubmission = false;

            // if retrying, set next retry - successful case
            if (!TextUtils.isEmpty(mInProgressFormModuleId) && !TextUtils.isEmpty(mInProgressFormSubmissionId)) {
                //first, handle the success of the original form
                //once we resubmit the next queued form, we will be notified
                // of that next queued form submission success / failure in a different call here
                handleFormSubmissionSuccess(mInProgressFormModuleId, mInProgressFormSubmissionId, false);

                //if the form queue module still exists, retry
                FormQueue formQueue = getFormQueue(mInProgressFormModuleId);
                if (formQueue != null) {
                    if (formQueue.hasPendingSubmissions()) {
                        retrySuccessfulSubmission = true;
                        // This starts the next send at once and keeps mRetryListener and the
                        // in-progress ids, so the listener is told only when the whole queue
                        // finishes or a send fails.
                        retryFormQueueSubmissionNow(mInProgressFormModuleId, mRetryListener);
                    }
                }
            }
            // The listener and ids are cleared only when no further send was started; clearing
            // them after a retry would drop the callback for the next submission.
            if (!retrySuccessfulSubmission) {
                if (mRetryListener != null) {
                    mRetryListener.onRetryComplete();
                }
                mRetryListener = null;
                mInProgressFormModuleId = null;
                mInProgressFormSubmissionId = null;
            }
        }
    }

    @Override
    public void onRequestFailure(APIRequestType requestType, RequestError error) {
        if (requestType == APIRequestType.SEND_DATA) {
            Timber.e("Send Data Request Failure");

            // handle the error failure if the status code error is not recoverable
            if (!TextUtils.isEmpty(mInProgressFormModuleId) && !TextUtils.isEmpty(mInProgressFormSubmissionId)
                    && error != null) {
                // Retryable statuses leave the submission pending, so its attempt count goes up on
                // the next try; other statuses move it to the failed list and schedule the next
                // pending one after a delay.
                if (!QueuedSubmissionManager.shouldRetryAfterError(error.getHttpStatusCode())) {
                    handleFormSubmissionFailure(mInProgressFormModuleId, mInProgressFormSubmissionId, error.getMessage(), true);
                }
            }

            // The listener is told of every send failure, including retryable ones that stay
            // pending.
            if (mRetryListener != null) {
                // A null error gives the listener an empty message instead of null.
                String errorMessage = error != null ? error.getMessage() : "";
                mRetryListener.onRetryFailure(errorMessage);
            }
            mRetryListener = null;
            mInProgressFormModuleId = null;
            mInProgressFormSubmissionId = null;
        }
    }

    // endregion RequestListener

    // region Realm
    // ==============================================================================================

    @RealmModule(classes = {FormQueue.class, QueuedFormSubmission.class })
    public class QueuedSubmissionModule {
        // NOTE: this must match the classes that mRealmQueuedSubmissionConfig references
    }

    // endregion Realm

    // endregion Data Manager Interface

    public interface RetryListener{
        void onRetryComplete();
        void onRetryFailure(String errorMessage);
    }
}
