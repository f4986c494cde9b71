/*
 * One stored name/value option held in an OptionData list. Deleting it removes only itself.
 */
package com.zenrera.soda.data.model.module;

import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_OptionDataItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class OptionDataItem extends RealmObject
    implements com_zenrera_soda_data_model_module_OptionDataItemRealmProxyInterface {

  public String name;
  public String value;

  /**
   * When Realm builds a managed proxy subclass, this injects its object context. Plain instances
   * skip it.
   */
  public OptionDataItem() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  /**
   * Holds no links, so it only deletes itself. This is called by OptionData for each list entry
   * and needs a write transaction.
   */
  public void cascadeDeleteFromRealm() {
    this.deleteFromRealm();
  }

  @Override
  public String realmGet$name() {
    return name;
  }

  @Override
  public String realmGet$value() {
    return value;
  }

  @Override
  public void realmSet$name(String name) {
    this.name = name;
  }

  @Override
  public void realmSet$value(String value) {
    this.value = value;
  }
}
