/*
 * Robolectric tests of in-app search. The search helper opens the search screen, writes the query
 * into the box directly, and presses the search button once it is enabled. The online test checks
 * the request sent to the server and that its results are merged with local ones and can be
 * opened. The offline test checks that only local results show and that no request is made.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.SodaServer;

/** In-app search over the app's own data and the server's, its results opening what they found. */
@Config(qualifiers = "w400dp-h1000dp")
public class SearchTest extends AppTest {

    private void search(String text) {
        tap("Search");
        // The text is set on the view directly rather than typed. Settling lets the button react
        // to the change.
        EditText box = mDevice.top().findViewById(R.id.search_edit_text);
        box.setText(text);
        mDevice.settle();
        assertTrue(mDevice.top().findViewById(R.id.search_button).isEnabled());
        // This second tap on Search hits the button, where the first opened the search screen.
        tap("Search");
    }

    @Test
    public void resultsComeFromTheAppsRecordsAndTheServerAndOpen() {
        startApp();
        search("riverside");

        SodaServer.Received request = sServer.getReceived("search").get(0);
        assertTrue(request.path, request.path.endsWith("/demo_city/search/3.0.0/android"));
        // The query is sent as query_string in a JSON object body.
        assertEquals("riverside", ((JsonObject) request.body).get("query_string").getAsString());
        List<String> texts = mDevice.texts();
        // Four results in all; the server's trail report shows next to the app's own news and
        // places.
        assertTrue(texts.toString(), texts.containsAll(List.of("4 results", "Volunteers plant 200 trees in Riverside Park", "Places",
                "Riverside trail is muddy", "The riverside trail near the bridge is very muddy after the rain.")));

        tap("Volunteers plant 200 trees in Riverside Park");
        assertTrue(mDevice.texts().contains("Thank you to everyone who joined the autumn planting day."));
    }

    @Test
    public void offlineSearchFinishesWithTheAppsOwnResults() {
        startApp();
        mDevice.setOnline(false);
        // Baseline count of search requests; offline, it must not grow.
        int requests = sServer.getReceived("search").size();
        search("riverside");

        List<String> texts = mDevice.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("You are offline. Results may be incomplete.", "Search complete", "2 results",
                "Volunteers plant 200 trees in Riverside Park")));
        // The server-only result is missing, which shows that no server search ran.
        assertFalse(texts.contains("Riverside trail is muddy"));
        assertEquals(requests, sServer.getReceived("search").size());
    }
}
