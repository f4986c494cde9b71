/*
 * Follows a user through a campaign's action. The ZIP code typed into the search form brings back
 * the recipients, the sender's name and email are filled in, and Send posts the prepared email to
 * the stub server, whose recorded request is then checked field by field.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import stubs.server.SodaServer;

/** A campaign's prepared email, its recipients looked up by the sender's ZIP code, then sent. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CampaignActionTest extends AppTest {

    @Test
    public void preparedEmailGoesToTheRecipientsFound() {
        startApp();
        tap("More");
        tap("Campaigns");
        tap("Safer crossings near schools");
        tap("Take action");
        tap("Find recipients");
        // fill finds each field by its tag, so zip_code, name and email are the form's field keys.
        fill("zip_code", "10003");
        tap("Search");
        assertTrue(mDevice.texts().containsAll(Arrays.asList("Council Member Park (Ward 2)", "Mayor Alvarez")));

        fill("name", "Jane Doe");
        fill("email", "jane@example.org");
        tap("Send");

        // The count in the thank-you text follows from this single send.
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Thank you for taking action. 1 person has sent this email."));
        List<SodaServer.Received> sent = sServer.getReceived("campaign-actions");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).path.endsWith("/demo_city/campaign_actions/action_1"));
        JsonObject body = sent.get(0).body.getAsJsonObject();
        // The council member found for the ZIP code is the to address and the mayor the cc.
        assertEquals("park@council.demo-city.example.org", body.get("to").getAsString());
        assertEquals("mayor@demo-city.example.org", body.get("cc").getAsString());
        assertEquals("jane@example.org", body.get("email").getAsString());
        assertEquals("Please fund safer school crossings", body.get("subject").getAsString());
    }
}
