/*
 * Robolectric tests for media. The audio guide must request its mp3 from the stub server's static
 * path. The Videos screen lists a channel's public playlists and videos from the stub YouTube
 * endpoints and loads a tapped video's embed URL into a WebView. A failing playlist request must
 * report its error exactly once, on the main thread.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.zenrera.soda.api.youtube.YouTubeAPIManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.SodaServer;

/** The media player plays the server's file; a channel's playlists and videos, a video in its embed page. */
@Config(qualifiers = "w400dp-h1000dp")
public class MediaTest extends AppTest {

    @Test
    public void audioGuidePlaysTheServersFile() {
        startApp();
        tap("More");
        tap("Heritage Walk");
        tap("Old Mill");
        mDevice.back();
        tap("Station House");
        mDevice.back();
        tap("Bandstand");

        // The assert repeats the wait's condition, so the test still fails if the wait runs out
        // after 10000 ms.
        mDevice.waitFor(() -> sServer.getReceived("static").stream().anyMatch(r -> r.path.equals("/static/bandstand.mp3")), 10000);
        assertTrue(sServer.getReceived("static").stream().anyMatch(r -> r.path.equals("/static/bandstand.mp3")));
        assertTrue(mDevice.texts().contains("Bandstand"));
    }

    @Test
    public void playlistVideoOpensInItsEmbedPage() {
        startApp();
        tap("More");
        tap("Videos");

        List<String> texts = mDevice.texts();
        // Passing the texts as the message shows everything on screen if the check fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("Council Meetings", "Council meeting, December", "City Tours", "Along the river")));
        assertFalse("private playlist", texts.contains("Staff Training"));
        SodaServer.Received playlists = sServer.getReceived("youtube/playlists").get(0);
        // The playlist request is scoped to the configured channel id.
        assertEquals("UCdemocity", playlists.query.get("channelId"));

        EditText filter = mDevice.top().findViewById(R.id.filter_edit_text);
        // The filter Draft matches only a private video, so the empty-list message appears.
        // Clearing the filter restores the list before the tap.
        filter.setText("Draft");
        mDevice.settle();
        assertTrue("private video", mDevice.texts().contains("No videos found for Draft"));
        filter.setText("");
        mDevice.settle();

        tap("Council meeting, December");
        WebView player = mDevice.top().findViewById(R.id.youtube_fragment);
        assertEquals("https://www.youtube.com/embed/vid_council_dec", shadowOf(player).getLastLoadedUrl());
    }

    @Test
    public void failedPlaylistRequestIsReportedOnceOnTheMainThread() {
        startApp();
        // A CopyOnWriteArrayList is used because the callback may run on a different thread from
        // the test.
        List<Thread> reports = new CopyOnWriteArrayList<>();
        YouTubeAPIManager.sharedInstance().setupYouTubeService(RuntimeEnvironment.getApplication());
        YouTubeAPIManager.sharedInstance().getAllPlaylistVideoData("UCdemocity", "PLremoved", "Removed", null, RuntimeEnvironment.getApplication(), (context, request) -> {
            reports.add(Thread.currentThread());
            return false;
        });

        // The test waits for a main-thread report, then settles so that any second report would
        // also reach the list. The equality check requires exactly one entry, and that entry must
        // be the main thread.
        mDevice.waitFor(() -> reports.contains(Looper.getMainLooper().getThread()), 10000);
        mDevice.settle();
        assertEquals(List.of(Looper.getMainLooper().getThread()), reports);
    }
}
