package com.zenrera.soda;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenrera.soda.views.MainActivity;
import com.zenrera.soda.views.SplashActivity;
import com.zenrera.soda.views.fields.TextEditField;
import com.zenrera.soda.views.setup.SetupActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import stubs.device.Device;
import stubs.server.SodaServer;

/**
 * A job's test: stubs/server with its data, and the app brought from SplashActivity to the main
 * screen as a user does (each test class runs in a JVM of its own, see the pom).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static SodaServer sServer;
    protected final Device mDevice = new Device();

    @BeforeClass
    public static void startServer() throws IOException {
        sServer = SodaServer.start(18471, new File("stubs/server/data"));
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    protected MainActivity startApp() {
        mDevice.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        while (mDevice.waitFor(() -> !(mDevice.top() instanceof SplashActivity), 30000) && mDevice.top() instanceof SetupActivity) {
            mDevice.passSetupStep();
        }
        assertTrue("main screen: " + mDevice.top(), mDevice.top() instanceof MainActivity);
        return (MainActivity) mDevice.top();
    }

    /** Types into the shown form field whose key (its view's tag) is given, as the user does. */
    protected void fill(String key, String text) {
        View field = mDevice.top().getWindow().getDecorView().findViewWithTag(key);
        assertTrue(key + " shown", field instanceof TextEditField && field.isShown());
        ((TextEditField) field).getValueView().setText(text);
        mDevice.settle();
    }

    /** Taps a shown text, which must be there. */
    protected void tap(String text) {
        assertTrue(text + " in " + mDevice.texts(), mDevice.tap(text));
    }
}
