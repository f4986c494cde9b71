/*
 * A stored list of name/value options. Deleting it also deletes each option it holds.
 */
package com.zenrera.soda.data.model.module;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_zenrera_soda_data_model_module_OptionDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class OptionData extends RealmObject
    implements com_zenrera_soda_data_model_module_OptionDataRealmProxyInterface {

  public RealmList<OptionDataItem> options;

  /**
   * When Realm builds a managed proxy subclass, this injects its object context.
   */
  public OptionData() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  /**
   * Walks from the last index down to 0. Deleting a Realm object also removes it from managed
   * lists, which shifts later entries; going backwards keeps the remaining indexes valid. For size
   * 3, it deletes 2, then 1, then 0.
   */
  public void cascadeDeleteFromRealm() {
    for (int idx = realmGet$options().size() - 1; idx >= 0; idx--) {
      realmGet$options().get(idx).cascadeDeleteFromRealm();
    }
    this.deleteFromRealm();
  }

  @Override
  public RealmList<OptionDataItem> realmGet$options() {
    return options;
  }

  @Override
  public void realmSet$options(RealmList<OptionDataItem> options) {
    this.options = options;
  }
}
