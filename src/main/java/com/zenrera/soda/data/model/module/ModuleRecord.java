/*
 * A stored record of a module, holding its id, module id, group key, language, field data and
 * contact data in Realm. Field values are read by key through the linked data object. These
 * readings feed display strings, a hash over chosen fields, and a title picked from the module
 * type. Deletion goes down through the linked data objects before the record removes itself.
 */
package com.zenrera.soda.data.model.module;

import android.text.TextUtils;

import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.utils.StringUtils;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_ModuleRecordRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.List;

public class ModuleRecord extends RealmObject
    implements com_zenrera_soda_data_model_module_ModuleRecordRealmProxyInterface {
  public String _id;
  public String module_id;
  public int type_fields_version;
  public String group_key;

  public ModuleData data;
  public ModuleContactData data_contacts;
  public String language;

  /**
   * When Realm builds a managed proxy subclass, this injects its object context. Plain instances
   * skip it.
   */
  public ModuleRecord() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  /**
   * Returns "" when data is null, when the key has no item, or when the item's value is empty.
   * Because of this, callers cannot tell a missing field from an empty one here;
   * containsFieldValue checks presence.
   */
  public String getFieldValue(String key) {
    if (realmGet$data() != null) {
      ModuleDataItem item = realmGet$data().getDataItem(key);
      if (item != null && !TextUtils.isEmpty(item.realmGet$value())) {
        return item.realmGet$value();
      }
    }
    return "";
  }

  /**
   * True when an item exists for the key, even if its value is empty. This differs from
   * getFieldValue, which treats empty as absent.
   */
  public boolean containsFieldValue(String key) {
    return (realmGet$data() != null && realmGet$data().getDataItem(key) != null);
  }

  /**
   * Builds "title: value" strings for custom fields, using the module definition looked up by
   * module_id for the titles. Requires data to be non-null.
   */
  public List<String> getAllCustomFields() {
    Module module = DataManager.getInstance().getModule(realmGet$module_id());

    List<String> result = new ArrayList<>();
    for (ModuleDataItem d : realmGet$data().realmGet$items()) {
      // only look for custom fields
      if (d.realmGet$key().matches("\\w*_\\d+$") && !TextUtils.isEmpty(d.realmGet$value())) {
        String value = d.realmGet$value();
        // Values that StringUtils accepts as URLs are wrapped in <a> tags.
        if (StringUtils.isValidURL(d.realmGet$value())) {
          value = "<a>" + d.realmGet$value() + "</a>";
        }
        // If the module is missing or no field key matches, the title stays "", giving ": value".
        String title = "";
        if (module != null) {
          for (ModuleField field : module.realmGet$fields()) {
            // The record key is used as a regex. For keys of the checked shape it holds no special
            // characters, so this works as an equality test.
            if (field.realmGet$key().matches(d.realmGet$key())) {
              title = field.realmGet$value() != null ? field.realmGet$value() : "";
              break;
            }
          }
        }
        // Example: key "phone_2", value "abc", field title "Phone" gives "Phone: abc".
        result.add(title + ": " + value);
      }
    }

    return result;
  }

  public boolean hasFieldValue(String key) {
    if (realmGet$data() != null) {
      return realmGet$data().hasDataItem(key);
    }
    return false;
  }

  /**
   * Linked data is deleted first, because once this record is deleted from Realm its links can no
   * longer be read. Like any Realm delete, this must run inside a write transaction.
   */
  public void cascadeDeleteFromRealm() {
    if (realmGet$data() != null) {
      realmGet$data().cascadeDeleteFromRealm();
    }

    if (realmGet$data_contacts() != null) {
      realmGet$data_contacts().cascadeDeleteFromRealm();
    }
    this.deleteFromRealm();
  }

  /**
   * Joins the chosen field values in order, with no separator, and returns the String hashCode as
   * text. Missing fields add "". The result depends on the order of fields.
   */
  public String getHashString(List<String> fields) {
    List<String> values = new ArrayList<>();

    for (String field : fields) {
      values.add(getFieldValue(field));
    }

    // Example: values "ab" and "" join to "ab", the same string as "a" and "b", so both give the
    // same hash.
    return String.valueOf(TextUtils.join("", values).hashCode());
  }

  /**
   * List-style types read "name" and schedule or event types read "title". For a null type or any
   * other type the result is null, while a missing field gives "".
   */
  public String getTitle(Module.Type type) {
    String title = null;
    if (type == null) {
      return title;
    }
    switch (type) {
      case PLAINLIST:
      case OUTPUT_LIST:
      case CONTACTLIST:
      case LOCATIONS:
      case CAMPAIGNS:
        title = getFieldValue("name");
        break;
      case SCHEDULELIST:
      case SCHEDULELIST_SYNC:
      case WPEVENTS:
        title = getFieldValue("title");
        break;
    }

    return title;
  }

    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public ModuleData realmGet$data() {
        return data;
    }

    @Override
    public ModuleContactData realmGet$data_contacts() {
        return data_contacts;
    }

    @Override
    public String realmGet$group_key() {
        return group_key;
    }

    @Override
    public String realmGet$language() {
        return language;
    }

    @Override
    public String realmGet$module_id() {
        return module_id;
    }

    @Override
    public int realmGet$type_fields_version() {
        return type_fields_version;
    }

    @Override
    public void realmSet$_id(String _id) {
        this._id = _id;
    }

    @Override
    public void realmSet$data(ModuleData data) {
        this.data = data;
    }

    @Override
    public void realmSet$data_contacts(ModuleContactData data_contacts) {
        this.data_contacts = data_contacts;
    }

    @Override
    public void realmSet$group_key(String group_key) {
        this.group_key = group_key;
    }

    @Override
    public void realmSet$language(String language) {
        this.language = language;
    }

    @Override
    public void realmSet$module_id(String module_id) {
        this.module_id = module_id;
    }

    @Override
    public void realmSet$type_fields_version(int type_fields_version) {
        this.type_fields_version = type_fields_version;
    }
}
