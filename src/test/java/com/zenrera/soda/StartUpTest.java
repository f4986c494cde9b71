package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrera.soda.views.ErrorActivity;
import com.zenrera.soda.views.MainActivity;
import com.zenrera.soda.views.SplashActivity;
import com.zenrera.soda.views.setup.SetupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.device.Device;
import stubs.server.SodaServer;

/** J1: the first start, from the splash through the server's start-up calls and setup to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private SodaServer mServer;
    private final Device mDevice = new Device();

    @After
    public void stopServer() {
        mServer.stop();
    }

    @Test
    public void firstStartReachesTheMainMenu() throws Exception {
        mServer = SodaServer.start(18471, new File("stubs/server/data"));
        mDevice.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        while (mDevice.waitFor(() -> !(mDevice.top() instanceof SplashActivity), 30000) && mDevice.top() instanceof SetupActivity) {
            mDevice.passSetupStep();
        }

        assertTrue(mDevice.top() instanceof MainActivity);
        assertTrue(mDevice.texts().containsAll(java.util.Arrays.asList("City News", "Events", "Community Forum")));
        for (String endpoint : new String[]{"authenticate", "generate-device-id", "check-version", "entity-data", "register-device"}) {
            assertTrue(endpoint, mServer.getReceived(endpoint).size() > 0);
        }
    }

    @Test
    public void unknownEntityShowsTheErrorScreen() throws Exception {
        mServer = SodaServer.start(18471, new File("src/test/resources/other-entity"));
        mDevice.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        mDevice.waitFor(() -> mDevice.top() instanceof ErrorActivity, 30000);

        assertTrue(mDevice.top() instanceof ErrorActivity);
        assertTrue(String.join("\n", mDevice.texts()), String.join("\n", mDevice.texts()).contains("is not known"));
        assertEquals(0, mServer.getReceived("entity-data").size());
    }
}
