/*
 * Robolectric tests that drive the forum screens through the AppTest helpers and check what is
 * shown, what the stub server stored and which topics the Firebase Messaging shadow holds. Each UI
 * test first calls openForum. The type and tapPostAction helpers locate their views with find,
 * which walks only the shown part of the top activity's view tree. The last test skips the UI and
 * calls ForumsSubscriptionManager directly to check that a topic shared by two users is left only
 * after both unsubscribe.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.data.ForumsSubscriptionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.play.ShadowFirebaseMessaging;

/** The forums of a signed-in resident: topics, paged posts, new topics and replies, reports, removals, subscriptions. */
@Config(qualifiers = "w400dp-h1200dp")
public class ForumsTest extends AppTest {

    /**
     * Runs startApp first, then sets the authorized access module for user u1001 in demo_city
     * before the first forum tap. It then accepts the shown prompt and opens the General category.
     * A null topic stops at the topic list, which newTopicOpensWithItsPost needs in order to start
     * a new topic.
     */
    private void openForum(String topic) {
        startApp();
        AccessManager.getInstance().setAuthorizedAccessModule(RuntimeEnvironment.getApplication(), "demo_city", "residents", "u1001", "jane@example.org");
        tap("Community Forum");
        tap("Accept");
        tap("General");
        if (topic != null) {
            tap(topic);
        }
    }

    /** Types into the shown text box with this hint (null: the one without). */
    private void type(String hint, String text) {
        // The hint is compared as a String, with a missing hint kept as null, so a null hint
        // matches only a box that has no hint. If nothing matches, box is null and setText throws
        // NullPointerException.
        EditText box = find(mDevice.top().getWindow().getDecorView(), v -> v instanceof EditText
                && java.util.Objects.equals(hint, ((EditText) v).getHint() == null ? null : ((EditText) v).getHint().toString()));
        box.setText(text);
        // settle runs after the text change, so the next tap sees the updated screen.
        mDevice.settle();
    }

    /** Taps the action (report or remove) of the shown post with this text. */
    private void tapPostAction(String postText) {
        // findViewById returns the first post_text below v. The match is therefore the first shown
        // view, parent before children, whose first post text equals postText, and the first
        // action image inside it is clicked.
        View row = find(mDevice.top().getWindow().getDecorView(), v -> v.findViewById(R.id.action_button_image) != null
                && v.findViewById(R.id.post_text) != null && postText.equals(((TextView) v.findViewById(R.id.post_text)).getText().toString()));
        row.findViewById(R.id.action_button_image).performClick();
        mDevice.settle();
    }

