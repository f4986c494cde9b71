/*
 * Robolectric tests for signed-in profiles and the preview sign-in. The tests sign in through the
 * community forum's login page, then check the Signed-in Accounts and Settings screens. They read
 * the latest body sent to each stub server endpoint through last, and the records the server
 * stored.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zenrera.soda.views.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import stubs.server.SodaServer;

/**
 * The signed-in profiles: list, edit, sign out, delete all; the tenant (preview content)
 * sign-in from the settings.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class ProfilesTest extends AppTest {

    @Test
    public void signedInAccountsEditsAProfileAndSignsOut() {
        startApp();
        signIn();
        tap("App & Settings");
        tap("Signed-in Accounts");
        assertTrue(mDevice.texts().containsAll(Arrays.asList("jane@example.org", "Resident Sign-In")));

        tap("jane@example.org");
        mDevice.type("Phone", "+1 555 0100");
        tap("Update");
        mDevice.type("Current password", "jane-pass");
        tap("OK");
        assertTrue(mDevice.texts().contains("The profile for jane@example.org was updated."));
        // form_data holds exactly one field, so only the changed phone number is sent.
        JsonObject sent = last("send-data");
        assertEquals("+1 555 0100", sent.getAsJsonObject("form_data").get("phone").getAsString());
        assertEquals(1, sent.getAsJsonObject("form_data").size());
        tap("OK");
        tap("jane@example.org");
        assertTrue(mDevice.texts().contains("+1 555 0100"));

        mDevice.back();
        tap("Sign out");
        tap("Yes");
        assertTrue(mDevice.texts().contains("No users are signed in."));
        // After sign-out, the device registration sends an empty user list as the JSON text [].
        assertEquals("[]", last("register-device").get("user_info").getAsString());
    }

    @Test
    public void profileFieldWithNoStoredValueIsSentOnceFilled() {
        startApp();
        signIn("omar@example.org", "omar-pass");
        tap("App & Settings");
        tap("Signed-in Accounts");
        tap("omar@example.org");
        // Omar has no stored phone, so this checks that a field that was empty before is still
        // sent once it is filled.
        mDevice.type("Phone", "+1 555 0177");
        tap("Update");
        mDevice.type("Current password", "omar-pass");
        tap("OK");
        assertEquals("+1 555 0177", last("send-data").getAsJsonObject("form_data").get("phone").getAsString());
    }

    @Test
    public void deleteUserProfilesDeletesTheAccountsAndSignsOut() {
        startApp();
        // The first pass runs with nobody signed in, and the three back steps return to the main
        // menu before signing in.
        tap("App & Settings");
        tap("Settings");
        tap("Delete user profiles");
        assertTrue(mDevice.texts().contains("No users are signed in."));
        mDevice.back();
        mDevice.back();
        mDevice.back();

        signIn();
        tap("App & Settings");
        tap("Settings");
        tap("User profiles");
        assertTrue(mDevice.texts().contains("jane@example.org"));
        mDevice.back();
        tap("Delete user profiles");
        tap("Delete user profiles");
        tap("Yes");

        assertTrue(mDevice.texts().contains("jane@example.org: The account and its data were deleted."));
        // The server stored the deletion under Jane's user id.
        assertEquals("u1001", sServer.getStored("deleted_users").get(0).get("_id").getAsString());
        tap("OK");
        tap("User profiles");
        assertTrue(mDevice.texts().contains("No users are signed in."));
    }

    @Test
    public void versionTappedThreeTimesOpensTheTenantSignInForPreviewContent() {
        startApp();
        tap("App & Settings");
        tap("Settings");
        // The tap helper reports through its boolean result whether the version text was found and
        // tapped three times.
        assertTrue(mDevice.tap("3.0.0 (3.0.0) Build 314", 3));
        assertTrue(mDevice.texts().contains("Preview sign in"));
        mDevice.type("Username*", "editor");
        mDevice.type("Password*", "wrong-pass");
        tap("Submit");
        // A wrong password must show an error; after OK the username stays and only the password
        // is typed again.
        assertTrue(mDevice.texts().contains("The username or password is not correct."));
        tap("OK");
        mDevice.type("Password*", "editor-pass");
        tap("Submit");
        // Successful preview sign-in restarts into MainActivity, so the wait allows up to 30000
        // ms.
        mDevice.waitFor(() -> mDevice.top() instanceof MainActivity, 30000);

        // The token the server issued must come back in the tenant-user request, and the reloaded
        // entity data must ask for beta content.
        String token = sServer.getStored("tenant_tokens").get(0).get("token").getAsString();
        assertEquals(token, last("tenant-user").get("token").getAsString());
        assertEquals("beta", last("entity-data").get("publish_state").getAsString());
    }

    /** Jane signs in on the community forum's login page, then goes back to the main menu. */
    private void signIn() {
        signIn("jane@example.org", "jane-pass");
    }

    /**
     * No button is tapped: the trailing newline submits the form. The assert then checks that the
     * sign-in page is gone after going back.
     */
    private void signIn(String email, String password) {
        tap("Community Forum");
        mDevice.type("Email*", email);
        mDevice.type("Password*", password + "\n");
        mDevice.back();
        assertFalse(mDevice.texts().contains("Resident Sign-In"));
    }

    /**
     * Returns the body of the most recent request to the endpoint; the get throws if none was
     * received.
     */
    private static JsonObject last(String endpoint) {
        List<SodaServer.Received> received = sServer.getReceived(endpoint);
        return received.get(received.size() - 1).body.getAsJsonObject();
    }
}
