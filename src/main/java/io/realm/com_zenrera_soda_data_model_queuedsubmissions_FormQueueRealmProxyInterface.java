/*
 * Declares paired get and set accessors for a form queue's name and module id, its two lists of
 * queued submissions, and a count of successful submissions.
 */
package io.realm;

import com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission;

public interface com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface {
    String realmGet$formQueueName();

    String realmGet$formModuleId();

    RealmList<QueuedFormSubmission> realmGet$pendingSubmissions();

    /**
     * Failed submissions are held in a separate RealmList from pending ones.
     */
    RealmList<QueuedFormSubmission> realmGet$failedSubmissions();

    int realmGet$numSuccessfulSubmissions();

    void realmSet$formQueueName(String value);

    void realmSet$formModuleId(String value);

    void realmSet$pendingSubmissions(RealmList<QueuedFormSubmission> value);

    void realmSet$failedSubmissions(RealmList<QueuedFormSubmission> value);

    void realmSet$numSuccessfulSubmissions(int value);
}
