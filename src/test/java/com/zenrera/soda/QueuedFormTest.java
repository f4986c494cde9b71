/*
 * Robolectric tests of form submissions made offline. Each one is queued, shown as pending or
 * failed, and re-sent either by background work when the connection returns or from the queue's
 * details screen. queueReportOffline fills the report form and sends it with the device offline.
 * shows matches messages by their prefix. Send counts are taken before the action, because the
 * server also holds requests from other tests in the class.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubs.server.SodaServer;

/**
 * A form sent while offline is queued, and sent again by the app's background work once the
 * device is back online, or from the queue's details screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2000dp")
public class QueuedFormTest extends AppTest {

    /**
     * Matches by prefix, because the banner text may continue past the part the tests know.
     */
    private boolean shows(String start) {
        return mDevice.texts().stream().anyMatch(text -> text.startsWith(start));
    }

    private void queueReportOffline() {
        startApp();
        tap("Report a Problem");
        // Location permission is granted when the report form asks for it.
        mDevice.answerPermissions(true);
        tap("Street*");
        tap("Main Street");
        fill("description", "Pothole on Main Street");
        fill("email", "jane@example.org");
        // The device goes offline only after the form is filled, so only the send is affected.
        mDevice.setOnline(false);
        tap("Send report");
        tap("OK");
    }

    @Test
    public void offlineReportIsSentWhenBackOnline() {
        // Baseline count; the new submission must be the element at exactly this index once the
        // device is back online.
        int sent = sServer.getReceived("send-data").size();
        queueReportOffline();
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Submission pending"));
        // While offline, nothing reaches the server.
        assertEquals(sent, sServer.getReceived("send-data").size());

        mDevice.setOnline(true);
        // waitFor returns whether the condition held within 30 seconds; the background resend is
        // asynchronous.
        assertTrue(mDevice.waitFor(() -> shows("All queued submissions for Report a Problem were sent."), 30000));
        List<SodaServer.Received> received = sServer.getReceived("send-data");
        assertEquals(sent + 1, received.size());
        assertTrue(received.get(sent).path.endsWith("/demo_city/report/input_form"));
        assertEquals("Pothole on Main Street", received.get(sent).body.getAsJsonObject().get("description").getAsString());
        assertFalse(mDevice.texts().contains("Submission pending"));
    }

    @Test
    public void failedResendIsShownAndDeleted() throws Exception {
        queueReportOffline();
        // With the server stopped, the resend fails and the queue shows the failed state; the
        // finally block restarts the server for the other tests.
        sServer.stop();
        try {
            mDevice.setOnline(true);
            assertTrue(mDevice.waitFor(() -> mDevice.texts().contains("Submission failed"), 30000));
            tap("Details");
            assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Status: Failed"));
            tap("Delete all");
            tap("OK");
            assertTrue(mDevice.texts().contains("Report a Problem"));
            assertFalse(mDevice.texts().contains("Submission failed"));
        } finally {
            startServer();
        }
    }

    @Test
    public void inAppPushFormIsResentFromDetailsToItsOwnType() {
        startApp();
        tap("More");
        tap("Neighbourhood Alert");
        fill("message", "Elm Street is closed tonight");
        mDevice.setOnline(false);
        tap("Send alert");
        tap("OK");
        tap("Details");
        // Offline, a queued in-app push form is retried, and is not marked failed.
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Status: Retrying"));
        tap("Retry now");
        // Retrying while still offline does not send, and reports no connection.
        assertTrue(mDevice.texts().contains("No internet connection."));
        tap("OK");

        mDevice.setOnline(true);
        tap("Retry now");
        assertTrue(mDevice.waitFor(() -> shows("All queued submissions for Neighbourhood Alert were sent."), 30000));
        List<SodaServer.Received> received = sServer.getReceived("send-data");
        // The resent alert goes to its own push_notifications_in_app path, and not to an input
        // form path.
        assertTrue(received.get(received.size() - 1).path.endsWith("/demo_city/neighbour_alert/push_notifications_in_app"));
    }
}
