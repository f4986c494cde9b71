/*
 * Runs once per process before any activity starts. It plants two Timber trees (logcat and a daily
 * log file), sets Realm's default store, and initialises ViewPump, Firebase, WorkManager and
 * Picasso. It then registers itself for activity lifecycle callbacks and starts the change
 * notification schedule. The started-activity counter kept by those callbacks backs
 * isAppInForeground, and get() exposes the single instance to code that has no Context. It also
 * offers a bcrypt helper for password checks and the UI-test flag.
 */
package com.zenrera.soda.views;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.zenrera.soda.R;
import com.zenrera.soda.data.ChangeNotificationManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.squareup.picasso.Picasso;

import org.mindrot.jbcrypt.BCrypt;

import io.github.inflationx.viewpump.ViewPump;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * The application: sets up logging, Realm, ViewPump, Firebase and WorkManager before any screen
 * starts, and keeps track of whether one of the app's activities is in the foreground.
 */
public class SodaApp extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until onCreate runs; assigned first there so later steps can already reach it through
     * get().
     */
    private static SodaApp sInstance;

    /**
     * Changed only by the start and stop callbacks below. Moving from screen A to screen B starts
     * B (count 2) before A stops (count 1), so the count does not drop to zero between the app's
     * own screens.
     */
    private int mStartedActivityCount = 0;

    public static SodaApp get() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        // Logging is set up before everything else, so messages from the later setup steps are
        // kept in the file too. Every line goes both to logcat and to the file.
        Timber.plant(new Timber.DebugTree());
        Timber.plant(new LogFileTree(new File(getFilesDir(), getString(R.string.log_file_directory))));

        // The data layer opens its main store with Realm.getDefaultInstance(), so the default
        // configuration is set before anything reads data.
        Realm.init(this);
        // A schema change deletes and rebuilds the local store instead of migrating it, and writes
        // on the main thread are allowed instead of throwing.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .allowWritesOnUiThread(true)
                .build());

        // A builder with no interceptors gives ViewPump's default behaviour.
        ViewPump.init(ViewPump.builder().build());

        // Firebase, WorkManager and Picasso are set up here rather than by their libraries'
        // manifest providers. Each keeps one instance per process, which a second application
        // object in the same process reuses.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setProjectId(getString(R.string.project_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .build());
        }
        if (!WorkManager.isInitialized()) {
            // WorkManager.initialize throws when called a second time, hence the isInitialized
            // check.
            WorkManager.initialize(this, new Configuration.Builder().build());
        }
        // Picasso has no check for an instance already set, only the exception.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException e) {
            Timber.d("Picasso is already set up in this process");
        }

        // Without this registration the counter never moves and isAppInForeground stays false.
        registerActivityLifecycleCallbacks(this);

        // Starts the change summary alarm chain unless an alarm is already set; each alarm then
        // schedules the next one.
        ChangeNotificationManager.getInstance().scheduleNotification(false);
    }

    /**
     * True when the system property "soda.ui_test" is set to true for a UI test run; such a run
     * stays inside the app (no external apps, browsers or PDF loads) and skips the app login.
     */
    public boolean isRunningUITest() {
        return Boolean.getBoolean("soda.ui_test");
    }

    /**
     * True while at least one of the app's activities is started, i.e. visible to the user.
     */
    public boolean isAppInForeground() {
        // Goes back to false once every activity has stopped, for example when the user switches
        // to another app.
        return mStartedActivityCount > 0;
    }

    /**
     * Hashes the password with the salt and cost held in the stored bcrypt hash, so the result
     * equals the stored hash when the password is right. Returns null for a hash jBCrypt cannot
     * read (it knows the $2a$ revision).
     */
    public String bcrypt(String password, String hash) {
        try {
            // A null result never equals a stored hash, so a comparison with equals reads it as a
            // wrong password.
            return BCrypt.hashpw(password, hash);
        } catch (IllegalArgumentException e) {
            Timber.w(e, "Invalid bcrypt hash");
            return null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedActivityCount--;
    }

    // Only started and stopped activities count towards the foreground state.

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }

    /**
     * Keeps the log in one file a day under files/<log_file_directory>; a reported issue sends
     * these files along (ReportIssueFragment).
     */
    private static class LogFileTree extends Timber.DebugTree {
        /**
         * Directory under the app's files dir whose name comes from the log_file_directory string
         * resource.
         */
        private final File mDirectory;

        LogFileTree(File directory) {
            mDirectory = directory;
        }

        @Override
        protected synchronized void log(int priority, String tag, @NonNull String message, Throwable t) {
            Date now = new Date();
            // Recreates the directory if it has been cleared; it does nothing when the directory
            // already exists.
            mDirectory.mkdirs();
            // The file name comes from the line's own local date, so the first line after midnight
            // starts a new file. Append mode keeps the earlier lines of that day.
            try (FileWriter writer = new FileWriter(new File(mDirectory, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log"), true)) {
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + ": " + message + "\n");
            } catch (IOException e) {
                // Android's Log is used here rather than Timber, because logging through Timber
                // would call back into this tree and fail again.
                Log.w("LogFileTree", "Log line not kept", e);
            }
        }
    }
}
