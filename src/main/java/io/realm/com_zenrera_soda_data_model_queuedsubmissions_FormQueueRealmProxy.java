/*
 * Backs a FormQueue with a Realm database row, so its five properties live in columns instead of
 * Java fields: a formModuleId string primary key, a nullable formQueueName, two ordered link lists
 * of QueuedFormSubmission and an int counter. A proxy gets its realm, row and column keys from the
 * thread-local BaseRealm.objectContext, which callers set just before construction and clear right
 * after. Static helpers write JSON objects, JSON streams and unmanaged FormQueue graphs into the
 * table by formModuleId, and createDetachedCopy reads a graph back out. Each helper passes a cache
 * map through, so an object met twice is written or copied once. Child lists go to the matching
 * QueuedFormSubmission proxy helpers.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zenrera.soda.data.model.queuedsubmissions.FormQueue;
import com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy extends FormQueue
    implements RealmObjectProxy, com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface {

    /**
     * Holds the column key of each FormQueue property in the schema of one opened realm. Every
     * getter, setter and native write in this class passes these keys to the row or table. An
     * instance is built from the schema once, and copies are made through the two copy methods.
     */
    static final class FormQueueColumnInfo extends ColumnInfo {
        /**
         * The five keys start at 0 and are filled either by addColumnDetails from the schema or by
         * copying them from another FormQueueColumnInfo.
         */
        long formModuleIdColKey;
        long formQueueNameColKey;
        long failedSubmissionsColKey;
        long pendingSubmissionsColKey;
        long numSuccessfulSubmissionsColKey;

        /**
         * super(5) sizes the base class for exactly the five properties registered below. Each
         * addColumnDetails call looks the property up in the "FormQueue" object schema, records
         * its Java and internal names (the same strings here) and returns the key that is stored
         * in the matching field.
         */
        FormQueueColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("FormQueue");
            this.formModuleIdColKey = addColumnDetails("formModuleId", "formModuleId", objectSchemaInfo);
            this.formQueueNameColKey = addColumnDetails("formQueueName", "formQueueName", objectSchemaInfo);
            this.failedSubmissionsColKey = addColumnDetails("failedSubmissions", "failedSubmissions", objectSchemaInfo);
            this.pendingSubmissionsColKey = addColumnDetails("pendingSubmissions", "pendingSubmissions", objectSchemaInfo);
            this.numSuccessfulSubmissionsColKey = addColumnDetails("numSuccessfulSubmissions", "numSuccessfulSubmissions", objectSchemaInfo);
        }

        /**
         * Builds a copy whose mutability is set by the flag, then moves the five keys across with
         * copy(src, this). Without that call the new instance would keep key 0 for every column.
         */
        FormQueueColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new FormQueueColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final FormQueueColumnInfo src = (FormQueueColumnInfo) rawSrc;
            final FormQueueColumnInfo dst = (FormQueueColumnInfo) rawDst;
            dst.formModuleIdColKey = src.formModuleIdColKey;
            dst.formQueueNameColKey = src.formQueueNameColKey;
            dst.failedSubmissionsColKey = src.failedSubmissionsColKey;
            dst.pendingSubmissionsColKey = src.pendingSubmissionsColKey;
            dst.numSuccessfulSubmissionsColKey = src.numSuccessfulSubmissionsColKey;
        }
    }

    /**
     * Filled only by realm$injectObjectContext. Every accessor reads a key from it, so it must be
     * set before any getter or setter runs.
     */
    private FormQueueColumnInfo columnInfo;
    /**
     * Carries the realm, the row, the under-construction flag, the accept-default-values flag and
     * the excluded field names. Until realm$injectObjectContext fills it, it is null, and that
     * null is also how injection knows it has not run yet.
     */
    private ProxyState<FormQueue> proxyState;
    /**
     * Cached RealmList wrapper for the failedSubmissions link column. It is created lazily by the
     * getter, and every later call returns the same instance, which reads the live native list.
     */
    private RealmList<QueuedFormSubmission> failedSubmissionsRealmList;
    /**
     * Cached wrapper for pendingSubmissions. It is built and reused in the same way as
     * failedSubmissionsRealmList.
     */
    private RealmList<QueuedFormSubmission> pendingSubmissionsRealmList;

    /**
     * Built once when the class loads, from the same property list the setters and JSON readers
     * assume. getExpectedObjectSchemaInfo hands out this single instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * The body dereferences proxyState, so realm$injectObjectContext must already have run for
     * this instance. Marking construction as finished is what switches the setters from the
     * construction branch to the normal write branch.
     */
    com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (FormQueueColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<FormQueue>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$formModuleId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.formModuleIdColKey);
    }

    public void realmSet$formModuleId(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // After construction every call fails, even when the new value equals the stored one. It
        // still checks the realm first, so a realm that cannot be used reports that problem
        // instead of the primary-key message. The key is fixed only when the row is created, by
        // createObjectInternal, createRowWithPrimaryKey or OsObjectBuilder.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'formModuleId' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$formQueueName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.formQueueNameColKey);
    }

    public void realmSet$formQueueName(String value) {
        // While the object is being built, a value such as a field initializer is written only if
        // the context accepts defaults. With acceptDefaultValue false, as in newProxyInstance and
        // the JSON update path, the column keeps what the row already holds.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // A null value is stored as a real null because formQueueName is a nullable string
            // column. The write goes through the table with the row's object key, since the row is
            // still being set up.
            if (value == null) {
                row.getTable().setNull(columnInfo.formQueueNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.formQueueNameColKey, row.getObjectKey(), value, true);
            return;
        }

        // The normal path after construction: check the realm, then write null or the string
        // directly to the row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.formQueueNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.formQueueNameColKey, value);
    }

    public RealmList<QueuedFormSubmission> realmGet$failedSubmissions() {
        // The first call wraps the row's native list for this column in a RealmList and caches it.
        // Later calls return that same wrapper, so a reference a caller holds keeps seeing later
        // changes to the list.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (failedSubmissionsRealmList != null) {
            return failedSubmissionsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.failedSubmissionsColKey);
            failedSubmissionsRealmList = new RealmList<QueuedFormSubmission>(QueuedFormSubmission.class, osList, proxyState.getRealm$realm());
            return failedSubmissionsRealmList;
        }
    }

    public void realmSet$failedSubmissions(RealmList<QueuedFormSubmission> value) {
        // While constructing, the setter does nothing when defaults are off or when the field is
        // in the exclude list. createOrUpdateUsingJsonObject puts the field there when the JSON
        // will supply the list itself. Otherwise an unmanaged list is rebuilt: null and managed
        // items are kept as they are, and each unmanaged item is stored with copyToRealmOrUpdate,
        // so the links below only ever see managed objects.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (!proxyState.getExcludeFields$realm().contains("failedSubmissions")) {
                if (value != null && !value.isManaged()) {
                    final Realm realm = (Realm) proxyState.getRealm$realm();
                    final RealmList<QueuedFormSubmission> original = value;
                    value = new RealmList<QueuedFormSubmission>();
                    for (QueuedFormSubmission item : original) {
                        if (item == null || RealmObject.isManaged(item)) {
                            value.add(item);
                        } else {
                            value.add(realm.copyToRealmOrUpdate(item));
                        }
                    }
                }
            } else {
                return;
            }
        }

        // The link list is matched to value by size. When the sizes are equal, each slot is
        // overwritten in place with setRow. Otherwise the list is emptied with removeAll and
        // refilled with addRow. For example, 3 stored links and 3 new items give 3 overwrites; 3
        // stored and 2 new give a clear and then 2 appends; a null value leaves the list empty.
        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.failedSubmissionsColKey);
        if (value != null && value.size() == links.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                QueuedFormSubmission linkedObject = value.get(i);
                // Each item goes through proxyState.checkValidObject before the cast to
                // RealmObjectProxy and the read of its row key, both of which need a managed
                // object.
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            links.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                QueuedFormSubmission linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    public RealmList<QueuedFormSubmission> realmGet$pendingSubmissions() {
        // Same lazy, cached wrapper as realmGet$failedSubmissions, over the pendingSubmissions
        // column.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (pendingSubmissionsRealmList != null) {
            return pendingSubmissionsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.pendingSubmissionsColKey);
            pendingSubmissionsRealmList = new RealmList<QueuedFormSubmission>(QueuedFormSubmission.class, osList, proxyState.getRealm$realm());
            return pendingSubmissionsRealmList;
        }
    }

    public void realmSet$pendingSubmissions(RealmList<QueuedFormSubmission> value) {
        // Same rules as realmSet$failedSubmissions: skipped while constructing if defaults are off
        // or the field is excluded, and unmanaged items are copied in with copyToRealmOrUpdate
        // before they are linked.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (!proxyState.getExcludeFields$realm().contains("pendingSubmissions")) {
                if (value != null && !value.isManaged()) {
                    final Realm realm = (Realm) proxyState.getRealm$realm();
                    final RealmList<QueuedFormSubmission> original = value;
                    value = new RealmList<QueuedFormSubmission>();
                    for (QueuedFormSubmission item : original) {
                        if (item == null || RealmObject.isManaged(item)) {
                            value.add(item);
                        } else {
                            value.add(realm.copyToRealmOrUpdate(item));
                        }
                    }
                }
            } else {
                return;
            }
        }

        // Same size-matched update as failedSubmissions: overwrite in place when the sizes match,
        // otherwise clear and append. A null value leaves the list empty.
        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.pendingSubmissionsColKey);
        if (value != null && value.size() == links.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                QueuedFormSubmission linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            links.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                QueuedFormSubmission linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    public int realmGet$numSuccessfulSubmissions() {
        // The column stores a long, which is narrowed back to int. The setters write from an int,
        // so values put in through this class come back unchanged.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.numSuccessfulSubmissionsColKey);
    }

    public void realmSet$numSuccessfulSubmissions(int value) {
        // The column is required, so there is no null branch. During construction it is written
        // through the table only when defaults are accepted, and afterwards it is written straight
        // to the row.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.numSuccessfulSubmissionsColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.numSuccessfulSubmissionsColKey, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Sized for the five persisted properties added below. The flags mark formModuleId as the
        // primary key and numSuccessfulSubmissions as required, which matches the JSON readers
        // rejecting a null count. Both lists link to the QueuedFormSubmission class.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "FormQueue", false, 5, 0);
        builder.addPersistedProperty("", "formModuleId", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "formQueueName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("", "failedSubmissions", RealmFieldType.LIST, "QueuedFormSubmission");
        builder.addPersistedLinkProperty("", "pendingSubmissions", RealmFieldType.LIST, "QueuedFormSubmission");
        builder.addPersistedProperty("", "numSuccessfulSubmissions", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Reads the column keys from the given schema. Call this after the schema holds a "FormQueue"
     * object schema, because the constructor looks that up by name.
     */
    public static FormQueueColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new FormQueueColumnInfo(schemaInfo);
    }

    /**
     * The same name that FormQueueColumnInfo and ClassNameHelper use for the table.
     */
    public static String getSimpleClassName() {
        return "FormQueue";
    }

    public static FormQueue createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Collects the list fields the JSON will set itself. They are passed to
        // createObjectInternal so the list setters skip them during construction.
        ArrayList<String> excludeFields = new ArrayList<String>(2);
        com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy obj = null;
        // With update on, an existing row is looked up by formModuleId first. org.json's isNull is
        // also true when the key is absent, so a missing key searches for the row whose key is
        // null. If that row does not exist, the missing-key error below is raised.
        if (update) {
            Table table = realm.getTable(FormQueue.class);
            long pkColumnKey = ((FormQueueColumnInfo) realm.getSchema().getColumnInfo(FormQueue.class)).formModuleIdColKey;
            long rowIndex = Table.NO_MATCH;
            if (json.isNull("formModuleId")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("formModuleId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is set with defaults off and an empty exclude list, so building
                    // the proxy for an existing row leaves its columns untouched. The finally
                    // block clears the thread context even if construction throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(FormQueue.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is off or no row matched. A new row is created with defaults
        // accepted, and its primary key is taken from the JSON, with a JSON null giving a null
        // key. A JSON object without the key is rejected before any row is created.
        if (obj == null) {
            if (json.has("failedSubmissions")) {
                excludeFields.add("failedSubmissions");
            }
            if (json.has("pendingSubmissions")) {
                excludeFields.add("pendingSubmissions");
            }
            if (json.has("formModuleId")) {
                if (json.isNull("formModuleId")) {
                    obj = (io.realm.com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy) realm.createObjectInternal(FormQueue.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy) realm.createObjectInternal(FormQueue.class, json.getString("formModuleId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'formModuleId'.");
            }
        }
        final com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface objProxy = (com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface) obj;
        // From here on, only properties present in the JSON are written. Absent ones keep the
        // value already in the row, or the construction default for a new row.
        if (json.has("formQueueName")) {
            if (json.isNull("formQueueName")) {
                objProxy.realmSet$formQueueName(null);
            } else {
                objProxy.realmSet$formQueueName((String) json.getString("formQueueName"));
            }
        }
        // A JSON null empties the list through the setter. An array clears the list and then
        // appends each element in array order, after turning it into a managed
        // QueuedFormSubmission through that proxy's JSON reader with the same update flag. An
        // empty array leaves an empty list.
        if (json.has("failedSubmissions")) {
            if (json.isNull("failedSubmissions")) {
                objProxy.realmSet$failedSubmissions(null);
            } else {
                objProxy.realmGet$failedSubmissions().clear();
                JSONArray array = json.getJSONArray("failedSubmissions");
                for (int i = 0; i < array.length(); i++) {
                    QueuedFormSubmission item = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$failedSubmissions().add(item);
                }
            }
        }
        // Handled exactly like failedSubmissions: null empties the list, and an array replaces it
        // element by element in order.
        if (json.has("pendingSubmissions")) {
            if (json.isNull("pendingSubmissions")) {
                objProxy.realmSet$pendingSubmissions(null);
            } else {
                objProxy.realmGet$pendingSubmissions().clear();
                JSONArray array = json.getJSONArray("pendingSubmissions");
                for (int i = 0; i < array.length(); i++) {
                    QueuedFormSubmission item = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$pendingSubmissions().add(item);
                }
            }
        }
        // An explicit null is rejected because the column is required. A missing key leaves the
        // count as it is.
        if (json.has("numSuccessfulSubmissions")) {
            if (json.isNull("numSuccessfulSubmissions")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'numSuccessfulSubmissions' to null.");
            } else {
                objProxy.realmSet$numSuccessfulSubmissions((int) json.getInt("numSuccessfulSubmissions"));
            }
        }
        return obj;
    }

    public static FormQueue createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        final FormQueue obj = new FormQueue();
        final com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface objProxy = (com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("formModuleId")) {
                // A JSON null key is consumed with skipValue and stored as null. Either way the
                // key counts as present, so a null key passes the check after the loop.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$formModuleId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$formModuleId(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("formQueueName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$formQueueName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$formQueueName(null);
                }
            } else if (name.equals("failedSubmissions")) {
                // A null list is stored as null on the unmanaged object. Otherwise a fresh list is
                // attached first, and each array element is read by the QueuedFormSubmission
                // proxy's stream reader and appended in order.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$failedSubmissions(null);
                } else {
                    objProxy.realmSet$failedSubmissions(new RealmList<QueuedFormSubmission>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        QueuedFormSubmission item = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$failedSubmissions().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("pendingSubmissions")) {
                // Same as failedSubmissions: a JSON null gives a null list, and an array gives a
                // new list filled in order.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$pendingSubmissions(null);
                } else {
                    objProxy.realmSet$pendingSubmissions(new RealmList<QueuedFormSubmission>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        QueuedFormSubmission item = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$pendingSubmissions().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("numSuccessfulSubmissions")) {
                // The null is consumed before the exception is thrown. The count column is
                // required, so null cannot be stored.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'numSuccessfulSubmissions' to null.");
                } else {
                    objProxy.realmSet$numSuccessfulSubmissions((int) reader.nextInt());
                }
            } else {
                // Unknown member names are skipped with their values, so extra JSON fields do not
                // stop the parse.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object has been read, so the key may appear anywhere among
        // the members.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'formModuleId'.");
        }
        return realm.copyToRealmOrUpdate(obj);
    }

    static com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(FormQueue.class), false, Collections.<String> emptyList());
        io.realm.com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy obj = new io.realm.com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy();
        objectContext.clear();
        return obj;
    }

    public static FormQueue copyOrUpdate(Realm realm, FormQueueColumnInfo columnInfo, FormQueue object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A non-frozen managed object from the same thread and the same realm file is returned as
        // it is. One from another thread is rejected. Frozen objects and managed objects from a
        // different file fall through and are copied like unmanaged ones.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // An object already handled in this operation maps to the proxy made for it, so shared
        // references and cycles resolve to a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (FormQueue) cachedRealmObject;
        }

        FormQueue realmObject = null;
        boolean canUpdate = update;
        // Update is attempted only if a row with the same formModuleId exists, and a null key
        // looks for the null-key row. With no match, canUpdate becomes false and the object is
        // inserted through copy.
        if (canUpdate) {
            Table table = realm.getTable(FormQueue.class);
            long pkColumnKey = columnInfo.formModuleIdColKey;
            String value = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface) object).realmGet$formModuleId();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy();
                    // The existing row's proxy goes into the cache before update runs, so children
                    // that point back to this object reuse it instead of recursing again.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // Overwrite the matched row in place with update, or create a new row with copy.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    @SuppressWarnings("cast")
    public static FormQueue copy(Realm realm, FormQueueColumnInfo columnInfo, FormQueue newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (FormQueue) cachedRealmObject;
        }

        com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface realmObjectSource = (com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface) newObject;

        Table table = realm.getTable(FormQueue.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.formModuleIdColKey, realmObjectSource.realmGet$formModuleId());
        builder.addString(columnInfo.formQueueNameColKey, realmObjectSource.realmGet$formQueueName());

        builder.addInteger(columnInfo.numSuccessfulSubmissionsColKey, (int) realmObjectSource.realmGet$numSuccessfulSubmissions());

        // The proxy is cached right after the row exists and before the lists are filled. If a
        // child links back to this FormQueue, the cache hit ends the recursion.
        io.realm.com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObjectCopy);

        RealmList<QueuedFormSubmission> failedSubmissionsList = realmObjectSource.realmGet$failedSubmissions();
        // A null source list adds no links. Otherwise the new row's list is cleared and refilled
        // in source order, keeping any duplicates.
        if (failedSubmissionsList != null) {
            RealmList<QueuedFormSubmission> failedSubmissionsRealmList = realmObjectCopy.realmGet$failedSubmissions();
            failedSubmissionsRealmList.clear();
            for (int i = 0; i < failedSubmissionsList.size(); i++) {
                QueuedFormSubmission failedSubmissionsItem = failedSubmissionsList.get(i);
                QueuedFormSubmission cachefailedSubmissions = (QueuedFormSubmission) cache.get(failedSubmissionsItem);
                if (cachefailedSubmissions != null) {
                    failedSubmissionsRealmList.add(cachefailedSubmissions);
                } else {
                    failedSubmissionsRealmList.add(com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.QueuedFormSubmissionColumnInfo) realm.getSchema().getColumnInfo(QueuedFormSubmission.class), failedSubmissionsItem, update, cache, flags));
                }
            }
        }

        // Filled the same way as failedSubmissions: child proxies come from the cache or from
        // copyOrUpdate, in source order.
        RealmList<QueuedFormSubmission> pendingSubmissionsList = realmObjectSource.realmGet$pendingSubmissions();
        if (pendingSubmissionsList != null) {
            RealmList<QueuedFormSubmission> pendingSubmissionsRealmList = realmObjectCopy.realmGet$pendingSubmissions();
            pendingSubmissionsRealmList.clear();
            for (int i = 0; i < pendingSubmissionsList.size(); i++) {
                QueuedFormSubmission pendingSubmissionsItem = pendingSubmissionsList.get(i);
                QueuedFormSubmission cachependingSubmissions = (QueuedFormSubmission) cache.get(pendingSubmissionsItem);
                if (cachependingSubmissions != null) {
                    pendingSubmissionsRealmList.add(cachependingSubmissions);
                } else {
                    pendingSubmissionsRealmList.add(com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.QueuedFormSubmissionColumnInfo) realm.getSchema().getColumnInfo(QueuedFormSubmission.class), pendingSubmissionsItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    public static long insert(Realm realm, FormQueue object, Map<RealmModel,Long> cache) {
        // An object already managed by this realm file (and not frozen) is not inserted again; its
        // existing object key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(FormQueue.class);
        long tableNativePtr = table.getNativePtr();
        FormQueueColumnInfo columnInfo = (FormQueueColumnInfo) realm.getSchema().getColumnInfo(FormQueue.class);
        long pkColumnKey = columnInfo.formModuleIdColKey;
        String primaryKeyValue = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface) object).realmGet$formModuleId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // A plain insert never overwrites: if a row with this formModuleId already exists,
        // throwDuplicatePrimaryKeyException raises an error. Otherwise a row is created with the
        // key. The returned key, held in rowIndex, is what the cache stores and what other rows'
        // lists link to.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the lists are written, so a child that refers back to this object finds
        // its key instead of inserting it again.
        cache.put(object, rowIndex);
        String realmGet$formQueueName = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface)object).realmGet$formQueueName();
        // A null name is not written, so the column keeps the value it was created with.
        if (realmGet$formQueueName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.formQueueNameColKey, rowIndex, realmGet$formQueueName, false);
        }
        RealmList<QueuedFormSubmission> failedSubmissionsList = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface)object).realmGet$failedSubmissions();
        // Items are appended in order. Each child's key comes from the cache or from the
        // QueuedFormSubmission insert, which adds it to the same cache.
        if (failedSubmissionsList != null) {
            OsList failedSubmissionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.failedSubmissionsColKey);
            for (QueuedFormSubmission failedSubmissionsItem : failedSubmissionsList) {
                Long cacheitemIndexfailedSubmissions = cache.get(failedSubmissionsItem);
                if (cacheitemIndexfailedSubmissions == null) {
                    cacheitemIndexfailedSubmissions = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insert(realm, failedSubmissionsItem, cache);
                }
                failedSubmissionsOsList.addRow(cacheitemIndexfailedSubmissions);
            }
        }
        // Same append rule as failedSubmissions. A null list writes no links.
        RealmList<QueuedFormSubmission> pendingSubmissionsList = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface)object).realmGet$pendingSubmissions();
        if (pendingSubmissionsList != null) {
            OsList pendingSubmissionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pendingSubmissionsColKey);
            for (QueuedFormSubmission pendingSubmissionsItem : pendingSubmissionsList) {
                Long cacheitemIndexpendingSubmissions = cache.get(pendingSubmissionsItem);
                if (cacheitemIndexpendingSubmissions == null) {
                    cacheitemIndexpendingSubmissions = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insert(realm, pendingSubmissionsItem, cache);
                }
                pendingSubmissionsOsList.addRow(cacheitemIndexpendingSubmissions);
            }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.numSuccessfulSubmissionsColKey, rowIndex, ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface)object).realmGet$numSuccessfulSubmissions(), false);
        return rowIndex;
    }

    /**
     * The batch form of insert. The table and column info are looked up once for all objects.
     * Objects already in the cache are skipped, so a FormQueue repeated in the iterator is
     * inserted once. Managed objects of this realm file are only recorded in the cache. The rest
     * follow the same rules as single insert, including the duplicate-key error.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(FormQueue.class);
        long tableNativePtr = table.getNativePtr();
        FormQueueColumnInfo columnInfo = (FormQueueColumnInfo) realm.getSchema().getColumnInfo(FormQueue.class);
        long pkColumnKey = columnInfo.formModuleIdColKey;
        FormQueue object = null;
        while (objects.hasNext()) {
            object = (FormQueue) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                String primaryKeyValue = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface) object).realmGet$formModuleId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$formQueueName = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface)object).realmGet$formQueueName();
                if (realmGet$formQueueName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.formQueueNameColKey, rowIndex, realmGet$formQueueName, false);
                }
                RealmList<QueuedFormSubmission> failedSubmissionsList = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface)object).realmGet$failedSubmissions();
                if (failedSubmissionsList != null) {
                    OsList failedSubmissionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.failedSubmissionsColKey);
                    for (QueuedFormSubmission failedSubmissionsItem : failedSubmissionsList) {
                        Long cacheitemIndexfailedSubmissions = cache.get(failedSubmissionsItem);
                        if (cacheitemIndexfailedSubmissions == null) {
                            cacheitemIndexfailedSubmissions = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insert(realm, failedSubmissionsItem, cache);
                        }
                        failedSubmissionsOsList.addRow(cacheitemIndexfailedSubmissions);
                    }
                }
                RealmList<QueuedFormSubmission> pendingSubmissionsList = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface)object).realmGet$pendingSubmissions();
                if (pendingSubmissionsList != null) {
                    OsList pendingSubmissionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pendingSubmissionsColKey);
                    for (QueuedFormSubmission pendingSubmissionsItem : pendingSubmissionsList) {
                        Long cacheitemIndexpendingSubmissions = cache.get(pendingSubmissionsItem);
                        if (cacheitemIndexpendingSubmissions == null) {
                            cacheitemIndexpendingSubmissions = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insert(realm, pendingSubmissionsItem, cache);
                        }
                        pendingSubmissionsOsList.addRow(cacheitemIndexpendingSubmissions);
                    }
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.numSuccessfulSubmissionsColKey, rowIndex, ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface)object).realmGet$numSuccessfulSubmissions(), false);
            }
        }
    }

    public static long insertOrUpdate(Realm realm, FormQueue object, Map<RealmModel,Long> cache) {
        // Like insert, except that an existing row with the same formModuleId is reused and
        // overwritten instead of raising an error.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(FormQueue.class);
        long tableNativePtr = table.getNativePtr();
        FormQueueColumnInfo columnInfo = (FormQueueColumnInfo) realm.getSchema().getColumnInfo(FormQueue.class);
        long pkColumnKey = columnInfo.formModuleIdColKey;
        String primaryKeyValue = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface) object).realmGet$formModuleId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$formQueueName = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface)object).realmGet$formQueueName();
        // Unlike insert, a null name is written as an explicit null, because the reused row may
        // hold an older value.
        if (realmGet$formQueueName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.formQueueNameColKey, rowIndex, realmGet$formQueueName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.formQueueNameColKey, rowIndex, false);
        }
        // The stored list is matched to the object's list. When the sizes are equal, positions are
        // overwritten with setRow; otherwise the list is emptied and refilled. A null list leaves
        // it empty. For example, 2 stored links and 4 new items give removeAll and then 4 addRow
        // calls. Children are upserted through the QueuedFormSubmission insertOrUpdate unless they
        // are already cached.
        OsList failedSubmissionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.failedSubmissionsColKey);
        RealmList<QueuedFormSubmission> failedSubmissionsList = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface)object).realmGet$failedSubmissions();
        if (failedSubmissionsList != null && failedSubmissionsList.size() == failedSubmissionsOsList.size()) {
            int objectCount = failedSubmissionsList.size();
            for (int i = 0; i < objectCount; i++) {
                QueuedFormSubmission failedSubmissionsItem = failedSubmissionsList.get(i);
                Long cacheitemIndexfailedSubmissions = cache.get(failedSubmissionsItem);
                if (cacheitemIndexfailedSubmissions == null) {
                    cacheitemIndexfailedSubmissions = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insertOrUpdate(realm, failedSubmissionsItem, cache);
                }
                failedSubmissionsOsList.setRow(i, cacheitemIndexfailedSubmissions);
            }
        } else {
            failedSubmissionsOsList.removeAll();
            if (failedSubmissionsList != null) {
                for (QueuedFormSubmission failedSubmissionsItem : failedSubmissionsList) {
                    Long cacheitemIndexfailedSubmissions = cache.get(failedSubmissionsItem);
                    if (cacheitemIndexfailedSubmissions == null) {
                        cacheitemIndexfailedSubmissions = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insertOrUpdate(realm, failedSubmissionsItem, cache);
                    }
                    failedSubmissionsOsList.addRow(cacheitemIndexfailedSubmissions);
                }
            }
        }

        // Same size-matched replace as failedSubmissions, applied to pendingSubmissions.
        OsList pendingSubmissionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pendingSubmissionsColKey);
        RealmList<QueuedFormSubmission> pendingSubmissionsList = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface)object).realmGet$pendingSubmissions();
        if (pendingSubmissionsList != null && pendingSubmissionsList.size() == pendingSubmissionsOsList.size()) {
            int objectCount = pendingSubmissionsList.size();
            for (int i = 0; i < objectCount; i++) {
                QueuedFormSubmission pendingSubmissionsItem = pendingSubmissionsList.get(i);
                Long cacheitemIndexpendingSubmissions = cache.get(pendingSubmissionsItem);
                if (cacheitemIndexpendingSubmissions == null) {
                    cacheitemIndexpendingSubmissions = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insertOrUpdate(realm, pendingSubmissionsItem, cache);
                }
                pendingSubmissionsOsList.setRow(i, cacheitemIndexpendingSubmissions);
            }
        } else {
            pendingSubmissionsOsList.removeAll();
            if (pendingSubmissionsList != null) {
                for (QueuedFormSubmission pendingSubmissionsItem : pendingSubmissionsList) {
                    Long cacheitemIndexpendingSubmissions = cache.get(pendingSubmissionsItem);
                    if (cacheitemIndexpendingSubmissions == null) {
                        cacheitemIndexpendingSubmissions = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insertOrUpdate(realm, pendingSubmissionsItem, cache);
                    }
                    pendingSubmissionsOsList.addRow(cacheitemIndexpendingSubmissions);
                }
            }
        }

        // The count is always written, so an existing row takes the object's value, including 0.
        Table.nativeSetLong(tableNativePtr, columnInfo.numSuccessfulSubmissionsColKey, rowIndex, ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface)object).realmGet$numSuccessfulSubmissions(), false);
        return rowIndex;
    }

    /**
     * The batch form of insertOrUpdate. Cached objects are skipped, managed objects of this realm
     * file are only recorded in the cache, and every other object gets the same upsert as the
     * single-object method, with the table and column info looked up once.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(FormQueue.class);
        long tableNativePtr = table.getNativePtr();
        FormQueueColumnInfo columnInfo = (FormQueueColumnInfo) realm.getSchema().getColumnInfo(FormQueue.class);
        long pkColumnKey = columnInfo.formModuleIdColKey;
        FormQueue object = null;
        while (objects.hasNext()) {
            object = (FormQueue) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            String primaryKeyValue = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface) object).realmGet$formModuleId();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$formQueueName = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface)object).realmGet$formQueueName();
            if (realmGet$formQueueName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.formQueueNameColKey, rowIndex, realmGet$formQueueName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.formQueueNameColKey, rowIndex, false);
            }
            // Same list handling as the single-object insertOrUpdate: overwrite in place when the
            // sizes match, otherwise clear and append. A null list ends up empty.
            OsList failedSubmissionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.failedSubmissionsColKey);
            RealmList<QueuedFormSubmission> failedSubmissionsList = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface)object).realmGet$failedSubmissions();
            if (failedSubmissionsList != null && failedSubmissionsList.size() == failedSubmissionsOsList.size()) {
                int objectCount = failedSubmissionsList.size();
                for (int i = 0; i < objectCount; i++) {
                    QueuedFormSubmission failedSubmissionsItem = failedSubmissionsList.get(i);
                    Long cacheitemIndexfailedSubmissions = cache.get(failedSubmissionsItem);
                    if (cacheitemIndexfailedSubmissions == null) {
                        cacheitemIndexfailedSubmissions = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insertOrUpdate(realm, failedSubmissionsItem, cache);
                    }
                    failedSubmissionsOsList.setRow(i, cacheitemIndexfailedSubmissions);
                }
            } else {
                failedSubmissionsOsList.removeAll();
                if (failedSubmissionsList != null) {
                    for (QueuedFormSubmission failedSubmissionsItem : failedSubmissionsList) {
                        Long cacheitemIndexfailedSubmissions = cache.get(failedSubmissionsItem);
                        if (cacheitemIndexfailedSubmissions == null) {
                            cacheitemIndexfailedSubmissions = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insertOrUpdate(realm, failedSubmissionsItem, cache);
                        }
                        failedSubmissionsOsList.addRow(cacheitemIndexfailedSubmissions);
                    }
                }
            }

            // Same replace rule, applied to pendingSubmissions for this object.
            OsList pendingSubmissionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pendingSubmissionsColKey);
            RealmList<QueuedFormSubmission> pendingSubmissionsList = ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface)object).realmGet$pendingSubmissions();
            if (pendingSubmissionsList != null && pendingSubmissionsList.size() == pendingSubmissionsOsList.size()) {
                int objectCount = pendingSubmissionsList.size();
                for (int i = 0; i < objectCount; i++) {
                    QueuedFormSubmission pendingSubmissionsItem = pendingSubmissionsList.get(i);
                    Long cacheitemIndexpendingSubmissions = cache.get(pendingSubmissionsItem);
                    if (cacheitemIndexpendingSubmissions == null) {
                        cacheitemIndexpendingSubmissions = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insertOrUpdate(realm, pendingSubmissionsItem, cache);
                    }
                    pendingSubmissionsOsList.setRow(i, cacheitemIndexpendingSubmissions);
                }
            } else {
                pendingSubmissionsOsList.removeAll();
                if (pendingSubmissionsList != null) {
                    for (QueuedFormSubmission pendingSubmissionsItem : pendingSubmissionsList) {
                        Long cacheitemIndexpendingSubmissions = cache.get(pendingSubmissionsItem);
                        if (cacheitemIndexpendingSubmissions == null) {
                            cacheitemIndexpendingSubmissions = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.insertOrUpdate(realm, pendingSubmissionsItem, cache);
                        }
                        pendingSubmissionsOsList.addRow(cacheitemIndexpendingSubmissions);
                    }
                }
            }

            Table.nativeSetLong(tableNativePtr, columnInfo.numSuccessfulSubmissionsColKey, rowIndex, ((com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface)object).realmGet$numSuccessfulSubmissions(), false);
        }
    }

    public static FormQueue createDetachedCopy(FormQueue realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Returns an unmanaged copy of a managed FormQueue, going down at most maxDepth levels of
        // links. A null input, or a depth past the limit, gives null. The cache stores each copy
        // with the smallest depth it was reached at, so an object shared by several paths becomes
        // a single unmanaged instance.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        FormQueue unmanagedObject;
        // First time this object is seen: a new FormQueue is cached at the current depth before
        // its fields are filled, so cycles back to it return this instance.
        if (cachedObject == null) {
            unmanagedObject = new FormQueue();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // An object already copied at this depth or higher up is reused as it is. If it
                // was first reached deeper, its copy is refilled from this shallower depth. For
                // example, an object cached at depth 2 with maxDepth 2 had null lists; met again
                // at depth 1, minDepth becomes 1 and its lists get children at depth 2.
                return (FormQueue) cachedObject.object;
            }
            unmanagedObject = (FormQueue) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface unmanagedCopy = (com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface) unmanagedObject;
        com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface realmSource = (com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface) realmObject;
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        // Deep copy of formModuleId
        unmanagedCopy.realmSet$formModuleId(realmSource.realmGet$formModuleId());

        // Deep copy of formQueueName
        unmanagedCopy.realmSet$formQueueName(realmSource.realmGet$formQueueName());

        // Deep copy of failedSubmissions
        if (currentDepth == maxDepth) {
            // At the depth limit the list is set to null rather than left empty, so a cut-off list
            // can be told apart from an empty one.
            unmanagedCopy.realmSet$failedSubmissions(null);
        } else {
            RealmList<QueuedFormSubmission> managedfailedSubmissionsList = realmSource.realmGet$failedSubmissions();
            RealmList<QueuedFormSubmission> unmanagedfailedSubmissionsList = new RealmList<QueuedFormSubmission>();
            // The list is attached before it is filled. Each child is copied one level deeper
            // through the QueuedFormSubmission createDetachedCopy, with the same cache, keeping
            // the order of the managed list.
            unmanagedCopy.realmSet$failedSubmissions(unmanagedfailedSubmissionsList);
            int nextDepth = currentDepth + 1;
            int size = managedfailedSubmissionsList.size();
            for (int i = 0; i < size; i++) {
                QueuedFormSubmission item = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.createDetachedCopy(managedfailedSubmissionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedfailedSubmissionsList.add(item);
            }
        }

        // Deep copy of pendingSubmissions
        if (currentDepth == maxDepth) {
            // Same depth cut-off as failedSubmissions: at maxDepth the list is null.
            unmanagedCopy.realmSet$pendingSubmissions(null);
        } else {
            RealmList<QueuedFormSubmission> managedpendingSubmissionsList = realmSource.realmGet$pendingSubmissions();
            RealmList<QueuedFormSubmission> unmanagedpendingSubmissionsList = new RealmList<QueuedFormSubmission>();
            // Filled like failedSubmissions, with children one level deeper and in their stored
            // order.
            unmanagedCopy.realmSet$pendingSubmissions(unmanagedpendingSubmissionsList);
            int nextDepth = currentDepth + 1;
            int size = managedpendingSubmissionsList.size();
            for (int i = 0; i < size; i++) {
                QueuedFormSubmission item = com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.createDetachedCopy(managedpendingSubmissionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedpendingSubmissionsList.add(item);
            }
        }

        // Deep copy of numSuccessfulSubmissions
        unmanagedCopy.realmSet$numSuccessfulSubmissions(realmSource.realmGet$numSuccessfulSubmissions());

        return unmanagedObject;
    }

    static FormQueue update(Realm realm, FormQueueColumnInfo columnInfo, FormQueue realmObject, FormQueue newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Overwrites every property of an existing managed FormQueue from newObject. Values are
        // gathered in an OsObjectBuilder along with the primary key and written at once by
        // updateExistingTopLevelObject. The managed object passed in is returned.
        com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface realmObjectTarget = (com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface) realmObject;
        com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface realmObjectSource = (com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxyInterface) newObject;
        Table table = realm.getTable(FormQueue.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.formModuleIdColKey, realmObjectSource.realmGet$formModuleId());
        builder.addString(columnInfo.formQueueNameColKey, realmObjectSource.realmGet$formQueueName());
        RealmList<QueuedFormSubmission> failedSubmissionsList = realmObjectSource.realmGet$failedSubmissions();
        // Children are resolved from the cache or upserted with the update flag fixed to true,
        // whatever update the outer call got. A null source list is stored as an empty list, so
        // the row's old links are removed.
        if (failedSubmissionsList != null) {
            RealmList<QueuedFormSubmission> failedSubmissionsRealmList = new RealmList<QueuedFormSubmission>();
            for (int i = 0; i < failedSubmissionsList.size(); i++) {
                QueuedFormSubmission failedSubmissionsItem = failedSubmissionsList.get(i);
                QueuedFormSubmission cachefailedSubmissions = (QueuedFormSubmission) cache.get(failedSubmissionsItem);
                if (cachefailedSubmissions != null) {
                    failedSubmissionsRealmList.add(cachefailedSubmissions);
                } else {
                    failedSubmissionsRealmList.add(com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.QueuedFormSubmissionColumnInfo) realm.getSchema().getColumnInfo(QueuedFormSubmission.class), failedSubmissionsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.failedSubmissionsColKey, failedSubmissionsRealmList);
        } else {
            builder.addObjectList(columnInfo.failedSubmissionsColKey, new RealmList<QueuedFormSubmission>());
        }
        RealmList<QueuedFormSubmission> pendingSubmissionsList = realmObjectSource.realmGet$pendingSubmissions();
        // Same rules for pendingSubmissions: children come from the cache or an upsert, and a null
        // source list stores an empty list.
        if (pendingSubmissionsList != null) {
            RealmList<QueuedFormSubmission> pendingSubmissionsRealmList = new RealmList<QueuedFormSubmission>();
            for (int i = 0; i < pendingSubmissionsList.size(); i++) {
                QueuedFormSubmission pendingSubmissionsItem = pendingSubmissionsList.get(i);
                QueuedFormSubmission cachependingSubmissions = (QueuedFormSubmission) cache.get(pendingSubmissionsItem);
                if (cachependingSubmissions != null) {
                    pendingSubmissionsRealmList.add(cachependingSubmissions);
                } else {
                    pendingSubmissionsRealmList.add(com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.copyOrUpdate(realm, (com_zenrera_soda_data_model_queuedsubmissions_QueuedFormSubmissionRealmProxy.QueuedFormSubmissionColumnInfo) realm.getSchema().getColumnInfo(QueuedFormSubmission.class), pendingSubmissionsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.pendingSubmissionsColKey, pendingSubmissionsRealmList);
        } else {
            builder.addObjectList(columnInfo.pendingSubmissionsColKey, new RealmList<QueuedFormSubmission>());
        }
        builder.addInteger(columnInfo.numSuccessfulSubmissionsColKey, (int) realmObjectSource.realmGet$numSuccessfulSubmissions());
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted or otherwise invalid object prints "Invalid object" and is not read. Otherwise
        // null strings print as null and lists show only their size, for example
        // {failedSubmissions:RealmList<QueuedFormSubmission>[2]}.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("FormQueue = proxy[");
        stringBuilder.append("{formModuleId:");
        stringBuilder.append(realmGet$formModuleId() != null ? realmGet$formModuleId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{formQueueName:");
        stringBuilder.append(realmGet$formQueueName() != null ? realmGet$formQueueName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{failedSubmissions:");
        stringBuilder.append("RealmList<QueuedFormSubmission>[").append(realmGet$failedSubmissions().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pendingSubmissions:");
        stringBuilder.append("RealmList<QueuedFormSubmission>[").append(realmGet$pendingSubmissions().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numSuccessfulSubmissions:");
        stringBuilder.append(realmGet$numSuccessfulSubmissions());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy aFormQueue = (com_zenrera_soda_data_model_queuedsubmissions_FormQueueRealmProxy)o;

        BaseRealm otherRealm = aFormQueue.proxyState.getRealm$realm();
        BaseRealm realm = proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aFormQueue.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) {
            return false;
        }

        if (proxyState.getRow$realm().getObjectKey() != aFormQueue.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Holds the internal class name as a constant; it is the same string that getSimpleClassName
     * returns.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "FormQueue";
    }
}
