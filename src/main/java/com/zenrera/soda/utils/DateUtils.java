/*
 * Keeps the app's shared SimpleDateFormat instances in static fields and offers helpers to parse,
 * compare and truncate dates and to shift them between UTC and local wall-clock time.
 * recreateSimpleDateFormats replaces every field with a new instance, so callers should read a
 * field each time they use it rather than keep a reference. Reading a server string usually means
 * parseDate followed by a shift.
 */
package com.zenrera.soda.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared date formats. All of them work in the device timezone: a value the server sends in UTC
 * is parsed as it reads and then moved with convertUTCToLocalDate, and a local date is moved with
 * convertLocalDateToUTC before it is formatted for the server.
 */
public class DateUtils {

    // Server and stored values, in fixed US digits so they read the same in every locale
    public static SimpleDateFormat sDateFormat;
    public static SimpleDateFormat sDateTimeFormat;
    public static SimpleDateFormat sDateTimeTimezoneUTCFormat;
    public static SimpleDateFormat sMeetingRequestDateFormat;
    public static SimpleDateFormat sMeetingRequestTimeFormat;

    // Displayed dates, in the words of the device locale
    public static SimpleDateFormat sDateTimeTimezoneFormat;
    public static SimpleDateFormat sHeaderDateTimeFormat;
    public static SimpleDateFormat sQueuedSubmissionDateFormat;
    public static SimpleDateFormat sScheduleHeaderDateFormat;
    public static SimpleDateFormat sTimeFormat;
    public static SimpleDateFormat sTimeFormat24;

    static {
        recreateSimpleDateFormats();
    }

    /**
     * Called when the locale may have changed, so displayed dates follow the current language.
     * Every format takes the device timezone as it is now.
     */
    public static void recreateSimpleDateFormats() {
        sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The 'Z' is a quoted literal, so this pattern neither reads nor writes an offset; the
        // text is taken in the device timezone and needs convertUTCToLocalDate afterwards.
        sDateTimeTimezoneUTCFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sMeetingRequestDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sMeetingRequestTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);

        Locale locale = Locale.getDefault();
        sDateTimeTimezoneFormat = new SimpleDateFormat("MMM d, yyyy h:mm a z", locale);
        sHeaderDateTimeFormat = new SimpleDateFormat("MMM d, yyyy h:mm a", locale);
        sQueuedSubmissionDateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm", locale);
        sScheduleHeaderDateFormat = new SimpleDateFormat("EEEE, MMMM d", locale);
        sTimeFormat = new SimpleDateFormat("h:mm a", locale);
        sTimeFormat24 = new SimpleDateFormat("HH:mm", locale);
    }

    /**
     * Moves a UTC wall-clock time read in the device timezone to the local time it stands for. A
     * null date stays null.
     */
    public static Date convertUTCToLocalDate(Date date) {
        if (date == null) {
            return null;
        }
        // At UTC-5, a server time of 15:00 is first read as local 15:00. Adding the -5 hour offset
        // gives the instant shown locally as 10:00, which is 15:00 UTC. The offset is taken at
        // that instant, so any daylight saving in force then is applied.
        return new Date(date.getTime() + TimeZone.getDefault().getOffset(date.getTime()));
    }

    /**
     * The reverse of convertUTCToLocalDate: formatting the result in the device timezone gives the
     * UTC wall-clock time.
     */
    public static Date convertLocalDateToUTC(Date date) {
        if (date == null) {
            return null;
        }
        // Subtracts the same offset: at UTC-5, local 10:00 becomes the instant that formats
        // locally as 15:00.
        return new Date(date.getTime() - TimeZone.getDefault().getOffset(date.getTime()));
    }

    public static String getCurrentDateTimeInUTC() {
        // Shifts the current instant before formatting, so the device-timezone format prints the
        // UTC wall-clock time, in the space-separated pattern rather than the ISO one.
        return sDateTimeFormat.format(convertLocalDateToUTC(new Date()));
    }

    /**
     * Null on an empty or unparsable string.
     */
    public static Date parseDate(SimpleDateFormat format, String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }
        try {
            // DateFormat.parse needs only a leading match, so text after a valid date is ignored
            // rather than rejected.
            return format.parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * False when either date is null.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // Calendar.getInstance uses the device timezone, so two instants count as the same day
        // only by their local date.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameMonth(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
    }

    /**
     * Needs a non-null date. Returns the start of that day in the device timezone, so 14:35:20.500
     * becomes 00:00:00.000 of the same local date.
     */
    public static Date setToMidnight(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * True only for a timezone ID the device knows, such as "America/Toronto".
     */
    public static boolean validTimeZone(String timeZoneId) {
        // Builds a list of every available ID on each call and compares exactly, so case must
        // match.
        return timeZoneId != null && Arrays.asList(TimeZone.getAvailableIDs()).contains(timeZoneId);
    }
}
