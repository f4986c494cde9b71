/*
 * Callbacks a fragment uses to ask its host to show alerts, show records, start login, and add or
 * pop fragments. Two members have default bodies: getLastFragmentInFragmentManager returns null,
 * and onPopBackStackAndAddNewFragment does nothing, so implementers need not override them.
 */
package com.zenrera.soda.views;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.views.modules.BaseModuleFragment;

public interface OnFragmentEventListener {
  void onDisplayAlert(String message);
  void onDisplayAlert(String title, String message, View.OnClickListener action);
  void onDisplayAlertDialog(String title, String message);
  void onSetActivityResultListener(BaseModuleFragment fragment, int requestCode);
  void onShowRecord(String imageURL, String imageFileName, String pdfURL, String pdfName, Module.Type moduleType, boolean useVLC);
  /**
   * Same as the overload above but without the useVLC flag.
   */
  void onShowRecord(String imageURL, String imageFileName, String pdfURL, String pdfName, Module.Type moduleType);
  void onReShowModule(String sceneId, String sceneTitle);
  void onNewFragment(Fragment fragment, String tag, boolean addToBackStack);
  default Fragment getLastFragmentInFragmentManager() { return null; }
  void onAppLogin();
  default void onPopBackStackAndAddNewFragment(int popID, Fragment fragment, String tag, boolean addToBackStack) {  }
  void onPopBackStack();
  boolean onPopBackStackImmediate(String tag, int flags);
}
