/*
 * Host callback that receives the notification a user tapped in the history list.
 */
package com.zenrera.soda.views;

import com.zenrera.soda.data.model.notifications.Notification;

public interface OnNotificationHistoryFragmentEventListener {
  void onNotificationSelected(Notification notification);
}
