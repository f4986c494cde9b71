package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** J25 the membership card of a signed-in user, J26 the vote. */
@Config(qualifiers = "w400dp-h2000dp")
public class MembershipVotingTest extends AppTest {

    @Test
    public void libraryCardShowsTheSignedInMembersCard() {
        startApp();
        tap("More");
        tap("Library Card");
        mDevice.type("Email*", "jane@example.org");
        mDevice.type("Password*", "jane-pass\n");

        assertTrue(mDevice.texts().containsAll(Arrays.asList("Jane Doe", "LIB-000123")));
        assertTrue(sServer.getReceived("membership").get(0).path.endsWith("/demo_city/library_card/u1001"));
    }

    @Test
    public void voteIsSentAndTheBallotShowsItWasCast() {
        startApp();
        tap("More");
        tap("Park Naming Vote");
        tap("More details");
        assertTrue(mDevice.texts().contains("After the old oak trees on the site."));
        mDevice.back();

        mDevice.check("Oak Meadow");
        tap("Submit");
        tap("OK");
        assertTrue(mDevice.texts().contains("Thank you, your ballot was recorded."));
        JsonObject vote = sServer.getStored("votes").get(0).getAsJsonArray("vote").get(0).getAsJsonObject();
        assertEquals("opt_oak", vote.getAsJsonArray("items").get(0).getAsJsonObject().get("tracking_id").getAsString());
        assertTrue(vote.getAsJsonArray("items").get(0).getAsJsonObject().get("value").getAsBoolean());
        tap("OK");

        tap("Park Naming Vote");
        assertTrue(mDevice.texts().contains("You have voted."));
    }

    @Test
    public void ballotOutsideItsLimitsIsNotSent() {
        startApp();
        tap("More");
        tap("Park Naming Vote");
        tap("Submit");
        assertTrue(mDevice.texts().contains("Select at least 1 answers for question 1."));
        mDevice.check("Oak Meadow");
        mDevice.check("Founders Green");
        tap("Submit");
        assertTrue(mDevice.texts().contains("Select at most 1 answers for question 1."));
        mDevice.check("Oak Meadow");
        mDevice.check("Founders Green");
        mDevice.check("Write-in");
        tap("Submit");
        assertTrue(mDevice.texts().contains("Enter a write-in answer for question 1."));

        assertEquals(0, sServer.getReceived("vote").size());
    }
}
