/*
 * Declares paired get and set accessors for one queued form submission: its id, module id,
 * creation date, module type, form data, language, database name, attempt count and error message.
 */
package io.realm;

import java.util.Date;

public interface com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxyInterface {
    String realmGet$id();

    String realmGet$formModuleId();

    Date realmGet$creationDate();

    /**
     * The module type is kept as a raw string rather than a typed value.
     */
    String realmGet$moduleTypeRaw();

    String realmGet$formData();

    String realmGet$apiLanguage();

    String realmGet$databaseName();

    int realmGet$attemptCount();

    String realmGet$errorMessage();

    void realmSet$id(String value);

    void realmSet$formModuleId(String value);

    void realmSet$creationDate(Date value);

    void realmSet$moduleTypeRaw(String value);

    void realmSet$formData(String value);

    void realmSet$apiLanguage(String value);

    void realmSet$databaseName(String value);

    void realmSet$attemptCount(int value);

    void realmSet$errorMessage(String value);
}
