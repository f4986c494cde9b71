/*
 * Drives the app's navigation paths end to end and checks where each one lands, using the server's
 * request log to detect reloads. The language tests change the Locale and the resource qualifiers,
 * then recreate or restart the screen and expect exactly one authenticate request with fr-fr.
 * restoreLanguage puts the Locale back after each test. drawFrames advances the drawer's animation
 * by drawing the window onto a bitmap. tapAction finds toolbar buttons by content description
 * through find.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zenrera.soda.views.MainActivity;
import com.zenrera.soda.views.SplashActivity;
import com.zenrera.soda.views.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubs.server.SodaServer;

/**
 * The main menu, its sub-menus, system shortcuts, the navigation drawer, a module's sponsor
 * banner and info; the Home dashboard and its sub-dashboard; the app link; a new
 * device language reloads the content; a module pinned as an app shortcut.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationTest extends AppTest {

    /**
     * Read when the test instance is created, which JUnit does for each test, so it holds the
     * default from before any language change.
     */
    private final Locale mLanguage = Locale.getDefault();

    @Test
    public void menuOpensSubMenusShortcutsAndModulesWithTheirBannerAndInfo() {
        startApp();
        tap("More");
        assertTrue(mDevice.texts().toString(), mDevice.texts().containsAll(Arrays.asList("Welcome", "Staff Directory")));
        tap("Staff Directory");
        assertTrue(mDevice.texts().contains("Alex Rivera"));
        // Two backs: from the directory to More, then from More to the main menu.
        mDevice.back();
        mDevice.back();

        tap("App & Settings");
        tap("Terms of Use");
        assertTrue(mDevice.texts().toString(), mDevice.texts().stream().anyMatch(t -> t.contains("The Demo City app is offered as is.")));
        mDevice.back();
        mDevice.back();

        tap("City News");
        assertTrue(mDevice.texts().contains("Main Street repaving starts Monday"));
        // Got it is a toolbar button found by content description, and it opens the module's info.
        tapAction("Got it");
        assertTrue(mDevice.texts().contains("About City News"));
        tap("Close");

        View banner = mDevice.top().findViewById(R.id.footer);
        // The banner shows some time after the screen does, so the test waits up to ten seconds
        // for it.
        assertTrue("sponsor banner shown", mDevice.waitFor(banner::isShown, 10000));
        banner.performClick();
        mDevice.settle();
        assertTrue(mDevice.top() instanceof WebViewActivity);
        // The first sponsor opens a web page, which WebViewActivity receives as arg_url.
        assertTrue(mDevice.top().getIntent().getStringExtra("arg_url").endsWith("/static/about.html"));

        // Back on the news, the banner turns to the next sponsor after its five seconds; that one links to a place.
        mDevice.back();
        // A condition that is never true makes waitFor run its full seven seconds, longer than the
        // banner's five-second turn.
        mDevice.waitFor(() -> false, 7000);
        mDevice.top().findViewById(R.id.footer).performClick();
        mDevice.settle();
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Playground, trails and a dog park."));
    }

    /** The menu in the navigation drawer. */
    @Test
    public void drawerOpensTheChosenItem() throws Exception {
        // Rewriting display_mode before the start makes the menu a drawer instead of a grid. The
        // finally block restores the file, so later tests get the grid menu.
        restartServer("menu.json", menu -> menu.replace("\"display_mode\": \"grid\"", "\"display_mode\": \"sandwich\""));
        try {
            startApp();
            assertTrue(mDevice.texts().contains("What is happening"));
            // The drawer toggle is found through the same string resource the app uses as its
            // content description.
            tapAction(RuntimeEnvironment.getApplication().getString(R.string.navigation_drawer_open));
            DrawerLayout drawer = mDevice.top().findViewById(R.id.drawer_layout);
            // Waits until the drawer reports open, drawing frames meanwhile so that its slide
            // finishes.
            drawFrames(() -> drawer.isDrawerOpen(GravityCompat.START));
            tap("Search");
            // Tapping an item closes the drawer. Waiting until it is no longer visible lets the
            // closing slide end before the title is checked.
            drawFrames(() -> !drawer.isDrawerVisible(GravityCompat.START));
            assertEquals("Search", mDevice.top().getTitle().toString());
            // The dashboard text is gone, so the Search module has replaced the home content.
            assertFalse(mDevice.texts().contains("What is happening"));
        } finally {
            restartServer("menu.json", menu -> menu);
        }
    }

    @Test
    public void dashboardTilesOpenModulesAndSubDashboards() {
        startApp();
        tap("Home");
        assertTrue(mDevice.texts().containsAll(Arrays.asList("What is happening", "Coming up")));
        // Out and About is a sub-dashboard tile, and Places opens from it.
        tap("Out and About");
        assertTrue(mDevice.texts().containsAll(Arrays.asList("Places", "Staff Directory")));
        tap("Places");
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("City Hall"));
        // Two backs return from Places, through the sub-dashboard, to Home.
        mDevice.back();
        mDevice.back();
        tap("Events");
        assertTrue(mDevice.texts().contains("Winter Market"));
    }

    /** The other app opens when it is installed, else its store page does. */
    @Test
    public void appLinkOpensTheOtherAppOrItsStorePage() {
        startApp();
        tap("More");
        tap("Transit App");
        assertTrue(mDevice.texts().contains("Plan bus trips and buy tickets with the regional transit app."));
        // The other app is not installed yet, so Open in app falls back to its store page.
        tap("Open in app");
        assertEquals(Intent.ACTION_VIEW, mDevice.outside().getAction());
        assertEquals("https://play.google.com/store/apps/details?id=org.example.transit", mDevice.outside().getDataString());
        // Result code 0 is RESULT_CANCELED, as if the user came back without installing.
        mDevice.returnFromOutside(0);

        // The user installs the transit app, and the menu opens it.
        ComponentName transit = new ComponentName("org.example.transit", "org.example.transit.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering the activity with a launcher filter makes the package manager report the app
        // as installed and launchable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(transit);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(transit, launcher);
        mDevice.back();
        tap("Transit App");
        // Now the module starts the transit app's launcher activity directly.
        assertEquals(transit, mDevice.outside().getComponent());
    }

    @Test
    public void newDeviceLanguageReloadsTheContent() {
        MainActivity before = startApp();
        // The authenticate requests made so far are counted, so exactly one more must follow the
        // change, and that one carries fr-fr.
        int started = sServer.getReceived("authenticate").size();
        chooseFrench();
        // A different MainActivity instance shows that the content came back through a new main
        // screen.
        assertNotSame(before, toMainScreen());
        List<SodaServer.Received> authenticate = sServer.getReceived("authenticate");
        assertEquals(started + 1, authenticate.size());
        assertEquals("fr-fr", authenticate.get(started).query.get("language"));
        assertTrue(mDevice.texts().contains("City News"));
    }

    /** A language chosen while the app was closed reloads the content once, at the start. */
    @Test
    public void languageChosenWhileClosedReloadsTheContentOnce() {
        startApp();
        int started = sServer.getReceived("authenticate").size();
        // The language changes without recreating any screen, and the splash is then started in a
        // fresh task, as a launch would.
        Locale.setDefault(Locale.FRANCE);
        RuntimeEnvironment.setQualifiers("fr-rFR");
        mDevice.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        MainActivity main = toMainScreen();
        mDevice.settle();
        // After settling, the same MainActivity is still on top, so the reload ran once and did
        // not restart the screen again.
        assertSame(main, mDevice.top());
        List<SodaServer.Received> authenticate = sServer.getReceived("authenticate");
        assertEquals(started + 1, authenticate.size());
        assertEquals("fr-fr", authenticate.get(started).query.get("language"));
    }

    /** Offline the content stays as it is, and the user is told. */
    @Test
    public void newDeviceLanguageOfflineIsToldNotReloaded() {
        startApp();
        int started = sServer.getReceived("authenticate").size();
        // Offline, the change still reaches the screen, but no authenticate request may be made.
        mDevice.setOnline(false);
        chooseFrench();
        assertTrue(mDevice.top() instanceof MainActivity);
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("The language could not be updated while offline."));
        assertEquals(started, sServer.getReceived("authenticate").size());
    }

    @Test
    public void pinnedModuleOpensFromItsShortcut() {
        startApp();
        tap("Events");
        // The shortcut toggle is a toolbar button found by its content-description string.
        tapAction(RuntimeEnvironment.getApplication().getString(R.string.menu_toggle_shortcut));
        assertTrue(mDevice.texts().contains("Shortcut for Events added."));

        List<ShortcutInfo> shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts();
        // Exactly one dynamic shortcut exists, labelled with the module's name.
        assertEquals(1, shortcuts.size());
        assertEquals("Events", shortcuts.get(0).getShortLabel().toString());

        // The launcher starts the shortcut's intent in a new task.
        Intent shortcut = shortcuts.get(0).getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mDevice.start(shortcut);
        // The shortcut starts the app afresh, and once the main screen is reached the Events
        // content shows.
        toMainScreen();
        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Winter Market"));
    }

    /** The user picks French in the device's settings, and the system recreates the screen shown. */
    private void chooseFrench() {
        // Both are set: the default Locale for code that reads it, and the qualifiers for
        // resources. recreate then rebuilds the top screen.
        Locale.setDefault(Locale.FRANCE);
        RuntimeEnvironment.setQualifiers("fr-rFR");
        mDevice.top().recreate();
        mDevice.settle();
    }

    /**
     * Runs after every test, so a French default does not carry over into later tests in the same
     * run.
     */
    @After
    public void restoreLanguage() {
        Locale.setDefault(mLanguage);
    }

    /** Lets the screen draw frames, as a device does (Robolectric draws none), until `done` holds: the drawer slides as it draws. */
    private void drawFrames(BooleanSupplier done) {
        View decor = mDevice.top().getWindow().getDecorView();
        // The bitmap has the window's size, so each draw covers the whole decor view.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Each poll draws one frame and then tests done. If done never holds within ten seconds,
        // waitFor gives up and the assertion fails.
        assertTrue(mDevice.waitFor(() -> {
            decor.draw(canvas);
            return done.getAsBoolean();
        }, 10000));
        mDevice.settle();
    }

    /** Taps the shown toolbar button (an action or the menu button) that says `description`. */
    private void tapAction(String description) {
        View button = find(mDevice.top().getWindow().getDecorView(), description);
        assertNotNull(description + " shown", button);
        button.performClick();
        mDevice.settle();
    }

    /**
     * Searches parent-first by content description, and a hidden view ends its branch. A null
     * description is compared as empty, so it never matches a non-empty one.
     */
    private static View find(View view, String description) {
        if (!view.isShown()) {
            return null;
        }
        if (description.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())) {
            return view;
        }
        // The ViewGroup check sits in the loop condition, so a plain view runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
