/*
 * Robolectric tests for the setup wizard steps reached from the App & Settings menu after the
 * first start. Each test walks the wizard screens, then checks the requests the stub server
 * received. The checks cover which area's entity data was loaded and what the device registration
 * sent for interests and notification areas.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zenrera.soda.views.MainActivity;

import org.junit.Test;

import java.io.IOException;
import java.util.List;

import stubs.server.SodaServer;

/** The setup wizard's steps opened from the menu's shortcuts after the start. */
public class SetupWizardTest extends AppTest {

    @Test
    public void areaChosenFromTheMenuRestartsWithThatAreasData() {
        MainActivity before = startApp();
        assertTrue(mDevice.texts().contains("Northside News"));

        tap("App & Settings");
        tap("Choose Your Area");
        tap("Southside");
        tap("Submit");

        // Choosing an area restarts the app, so toMainScreen must return a new MainActivity.
        assertNotSame(before, toMainScreen());
        List<SodaServer.Received> entityData = sServer.getReceived("entity-data");
        // The last entity-data request targets the chosen area's database.
        assertTrue(entityData.get(entityData.size() - 1).path.endsWith("/demo_city_south"));
        assertFalse(mDevice.texts().contains("Northside News"));
    }

    @Test
    public void interestsAndNotificationAreasFromTheMenuAreRegistered() {
        startApp();
        tap("App & Settings");
        tap("Your Interests");
        tap("Events");
        tap("Save changes");
        assertTrue(mDevice.texts().contains("Your answers to Your Interests were saved."));
        tap("OK");
        tap("Notification Areas");
        tap("Southside");
        tap("Next");

        List<SodaServer.Received> registrations = sServer.getReceived("register-device");
        JsonObject last = registrations.get(registrations.size() - 1).body.getAsJsonObject();
        // questions and database_names are sent as JSON text inside strings, so they are checked
        // by substring.
        assertTrue(last.get("questions").getAsString().contains("\"interests\":[\"events\"]"));
        assertTrue(last.get("database_names").getAsString().contains("demo_city_south"));
    }

    @Test
    public void areaStepWithNoAreasKeepsTheArea() throws IOException {
        startApp();
        // Empties the first subentities array. Because . does not match line breaks, this works
        // only when the array sits on one line of the file.
        restartServer("entity.json", text -> text.replaceFirst("\"subentities\": \\[.*\\],", "\"subentities\": [],"));
        try {
            // The first pass restarts the app on the server's empty area list; the second shows it.
            for (int pass = 0; pass < 2; pass++) {
                tap("App & Settings");
                tap("Choose Your Area");
                tap("Submit");
                toMainScreen();
            }
            List<SodaServer.Received> entityData = sServer.getReceived("entity-data");
            // Both passes request the same entity-data path, so the area is unchanged.
            assertEquals(entityData.get(0).path, entityData.get(1).path);
        } finally {
            // Restores the unmodified entity data even if an assertion fails, so later tests start
            // from the normal area list.
            restartServer("entity.json", text -> text);
        }
    }
}