    /**
     * Searches depth-first and tests a parent before its children. A view that is not shown is
     * skipped along with all of its descendants, and null is returned when nothing matches. The
     * unchecked cast lets callers assign the result to EditText or View; a wrong type fails with
     * ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, java.util.function.Predicate<View> test) {
        if (view.isShown() && test.test(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void replyOpensThePageThatHoldsIt() throws Exception {
        // The topic holds 25 posts, a full first page: the reply is the first post of page 2.
        restartServer("forums.json", text -> {
            JsonObject forums = JsonParser.parseString(text).getAsJsonObject();
            JsonArray posts = forums.getAsJsonObject("community_forum").getAsJsonArray("posts");
            // Adds 23 copies of the topic's second post, for i from 10 to 32. Together with the
            // topic's own posts this gives the 25 in the comment above, and the screen shows 24
            // replies because the opening post is not a reply. Starting at 10 keeps every minute
            // two digits long, so each copy gets a distinct, valid created_at.
            for (int i = 10; i < 33; i++) {
                JsonObject post = posts.get(1).getAsJsonObject().deepCopy();
                post.addProperty("_id", "p" + i);
                post.addProperty("content", "Reply " + i);
                post.addProperty("created_at", "2026-12-03T09:" + i + ":00.000000Z");
                posts.add(post);
            }
            return forums.toString();
        });
        openForum("Which streets get ploughed first?");
        assertTrue(mDevice.texts().contains("24 replies"));
        tap("Reply");
        type("Write your post", "Thanks, that helps.");
        tap("Post");

        assertTrue(mDevice.texts().contains("Page 2 of 2"));
        assertTrue(mDevice.texts().contains("Thanks, that helps."));
        // Checks that the server received the text, not only that the screen shows it.
        assertEquals("Thanks, that helps.", sServer.getStored("forum_posts").get(0).get("content").getAsString());
    }

    @Test
    public void newTopicOpensWithItsPost() {
        openForum(null);
        tap("New topic");
        type("Title", "Bus shelter on Elm Street");
        type("Write your post", "The glass is broken.");
        tap("Post");

        assertTrue(mDevice.texts().contains("Bus shelter on Elm Street"));
        assertTrue(mDevice.texts().contains("The glass is broken."));
        // The new topic's own post does not count as a reply.
        assertTrue(mDevice.texts().contains("0 replies"));
    }

    @Test
    public void postsAreReportedRemovedAndFollowed() {
        openForum("Which streets get ploughed first?");

        tapPostAction("Does anyone know the plough order for Maple Avenue?");
        // The first Submit leaves the box empty and must be refused with a prompt; only the second
        // Submit, after typing, stores a report.
        tap("Submit");
        assertTrue(mDevice.texts().contains("Please describe the problem."));
        type(null, "Advertising");
        tap("Submit");
        assertEquals("Advertising", sServer.getStored("reports").get(0).get("reported_issue").getAsString());

        tapPostAction("Main roads first, then bus routes; Maple is on route B.");
        tap("Remove");
        assertTrue(mDevice.texts().contains("Post removed."));
        assertFalse(mDevice.texts().contains("Main roads first, then bus routes; Maple is on route B."));

        // The expected Firebase topic key is built from the city, the forum and the topic id.
        mDevice.top().findViewById(R.id.action_subscribe).performClick();
        mDevice.settle();
        assertTrue(mDevice.texts().contains("Subscribed."));
        assertTrue(ShadowFirebaseMessaging.getTopics().contains("demo_city_community_forum_t_snow"));
    }

    @Test
    public void sharedTopicIsLeftWhenItsLastFollowerUnsubscribes() {
        ForumsSubscriptionManager subscriptions = ForumsSubscriptionManager.getInstance();
        String topic = ForumsSubscriptionManager.getFirebaseTopicSubscriptionKey("demo_city", "community_forum", "t_bus");
        // Two users from different access modules, residents and city_id, follow the same topic
        // t_bus. The empty callbacks ignore the results, and settle lets the queued work finish
        // before each check.
        subscriptions.subscribeUserToTopic(RuntimeEnvironment.getApplication(), "demo_city", "community_forum", "residents", "general", "t_bus", "u1001", ok -> { }, e -> { });
        subscriptions.subscribeUserToTopic(RuntimeEnvironment.getApplication(), "demo_city", "community_forum", "city_id", "general", "t_bus", "u2001", ok -> { }, e -> { });
        mDevice.settle();

        subscriptions.unsubscribeUserFromTopic(RuntimeEnvironment.getApplication(), "demo_city", "community_forum", "residents", "general", "t_bus", "u1001", ok -> { }, e -> { });
        mDevice.settle();
        // After the first unsubscribe, one follower remains, so the device must still be on the
        // topic.
        assertTrue(ShadowFirebaseMessaging.getTopics().contains(topic));

        subscriptions.unsubscribeUserFromTopic(RuntimeEnvironment.getApplication(), "demo_city", "community_forum", "city_id", "general", "t_bus", "u2001", ok -> { }, e -> { });
        mDevice.settle();
        assertFalse(ShadowFirebaseMessaging.getTopics().contains(topic));
    }
}
