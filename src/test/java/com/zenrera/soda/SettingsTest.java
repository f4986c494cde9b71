/*
 * Drives the app from its main menu with the shared mDevice and sServer and the inherited
 * startApp, tap and toMainScreen helpers. One test checks that the notification history is ordered
 * and opens an item. One checks that changing the area in Settings rebuilds the main screen with
 * that area's data. One checks that terms accepted during the first setup can be read again from
 * the menu and are not asked for on the next launch. The Config qualifier gives every test here a
 * screen 400dp wide and 2000dp tall.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrera.soda.views.MainActivity;
import com.zenrera.soda.views.SplashActivity;
import com.zenrera.soda.views.setup.SetupActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.SodaServer;

/**
 * The notification history, the settings screen, the terms and privacy policy agreed
 * to at the first start and read again from the menu.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class SettingsTest extends AppTest {

    @Test
    public void notificationHistoryListsTheNewestFirstAndOpensOne() {
        startApp();
        tap("App & Settings");
        tap("Notifications");

        // texts() lists shown texts in screen order, so a smaller index means the item sits higher
        // in the list.
        List<String> texts = mDevice.texts();
        assertTrue(texts.toString(), texts.contains("Snow emergency") && texts.contains("Pool reopening"));
        assertTrue(texts.indexOf("Snow emergency") < texts.indexOf("Pool reopening"));
        // Opening an item must show its body, which is a text that is not in the list itself.
        tap("Snow emergency");
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Main Street repaving starts Monday"));
    }

    @Test
    public void areaChangedInSettingsReloadsThatAreasData() {
        MainActivity before = startApp();
        tap("App & Settings");
        tap("Settings");
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Northside"));

        tap("Area");
        tap("Southside");
        tap("Submit");

        // A different MainActivity instance proves Submit restarted the main screen rather than
        // returning to the old one.
        assertNotSame(before, toMainScreen());
        List<SodaServer.Received> entityData = sServer.getReceived("entity-data");
        // The latest entity-data request must name the chosen area's database at the end of its
        // path.
        assertTrue(entityData.get(entityData.size() - 1).path.endsWith("/demo_city_south"));
        // Northside's news module must be gone from the rebuilt menu.
        assertFalse(mDevice.texts().contains("Northside News"));
    }

    @Test
    public void agreementsAcceptedAtTheFirstStartAreReadFromTheMenu() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        mDevice.start(launch);
        // Waits for the splash to leave, then passes setup steps until the terms step shows. If
        // the wait times out, waitFor gives false and the loop ends, so the next assertion fails
        // and prints the screen's texts.
        while (mDevice.waitFor(() -> !(mDevice.top() instanceof SplashActivity), 30000) && mDevice.top() instanceof SetupActivity
                && !mDevice.texts().contains("Terms and privacy")) {
            mDevice.passSetupStep();
        }
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("I accept the Terms and Conditions"));
        MainActivity first = toMainScreen();

        tap("App & Settings");
        tap("Terms of Use");
        assertTrue(mDevice.texts().toString(), String.join("\n", mDevice.texts()).contains("The Demo City app is offered as is."));
        mDevice.back();
        tap("Privacy Policy");
        assertTrue(String.join("\n", mDevice.texts()).contains("We keep what you send through forms for one year"));

        // Agreed once, they are not asked again.
        mDevice.start(launch);
        // The second launch must go straight to a new MainActivity, skipping setup. Comparing with
        // `first` rules out the old instance still being on top.
        assertTrue(mDevice.waitFor(() -> mDevice.top() instanceof MainActivity && mDevice.top() != first, 30000));
    }
}
