/*
 * Fills the Report a Problem form through the UI, then reads back, field by field, the JSON body
 * the test server received on send-data. A fixed GPS fix is set before each test so the location
 * fields have known values. lastSent takes the newest send-data request and checks its path. The
 * validation test counts send-data requests before and after, to show that nothing was sent.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubs.server.SodaServer;

/**
 * The "Report a Problem" input form, with a field of each kind the form builds: defaults, a
 * dependent field, choices from dynamic-data, validation, a picked photo and the device's location.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputFormTest extends AppTest {

    /**
     * Runs before each test, so any location the form reads is 40.5, -73.25. setTime stamps the
     * fix with the current time.
     */
    @Before
    public void placeTheDevice() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.5);
        here.setLongitude(-73.25);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
    }

    /**
     * Uses the last send-data request, since earlier steps may have sent others. It asserts the
     * path names en, demo_city, report and input_form.
     */
    private JsonObject lastSent() {
        List<SodaServer.Received> sent = sServer.getReceived("send-data");
        assertFalse("send-data received", sent.isEmpty());
        assertTrue(sent.get(sent.size() - 1).path.endsWith("/send-data/en/demo_city/report/input_form"));
        return sent.get(sent.size() - 1).body.getAsJsonObject();
    }

    @Test
    public void reportWithEveryKindOfFieldIsSent() throws Exception {
        startApp();
        tap("Report a Problem");
        // Grants the permission request that opening the form raises, so the device location can
        // be read.
        mDevice.answerPermissions(true);
        // The street choices come from dynamic-data for the default district.
        tap("Street*");
        assertTrue(mDevice.texts().contains("Main Street"));
        assertFalse(mDevice.texts().contains("Maple Avenue"));
        // Cancel closes the street picker without a choice. What is it? is the dependent field,
        // and it stays hidden until the category calls for it.
        tap("Cancel");
        assertFalse(mDevice.texts().contains("What is it?*"));

        tap("Category*");
        tap("Something else");
        // other_details is the field that Something else reveals.
        fill("other_details", "Fallen tree");
        tap("District*");
        tap("Northside");
        // After Northside is chosen, the street choices change with the district: Maple Avenue
        // appears and Main Street is gone.
        tap("Street*");
        assertTrue(mDevice.texts().contains("Maple Avenue"));
        assertFalse(mDevice.texts().contains("Main Street"));
        tap("Oak Street");
        fill("description", "A tree blocks the pavement");
        fill("email", "jane@example.org");
        tap("Hazards");
        tap("Blocks traffic");
        // Hazards is a multi-choice dialog confirmed with OK; Blocks traffic is sent as the
        // urgency array ["traffic"].
        tap("OK");
        tap("Date noticed");
        // The date dialog is confirmed unchanged, so it keeps today's date, which the check below
        // formats as yyyy-MM-dd.
        tap("OK");
        tap("Email me updates");
        tap("By text message");
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pothole.png");
        // The photo is first copied into the app's cache, so the picker has a real file to return.
        Files.copy(new File("stubs/server/data/static/photo.png").toPath(), picked.toPath());
        tap("Photo");
        mDevice.pick(picked);
        tap("Send report");
        tap("OK"); // photos without Wi-Fi: upload anyway

        assertTrue(mDevice.texts().contains("Thank you! Your report was sent to the city's public works team."));
        JsonObject sent = lastSent();
        // Choices are sent by their values (other, north, street_4), not by their labels.
        assertEquals("other", sent.get("category").getAsString());
        assertEquals("Fallen tree", sent.get("other_details").getAsString());
        assertEquals("north", sent.get("district").getAsString());
        assertEquals("street_4", sent.get("street").getAsString());
        assertEquals("A tree blocks the pavement", sent.get("description").getAsString());
        assertEquals("jane@example.org", sent.get("email").getAsString());
        assertEquals("[\"traffic\"]", sent.get("urgency").toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), sent.get("seen_on").getAsString());
        assertTrue(sent.get("updates").getAsBoolean());
        assertEquals("[\"sms\"]", sent.get("channels").toString());
        assertFalse(sent.get("anonymous").getAsBoolean());
        // The location is sent as latitude,longitude from the fix set in placeTheDevice.
        assertEquals("40.5,-73.25", sent.get("location").getAsString());
        // Only the presence of photo data is checked, not its content.
        assertFalse(sent.getAsJsonObject("photo").get("data").getAsString().isEmpty());
    }

    @Test
    public void gpsSubmitSendsTheDeviceLocation() {
        startApp();
        tap("Report a Problem");
        mDevice.answerPermissions(true);
        // This button sends the location alone, so only gps and gps_submit are checked.
        tap("Send only my location");

        assertTrue(mDevice.texts().contains("Thank you! Your report was sent to the city's public works team."));
        JsonObject sent = lastSent();
        assertEquals("40.5,-73.25", sent.get("gps").getAsString());
        assertTrue(sent.get("gps_submit").getAsBoolean());
    }

    @Test
    public void emptyRequiredFieldOrBadEmailIsNotSent() {
        startApp();
        // Requests made at start-up are counted first, and the final check compares against this
        // count.
        int sent = sServer.getReceived("send-data").size();
        tap("Report a Problem");
        mDevice.answerPermissions(true);
        tap("Street*");
        tap("Main Street");
        fill("email", "jane@example.org");
        // A street and an email are given but no description, so the required-field check is the
        // one that fails.
        tap("Send report");
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Description is required."));
        tap("OK");

        fill("description", "Broken light");
        // With a description filled in and an address that has no @, only the email check can
        // fail.
        fill("email", "jane.example.org");
        tap("Send report");
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Email is not a valid email address."));
        assertEquals(sent, sServer.getReceived("send-data").size());
    }
}
