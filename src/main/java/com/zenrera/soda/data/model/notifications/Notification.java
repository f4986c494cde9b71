/*
 * Holds one notification in public string fields. newInstance stamps it with the current time in
 * the format that getDate parses, getLocalDate converts that date from UTC, and hasValidView asks
 * DataManager whether the module and any record it points to still exist.
 */
package com.zenrera.soda.data.model.notifications;

import android.text.TextUtils;

import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.utils.DateUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class Notification {

    public String notification_id;
    public String message;
    public String title;
    public String date;
    public String view_title;
    public String database;
    public String module_id;
    public String record_id;  // record id

    public Notification() {
    }

    /**
     * The date string uses DateUtils.sDateTimeFormat, the same format getDate parses back.
     */
    public static Notification newInstance(String title, String message, String database, String module_id, String record_id, String view_title){
        Notification notification = new Notification();
        notification.title = title;
        notification.message = message;
        notification.database = database;
        notification.module_id = module_id;
        notification.record_id = record_id;
        notification.view_title = view_title;
        Calendar newCal = Calendar.getInstance();
        Date tempDate = newCal.getTime();
        String dtString = DateUtils.sDateTimeFormat.format(tempDate);
        notification.date = dtString;
        return notification;
    }

    public Date getDate(){
        Date result = null;
        try {
            // A date string the format can't parse is swallowed here, so the result stays null.
            result = DateUtils.sDateTimeFormat.parse(date);
        } catch (ParseException iE){}
        return result;
    }

    public Date getLocalDate(){ return DateUtils.convertUTCToLocalDate(getDate()); }

    public boolean hasView(){
        return !TextUtils.isEmpty(module_id);
    }

    /**
     * Unlike hasView, this also needs a database and a module that DataManager finds for it. An
     * empty record_id passes, but a set one must match a stored record.
     */
    public boolean hasValidView(){
        return !TextUtils.isEmpty(module_id) &&
                !TextUtils.isEmpty(database) &&
                DataManager.getInstance().getModule(database, module_id) != null &&
                (TextUtils.isEmpty(record_id) || DataManager.getInstance().getModuleRecord(record_id) != null);
    }
}
