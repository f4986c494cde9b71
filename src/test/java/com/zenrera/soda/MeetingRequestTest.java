/*
 * Goes from a staff directory record to the meeting request form in AddOnsActivity and checks that
 * an empty submit is refused. It then fills every field, setting the date on the picker dialog.
 * Last it checks the path and body of the single send-data request.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;

import com.google.gson.JsonObject;
import com.zenrera.soda.views.AddOnsActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import stubs.server.SodaServer;

/** A meeting request from a staff directory record, sent with the contact it was asked from. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeetingRequestTest extends AppTest {

    @Test
    public void meetingRequestIsSentForTheContact() {
        startApp();
        tap("More");
        tap("Staff Directory");
        tap("Alex Rivera");
        tap("Request a meeting");
        assertTrue(mDevice.top() instanceof AddOnsActivity);
        tap("Submit");
        // This submit must send nothing, since exactly one request is expected at the end.
        assertTrue(mDevice.texts().contains("Please fill in all fields."));

        fill("name", "Jane Doe");
        fill("email", "jane@example.org");
        tap("Date*");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        tap("OK");
        tap("Time*");
        // The time picker is confirmed with its default value.
        tap("OK");
        tap("Submit");

        assertTrue(mDevice.texts().contains("Meeting request sent."));
        List<SodaServer.Received> sent = sServer.getReceived("send-data");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).path.endsWith("/demo_city/contacts/meeting_request"));
        JsonObject body = sent.get(0).body.getAsJsonObject();
        // contact_id ties the request to the record it was opened from.
        assertEquals("contact_1", body.get("contact_id").getAsString());
        assertEquals("Jane Doe", body.get("name").getAsString());
        assertEquals("Eastern", body.get("meeting_timezone").getAsString());
        // %tF formats the Calendar as yyyy-MM-dd, the form the body carries.
        assertEquals(String.format("%tF", tomorrow), body.get("meeting_date").getAsString());
    }
}
