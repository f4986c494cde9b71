/*
 * Robolectric test of the report-an-issue screen from Settings: the required description is
 * enforced, the confirmation is awaited, and then the stored issue is checked along with the
 * single log file sent after it, which is tied to the issue's id.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** An issue reported from Settings, with the app's log file sent after it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2000dp")
public class ReportIssueTest extends AppTest {

    @Test
    public void issueIsSentWithTheLog() {
        startApp();
        tap("App & Settings");
        tap("Settings");
        tap("Report an issue");
        // Submitting empty is refused with a required-field message, and nothing is stored.
        tap("Submit");
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Description* is required."));
        tap("OK");

        fill("description", "The map does not load");
        tap("Submit");
        tap("OK"); // not on Wi-Fi: send anyway
        assertTrue(mDevice.waitFor(() -> mDevice.texts().contains("Thank you. Your report was sent."), 20000));

        assertEquals("The map does not load", sServer.getStored("issues").get(0).get("description").getAsString());
        List<JsonObject> logs = sServer.getStored("log_files");
        assertEquals(1, logs.size());
        // The log file refers to the issue id the server issued, so it is sent after the issue is
        // created.
        assertEquals("1001", logs.get(0).get("issue_id").getAsString());
        // The log holds the app's own run, including the splash activity.
        assertTrue(logs.get(0).get("log").getAsString().contains("SplashActivity"));
    }
}
