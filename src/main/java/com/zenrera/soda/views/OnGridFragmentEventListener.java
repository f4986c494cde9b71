/*
 * Host callbacks for choosing settings, a menu item or a system shortcut.
 */
package com.zenrera.soda.views;

import com.zenrera.soda.data.model.menu.MenuItem;

public interface OnGridFragmentEventListener {
  void onSettingsSelected();
  void onMenuItemSelected(MenuItem item);
  void onSystemShortcutSelected(MenuItem item);
}
