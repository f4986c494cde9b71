/*
 * Walks a user through the waste collection module. A street entered is sent to the stub server's
 * schedule endpoint, the reminder offer is accepted, and the calendar's next collection day shows
 * its collection. The test then fires the reminder alarm through the Device and checks its time
 * and the notification it posts.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrera.soda.services.CurbsideServicesReminderBroadcastReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The waste collection schedule of the user's street, by day on a calendar, with a
 * reminder the evening before a collection.
 */
@Config(qualifiers = "w400dp-h1000dp")
public class CurbsideTest extends AppTest {

    @Test
    public void streetChosenShowsItsCollectionsAndRemindsTheEveningBefore() {
        startApp();
        tap("Waste Collection");
        assertTrue(mDevice.texts().contains("Choose your collection area, or enter your street."));
        setText(R.id.street_name_value, "Oak Street");
        setText(R.id.street_number_value, "12");
        tap("Submit");
        // The first schedule request's body carries the street typed in.
        JsonObject asked = sServer.getReceived("curbside-services/schedule").get(0).body.getAsJsonObject();
        assertEquals("Oak Street", asked.get("street_name").getAsString());

        assertTrue(mDevice.texts().contains("Remind me before collection days"));
        // A second Submit accepts the reminder offer, after which the chosen address is shown.
        tap("Submit");
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("12 Oak Street"));

        // North Zone: garbage every week from Tuesday 6 January 2026.
        LocalDate next = LocalDate.parse("2026-01-06");
        // Steps a week at a time from the first collection to the first one not before today in
        // UTC, so the test works on any day it runs.
        while (next.isBefore(LocalDate.now(ZoneOffset.UTC))) {
            next = next.plusDays(7);
        }
        // A collection in the next month needs one tap forward; for example, if today is the 30th
        // of a 31-day month and the collection is two days on, it falls on day 1.
        if (next.getMonthValue() != LocalDate.now().getMonthValue()) {
            mDevice.top().findViewById(R.id.next_month).performClick();
            mDevice.settle();
        }
        tapDay(next.getDayOfMonth());
        // Joining the texts with newlines checks that the collection's title and its description
        // are shown one right after the other.
        assertTrue(mDevice.texts().toString(), String.join("\n", mDevice.texts()).contains("Garbage\nBagged household waste."));

        // The clock reaches the first reminder: 7 pm on the Monday before a Tuesday collection.
        Calendar at = Calendar.getInstance();
        // The Device fires the receiver's alarm and gives its time in milliseconds, read here in
        // the default time zone.
        at.setTimeInMillis(mDevice.fireAlarm(CurbsideServicesReminderBroadcastReceiver.class));
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Collection tomorrow", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Put your bins out tonight.", reminder.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    private void setText(int id, String text) {
        ((TextView) mDevice.top().findViewById(id)).setText(text);
        mDevice.settle();
    }

    /** Taps the calendar's day of the month shown (the days of the months around it take no taps). */
    private void tapDay(int day) {
        List<View> cells = new ArrayList<>();
        // Text search matches any cell containing the digits, so day 1 also finds 11 and 21. Each
        // match climbs to the RecyclerView's item, and only a shown cell with exactly the day's
        // text and a click listener is tapped.
        mDevice.top().findViewById(R.id.calendar_view_pager).findViewsWithText((ArrayList<View>) (List<?>) cells, String.valueOf(day), View.FIND_VIEWS_WITH_TEXT);
        for (View cell : cells) {
            View item = cell;
            while (!(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            if (cell.isShown() && ((TextView) cell).getText().toString().equals(String.valueOf(day)) && item.hasOnClickListeners()) {
                item.performClick();
                mDevice.settle();
                return;
            }
        }
        throw new AssertionError("no day " + day + " on the calendar");
    }
}
