/*
 * Covers the app's start-up path against the test server. A first start must reach the main menu
 * after every start-up endpoint was called. An entity the server does not know must stop at the
 * error screen before any data is loaded. A later forced update must send a delta request and
 * merge the result. The last test alters the server's modules.json between two starts, so removed
 * and emptied modules can be told apart from untouched ones.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.ErrorActivity;
import com.zenrera.soda.views.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import stubs.server.SodaServer;

/** The first start, from the splash through the server's start-up calls and setup to the main menu. */
public class StartUpTest extends AppTest {

    @Test
    public void firstStartReachesTheMainMenu() {
        startApp();

        assertTrue(mDevice.texts().containsAll(Arrays.asList("City News", "Events", "Community Forum")));
        // Each endpoint must have received at least one request; the endpoint's name is the
        // failure message.
        for (String endpoint : new String[]{"authenticate", "generate-device-id", "check-version", "entity-data", "register-device"}) {
            assertTrue(endpoint, sServer.getReceived(endpoint).size() > 0);
        }
    }

    @Test
    public void unknownEntityShowsTheErrorScreen() throws Exception {
        // Replaces the shared server for this test only; the finally block stops the replacement
        // and starts the shared one again, so later tests still find it.
        sServer.stop();
        SodaServer otherEntity = SodaServer.start(18471, new File("src/test/resources/other-entity"));
        try {
            mDevice.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
            mDevice.waitFor(() -> mDevice.top() instanceof ErrorActivity, 30000);

            assertTrue(mDevice.top() instanceof ErrorActivity);
            assertTrue(String.join("\n", mDevice.texts()).contains("is not known"));
            // After the entity is rejected, the app must not go on to fetch entity data.
            assertEquals(0, otherEntity.getReceived("entity-data").size());
        } finally {
            otherEntity.stop();
            startServer();
        }
    }

    @Test
    public void laterStartMergesOnlyWhatChanged() throws Exception {
        startApp();
        // Records the services module's size now, so after the reload it can be compared to prove
        // unchanged modules keep their records.
        int services = DataManager.getInstance().getModule("services").realmGet$records().size();
        assertTrue(DataManager.getInstance().getModule("news").realmGet$records().size() > 0);

        // The server drops the weather module and empties the news; the city services are unchanged.
        restartServer("modules.json", text -> {
            JsonObject databases = JsonParser.parseString(text).getAsJsonObject();
            JsonArray modules = databases.getAsJsonArray("demo_city");
            // Walks backwards so that remove(i) only shifts entries already visited.
            for (int i = modules.size() - 1; i >= 0; i--) {
                String id = modules.get(i).getAsJsonObject().get("id").getAsString();
                if (id.equals("weather")) {
                    modules.remove(i);
                } else if (id.equals("news")) {
                    modules.get(i).getAsJsonObject().add("records", new JsonArray());
                }
            }
            return databases.toString();
        });
        // As the language change's refresh does, the next start reloads the data.
        SodaSharedPreferences.getInstance().put(RuntimeEnvironment.getApplication(), "pref_force_update", true);
        startApp();

        // The first entity-data request recorded after restartServer must send last_modified_data
        // as an array.
        JsonObject delta = sServer.getReceived("entity-data").get(0).body.getAsJsonObject();
        assertTrue(delta.get("last_modified_data").isJsonArray());
        // A module the server dropped must be removed locally, not kept from the first start.
        assertNull(DataManager.getInstance().getModule("weather"));
        // The emptied news module must end with zero records rather than keeping the old ones.
        assertEquals(0, DataManager.getInstance().getModule("news").realmGet$records().size());
        assertEquals(services, DataManager.getInstance().getModule("services").realmGet$records().size());
    }
}
