/*
 * Persists, in Realm, one form submission queued for later sending. It records where the
 * submission goes, in which language, its data as JSON, when it was made, how many attempts it has
 * had and the latest error. newInstance fills a new unmanaged record with a random id, and
 * cascadeDeleteFromRealm gives FormQueue a single call to delete it. The realmGet$/realmSet$ pairs
 * implement Realm's proxy interface over the public fields.
 */
package com.zenrera.soda.data.model.queuedsubmissions;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxyInterface;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

public class QueuedFormSubmission extends RealmObject implements com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxyInterface {

    /**
     * newInstance fills this with a random UUID string, so each queued submission is a separate
     * row even when several belong to the same form.
     */
    @PrimaryKey
    public String id;           // PK

    public String formModuleId;
    public String databaseName;
    public String moduleTypeRaw;
    public String apiLanguage;
    public String formData;         // serialized JSON object of the submitted data
    public Date creationDate;

    /**
     * newInstance starts this count at 1, not 0.
     */
    public int attemptCount;        // number of times this submission has been attempted
    public String errorMessage;     // A description of the most recent error submitting this record

    /**
     * Gson turns the map into JSON text so it fits the formData string field; a null map becomes
     * the string "null". creationDate is the device clock at this call, and errorMessage stays
     * null until it is set.
     */
    public static QueuedFormSubmission newInstance(final String databaseName, final String formModuleId,
                                                  final String moduleTypeRaw,
                                                  final String apiLanguage, final Map<String, Object> formData) {
        QueuedFormSubmission retVal = new QueuedFormSubmission();
        retVal.id = UUID.randomUUID().toString();
        retVal.formModuleId = formModuleId;
        retVal.databaseName = databaseName;
        retVal.moduleTypeRaw = moduleTypeRaw;
        retVal.apiLanguage = apiLanguage;
        retVal.formData = new Gson().toJson(formData);
        retVal.creationDate = new Date();
        retVal.attemptCount = 1;
        retVal.errorMessage = null;
        return retVal;
    }

    /**
     * This deletes only this row, since it owns no other Realm objects. Like any deleteFromRealm
     * call, it needs a managed object and an open write transaction.
     */
    public void cascadeDeleteFromRealm() {
        this.deleteFromRealm();
    }

    /**
     * On a managed object, Realm's proxy overrides these accessors to read and write the stored
     * row. On an unmanaged one they only use the public fields.
     */
    @Override
    public String realmGet$apiLanguage() {
        return apiLanguage;
    }

    @Override
    public int realmGet$attemptCount() {
        return attemptCount;
    }

    @Override
    public Date realmGet$creationDate() {
        return creationDate;
    }

    @Override
    public String realmGet$databaseName() {
        return databaseName;
    }

    @Override
    public String realmGet$errorMessage() {
        return errorMessage;
    }

    @Override
    public String realmGet$formData() {
        return formData;
    }

    @Override
    public String realmGet$formModuleId() {
        return formModuleId;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$moduleTypeRaw() {
        return moduleTypeRaw;
    }

    @Override
    public void realmSet$apiLanguage(String apiLanguage) {
        this.apiLanguage = apiLanguage;
    }

    @Override
    public void realmSet$attemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

    @Override
    public void realmSet$creationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public void realmSet$databaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    @Override
    public void realmSet$errorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void realmSet$formData(String formData) {
        this.formData = formData;
    }

    @Override
    public void realmSet$formModuleId(String formModuleId) {
        this.formModuleId = formModuleId;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$moduleTypeRaw(String moduleTypeRaw) {
        this.moduleTypeRaw = moduleTypeRaw;
    }
}
