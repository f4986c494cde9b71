/*
 * A stored key/type/value setting for a module. The value is kept as a string and read back as a
 * boolean, an int or a string. The key constants hold the setting keys that the rest of the app
 * uses to look up entries.
 */
package com.zenrera.soda.data.model.module;

import com.zenrera.soda.utils.StringUtils;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_ModuleSettingRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ModuleSetting extends RealmObject
    implements com_zenrera_soda_data_model_module_ModuleSettingRealmProxyInterface {
  /**
   * Setting keys as they appear in the stored key field.
   */
  public static final String MODULE_SETTING_KEY_OFFLINE = "offline";
  public static final String MODULE_SETTING_KEY_DATA_ONLY = "data_only";
  public static final String MODULE_SETTING_KEY_SHOW_IMAGES = "show_images";
  public static final String MODULE_SETTING_KEY_SHOW_AS_CARD = "show_as_card";
  public static final String MODULE_SETTING_KEY_BACKGROUND_COLOR = "background_color";
  public static final String MODULE_SETTING_KEY_PHOTO_SCALE = "photo_scale";
  public static final String MODULE_SETTING_KEY_PHOTO_SCALE_OVERRIDE = "photo_scale_list_override";
  public static final String MODULE_SETTING_KEY_DEFAULT_SORT_ORDER = "default_sort_order";
  public static final String MODULE_SETTING_KEY_OVERRIDE_WITH_DIRECT_LINK =
      "override_with_direct_link";
  public static final String MODULE_SETTING_KEY_FORCE_DATA_RESET = "force_data_reset";
  public static final String MODULE_SETTING_KEY_DETAILS_TITLE_OVERRIDE =
      "details_title_override";
  public static final String MODULE_SETTING_KEY_HIDE_DETAILS_HEADER_IMAGES =
      "hide_details_header_images";
  public static final String MODULE_SETTING_KEY_TTL_S = "ttl_s";

  /**
   * The key names the setting and value holds its text. The type is stored, but none of the
   * getters here read it.
   */
  public String key;
  public String type;
  public String value;

  /**
   * When Realm builds a managed proxy subclass, this injects its object context. Plain instances
   * skip it.
   */
  public ModuleSetting() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  /**
   * How the text is read is left to StringUtils.booleanValue.
   */
  public boolean getBooleanValue() {
    return StringUtils.booleanValue(realmGet$value());
  }

  /**
   * Integer.parseInt throws NumberFormatException for null, empty or non-integer text. For
   * example, "12" gives 12 and "1.5" throws.
   */
  public int getIntegerValue() {
    return Integer.parseInt(realmGet$value());
  }

  public String getStringValue() {
    return realmGet$value();
  }

  /**
   * A setting links to no other objects, so it only deletes itself. It keeps the same cascade
   * method as the other models. This must run in a write transaction.
   */
  public void cascadeDeleteFromRealm() {
    this.deleteFromRealm();
  }

  @Override
  public String realmGet$key() {
    return key;
  }

  @Override
  public String realmGet$type() {
    return type;
  }

  @Override
  public String realmGet$value() {
    return value;
  }

  @Override
  public void realmSet$key(String key) {
    this.key = key;
  }

  @Override
  public void realmSet$type(String type) {
    this.type = type;
  }

  @Override
  public void realmSet$value(String value) {
    this.value = value;
  }
}
