package com.zenrera.soda.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.data.model.queuedsubmissions.FormQueue;
import com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.views.SodaApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import timber.log.Timber;

/**
 * Sends one queued form submission for the module named in the input data. It returns retry while
 * the submission may still go through and failure once the queue cannot proceed.
 */
public class QueuedFormSubmissionWorker extends Worker {

    public QueuedFormSubmissionWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Timber.d("QueuedFormSubmissionWorker doWork");

        // Get the form module Id (which the queue is defined against and our input)
        String formModuleId = getInputData().getString("FORM_QUEUE_MODULE_ID_KEY");
        Timber.d("QueuedFormSubmissionWorker formModuleId = %s", formModuleId);

        // Without a module id no queue can be looked up, so the work fails at once instead of
        // retrying.
        if (TextUtils.isEmpty(formModuleId)) {
            Timber.e("Form Module ID not defined");
            return Result.failure();
        }

        // Our required status of the form queue before executing this work.
        final boolean requiredFormQueueStatus = true;

        QueuedSubmissionManager queuedSubmissionManager = QueuedSubmissionManager.getInstance();

        // Get the queued submission item
        QueuedFormSubmission formSubmission = queuedSubmissionManager.getFormSubmissionFromQueue(formModuleId);

        // Get the form queue to ensure it has pending submissions
        FormQueue formQueue = queuedSubmissionManager.getFormQueue(formModuleId);

        // Proceeds only when the queue exists and reports pending submissions. The submission
        // fetched above is read without a null check, so a queue with pending work is assumed to
        // yield one.
        if (!(formQueue == null || !formQueue.hasPendingSubmissions())) {

            // Determine the retrycount
            int retryCount = formSubmission.realmGet$attemptCount() + 1;

            // Prepare data to send

            // Load the database name
            String campaignName = formSubmission.realmGet$databaseName();

            // Load the form module id
            String contributedToFormModuleId = formSubmission.realmGet$formModuleId();

            // Get the type
            String moduleTypeRaw = formSubmission.realmGet$moduleTypeRaw();

            // Get the API Language
            String language = formSubmission.realmGet$apiLanguage();

            // Parse the data into a JsonObject
            String formData = formSubmission.realmGet$formData();
            JsonParser parser = new JsonParser();
            // Expects the stored form data to be a JSON object. Gson throws if it is an array or a
            // primitive.
            JsonObject jsonObj = parser.parse(formData).getAsJsonObject();

            // Update Submission attemptCount
            queuedSubmissionManager.setFormSubmissionAttemptCount(formModuleId, formSubmission.realmGet$id(), retryCount);

            // Check if we actually have a connection
            if (!NetworkUtils.isOnline(SodaApp.get())) {

                // No Connection, lets retry
                Timber.i("QueuedFormSubmissionWorker no network, retry");
                // The attempt count was already raised above, so an offline retry still counts as
                // an attempt.
                return Result.retry();
            }

            // Send to API
            RequestError error = ApiClient.getInstance().sendDataSynchronous(campaignName, contributedToFormModuleId, moduleTypeRaw, language, jsonObj);

            Timber.d("QueuedFormSubmissionWorker doWork retryCount = %s", retryCount);

            // A null error means the send succeeded. Only then is the submission handled as sent.
            if (error == null) {

                // No Errors, its a success
                queuedSubmissionManager.handleFormSubmissionSuccess(formModuleId, formSubmission.realmGet$id(), requiredFormQueueStatus);
                Timber.i("QueuedFormSubmissionWorker success");
                return Result.success();

            } else {

                // Get the error type
                RequestError.Type errorType = error.getType();

                // An API error is treated as permanent. The submission is marked failed and the
                // work ends without a retry.
                if (errorType == RequestError.Type.APIERROR) {

                    // Our API has errored, we won't be able to send submission to API
                    queuedSubmissionManager.handleFormSubmissionFailure(formModuleId, formSubmission.realmGet$id(), error.getMessage(), requiredFormQueueStatus);

                    // Form Queue cannot proceed, stop the Worker
                    Timber.i("QueuedFormSubmissionWorker failure");
                    return Result.failure();

                } else {

                    // Other error, decide by the HTTP status code
                    int statusCode = error.getHttpStatusCode();

                    // Transient HTTP statuses leave the submission queued for WorkManager to run
                    // again. Any other status is recorded as a failure.
                    if (QueuedSubmissionManager.shouldRetryAfterError(statusCode)) {

                        // Retry this one
                        Timber.i("QueuedFormSubmissionWorker retry");
                        return Result.retry();

                    } else {

                        // Handle the failure of the submission
                        queuedSubmissionManager.handleFormSubmissionFailure(formModuleId, formSubmission.realmGet$id(), error.getMessage(), requiredFormQueueStatus);
                        // Unlike the retry branch, this one records the error message before
                        // ending the work.
                        return Result.failure();
                    }
                }
            }


        } else {
            // Queue invalid
            Timber.e("Form Queue Suspended or null: form module Id = " + formModuleId);
            // A missing queue, or one with nothing pending, ends the work as a failure.
            return Result.failure();
        }
    }
}
