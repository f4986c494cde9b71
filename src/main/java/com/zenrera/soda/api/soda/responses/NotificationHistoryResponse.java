/*
 * Notification history result holding a list of past push notifications.
 */
package com.zenrera.soda.api.soda.responses;

import com.zenrera.soda.data.model.notifications.Notification;

import java.util.List;

public class NotificationHistoryResponse extends BaseResponse {
    public List<Notification> push_history;
}
