/*
 * Persists, in Realm, the queue of offline form submissions for one form module. It keeps one list
 * of submissions still waiting, one list of those that failed, and a count of successes.
 * newInstance builds an unmanaged queue with both lists empty, and the has methods test those
 * lists. cascadeDeleteFromRealm removes every queued submission before the queue itself. The
 * realmGet$/realmSet$ pairs implement Realm's proxy interface over the public fields.
 */
package com.zenrera.soda.data.model.queuedsubmissions;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface;

public class FormQueue extends RealmObject implements com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface {

    /**
     * The queue is keyed by form module id, so Realm holds at most one queue per form module.
     */
    @PrimaryKey
    public String formModuleId;     // PK

    public String formQueueName;    // Human readable name of the form for which this queue is

    public RealmList<QueuedFormSubmission> failedSubmissions;
    public RealmList<QueuedFormSubmission> pendingSubmissions;

    public int numSuccessfulSubmissions;    // Number of successful submissions for this queue

    public static FormQueue newInstance(final String formModuleId, final String formQueueName) {
        FormQueue retVal = new FormQueue();
        retVal.formModuleId = formModuleId;
        retVal.formQueueName = formQueueName;
        retVal.failedSubmissions = new RealmList<>();
        retVal.pendingSubmissions = new RealmList<>();
        retVal.numSuccessfulSubmissions = 0;
        return retVal;
    }

    /**
     * This reads through the accessor rather than the field, so a managed proxy answers from
     * Realm. A null list counts as empty.
     */
    public boolean hasFailedSubmissions() {
        return realmGet$failedSubmissions() != null && realmGet$failedSubmissions().size() > 0;
    }

    public boolean hasPendingSubmissions() {
        return realmGet$pendingSubmissions() != null && realmGet$pendingSubmissions().size() > 0;
    }

    /**
     * This needs a managed queue inside a write transaction. The lists are walked from the end
     * because deleting a submission also removes it from the managed list, which would shift the
     * later indexes. Null entries are skipped. The queue is deleted last, since its lists can't be
     * read once it is gone.
     */
    public void cascadeDeleteFromRealm() {
        for (int i = realmGet$failedSubmissions().size() - 1; i >= 0; i--) {
            QueuedFormSubmission entry = realmGet$failedSubmissions().get(i);
            if (entry != null) { entry.cascadeDeleteFromRealm(); }
        }
        for (int i = realmGet$pendingSubmissions().size() - 1; i >= 0; i--) {
            QueuedFormSubmission entry = realmGet$pendingSubmissions().get(i);
            if (entry != null) { entry.cascadeDeleteFromRealm(); }
        }

        this.deleteFromRealm();
    }

    @Override
    public RealmList<QueuedFormSubmission> realmGet$failedSubmissions() {
        return failedSubmissions;
    }

    @Override
    public String realmGet$formModuleId() {
        return formModuleId;
    }

    @Override
    public String realmGet$formQueueName() {
        return formQueueName;
    }

    @Override
    public int realmGet$numSuccessfulSubmissions() {
        return numSuccessfulSubmissions;
    }

    @Override
    public RealmList<QueuedFormSubmission> realmGet$pendingSubmissions() {
        return pendingSubmissions;
    }

    @Override
    public void realmSet$failedSubmissions(RealmList<QueuedFormSubmission> failedSubmissions) {
        this.failedSubmissions = failedSubmissions;
    }

    @Override
    public void realmSet$formModuleId(String formModuleId) {
        this.formModuleId = formModuleId;
    }

    @Override
    public void realmSet$formQueueName(String formQueueName) {
        this.formQueueName = formQueueName;
    }

    @Override
    public void realmSet$numSuccessfulSubmissions(int numSuccessfulSubmissions) {
        this.numSuccessfulSubmissions = numSuccessfulSubmissions;
    }

    @Override
    public void realmSet$pendingSubmissions(RealmList<QueuedFormSubmission> pendingSubmissions) {
        this.pendingSubmissions = pendingSubmissions;
    }
}
