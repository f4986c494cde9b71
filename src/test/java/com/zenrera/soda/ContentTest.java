/*
 * Opens each content module as a user would and checks what it shows. Web content is read back
 * through Robolectric's WebView shadow, and outside intents through the Device. The helpers look
 * at the top screen: shows ignores surrounding whitespace, showsInOrder requires texts in
 * sequence, and shown finds the exact visible text view so its color can be compared.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrera.soda.views.WebViewActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Web content, lists and record details, RSS feed, external URL list, weather:
 * the content modules under "More", opened as a user does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2000dp")
public class ContentTest extends AppTest {

    /**
     * The stub server's static page that the url module, the feed's Read more and the in-app link
     * all load.
     */
    private static final String ABOUT = "http://127.0.0.1:18471/static/about.html";

    /** The shown web view of the top screen. */
    private WebView webView() {
        View view = mDevice.top().findViewById(R.id.webview);
        assertTrue("web view shown", view instanceof WebView && view.isShown());
        return (WebView) view;
    }

    /** Whether the screen shows the text, leaving out the blank lines around it. */
    private boolean shows(String text) {
        return mDevice.texts().stream().anyMatch(shown -> shown.trim().equals(text));
    }

    /** Whether the screen shows the texts, each after the one before. */
    private boolean showsInOrder(String... texts) {
        List<String> shown = mDevice.texts();
        int next = 0;
        for (String text : texts) {
            // Searches only after the last match, and indexOf counts from the sublist's start,
            // hence next += at + 1. For shown A, B, A, C and asked A, C: A is found at 0 and next
            // becomes 1, then C is at 2 of the sublist and next becomes 4.
            int at = shown.subList(next, shown.size()).indexOf(text);
            if (at < 0) {
                return false;
            }
            next += at + 1;
        }
        return true;
    }

    /** The shown text view of the top screen that holds the text. */
    private TextView shown(String text) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches any text containing the given one, ignoring case, so the loop
        // keeps only a shown view whose text is exactly equal.
        mDevice.top().getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                return (TextView) view;
            }
        }
        throw new AssertionError(text + " not in " + mDevice.texts());
    }

    private void open(String module) {
        tap("More");
        tap(module);
    }

    /** HTML and web_widget modules show their record's HTML, a url module loads its page. */
    @Test
    public void webModulesShowTheirHtmlAndPages() {
        startApp();
        open("Welcome");
        // HTML and web_widget modules load their HTML as data, so the shadow's last
        // loadDataWithBaseURL is read, while the url module's page is read as the last loaded URL.
        String welcome = shadowOf(webView()).getLastLoadDataWithBaseURL().data;
        assertTrue(welcome, welcome.contains("<h1>Welcome to Demo City</h1>"));

        mDevice.back();
        tap("Air Quality");
        String widget = shadowOf(webView()).getLastLoadDataWithBaseURL().data;
        assertTrue(widget, widget.contains("<b>Air quality: Good</b>"));

        mDevice.back();
        tap("City Website");
        assertEquals(ABOUT, shadowOf(webView()).getLastLoadedUrl());
    }

    /** An output list's record opens its details, whose phone number calls. */
    @Test
    public void listRecordOpensItsDetails() {
        startApp();
        open("City Services");
        assertTrue(mDevice.texts().toString(), showsInOrder("Building permits", "Recycling centre", "Library card"));
        tap("Recycling centre");
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Drop off electronics, paint and batteries."));
        tap("+1 555 0120");
        // The dial intent's tel URI carries the shown number with its spaces dropped.
        assertEquals(Uri.parse("tel:+15550120"), mDevice.outside().getData());
    }

    /** Lists with groups show each record under its group's header, contact lists too. */
    @Test
    public void groupedListsShowRecordsUnderTheirGroups() {
        startApp();
        // City News is opened from the main screen itself, not from More.
        tap("City News");
        assertTrue(mDevice.texts().toString(), showsInOrder("Council", "Main Street repaving starts Monday",
                "Council approves new library hours", "Community", "Volunteers plant 200 trees in Riverside Park"));

        mDevice.back();
        open("Staff Directory");
        assertTrue(mDevice.texts().toString(), showsInOrder("City Hall", "Alex Rivera", "Parks", "Sam Okafor"));
        tap("Sam Okafor");
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("parks@demo-city.example.org"));
    }

    /** A contact whose name begins with a space is listed with its initials. */
    @Test
    public void contactNamedWithALeadingSpaceIsListed() throws IOException {
        // The contact is renamed with a leading space on a restarted server; the finally block
        // restarts it on unchanged data, so later tests in the class see the usual name.
        restartServer("modules.json", m -> m.replace("\"name\": \"Sam Okafor\"", "\"name\": \" Sam Okafor\""));
        try {
            startApp();
            open("Staff Directory");
            assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Parks Supervisor"));
        } finally {
            restartServer("modules.json", m -> m);
        }
    }

    /** A place's address opens Google Maps on the place's coordinates. */
    @Test
    public void placeAddressOpensTheMap() {
        startApp();
        open("Places");
        tap("City Hall");
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Open weekdays 8 am to 5 pm."));
        tap("100 Main Street");
        Intent map = mDevice.outside();
        assertEquals("com.google.android.apps.maps", map.getPackage());
        // The geo URI searches for the coordinates with the address as a label, its spaces encoded
        // as %20.
        assertEquals(Uri.parse("geo:0,0?q=40.7127,-74.0059(100%20Main%20Street)"), map.getData());
    }

    /** The feed's articles open on their summary, and "Read more" loads the article's page. */
    @Test
    public void feedArticleOpensItsSummaryThenPage() {
        startApp();
        open("City Blog");
        assertTrue(mDevice.texts().toString(), showsInOrder("Ten winter walks", "How the budget is made"));
        tap("Ten winter walks");
        assertTrue(mDevice.texts().toString(), shows("Our favourite routes for crisp days."));
        tap("Read more");
        assertEquals(ABOUT, shadowOf(webView()).getLastLoadedUrl());

        mDevice.back();
        // Once the article has been read, its title no longer has the brand color, while the
        // unread one keeps it.
        int brand = mDevice.top().getColor(R.color.brandColor);
        assertNotEquals("read", brand, shown("Ten winter walks").getCurrentTextColor());
        assertEquals("unread", brand, shown("How the budget is made").getCurrentTextColor());
    }

    /** Links open in the app's browser, or outside it when the link says so. */
    @Test
    public void linksOpenInTheAppOrOutside() {
        startApp();
        open("Useful Links");
        assertTrue(mDevice.texts().toString(), showsInOrder("Pay a parking ticket", "State services"));
        tap("State services");
        assertEquals(Uri.parse("https://example.org/state"), mDevice.outside().getData());
        // 0 is RESULT_CANCELED, closing the outside page before the next link is tapped.
        mDevice.returnFromOutside(0);

        tap("Pay a parking ticket");
        assertTrue(mDevice.top() instanceof WebViewActivity);
        assertEquals(ABOUT, shadowOf(webView()).getLastLoadedUrl());
    }

    /** The weather module shows its texts and loads its radar page. */
    @Test
    public void weatherShowsForecastAndRadar() {
        startApp();
        open("Weather");
        assertTrue(mDevice.texts().toString(), showsInOrder("Today", "Partly cloudy, high 4 °C",
                "Forecast", "Light snow is possible overnight. Winter parking rules apply from 10 pm."));
        // The radar is found by its view tag and must be a shown web view loading the stub
        // server's radar page.
        View radar = mDevice.top().getWindow().getDecorView().findViewWithTag("radar");
        assertTrue(radar instanceof WebView && radar.isShown());
        assertEquals("http://127.0.0.1:18471/static/radar.html", shadowOf((WebView) radar).getLastLoadedUrl());
    }
}
