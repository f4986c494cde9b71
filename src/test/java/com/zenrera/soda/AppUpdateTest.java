/*
 * Checks the update prompt that a launch shows when the stub server's entity data names a newer
 * version, by restarting the server with edited version fields.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrera.soda.views.ErrorActivity;
import com.zenrera.soda.views.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The version check's update prompt, optional (the user may skip that version) or mandatory. */
public class AppUpdateTest extends AppTest {

    /**
     * Only waits for the splash screen to leave, without passing setup, so the prompt stays on top
     * to be checked.
     */
    private void launch() {
        mDevice.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        mDevice.waitFor(() -> !(mDevice.top() instanceof SplashActivity), 30000);
    }

    @Test
    public void optionalUpdateSkippedOnceIsNotOfferedAgain() throws Exception {
        // Only latest is raised and minimum stays, so the update is optional.
        restartServer("entity.json", text -> text.replace("\"latest\": \"3.0.0\"", "\"latest\": \"3.1.0\""));
        launch();
        assertTrue(mDevice.top() instanceof ErrorActivity);
        assertTrue(mDevice.texts().contains("Version 3.1.0 is available."));

        tap("Skip");
        toMainScreen();
        // A second check-version request comes after the skip, and the launch still reaches the
        // main screen, so the skipped version is not offered again.
        assertEquals(2, sServer.getReceived("check-version").size());
    }

    @Test
    public void mandatoryUpdateCannotBeSkipped() throws Exception {
        restartServer("entity.json", text -> text.replace("\"latest\": \"3.0.0\", \"minimum\": \"2.0.0\"", "\"latest\": \"3.1.0\", \"minimum\": \"3.1.0\""));
        launch();
        assertTrue(mDevice.top() instanceof ErrorActivity);
        assertTrue(mDevice.texts().contains("Version 3.1.0 is needed to go on. Please update the app."));
        assertFalse(mDevice.texts().contains("Skip"));
        // No entity data is requested, because the launch stops at the mandatory prompt.
        assertEquals(0, sServer.getReceived("entity-data").size());
    }
}
