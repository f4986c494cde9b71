/*
 * Drives the app's access gates end to end against the stub server from AppTest. Tests that need
 * the whole menu behind a gate call serveMenuProtectedBy, which restarts the shared server on an
 * edited temporary copy of its data and raises mOtherData. The @After method then puts the
 * standard data back, so later tests in the class see the usual menu. launch and finishSetup bring
 * the app to whatever screen follows setup, and deleteAccountElsewhere removes a user on the
 * server directly so that the app's next re-validation fails.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.AppLoginActivity;
import com.zenrera.soda.views.MainActivity;
import com.zenrera.soda.views.SplashActivity;
import com.zenrera.soda.views.setup.SetupActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import stubs.server.SodaServer;

/**
 * The app-level login gate at start-up, the module access gate: enhanced-access login,
 * password reset, external (OpenID) sign-in and sign-out, local app-access login and re-validation.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class AccessTest extends AppTest {

    /**
     * Raised whenever a test leaves the static server on other data or with sends of its own;
     * JUnit makes a new instance for each test, so it starts false every time.
     */
    private boolean mOtherData;

    @After
    public void serveTheData() throws IOException {
        // startServer replaces the static server with one on the standard data folder, after the
        // edited one is stopped so the port is free.
        if (mOtherData) {
            sServer.stop();
            startServer();
        }
    }

    @Test
    public void appAccessGateChecksLocalUsers() throws Exception {
        // The app_access gate is served with an empty module id, unlike the enhanced gate below,
        // which names the residents module.
        serveMenuProtectedBy("app_access", "");
        launch();
        assertTrue(mDevice.top() instanceof AppLoginActivity);
        assertTrue(mDevice.texts().contains("Staff Sign-In"));

        mDevice.type("Email", "clerk@demo-city.example.org");
        // The trailing newline submits the form, so the error message is expected straight after
        // typing.
        mDevice.type("Password", "wrong-pass\n");
        assertTrue(mDevice.texts().contains("The email or password is incorrect."));
        tap("OK");
        mDevice.type("Password", "clerk-pass\n");
        // Passing the gate lets the launch go on, so any remaining setup steps are passed before
        // the main screen is checked.
        finishSetup();

        assertTrue(mDevice.top() instanceof MainActivity);
    }

    @Test
    public void enhancedAccessGateRevalidatesTheUserAtEachStart() throws Exception {
        serveMenuProtectedBy("enhanced_access", "residents");
        launch();
        mDevice.type("Email*", "omar@example.org");
        mDevice.type("Password*", "omar-pass\n");
        finishSetup();
        assertTrue(mDevice.top() instanceof MainActivity);

        // Removing the signed-in user on the server between the two launches makes the second
        // launch's re-validation fail.
        deleteAccountElsewhere("u1002");
        launch();

        // The last send-data request of the second launch is the re-validation; its path names the
        // residents module and its body the removed user's id.
        List<SodaServer.Received> sent = sServer.getReceived("send-data");
        SodaServer.Received last = sent.get(sent.size() - 1);
        assertTrue(last.path, last.path.endsWith("/residents/enhanced_access_validate"));
        assertEquals("u1002", last.body.getAsJsonObject().get("user_id").getAsString());
        assertTrue(mDevice.top() instanceof AppLoginActivity);
    }

    @Test
    public void moduleLoginOpensTheModuleAndFailedRevalidationAsksAgain() throws Exception {
        startApp();
        tap("Community Forum");
        mDevice.type("Email*", "omar@example.org");
        mDevice.type("Password*", "omar-pass\n");
        // The forum opens on its guidelines page, in place of the login page.
        assertTrue(mDevice.texts().contains("Accept"));
        assertTrue(!mDevice.texts().contains("Resident Sign-In"));

        // Leaving the forum and removing the account on the server makes the next opening
        // re-validate against a user that is gone, so the sign-in page returns.
        mDevice.back();
        deleteAccountElsewhere("u1002");
        tap("Community Forum");

        assertTrue(mDevice.texts().contains("Resident Sign-In"));
        assertTrue(mDevice.texts().contains("Password*"));
    }

    @Test
    public void appAccessModuleOpensAfterLocalLogin() {
        startApp();
        tap("More");
        tap("Staff Notes");
        mDevice.type("Email", "clerk@demo-city.example.org");
        mDevice.type("Password", "clerk-pass\n");

        assertTrue(mDevice.texts().contains("Snow plan"));
    }

    /** A resident's sign-in kept from an older version of the app leaves the staff sign-in in place. */
    @Test
    public void olderResidentSignInKeepsTheStaffSignIn() {
        // Runs the previous test's steps first, so the staff sign-in to Staff Notes is already in
        // place.
        appAccessModuleOpensAfterLocalLogin();
        // Writes a one-entry map from the residents module to a user id into the preference, as
        // the older app's sign-in would be found.
        SodaSharedPreferences.getInstance().put(RuntimeEnvironment.getApplication(), "pref_authorized_access_module_map",
                Collections.singletonMap("residents", "u1001"));
        // The forum re-validates that sign-in with the server; a fresh server afterwards keeps the next test's sends its own.
        mOtherData = true;
        mDevice.back();
        mDevice.back();
        tap("Community Forum");
        mDevice.back();
        tap("More");
        tap("Staff Notes");

        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Snow plan"));
    }

    @Test
    public void passwordResetSendsTheAccountName() {
        startApp();
        tap("Community Forum");
        tap("Reset password");
        mDevice.type("Email*", "jane@example.org");
        tap("Submit");

        assertTrue(mDevice.texts().contains("If an account matches, password reset instructions have been sent to its email address."));
        // The stub server stores the reset under password_resets, and the test reads back the user
        // id it holds for the typed email.
        assertEquals("u1001", sServer.getStored("password_resets").get(0).get("user_id").getAsString());
        tap("OK");
        assertTrue(mDevice.texts().contains("Sign in with your resident account."));
    }

    @Test
    public void externalSignInAndSignOutGoThroughTheOutsidePages() {
        startApp();
        tap("More");
        tap("My Tax Account");
        tap("Sign in with City ID");
        Uri page = mDevice.outside().getData();
        // Each callback below echoes the state of the page opened for it.
        assertTrue(page.toString(), page.toString().startsWith("https://example.org/city-id/authorize?client_id=soda&state="));

        // The provider sends the browser back to the app with a code it does not know, twice (a replayed redirect).
        Uri back = Uri.parse("org.hsta.hsta://auth-callback?success=1&code=c0de&state=" + Uri.encode(page.getQueryParameter("state")));
        // Delivering the callback twice must yield exactly one send-data request, to the module's
        // enhanced_access endpoint with the unknown code, so the replayed redirect sends nothing.
        mDevice.start(new Intent(Intent.ACTION_VIEW, back));
        mDevice.start(new Intent(Intent.ACTION_VIEW, back));

        List<SodaServer.Received> sent = sServer.getReceived("send-data");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).path.endsWith("/city_id/enhanced_access"));
        assertEquals("c0de", sent.get(0).body.getAsJsonObject().get("auth_code").getAsString());
        assertTrue(mDevice.texts().contains("This sign-in could not be confirmed. Please try again."));
        tap("OK");

        // With the code the provider gave Sam (users.json) the module opens for Sam.
        mDevice.returnFromOutside(Activity.RESULT_CANCELED);
        tap("Sign in with City ID");
        page = mDevice.outside().getData();
        mDevice.start(new Intent(Intent.ACTION_VIEW, Uri.parse("org.hsta.hsta://auth-callback?success=1&code=city-id-code-sam&state="
                + Uri.encode(page.getQueryParameter("state")))));
        assertEquals("u2001", sServer.getStored("sign_ins").get(0).get("user_id").getAsString());
        assertTrue(mDevice.texts().contains("My Tax Account") && !mDevice.texts().contains("Sign in with City ID"));

        // Sam signs out through the provider's sign-out page, which sends the browser back with success.
        mDevice.back();
        mDevice.back();
        tap("App & Settings");
        tap("Signed-in Accounts");
        tap("Sign out");
        assertTrue(mDevice.texts().contains("Sign out of City ID on this device?"));
        tap("Yes");
        page = mDevice.outside().getData();
        // Unlike the authorize page, the sign-out page is served by the stub server itself, again
        // with a state echoed back in the callback.
        assertTrue(page.toString(), page.toString().startsWith("http://127.0.0.1:18471/city-id/sign-out?client_id=soda&state="));
        mDevice.start(new Intent(Intent.ACTION_VIEW, Uri.parse("org.hsta.hsta://sign-out-callback?success=1&state="
                + Uri.encode(page.getQueryParameter("state")))));
        assertTrue(mDevice.texts().contains("No users are signed in."));
    }

    /** Serves the data with the whole menu behind an access module, for an entity without sub-areas. */
    private void serveMenuProtectedBy(String accessType, String accessModuleId) throws IOException {
        // Copies every file and folder of the standard data into a fresh temporary folder; the
        // walk gives each folder before its contents, so each folder is created empty before its
        // files are copied into it.
        Path from = Paths.get("stubs/server/data");
        Path to = Files.createTempDirectory("soda-data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // The walk's first entry is the data folder itself, which maps onto the temporary
                // folder that already exists, so copying it would fail.
                if (!file.equals(from)) {
                    Files.copy(file, to.resolve(from.relativize(file).toString()));
                }
            }
        }
        JsonObject menu = read(to.resolve("menu.json"));
        menu.getAsJsonObject("menu").addProperty("access_type", accessType);
        menu.getAsJsonObject("menu").addProperty("access_module_id", accessModuleId);
        Files.write(to.resolve("menu.json"), menu.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject entity = read(to.resolve("entity.json"));
        entity.add("subentities", new JsonArray());
        Files.write(to.resolve("entity.json"), entity.toString().getBytes(StandardCharsets.UTF_8));
        // The shared server is stopped before the new one takes the same port, and mOtherData
        // makes the @After method restore the standard data.
        sServer.stop();
        sServer = SodaServer.start(18471, to.toFile());
        mOtherData = true;
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The user opens the app and passes the setup steps up to the login gate or the main screen. */
    private void launch() {
        mDevice.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        finishSetup();
    }

    private void finishSetup() {
        // Waits up to 30 seconds for the splash screen to leave, then passes setup steps one at a
        // time. The loop ends on a timeout or on any screen that is not setup, such as a login
        // gate, and unlike toMainScreen it asserts nothing.
        while (mDevice.waitFor(() -> !(mDevice.top() instanceof SplashActivity), 30000) && mDevice.top() instanceof SetupActivity) {
            mDevice.passSetupStep();
        }
    }

    /** The user deletes the account on another device. */
    private static void deleteAccountElsewhere(String userId) throws IOException {
        // Posts straight to the stub server's delete-access-list endpoint, outside the app, with a
        // body listing the user under the residents module; any status but 200 fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18471/api/v1/delete-access-list/en/demo_city/demo_city").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("X-APIKey", "YOUR_API_KEY");
        connection.setDoOutput(true);
        connection.getOutputStream().write(("{\"user_info\":[{\"user_id\":\"" + userId + "\",\"access_module_id\":\"residents\"}]}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }
}
