/*
 * The start command's host (see README): starts stubs/server with its data, launches SplashActivity
 * under Robolectric with native graphics as the launcher does, taps through the first-run setup
 * steps as a user would (Device.passSetupStep), and on the main screen prints its texts and writes a picture of it; then it
 * taps each title of -Dsoda.tap (comma separated) in turn, going back as a user does until it shows
 * (or the main screen is reached),
 * printing and picturing each screen.
 */
package stubs.device;

import android.content.Intent;

import com.zenrera.soda.views.MainActivity;
import com.zenrera.soda.views.SplashActivity;
import com.zenrera.soda.views.setup.SetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.server.SodaServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        File data = new File(System.getProperty("soda.server.data", "stubs/server/data"));
        SodaServer server = SodaServer.start(18471, data);
        try {
            Device device = new Device();
            device.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
            int screen = 0;
            while (device.waitFor(() -> !(device.top() instanceof SplashActivity), 60000)
                    && device.top() instanceof SetupActivity && screen++ < 20) {
                show(device, "setup-" + screen);
                device.passSetupStep();
            }
            show(device, "main");
            String taps = System.getProperty("soda.tap", "");
            int n = 0;
            for (String title : taps.split(",")) {
                if (title.trim().isEmpty()) {
                    continue;
                }
                boolean tapped = device.tap(title);
                for (int back = 0; !tapped && back < 5 && !atMainMenu(device); back++) {
                    device.back();
                    tapped = device.tap(title);
                }
                if (!tapped) {
                    System.out.println("== Nothing shown reads \"" + title.trim() + "\"");
                }
                show(device, "tap-" + (++n));
            }
            if (!(device.top() instanceof MainActivity)) {
                System.out.println("== The main screen did not show");
            }
        } finally {
            server.stop();
        }
    }

    /** Whether back would leave the app: the main screen with nothing opened over its menu. */
    private static boolean atMainMenu(Device device) {
        return device.top() instanceof MainActivity
                && ((MainActivity) device.top()).getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    private static void show(Device device, String name) throws Exception {
        File png = device.picture(new File("target/start/" + name + ".png"));
        System.out.println("== " + device.top().getClass().getSimpleName() + " (" + png + ")");
        for (String text : device.texts()) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
