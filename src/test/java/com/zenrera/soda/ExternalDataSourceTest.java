/*
 * Runs the Find a Service screen against the test server from AppTest and checks both sides: the
 * query body the server received, and the records the app lists and opens.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** An external data source query, its answer shown as a list whose records open. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2000dp")
public class ExternalDataSourceTest extends AppTest {

    @Test
    public void queryShowsTheMatchingServices() {
        startApp();
        tap("More");
        tap("Find a Service");
        fill("description", "books");
        tap("Search");

        // The first external-data request must carry the typed description in its JSON body. The
        // list must then hold Library card and leave out Building permits, so it follows the query
        // rather than showing every record.
        assertEquals("books", sServer.getReceived("external-data").get(0).body.getAsJsonObject().get("description").getAsString());
        assertTrue(mDevice.texts().contains("Library card"));
        assertFalse(mDevice.texts().contains("Building permits"));
        tap("Library card");
        assertTrue(mDevice.texts().contains("Borrow books, films and tools with one free card."));
    }
}
