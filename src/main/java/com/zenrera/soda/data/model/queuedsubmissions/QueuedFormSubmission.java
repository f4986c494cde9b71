package com.zenrera.soda.data.model.queuedsubmissions;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * Realm-stored form submission waiting to be sent, or one that failed to send.
 */
public class QueuedFormSubmission extends RealmObject {

    @PrimaryKey
    public String id;           // PK

    public String formModuleId;
    public String databaseName;
    public String moduleTypeRaw;
    public String apiLanguage;
    public String formData;         // serialized JSON object of the submitted data
    public Date creationDate;

    public int attemptCount;        // number of times this submission has been attempted
    public String errorMessage;     // A description of the most recent error submitting this record

    public static QueuedFormSubmission newInstance(final String databaseName, final String formModuleId,
                                                  final String moduleTypeRaw,
                                                  final String apiLanguage, final Map<String, Object> formData) {
        QueuedFormSubmission retVal = new QueuedFormSubmission();
        // A random UUID keeps the primary key unique, so the same form can be queued many times.
        retVal.id = UUID.randomUUID().toString();
        retVal.formModuleId = formModuleId;
        retVal.databaseName = databaseName;
        retVal.moduleTypeRaw = moduleTypeRaw;
        retVal.apiLanguage = apiLanguage;
        // The map is turned into JSON so Realm can store it as a single string field.
        retVal.formData = new Gson().toJson(formData);
        retVal.creationDate = new Date();
        // Creating the submission counts as its first attempt, so the count starts at 1, not 0.
        retVal.attemptCount = 1;
        retVal.errorMessage = null;
        return retVal;
    }

    /**
     * Deletes only this object; FormQueue calls this when it removes its children.
     */
    public void cascadeDeleteFromRealm() {
        this.deleteFromRealm();
    }
}
