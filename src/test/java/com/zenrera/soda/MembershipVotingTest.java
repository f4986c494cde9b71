/*
 * Covers two modules. The library card is reached after typing credentials, and each of its rows
 * must be drawn whole on screen. The Park Naming vote is checked for what the server stores and
 * what the ballot shows afterwards, and for which invalid selections are refused without any
 * request.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The membership card of a signed-in user, the vote. */
@Config(qualifiers = "w400dp-h2000dp")
public class MembershipVotingTest extends AppTest {

    @Test
    public void libraryCardShowsTheSignedInMembersCard() {
        startApp();
        tap("More");
        tap("Library Card");
        mDevice.type("Email*", "jane@example.org");
        mDevice.type("Password*", "jane-pass\n");

        for (String text : Arrays.asList("MEMBER ID", "Jane Doe", "LIB-000123")) {
            // Drawn on the card, whole: the card is tall enough for its rows.
            ArrayList<View> views = new ArrayList<>();
            // Looks up each text across the whole window and takes the first match as the card's
            // view.
            mDevice.top().getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            Rect shown = new Rect();
            assertTrue(text, views.get(0).isShown() && views.get(0).getGlobalVisibleRect(shown));
            // The visible rect must cover the view's full height, so a row clipped by the card
            // fails the check.
            assertTrue(text, views.get(0).getHeight() > 0 && shown.height() >= views.get(0).getHeight());
        }
        // The card is fetched for user u1001 of the library_card module.
        assertTrue(sServer.getReceived("membership").get(0).path.endsWith("/demo_city/library_card/u1001"));
    }

    @Test
    public void voteIsSentAndTheBallotShowsItWasCast() throws ParseException {
        // A device zone other than the ballot's (Eastern).
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        startApp();
        tap("More");
        tap("Park Naming Vote");
        tap("More details");
        assertTrue(mDevice.texts().contains("After the old oak trees on the site."));
        mDevice.back();

        // Submit asks for confirmation, which is answered with OK.
        mDevice.check("Oak Meadow");
        tap("Submit");
        tap("OK");
        assertTrue(mDevice.texts().contains("Thank you, your ballot was recorded."));
        // The stored vote lists its items, each by tracking id with true for a chosen answer.
        JsonObject vote = sServer.getStored("votes").get(0).getAsJsonArray("vote").get(0).getAsJsonObject();
        assertEquals("opt_oak", vote.getAsJsonArray("items").get(0).getAsJsonObject().get("tracking_id").getAsString());
        assertTrue(vote.getAsJsonArray("items").get(0).getAsJsonObject().get("value").getAsBoolean());
        // Closes the thank-you message before the module is reopened.
        tap("OK");

        tap("Park Naming Vote");
        assertTrue(mDevice.texts().contains("You have voted."));
        // The time shown is the time of the vote in the zone its label names.
        String voted = mDevice.texts().stream().filter(text -> text.startsWith("Voted ")).findFirst().get();
        // The z pattern takes the zone named in the text, so the parsed value is an absolute
        // instant even though the device runs on UTC.
        Date shown = new SimpleDateFormat("'Voted' MMM dd, yyyy h:mm a z", Locale.US).parse(voted);
        // Two minutes allows for the test's run time. A time labelled with the wrong zone would be
        // off by four or five hours.
        assertTrue(voted, Math.abs(System.currentTimeMillis() - shown.getTime()) < 120000);
    }

    @Test
    public void ballotOutsideItsLimitsIsNotSent() {
        startApp();
        tap("More");
        tap("Park Naming Vote");
        tap("Submit");
        // No answer checked breaks the minimum of 1.
        assertTrue(mDevice.texts().contains("Select at least 1 answers for question 1."));
        mDevice.check("Oak Meadow");
        mDevice.check("Founders Green");
        // Two answers break the maximum of 1.
        tap("Submit");
        assertTrue(mDevice.texts().contains("Select at most 1 answers for question 1."));
        // check toggles, so checking Oak Meadow and Founders Green again clears them. That leaves
        // only Write-in, which is refused while its text is empty.
        mDevice.check("Oak Meadow");
        mDevice.check("Founders Green");
        mDevice.check("Write-in");
        tap("Submit");
        assertTrue(mDevice.texts().contains("Enter a write-in answer for question 1."));

        // None of the refused ballots reached the vote route.
        assertEquals(0, sServer.getReceived("vote").size());
    }
}
