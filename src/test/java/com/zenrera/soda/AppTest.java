/*
 * Base for the app's end-to-end tests: one stub server per test class, held in a static field, and
 * a fresh Device per test. restartServer swaps the server for one on an edited copy of the data.
 * startApp and toMainScreen take the app from the splash screen through setup to the main screen.
 * fill, tap and map act on the top screen.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.zenrera.soda.views.MainActivity;
import com.zenrera.soda.views.SplashActivity;
import com.zenrera.soda.views.fields.TextEditField;
import com.zenrera.soda.views.setup.SetupActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import stubs.device.Device;
import stubs.server.SodaServer;

/**
 * A job's test: stubs/server with its data, and the app brought from SplashActivity to the main
 * screen as a user does (each test class runs in a JVM of its own, see the pom).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Shared by every test of a class and replaced by restartServer, so a test that changes the
     * data changes it for the tests that run after it.
     */
    protected static SodaServer sServer;
    protected final Device mDevice = new Device();

    @BeforeClass
    public static void startServer() throws IOException {
        sServer = SodaServer.start(18471, new File("stubs/server/data"));
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    /**
     * Restarts the server on a copy of its data folder in which the named file is changed by
     * `edit` (the file's text in, the new text out).
     */
    protected static void restartServer(String file, UnaryOperator<String> edit) throws IOException {
        // Stopped first so the new server can take the same port.
        sServer.stop();
        Path data = Files.createTempDirectory("soda-data");
        try (Stream<Path> files = Files.walk(Paths.get("stubs/server/data"))) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(Paths.get("stubs/server/data").relativize(from).toString());
                // The root maps onto the new temporary folder, which exists and is skipped; each
                // subfolder does not exist yet, so copying it creates it empty before the walk
                // reaches its files.
                if (!Files.isDirectory(to)) {
                    Files.copy(from, to);
                }
            }
        }
        Path changed = data.resolve(file);
        // An identity edit such as m -> m gives an unchanged copy and so restores the standard
        // data.
        Files.write(changed, edit.apply(new String(Files.readAllBytes(changed), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        sServer = SodaServer.start(18471, data.toFile());
    }

    protected MainActivity startApp() {
        mDevice.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        return toMainScreen();
    }

    /** Lets a launch that is under way run, passing its setup steps as a user does, to the main screen. */
    protected MainActivity toMainScreen() {
        // The loop ends once the splash screen has gone and no setup step is on top, or on a
        // 30-second timeout; the assertion then names whatever screen is on top.
        while (mDevice.waitFor(() -> !(mDevice.top() instanceof SplashActivity), 30000) && mDevice.top() instanceof SetupActivity) {
            mDevice.passSetupStep();
        }
        assertTrue("main screen: " + mDevice.top(), mDevice.top() instanceof MainActivity);
        return (MainActivity) mDevice.top();
    }

    /** Types into the shown form field whose key (its view's tag) is given, as the user does. */
    protected void fill(String key, String text) {
        View field = mDevice.top().getWindow().getDecorView().findViewWithTag(key);
        assertTrue(key + " shown", field instanceof TextEditField && field.isShown());
        ((TextEditField) field).getValueView().setText(text);
        mDevice.settle();
    }

    /** Taps a shown text, which must be there. */
    protected void tap(String text) {
        assertTrue(text + " in " + mDevice.texts(), mDevice.tap(text));
    }

    /** The map of the shown map view. */
    protected GoogleMap map() {
        // A one-element array because the callback cannot assign a local; settle lets getMapAsync
        // deliver, and if it has not, null is returned.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) mDevice.top().findViewById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        mDevice.settle();
        return map[0];
    }
}
