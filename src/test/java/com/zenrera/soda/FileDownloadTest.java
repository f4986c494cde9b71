/*
 * Checks the download path from the Documents list. The file is fetched from the test server's
 * static route, handed to an outside viewer by a view intent, and then recorded for the Downloads
 * screen. The second test stops the server before the tap, expects the failure message, and checks
 * that nothing is recorded.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import java.util.List;

/** A document is downloaded by the app's download service, opened in a viewer and listed in Downloads. */
public class FileDownloadTest extends AppTest {

    @Test
    public void documentIsDownloadedOpenedAndListed() {
        startApp();
        tap("More");
        tap("Documents");
        tap("Resident Guide 2027");

        // Tapping the document must fetch its file from the server before any viewer is started.
        assertEquals("/static/guide.pdf", sServer.getReceived("static").get(0).path);
        Intent viewer = mDevice.outside();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The viewer intent is answered as if the outside app returned, so the app carries on with
        // its own screens.
        mDevice.returnFromOutside(Activity.RESULT_OK);

        mDevice.back();
        mDevice.back();
        tap("App & Settings");
        tap("Downloads");
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Resident Guide 2027 (675 B)"));
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        startApp();
        tap("More");
        tap("Documents");
        // With the server stopped the next download fails. The finally block restarts it even when
        // the assertion fails, so later tests find it running.
        sServer.stop();
        try {
            tap("Recycling Rules");
            assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Download failed: Error downloading the file."));
        } finally {
            startServer();
        }

        mDevice.back();
        mDevice.back();
        tap("App & Settings");
        tap("Settings");
        // A failed download must leave no entry in the downloaded files list.
        tap("Downloaded files");
        List<String> texts = mDevice.texts();
        assertTrue(texts.toString(), texts.contains("No files are downloaded."));
    }
}
