package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrera.soda.views.ErrorActivity;
import com.zenrera.soda.views.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import stubs.server.SodaServer;

/** J1: the first start, from the splash through the server's start-up calls and setup to the main menu. */
public class StartUpTest extends AppTest {

    @Test
    public void firstStartReachesTheMainMenu() {
        startApp();

        assertTrue(mDevice.texts().containsAll(Arrays.asList("City News", "Events", "Community Forum")));
        for (String endpoint : new String[]{"authenticate", "generate-device-id", "check-version", "entity-data", "register-device"}) {
            assertTrue(endpoint, sServer.getReceived(endpoint).size() > 0);
        }
    }

    @Test
    public void unknownEntityShowsTheErrorScreen() throws Exception {
        sServer.stop();
        SodaServer otherEntity = SodaServer.start(18471, new File("src/test/resources/other-entity"));
        try {
            mDevice.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
            mDevice.waitFor(() -> mDevice.top() instanceof ErrorActivity, 30000);

            assertTrue(mDevice.top() instanceof ErrorActivity);
            assertTrue(String.join("\n", mDevice.texts()).contains("is not known"));
            assertEquals(0, otherEntity.getReceived("entity-data").size());
        } finally {
            otherEntity.stop();
            startServer();
        }
    }
}
