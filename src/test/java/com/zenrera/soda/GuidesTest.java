/*
 * Checks that a tour's stops open in order, both from the list and from the map's info windows. A
 * stop stays locked until the one before it has been opened, and opening it marks it as seen.
 * tapInfoWindow drives the map through the ShadowGoogleMap of the map that AppTest returns. The
 * quiz test answers one question and checks which result the score selects.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

import stubs.play.ShadowGoogleMap;

/** A guided tour whose stops open one after another; a quiz scored by its answers. */
@Config(qualifiers = "w400dp-h1000dp")
public class GuidesTest extends AppTest {

    @Test
    public void tourStopsUnlockOnceTheOneBeforeIsSeen() {
        startApp();
        tap("More");
        tap("Heritage Walk");

        assertTrue(mDevice.texts().containsAll(List.of("Old Mill", "Built in 1821.", "Station House", "Bandstand")));
        assertFalse("locked stop shows its details", mDevice.texts().contains("The first railway station."));
        tap("Station House");
        // Tapping a locked stop leaves the list on screen instead of opening the stop.
        assertTrue("locked stop opened", mDevice.texts().contains("Old Mill"));

        // Opening Old Mill and going back is what unlocks Station House. Bandstand stays locked
        // because Station House has not been seen yet.
        tap("Old Mill");
        assertNotNull(mDevice.top().findViewById(R.id.vp_slide_show));
        mDevice.back();
        assertTrue(mDevice.texts().contains("The first railway station."));
        assertFalse(mDevice.texts().contains("Summer concerts since 1902."));

        tap("Station House");
        WebView page = mDevice.top().findViewById(R.id.webview);
        // The stop's page is loaded into the WebView as data, so its text is read from the
        // shadow's last loadDataWithBaseURL call.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Trains first stopped here in 1868."));
    }

    @Test
    public void tourStopsOpenFromTheMapOnceTheOneBeforeIsSeen() {
        startApp();
        tap("More");
        tap("Heritage Walk");
        tap("Map");

        // A locked stop's marker title ends in (locked), and its info window opens no page.
        tapInfoWindow("Station House (locked)");
        assertNull("locked stop opened", mDevice.top().findViewById(R.id.webview));
        tapInfoWindow("Old Mill");
        assertNotNull(mDevice.top().findViewById(R.id.vp_slide_show));
        mDevice.back();
        tapInfoWindow("Station House");
        WebView page = mDevice.top().findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Trains first stopped here in 1868."));
    }

    /**
     * Finds the marker by exact title, clicks its info window and settles. It fails the test when
     * no marker has that title.
     */
    private void tapInfoWindow(String title) {
        ShadowGoogleMap shown = Shadow.extract(map());
        for (Marker marker : shown.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                shown.clickInfoWindow(marker);
                mDevice.settle();
                return;
            }
        }
        fail("no marker " + title);
    }

    @Test
    public void quizShowsTheResultOfTheScoreTheAnswersGive() {
        startApp();
        tap("More");
        tap("Readiness Quiz");
        assertTrue(mDevice.texts().containsAll(List.of("How ready is your household for a winter storm?", "Do you have water for three days?", "No")));

        // With Yes chosen, the result must show the score 2 and Well prepared!, and not the other
        // result's advice.
        tap("Do you have water for three days?");
        tap("Yes");
        tap("Submit");

        List<String> texts = mDevice.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Your readiness score", "2", "Well prepared!")));
        assertFalse(texts.contains("Start with water and a radio."));
    }
}
