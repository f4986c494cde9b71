/*
 * Runs the app's startup sequence behind a splash screen and an optional image slide show, ending
 * in MainActivity or in ErrorActivity. Once Google Play Services checks out, it either reuses
 * cached entity data when offline or when the data is fresh, or runs a server chain: authenticate,
 * device id, version check, setup 1 screens, tenant user check, entity data and curbside schedule.
 * Setup 2 terms, user validation, login, curbside settings and setup 3 screens then follow. Each
 * API result arrives in onRequestComplete or onRequestFailure, and each SetupActivity or login
 * result arrives in onActivityResult; both pick the next step. The listener is registered only
 * while resumed. Shared preferences such as pref_first_time_launch and pref_force_update carry
 * state across launches and steps.
 */
package com.zenrera.soda.views;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.AuthenticateResponse;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.CheckVersionResponse;
import com.zenrera.soda.api.soda.responses.CurbsideServicesSettingsResponse;
import com.zenrera.soda.data.CurbsideServicesManager;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.ModuleLinkManager;
import com.zenrera.soda.data.QueuedSubmissionManager;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.entity.EntityDatabase;
import com.zenrera.soda.data.model.menu.Menu;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleJsonData.SplashSlideShow.SplashLocalSlideShow;
import com.zenrera.soda.data.model.module.ModuleJsonData.SplashSlideShow.SplashServerSlideShow;
import com.zenrera.soda.data.model.module.ModuleJsonData.SplashSlideShow.SplashSlideShowImage;
import com.zenrera.soda.data.model.versions.AppVersion;
import com.zenrera.soda.push.PushTokenManager;
import com.zenrera.soda.utils.DateUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.views.setup.SetupActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

/**
 * Implements ApiClient.RequestListener so API results for this activity come back through
 * onRequestComplete and onRequestFailure, which hold most of the sequencing logic.
 */
public class SplashActivity extends AppCompatActivity implements ApiClient.RequestListener
{
    // Request code for various start activity for result calls
    private static final int REQUEST_CODE_SETUP_1 = 0;
    private static final int REQUEST_CODE_SETUP_2 = 1;
    private static final int REQUEST_CODE_APP_LOGIN = 2;
    /**
     * The four request codes only need to be distinct, because onActivityResult compares them by
     * equality to decide which step has just returned.
     */
    private static final int REQUEST_CODE_SETUP_3 = 3;

    // Assigned IDs and publish states for modules
    public static final String APP_MODULE_ID = "APP_MODULE_ID";
    /**
     * Publish states passed to getEntityData: published modules are requested when there is no
     * tenant user token or the token fails validation, and beta modules after a tenant user token
     * validates.
     */
    public static final String MODULE_PUBLISH_STATE_PUBLISHED = "published";
    public static final String MODULE_PUBLISH_STATE_BETA = "beta";

    // Extras
    public static final String ARG_USER_TRIGGERED = "ARG_USER_TRIGGERED";
    /**
     * When this extra is true, shouldShowSelectNotificationLocations considers the
     * notification-locations step even after the first launch.
     */
    public static final String ARG_TARGET_SELECTION_CHANGED = "ARG_TARGET_SELECTION_CHANGED";

    // Local members
    private Bundle mExtrasBundle;
    /**
     * Holds the failure message when a request fails but cached, non-obsolete entity data lets
     * startup continue; startMainActivity stores it as pref_latent_error only for user-triggered
     * launches.
     */
    private String mConnectionError;
    /**
     * Read from ARG_USER_TRIGGERED and defaults to false when the extra is absent.
     */
    private boolean mUserTriggered;
    /**
     * Set to true only in startSetup1 just before the tenant user call; both response handlers
     * read it and reset it to choose which getEntityData overload to call.
     */
    private boolean mTenantUserValidateTriggeredBySetup1 = false;
    /**
     * Read from ARG_TARGET_SELECTION_CHANGED in onCreate and used only by
     * shouldShowSelectNotificationLocations.
     */
    private boolean tagretSelectionChanged = false;

    // Slide show
    private int mSlideShowUpdateRate = 0;
    /**
     * The handler and runnable are non-null only while a slide show is scheduled; stopSlideShow
     * nulls both, and the runnable checks the handler field before rescheduling itself.
     */
    private Handler mSlideShowHandler;
    private Runnable mSlideShowRunnable;
    private List<SplashSlideShowImage> mSlideShowImages;
    /**
     * Index of the next image to show; it is persisted after every image so the next launch
     * resumes where this one stopped.
     */
    private int mSlideShowPosition;
    private ImageView mSlideShowView;
    /**
     * Kept in a field because Picasso holds only a weak reference to a Target, which could
     * otherwise be collected before the bitmap arrives.
     */
    private Target mSlideShowTarget;
    /**
     * Set when the server reports a disabled or invalid subentity; startSetup1 passes it to
     * SetupActivity so the user sees why location selection is shown again.
     */
    private String locationsAlertDialogMessage;

    /**
     * Prepares the views and the slide show image list, logs the screen view, and starts the
     * launch sequence only when Play Services are available. Otherwise verifyGooglePlayServices
     * has already opened the error screen and finished this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // An enabled callback that does nothing swallows the back button, so the user cannot leave
        // the splash screen while startup is in progress.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });
        CurbsideServicesManager.getInstance();
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);

        // Enable Crashlytics
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Setup
        setContentView(R.layout.activity_splash);
        int statusBarBackgroundColor = ContextCompat.getColor(this, R.color.statusBarBackgroundColor);
        getWindow().setStatusBarColor(statusBarBackgroundColor);

        final ProgressBar loadingSpinner = findViewById(R.id.loading_spinner);
        mSlideShowView = findViewById(R.id.iv_slide_show);
        // The static splash background is shown first; the slide show later replaces it only when
        // it is started and has images.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_splash);
        mSlideShowView.setImageBitmap(bitmap);

        // The whole extras bundle is kept so startMainActivity can forward it unchanged and
        // startLaunchSetup can look for an alert "message" extra.
        mExtrasBundle = getIntent().getExtras();
        mUserTriggered = getIntent().getBooleanExtra(ARG_USER_TRIGGERED, false);
        tagretSelectionChanged = getIntent().getBooleanExtra(ARG_TARGET_SELECTION_CHANGED, false);

        // Only logs each extra key and value for debugging; nothing here changes the flow.
        if(mExtrasBundle != null)
        {
            Iterator<String> i = mExtrasBundle.keySet().iterator();
            while (i.hasNext())
            {
                String key = i.next();
                Timber.d("onCreate: Notification Extras: Key: %s Value: %s", key, mExtrasBundle.get(key));
            }
        }

        // Only builds mSlideShowImages and the start position; display begins later in
        // startSlideShow.
        createSlideShow();

        // The spinner is the progress indicator only when there are no slide show images to show
        // instead.
        if(mSlideShowImages == null || mSlideShowImages.size() == 0)
        {
            loadingSpinner.setVisibility(View.VISIBLE);
        }

        // Set analytic screen name
        Bundle screenBundle = new Bundle();
        screenBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getString(R.string.activity_splash));

        // Send analytic of events to Firebase
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, screenBundle);

        // Verify Google Play Services is available
        if (verifyGooglePlayServices())
        {
            // Not reached when Play Services fail, because the error activity has already been
            // started.
            startLaunch();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registering on resume and clearing on pause ties API callbacks to the time this activity
        // is in the foreground.
        ApiClient.getInstance().setRequestListener(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops the rotation while a setup, login or error screen covers the splash; it is
        // restarted only by startLaunchSetup or by a successful setup 1 result.
        stopSlideShow();
        ApiClient.getInstance().clearRequestListener(this);
    }

    /**
     * True only when fine location is granted; having only coarse location gives false.
     */
    private boolean checkLocationPermission()
    {
        int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. Any other status opens the Play Services
     * error screen and finishes this activity, so the caller must stop the sequence on false.
     */
    private boolean verifyGooglePlayServices()
    {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int available = api.isGooglePlayServicesAvailable(this);
        // Logs the readable status and whether the user can resolve it, which helps diagnose
        // devices that fail this check.
        Timber.i("GoogleAPI: verifyGooglePlayServices: GoogleApiAvailability: %s : isUserResolvable: %s",
                api.getErrorString(available), api.isUserResolvableError(available) ? "TRUE" : "FALSE");
        if(available == ConnectionResult.SUCCESS)
        {
            return true;
        }

        // Otherwise start the error activity
        startGooglePlayServicesErrorActivity();
        return false;
    }

    /**
     * Entry point of the launch sequence, also used to restart it after a cancelled setup step or
     * a subentity error. runOnUiThread runs startLaunchSetup at once when already on the main
     * thread, and posts it otherwise.
     */
    private void startLaunch()
    {
        Timber.d("STARTUP SEQUENCE: Start Launch");
        // Get the current locale
        Timber.d("Locale set to: %s", getResources().getConfiguration().getLocales().get(0).toString());

        if(Looper.getMainLooper().getThread() == Thread.currentThread())
        {
            Timber.d("STARTUP SEQUENCE: startLaunch on UI thread");
        }
        else
        {
            Timber.e("STARTUP SEQUENCE: startLaunch NOT on UI thread");
        }
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                startLaunchSetup();
            }
        });
    }

    /**
     * Chooses between the full server refresh and going straight to setup 2. When offline, cached
     * data is used with a backdated update time, and with no cached data the no-internet screen is
     * shown. When online, stale, forced, obsolete, alert-carrying or locale-changed data triggers
     * authenticate, and fresh data skips to setup 2.
     */
    private void startLaunchSetup()
    {
        // Ensure the device is connected to the internet
        if (!NetworkUtils.isOnline(this))
        {
            // If we have already used SODA and have a data entity start MainActivity
            if(DataManager.getInstance().getEntityData() != null)
            {
                // Setup 2
                updateEntityDate();
                // Backdating first makes the next online launch refresh sooner than the normal
                // refresh interval would.
                startSetup2();
            }
            else
            {
                // Let the user know that this is their first time launch and they need an internet connection
                startInternetErrorActivity();
            }
        }
        else
        {
            // Obsolete means the product version stored in preferences differs from the one built
            // into the app, so a fresh install or an app upgrade counts as obsolete.
            boolean entityDataObsolete = entityDataObsolete();
            if(entityDataObsolete)
            {
                // The temp database is deleted before getEntityData is read, so obsolete data is
                // not used in the freshness check below.
                DataManager.getInstance().deleteTempDatabase();
            }
            EntityData entityData = DataManager.getInstance().getEntityData();

            // Check force update
            boolean forceUpdate = SodaSharedPreferences.getInstance().get(this, "pref_force_update", false);
            // A non-empty "message" extra forces a refresh even if the cached data is still fresh.
            boolean hasAlertMessage = mExtrasBundle != null ? !TextUtils.isEmpty(mExtrasBundle.getString("message")) : false;
            // Defaults to true so that missing entity data always counts as needing a refresh.
            boolean entityDataNeedsRefreshed = true;

            if(entityData != null)
            {
                // Get the desired app data refresh time from resources
                Calendar cal = Calendar.getInstance();
                // Example: with a refresh time of 3600 seconds, dateToCheck is one hour ago, so
                // data updated 90 minutes ago is before it and needs a refresh, while data updated
                // 30 minutes ago does not.
                cal.add(Calendar.SECOND, -getResources().getInteger(R.integer.app_data_refresh_time));
                Date dateToCheck = cal.getTime();

                // Check to see if we need to refresh our menu data
                entityDataNeedsRefreshed = entityData.realmGet$dateUpdated().before(dateToCheck);
            }
            // If force update is set in preferences, there was a backend data update or the time since
            // last check has been enough, start the check version call.
            // Else just move into the second stage
            if(entityData == null || forceUpdate ||
                entityDataObsolete || hasAlertMessage ||
                entityDataNeedsRefreshed || localeChanged())
            {
                // Setup 1
                DateUtils.recreateSimpleDateFormats();
                // The flag is cleared before authenticating; onRequestFailure sets it again when
                // authenticate fails with an API error, so the next launch retries the full
                // refresh.
                SodaSharedPreferences.getInstance().put(this, "pref_force_update", false);
                // On the first launch the slide show is not started here; it starts once setup 1
                // returns successfully.
                if(!SodaSharedPreferences.getInstance().get(this, "pref_first_time_launch", true))
                {
                    startSlideShow();
                }

                // Reset latent error
                mConnectionError = null;

                // Start API Authenticate
                ApiClient.getInstance().authenticate(this);
            }
            else
            {
                // Setup 2
                startSetup2();
            }
        }
    }

    /**
     * Builds the slide show list from two sources: server JSON saved in preferences and an
     * optional local_slide_show.json asset. Local images go first, then server images, unless the
     * server data asks to replace the local set. The saved start position is reset to 0 when it
     * falls outside the new list, which includes an empty list.
     */
    private void createSlideShow()
    {
        String slideShowServerJson = SodaSharedPreferences.getInstance().get(this, "pref_splash_slide_show_server_json", "");

        // Server data takes precedence over local data
        SplashServerSlideShow server = null;
        // An empty preference, the default, means there is no server slide show.
        if(!TextUtils.isEmpty(slideShowServerJson))
        {
            server = new Gson().fromJson(slideShowServerJson, SplashServerSlideShow.class);
        }

        // Check for local data json
        SplashLocalSlideShow local = null;
        String filePath = "local_slide_show.json";
        String json = null;
        try
        {
            AssetManager assetManager = getResources().getAssets();
            // The root asset listing is checked before opening, so a build without the local file
            // skips it instead of failing in open.
            List<String> assetNames = Arrays.asList(assetManager.list(""));
            if(assetNames.contains(filePath))
            {
                StringBuilder buf=new StringBuilder();
                InputStream json_stream = getAssets().open(filePath);
                // readLine drops line breaks, so the lines are joined with no separators; this
                // does not change the meaning of the JSON.
                BufferedReader in =
                        new BufferedReader(new InputStreamReader(json_stream, "UTF-8"));
                String str;

                while ((str=in.readLine()) != null)
                {
                    buf.append(str);
                }

                in.close();
                json = buf.toString();
                Timber.d(json);
                local = new Gson().fromJson(json, SplashLocalSlideShow.class);
            }
        }
        catch (Throwable t)
        {
            // Any failure, such as an unreadable asset or malformed JSON, is only logged, and
            // local stays null so the slide show uses server images alone.
            Timber.i(t);
        }

        mSlideShowImages = new ArrayList<>();

        // Despite its name, true here means local images are kept. For example, if
        // server.replace() returns true, this becomes false and the local images are left out.
        boolean replace = true;
        // If we have server data to display add it to the list
        if(server != null)
        {
            mSlideShowImages.addAll(server.getDisplayableImages());
            replace = !server.replace();
        }

        // If the server data has not specified to replace the local data
        if(replace && local != null)
        {
            // Add anything in the local data to the start of the list
            mSlideShowImages.addAll(0, local.getDisplayableImages());
        }

        // Get the splash slide show display position from preferences
        mSlideShowPosition = SodaSharedPreferences.getInstance().get(this, "pref_splash_slide_show_position", 0);
        // Example: a saved position of 5 with only 3 images restarts at 0; with no images, 0 >= 0
        // also gives 0.
        if(mSlideShowPosition >= mSlideShowImages.size())
        {
            mSlideShowPosition = 0;
        }
    }

    /**
     * Does nothing when there are no images. Otherwise it shows the image view and creates the
     * Picasso target and a main-thread handler. The runnable shows the current image, advances and
     * saves the position, and reposts itself for the rest of that image's view time.
     */
    private void startSlideShow()
    {
        if(mSlideShowImages != null && mSlideShowImages.size() > 0)
        {
            mSlideShowView.setVisibility(View.VISIBLE);
            mSlideShowTarget = new Target()
            {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                {
                    mSlideShowView.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable)
                {
                    Timber.w(e, "startSlideShow: onBitmapFailed");
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable){}
            };
            // new Handler() binds to the calling thread's looper; the callers run on the UI
            // thread, which the runnable needs in order to touch the image view.
            mSlideShowHandler = new Handler();
            mSlideShowRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    long time = Calendar.getInstance().getTimeInMillis();
                    // mSlideShowPosition always lies within the list here, because createSlideShow
                    // and the wrap below keep it in range.
                    SplashSlideShowImage image = mSlideShowImages.get(mSlideShowPosition);
                    mSlideShowView.setBackgroundColor(image.getBackgroundColor());
                    mSlideShowView.setScaleType(image.getScaleType());
                    // An asset path takes precedence over a URL; an image with neither still sets
                    // its background colour and scale type.
                    if(!TextUtils.isEmpty(image.path))
                    {
                        try
                        {
                            Timber.d("Showing slide show image: %s", image.path);
                            AssetManager assetManager = getAssets();
                            InputStream open = assetManager.open(image.path);
                            Drawable d = Drawable.createFromStream(open, null);
                            mSlideShowView.setImageDrawable(d);
                            open.close();
                        }
                        catch(Throwable t)
                        {
                            // A missing or undecodable asset is only logged, and the previous
                            // image stays on screen for this slot.
                            Timber.w(t);
                        }
                    }
                    else if(!TextUtils.isEmpty(image.url))
                    {
                        Uri imageUri = Uri.parse(image.url);
                        if(imageUri != null)
                        {
                            Timber.d("Showing slide show image: %s", imageUri.toString());
                            // Loads asynchronously; the bitmap appears when the target's
                            // onBitmapLoaded runs, and a failure is only logged.
                            Picasso
                                    .get()
                                    .load(imageUri)
                                    .into(mSlideShowTarget);
                        }
                    }

                    // Increment the Splash Activity Slide Show Position
                    mSlideShowPosition ++;
                    // Wraps to the first image after the last one, so the show loops.
                    if(mSlideShowPosition >= mSlideShowImages.size())
                    {
                        mSlideShowPosition = 0;
                    }

                    // Put the slide show position in preferences
                    SodaSharedPreferences.getInstance().put(getBaseContext(), "pref_splash_slide_show_position", mSlideShowPosition);

                    // Subtracts the time spent loading this image from its view time. Example: a
                    // view time of 5000 ms with 120 ms spent gives a delay of 4880 ms.
                    long dt = Calendar.getInstance().getTimeInMillis() - time;
                    int delay = image.getViewTime(getBaseContext()) - (int)dt;
                    Timber.d("Delay = %s ms", delay);
                    // A single image is shown once and never rescheduled, and a null handler after
                    // stopSlideShow ends the loop.
                    if(mSlideShowImages.size() > 1 && mSlideShowHandler != null)
                    {
                        if(delay <= 0)
                        {
                            mSlideShowHandler.post(mSlideShowRunnable);
                        }
                        else
                        {
                            mSlideShowHandler.postDelayed(this, delay);
                        }
                    }
                }
            };

            mSlideShowHandler.post(mSlideShowRunnable);
        }
    }

    /**
     * Can be called when no show was ever started; afterwards startSlideShow must create a new
     * handler and runnable.
     */
    private void stopSlideShow()
    {
        if(mSlideShowHandler != null)
        {
            mSlideShowHandler.removeCallbacks(mSlideShowRunnable);
        }
        mSlideShowHandler = null;
        mSlideShowRunnable = null;
    }

    /**
     * Decides how the stored user is checked, based on the menu's access type. UNDEFINED goes
     * straight to the curbside settings request and setup 3, and APP_ACCESS goes to the login
     * check. ENHANCED_ACCESS needs an access module id: offline it depends on that module's
     * "offline" field, and online a stored module user id is validated with the server.
     */
    private void validateUser()
    {
        Timber.d("STARTUP SEQUENCE: Validate User");
        // Get the menu from the stored entity data
        EntityData entityData = DataManager.getInstance().getEntityData();
        if(entityData == null)
        {
            Timber.w("Error getting entity data from realm in SplashActivity. EntityData is null");
            return;
        }
        Menu menu = entityData.realmGet$menu();

        String entityId = SodaApp.get().getString(R.string.entity_id);
        // The selected target entity defaults to the build's entity_id when the user has not
        // picked another one.
        String selectedEntityId = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_selected_target_entity_id", entityId);
        if(menu != null)
        {
            if(menu.getAccessType() == Module.AccessType.UNDEFINED)
            {
                triggerSetup3Activity();
            }
            else if(menu.getAccessType() == Module.AccessType.ENHANCED_ACCESS)
            {
                if(!TextUtils.isEmpty(menu.realmGet$access_module_id()))
                {
                    if(!NetworkUtils.isOnline(SodaApp.get()))
                    {
                        boolean available = true;
                        ModuleField enhancedAccessOffline = DataManager.getInstance().getModuleField(menu.realmGet$access_module_id(), "offline");
                        // A missing "offline" field leaves available true, so enhanced access
                        // works offline unless the module says otherwise.
                        if(enhancedAccessOffline != null)
                        {
                            available = StringUtils.booleanValue(enhancedAccessOffline.realmGet$value());
                        }
                        if(available)
                        {
                            Timber.e("Offline and access is available offline. Launch login activity.");
                            launchLoginActivityIfRequired();
                        }
                        else
                        {
                            startGeneralErrorActivity(getString(R.string.error_unable_to_validate_access));
                        }
                    }
                    else
                    {
                        Timber.i("Validating user ...");
                        // Check for access module user id
                        String moduleUserId = AccessManager.getInstance().getUserId(this, menu.realmGet$access_module_id());
                        // With a stored user id, the sendData result arrives as SEND_DATA: success
                        // leads to the login check, and failure first unsets the authorized access
                        // module and then runs the login check.
                        if(!TextUtils.isEmpty(moduleUserId))
                        {
                            Map<String,Object> params = new HashMap<>();
                            params.put(getString(R.string.api_user_id), moduleUserId);

                            // Reset the temp module id before making the validate user call
                            SodaSharedPreferences.getInstance().put(this, "pref_temp_module_id", "");
                            ApiClient.getInstance().sendData(selectedEntityId, menu.realmGet$access_module_id(),
                                    getString(R.string.api_enhanced_access_validate), params, null);
                        }
                        else
                        {
                            // With no stored user id there is nothing to validate, so the login
                            // check decides directly.
                            launchLoginActivityIfRequired();
                        }
                    }
                }
                else
                {
                    startGeneralErrorActivity(getString(R.string.launch_error_unknown_access_type));
                }
            }
            else if(menu.getAccessType() == Module.AccessType.APP_ACCESS)
            {
                launchLoginActivityIfRequired();
            }
            else
            {
                startGeneralErrorActivity(getString(R.string.launch_error_unknown_access_type));
            }
        }
    }

    /**
     * When the app module is already authorized, login is skipped and setup 3 follows. Otherwise
     * it routes by access type: UNDEFINED, or a UI test run, skips login, APP_ACCESS opens plain
     * login, and ENHANCED_ACCESS opens login only for an access module of the ENHANCED_ACCESS
     * type. Any other case shows the unknown access type error.
     */
    private void launchLoginActivityIfRequired()
    {
        Timber.d("STARTUP SEQUENCE: Launch Login If Required");
        EntityData entityData = DataManager.getInstance().getEntityData();
        if(entityData == null)
        {
            Timber.w("Error getting entity data from realm in SplashActivity launchLoginActivityIfRequired. EntityData is null");
            // A null message is passed here, so ErrorActivity receives no specific text.
            startGeneralErrorActivity(null);
            return;
        }
        Menu menu = entityData.realmGet$menu();

        String entityId = SodaApp.get().getString(R.string.entity_id);
        String selectedEntityId = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_selected_target_entity_id", entityId);

        if(!AccessManager.getInstance().isModuleAuthorized(this, APP_MODULE_ID))
        {
            Timber.w("APP Authorization: NOT AUTHORIZED");
            if(menu.getAccessType() == Module.AccessType.UNDEFINED || SodaApp.get().isRunningUITest())
            {
                // Setup 3
                triggerSetup3Activity();

            }
            else
            {
                if(menu.getAccessType() == Module.AccessType.APP_ACCESS)
                {
                    Timber.i("APP Access Type: APP_ACCESS");
                    startLoginActivity(selectedEntityId, null);
                }
                else if(menu.getAccessType() == Module.AccessType.ENHANCED_ACCESS)
                {
                    if(!TextUtils.isEmpty(menu.realmGet$access_module_id()))
                    {
                        // The access module is looked up under the selected target entity, not
                        // necessarily the build's own entity.
                        Module module = DataManager.getInstance().getModule(selectedEntityId, menu.realmGet$access_module_id());
                        if(module != null && module.getType() == Module.Type.ENHANCED_ACCESS)
                        {
                            startLoginActivity(selectedEntityId, menu.realmGet$access_module_id());
                            Timber.i("APP Access Type: ENHANCED_ACCESS");
                        }
                        else
                        {
                            Timber.e("APP Error, module is not an enhanced access module.");
                            startGeneralErrorActivity(getString(R.string.launch_error_unknown_access_type));
                        }
                    }
                    else
                    {
                        Timber.e("APP Error, unknown access type or missing access module id.");
                        startGeneralErrorActivity(getString(R.string.launch_error_unknown_access_type));
                    }
                }
                else
                {
                    Timber.e("APP Error, unknown access type or missing access module id.");
                    startGeneralErrorActivity(getString(R.string.launch_error_unknown_access_type));
                }
            }
        }
        else
        {
            // Setup 3
            triggerSetup3Activity();
        }
    }

    /**
     * accessModuleId is null for APP_ACCESS logins. A RESULT_OK for REQUEST_CODE_APP_LOGIN
     * continues to the curbside settings request and setup 3.
     */
    private void startLoginActivity(String selectedEntityId, String accessModuleId)
    {
        Timber.d("STARTUP SEQUENCE: Start Login Activity");
        startActivityForResult(AppLoginActivity.createIntent(this, selectedEntityId, accessModuleId), REQUEST_CODE_APP_LOGIN);
    }

    /**
     * Final step of every successful path. It clears the first-launch flag, so the welcome,
     * location and first-launch-only setup items are skipped from then on, sends the push
     * registration, forwards the original extras, updates or clears the latent error, and finishes
     * this activity.
     */
    private void startMainActivity()
    {
        Timber.d("STARTUP SEQUENCE: Start Main Activity");

        // Mark that the welcome screens have been viewed
        SodaSharedPreferences.getInstance().put(this, "pref_first_time_launch", false);

        // Send the push registration to the server
        PushTokenManager.getInstance().sendRegistrationToServer();

        // Pass the extras on to the main activity
        Intent intent = new Intent(this, MainActivity.class);
        if(mExtrasBundle != null)
        {
            intent.putExtras(mExtrasBundle);
        }

        // The error is kept only for launches the user triggered; any other launch clears it so an
        // old message does not reappear.
        if(mUserTriggered && !TextUtils.isEmpty(mConnectionError))
        {
            // Update the latent error preference
            SodaSharedPreferences.getInstance().put(this, "pref_latent_error", mConnectionError);
        }
        else
        {
            SodaSharedPreferences.getInstance().clear(this, "pref_latent_error");
        }

        startActivity(intent);
        finish();
    }

    private boolean shouldShowWelcomeScreen()
    {
        // The first-launch flag defaults to true and becomes false only in startMainActivity or
        // stays true after a subentity error resets it.
        return SodaSharedPreferences.getInstance().get(this, "pref_first_time_launch", true);
    }

    /**
     * Only considered on the first launch, and true only when the authenticate response allows
     * other areas and lists at least one subentity. When the step is not shown, it also stores the
     * build's entity id as the selected target, which later steps read.
     */
    private boolean shouldShowSelectLocation()
    {
        boolean shouldShow = false;
        if(SodaSharedPreferences.getInstance().get(this, "pref_first_time_launch", true))
        {
            AuthenticateResponse response = DataManager.getInstance().getAuthenticateResponse();

            if(response != null && response.app_other_areas &&
                    response.subentities != null && response.subentities.size() > 0)
            {
                shouldShow = response.subentities != null && response.subentities.size() > 0;
            }
            else
            {
                // Set the selected target entity ID to the current Entity ID
                SodaSharedPreferences.getInstance().put(this, "pref_selected_target_entity_id", getString(R.string.entity_id));
            }
        }
        return shouldShow;
    }

    private boolean shouldShowTacAndPP()
    {
        // True when either the privacy policy or the EULA still needs to be shown.
        return (DataManager.getInstance().shouldShowPrivacyPolicy()) || (DataManager.getInstance().shouldShowEULA());
    }

    /**
     * Only on the first launch, only when notifications are disabled, and only on API 33
     * (TIRAMISU) or newer.
     */
    private boolean shouldShowNotificationPermissionMessage()
    {
        if(SodaSharedPreferences.getInstance().get(this, "pref_first_time_launch", true))
        {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Shown on API 30 (R) or newer until the "disable_hibernation_request_shown" preference
     * becomes true; this class never writes that preference.
     */
    private boolean shouldShowDisableHibernationMessage()
    {
        boolean requestShown = SodaSharedPreferences.getInstance().get(this, "disable_hibernation_request_shown", false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !requestShown)
        {
            return true;
        }
        return false;
    }

    /**
     * Uses the same subentity test as shouldShowSelectLocation, but also runs when the target
     * selection changed and never writes the selected target entity.
     */
    private boolean shouldShowSelectNotificationLocations()
    {
        boolean shouldShow = false;
        if(SodaSharedPreferences.getInstance().get(this, "pref_first_time_launch", true) || tagretSelectionChanged)
        {
            AuthenticateResponse response = DataManager.getInstance().getAuthenticateResponse();

            if(response != null && response.app_other_areas &&
                    response.subentities != null && response.subentities.size() > 0)
            {
                shouldShow = response.subentities != null && response.subentities.size() > 0;
            }
        }
        return shouldShow;
    }

    /**
     * On the first launch any non-empty question list is shown. Later it is shown only when
     * DataManager says to ask again, and the list is still non-empty.
     */
    private boolean shouldShowQuestions()
    {
        AuthenticateResponse response = DataManager.getInstance().getAuthenticateResponse();
        boolean shouldShow = false;
        if(SodaSharedPreferences.getInstance().get(this, "pref_first_time_launch", true))
        {
            shouldShow = response != null && response.questions != null && response.questions.size() > 0;
        }
        else
        {
            if(response != null && DataManager.getInstance().shouldShowQuestionsAgain())
            {
                shouldShow = response.questions != null && response.questions.size() > 0;
            }
        }
        return shouldShow;
    }

    /**
     * Offered only once, while curbside services are not yet configured and not yet shown in the
     * wizard, and only when the current entity data supports curbside services.
     */
    private boolean shouldShowCurbsideServices()
    {
        boolean configured = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_configured", false);
        boolean shown = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_shown_in_startup_wizard", false);
        if(!configured && !shown && DataManager.getInstance().hasEntityData() && DataManager.getInstance().getEntityData().realmGet$curbside_services_supported())
        {
            return true;
        }
        return false;
    }

    /**
     * Opens the welcome and location selection screens when either applies, and their result
     * continues in onActivityResult. With no screens it continues at once: an empty tenant user
     * token fetches published entity data, and a stored token is validated first.
     */
    private void startSetup1()
    {
        Timber.d("STARTUP SEQUENCE: Start Setup 1");
        List<String> setupItems = new ArrayList<>();

        if(shouldShowWelcomeScreen())
        {
            setupItems.add("welcome_screen");
        }

        if(shouldShowSelectLocation())
        {
            setupItems.add("select_location");
        }

        if(setupItems.size() > 0)
        {
            Intent intent = SetupActivity.createIntent(this, true, false, setupItems);
            // The message is null unless a subentity error set it before this launch was
            // restarted.
            SetupActivity.addMessageToDisplay(intent, locationsAlertDialogMessage);
            startActivityForResult(intent, REQUEST_CODE_SETUP_1);
        }
        else
        {
            // Get the tenant user token
            String tenantUserToken = SodaSharedPreferences.getInstance().get(this, "tenant_user_token", "");
            if(TextUtils.isEmpty(tenantUserToken))
            {
                ApiClient.getInstance().getEntityData(true, MODULE_PUBLISH_STATE_PUBLISHED, this);
            }
            else
            {
                Map<String, Object> params = new HashMap<>();
                params.put("token", tenantUserToken);
                // Set before the request so the TENANT_USER handlers know this call came from
                // startSetup1 and use the getEntityData overloads that also pass this activity.
                mTenantUserValidateTriggeredBySetup1 = true;
                ApiClient.getInstance().tenantUser(getString(R.string.api_tenant_user_validate), params, this);
            }
        }
    }

    /**
     * Shows the terms and privacy screen when needed, and on RESULT_OK onActivityResult stops the
     * slide show and validates the user. With nothing to show, it validates the user at once.
     */
    private void startSetup2()
    {
        Timber.d("STARTUP SEQUENCE: Start Setup 2");
        List<String> setupItems = new ArrayList<>();

        if(shouldShowTacAndPP())
        {
            setupItems.add("tac_and_pp");
        }

        if(setupItems.size() > 0)
        {
            Intent intent = SetupActivity.createIntent(this, true, false, setupItems);
            startActivityForResult(intent, REQUEST_CODE_SETUP_2);
        }
        else
        {
            validateUser();
        }
    }

    /**
     * Setup 3 needs the curbside settings first: the response reports whether to offer region
     * selection, and a failed request runs startSetup3(false).
     */
    private void triggerSetup3Activity()
    {
        Timber.d("STARTUP SEQUENCE: Trigger Setup 3");
        ApiClient.getInstance().getCurbsideServicesSettings(this);
    }

    /**
     * Collects setup 3 items in a fixed order, which is the order given to SetupActivity. The
     * curbside step is added only when the server settings allow it and the local checks agree.
     * With no items the app goes straight to MainActivity.
     */
    private void startSetup3(boolean showCurbsideRegion)
    {
        Timber.d("STARTUP SEQUENCE: Start Setup 3");
        List<String> setupItems = new ArrayList<>();

        if(shouldShowNotificationPermissionMessage())
        {
            setupItems.add("notifications_message");
        }

        if(shouldShowSelectNotificationLocations())
        {
            setupItems.add("select_notification_locations");
        }

        if(shouldShowDisableHibernationMessage())
        {
            setupItems.add("disable_hibernation_permission");
        }

        if(shouldShowQuestions())
        {
            setupItems.add("more_information");
        }
        if(showCurbsideRegion && shouldShowCurbsideServices())
        {
            setupItems.add("curbside_region_selection");
        }

        if(setupItems.size() > 0)
        {
            Intent intent = SetupActivity.createIntent(this, true, true, setupItems);
            startActivityForResult(intent, REQUEST_CODE_SETUP_3);
        }
        else
        {
            startMainActivity();
        }
    }

    /**
     * Either a region id or a street name is enough to request the schedule; a street number alone
     * is not. Success or failure of that request both continue to setup 2.
     */
    private void queryCurbsideServicesSchedule()
    {
        String regionId = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_region_id", "");
        String streetName = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_street_name", "");
        String streetNumber = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_street_number", "");

        if(!TextUtils.isEmpty(regionId) || !TextUtils.isEmpty(streetName))
        {
            ApiClient.getInstance().getCurbsideServicesSchedule(regionId, streetName, streetNumber, this);
        }
        else
        {
            // No curbside region or street stored
            startSetup2();
        }
    }

    private void startUpdateErrorActivity(String updateVersion, boolean mandatory)
    {
        startErrorActivity(ErrorActivity.createUpdateIntent(this, updateVersion, mandatory));
    }

    private void startInternetErrorActivity()
    {
        startErrorActivity(ErrorActivity.createNoInternetIntent(this));
    }

    private void startGeneralErrorActivity(String errorMessage)
    {
        startErrorActivity(ErrorActivity.createGeneralIntent(this, errorMessage));
    }

    private void startGooglePlayServicesErrorActivity()
    {
        startErrorActivity(ErrorActivity.createGooglePlayServicesIntent(this));
    }

    /**
     * Every error screen replaces the splash, so finishing here stops Back from returning to a
     * half-finished startup.
     */
    private void startErrorActivity(Intent intent)
    {
        startActivity(intent);
        finish();
    }

    /**
     * Example: on a fresh install the stored version is the empty default, which differs from any
     * non-empty build version, so the data counts as obsolete.
     */
    private boolean entityDataObsolete()
    {
        String currentProductVersion = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_current_product_version", "");
        String buildProductVersion = SodaApp.get().getString(R.string.product_version);
        return !currentProductVersion.equals(buildProductVersion);
    }

    private boolean localeChanged()
    {
        String currentLocale = Locale.getDefault().toString();
        String savedLocale = SodaSharedPreferences.getInstance().get(this, "pref_current_locale", "");
        // Comparison ignores case; a first run with an empty saved value always counts as changed.
        // The value is stamped when entity data arrives.
        return !currentLocale.equalsIgnoreCase(savedLocale);
    }

    /**
     * A RESULT_OK moves to the step after the one that returned: setup 1 leads to the tenant or
     * entity data request, setup 2 to user validation, login to the curbside settings request, and
     * setup 3 to MainActivity. Any other result with data shows a general error carrying
     * "param_error_message", and with no data the whole launch restarts.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK)
        {
            if(requestCode == REQUEST_CODE_SETUP_1)
            {
                Timber.d("STARTUP SEQUENCE: Setup 1 Complete");
                // After the first setup step has completed begin the splash slide show again
                startSlideShow();

                // Get the tenant user token
                String tenantUserToken = SodaSharedPreferences.getInstance().get(this, "tenant_user_token", "");
                if(TextUtils.isEmpty(tenantUserToken))
                {
                    // This path never sets mTenantUserValidateTriggeredBySetup1, so a tenant user
                    // response from here takes the handler branches that call getEntityData
                    // without this activity.
                    ApiClient.getInstance().getEntityData(true, MODULE_PUBLISH_STATE_PUBLISHED);
                }
                else
                {
                    Map<String, Object> params = new HashMap<>();
                    params.put("token", tenantUserToken);
                    ApiClient.getInstance().tenantUser(getString(R.string.api_tenant_user_validate), params, this);
                }
            }
            else if(requestCode == REQUEST_CODE_SETUP_2)
            {
                Timber.d("STARTUP SEQUENCE: Setup 2 Complete");
                // The slide show stops before validation, because the next screens are login,
                // setup 3 or MainActivity.
                stopSlideShow();
                validateUser();
            }
            else if(requestCode == REQUEST_CODE_APP_LOGIN)
            {
                Timber.d("STARTUP SEQUENCE: App Login Complete");
                triggerSetup3Activity();
            }
            else if(requestCode == REQUEST_CODE_SETUP_3)
            {
                Timber.d("STARTUP SEQUENCE: Setup 3 Complete");
                startMainActivity();
            }
        }
        else
        {
            if(data != null)
            {
                Bundle extras = data.getExtras();
                startGeneralErrorActivity(extras.getString("param_error_message"));
            }
            else
            {
                // A cancelled step with no result data, for example from Back, restarts the
                // sequence from the network check instead of leaving the splash idle.
                startLaunch();
            }
        }
    }

    /**
     * Advances the startup chain by request type. Authenticate leads to device id generation only
     * when no UUID is stored, then to the version check, then to setup 1. The tenant user result
     * leads to beta entity data. The entity data result refreshes stored state and goes through
     * the curbside schedule to setup 2. A SEND_DATA result leads to the login check, and the
     * curbside settings result leads to setup 3.
     */
    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType apiRequest, boolean newData, BaseResponse data)
    {
        if(apiRequest == ApiClient.RequestListener.APIRequestType.AUTHENTICATE)
        {
            // Check to see if we need to generate a UUID
            String deviceUUID = SodaSharedPreferences.getInstance().get(this, "pref_device_uuid", "");
            if(TextUtils.isEmpty(deviceUUID))
            {
                // If a UUID has never been created, generate one for the device
                ApiClient.getInstance().generateDeviceId(this);
            }
            else
            {
                // Check the app version
                ApiClient.getInstance().checkVersion(this);
            }
        }
        else if(apiRequest == ApiClient.RequestListener.APIRequestType.GENERATE_DEVICE_ID)
        {
            // Check the app version
            ApiClient.getInstance().checkVersion(this);
        }
        else if(apiRequest == ApiClient.RequestListener.APIRequestType.CHECK_VERSION)
        {
            // Refresh the push token now that the device id is known; registering it earlier
            // would make a local device id and skip the server's.
            PushTokenManager.getInstance().refreshToken();

            // Continue the setup unless an update is mandatory, or available and not skipped
            CheckVersionResponse checkVersionResponse = DataManager.getInstance().getCheckVersionResponse();
            // Looks up the stored record for the offered version to see whether the user skipped
            // it earlier.
            AppVersion mostRecentUpdate = DataManager.getInstance().getAppVersion(checkVersionResponse.update_version);
            // Cases: a mandatory update always opens the update screen. With no update offered,
            // setup continues. An offered update continues only if it was skipped, and an unknown
            // or unskipped version opens the optional update screen.
            if (!checkVersionResponse.update_mandatory && (!checkVersionResponse.update || (mostRecentUpdate != null && mostRecentUpdate.realmGet$skipped())))
            {
                startSetup1();
            }
            else
            {
                startUpdateErrorActivity(checkVersionResponse.update_version, checkVersionResponse.update_mandatory);
            }
        }
        else if(apiRequest == ApiClient.RequestListener.APIRequestType.SEND_DATA)
        {
            // Launch the login activity for module access
            launchLoginActivityIfRequired();
        }
        else if(apiRequest == ApiClient.RequestListener.APIRequestType.TENANT_USER)
        {
            if(mTenantUserValidateTriggeredBySetup1)
            {
                mTenantUserValidateTriggeredBySetup1 = false;
                // A valid token leads to beta modules; the two branches differ only in whether
                // this activity is passed to getEntityData.
                ApiClient.getInstance().getEntityData(true, MODULE_PUBLISH_STATE_BETA, this);
            }
            else
            {
                ApiClient.getInstance().getEntityData(true, MODULE_PUBLISH_STATE_BETA);
            }
        }
        else if(apiRequest == ApiClient.RequestListener.APIRequestType.GET_ENTITY_DATA)
        {
            // The data is now in the device's language; the main screen's check must not reload it again.
            SodaSharedPreferences.getInstance().put(this, "pref_current_locale", Locale.getDefault().toString());
            // Each dynamic shortcut id is treated as a module id: shortcuts whose module no longer
            // exists are removed, and all dynamic shortcuts are removed when the
            // app_shortcuts_enabled flag is off.
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if(shortcutManager != null)
            {
                if(getResources().getBoolean(R.bool.app_shortcuts_enabled))
                {
                    // Check saved shortcuts to see if there is a missing module
                    List<ShortcutInfo> shortcutInfoList = shortcutManager.getDynamicShortcuts();
                    List<String> oldShortcuts = new ArrayList<>();
                    for (ShortcutInfo shortcutInfo : shortcutInfoList)
                    {
                        if (DataManager.getInstance().getModule(shortcutInfo.getId()) == null)
                        {
                            Timber.d("Removing obsolete shortcut for module id: %s", shortcutInfo.getId());
                            oldShortcuts.add(shortcutInfo.getId());
                        }
                    }

                    if (oldShortcuts.size() > 0)
                    {
                        shortcutManager.removeDynamicShortcuts(oldShortcuts);
                    }
                }
                else
                {
                    shortcutManager.removeAllDynamicShortcuts();
                }
            }

            EntityData entityData = DataManager.getInstance().getEntityData();
            if(entityData == null)
            {
                Timber.w("Error getting entity data from realm in SplashActitiy when getting entity databases. EntityData is null");
            }
            else
            {
                // Only logs each database name; nothing is changed here.
                for(EntityDatabase entityDatabase : entityData.realmGet$entity_databases())
                {
                    Timber.d("Found entity database: %s", entityDatabase.realmGet$database_name());
                }
            }

            // Fetched again, independent of the loop above, to read the menu.
            EntityData entityData2 = DataManager.getInstance().getEntityData();
            Menu menu = null;
            if(entityData2 == null)
            {
                Timber.w("Error getting entity data from realm in SplashActivity when getting menu. EntityData is null");
            }
            else
            {
                menu = entityData2.realmGet$menu();
            }

            // Check menu data for app access type
            if(menu != null)
            {
                // On a change of access type, including the first run where nothing is stored, the
                // previously authorized access module is unset so the user must pass the new kind
                // of access check.
                String storedLastAppAccessType = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_app_access_type", "");
                if(!TextUtils.isEmpty(menu.realmGet$accessTypeRaw()))
                {
                    // If the stored last access type stored was different from the app access type
                    if(!menu.realmGet$accessTypeRaw().equalsIgnoreCase(storedLastAppAccessType))
                    {
                        // Unset any authorized access module since the access type has changed
                        AccessManager.getInstance().unsetAuthorizedAccessModule(this, menu.realmGet$access_module_id());
                    }
                    // Update the stored last access type
                    SodaSharedPreferences.getInstance().put(this, "pref_app_access_type", menu.realmGet$accessTypeRaw());
                }
                else
                {
                    // Clear the stored app access type since its null or empty
                    SodaSharedPreferences.getInstance().clear(this, "pref_app_access_type");
                }
            }

            // Set that the file update is required after an entity data Get
            SodaSharedPreferences.getInstance().put(this, "pref_file_download_update_required", true);

            // Runs after the access type and file download flags are updated and before the
            // curbside branch.
            ModuleLinkManager.getInstance().processEntityData(this);

            // Curbside support sends the flow through the schedule request, whose success and
            // failure both lead to setup 2. Without support the stored curbside settings are
            // cleared before setup 2.
            if(DataManager.getInstance().hasEntityData() && DataManager.getInstance().getEntityData().realmGet$curbside_services_supported())
            {
                queryCurbsideServicesSchedule();
            }
            else
            {
                // Clear the curbside services settings
                CurbsideServicesManager.getInstance().clearAll();
                // Setup 2
                startSetup2();
            }
        }
        else if(apiRequest == ApiClient.RequestListener.APIRequestType.GET_CURBSIDE_SERVICES_SCHEDULE)
        {
            startSetup2();
        }
        else if(apiRequest == ApiClient.RequestListener.APIRequestType.GET_CURBSIDE_SERVICES_SETTINGS)
        {
            // The response is cast to CurbsideServicesSettingsResponse, the type this request type
            // is handled as.
            CurbsideServicesSettingsResponse response = (CurbsideServicesSettingsResponse) data;
            boolean showCurbsideRegion = response.settings.appShowInLaunch();
            startSetup3(showCurbsideRegion);
        }
    }

    /**
     * Recovers by request type. A failed user validation unsets access and goes to the login
     * check, and a rejected tenant token is dropped in favour of published data. A failed device
     * id request runs checkDeviceId and still checks the version, and curbside failures continue
     * without curbside data. The remaining errors are matched on server error codes.
     */
    @Override
    public void onRequestFailure(ApiClient.RequestListener.APIRequestType apiRequest, RequestError error)
    {
        if(apiRequest == ApiClient.RequestListener.APIRequestType.SEND_DATA)
        {
            // The current user data is not valid, clear it and launch login if required
            Timber.e("User not valid");
            EntityData entityData = DataManager.getInstance().getEntityData();
            Menu menu;
            if(entityData == null)
            {
                Timber.w("Error getting entity data from realm in SplashActivity when getting menu in onRequestFailed. EntityData is null");
                menu = null;
            }
            else
            {
                menu = entityData.realmGet$menu();
            }
            if(menu != null)
            {
                AccessManager.getInstance().unsetAuthorizedAccessModule(this, menu.realmGet$access_module_id());
            }
            launchLoginActivityIfRequired();
        }
        else if(apiRequest == ApiClient.RequestListener.APIRequestType.TENANT_USER)
        {
            // The current device does not have a valid tenant user token. Remove it from preferences.
            SodaSharedPreferences.getInstance().clear(this, "tenant_user_token");
            if(mTenantUserValidateTriggeredBySetup1)
            {
                mTenantUserValidateTriggeredBySetup1 = false;
                ApiClient.getInstance().getEntityData(true, MODULE_PUBLISH_STATE_PUBLISHED, this);
            }
            else
            {
                ApiClient.getInstance().getEntityData(true, MODULE_PUBLISH_STATE_PUBLISHED);
            }
        }
        else if(apiRequest == ApiClient.RequestListener.APIRequestType.GENERATE_DEVICE_ID)
        {
            SodaSharedPreferences.getInstance().checkDeviceId();
            // Check the app version
            ApiClient.getInstance().checkVersion(this);
        }
        else if(apiRequest == ApiClient.RequestListener.APIRequestType.GET_CURBSIDE_SERVICES_SCHEDULE)
        {
            startSetup2();
        }
        else if(apiRequest == ApiClient.RequestListener.APIRequestType.GET_CURBSIDE_SERVICES_SETTINGS)
        {
            startSetup3(false);
        }
        else
        {
            // Null message and code become empty strings, so the comparisons and formatting below
            // never see null.
            String formattedError = error.getMessage() != null ? error.getMessage() : "";
            String errorCode = error.getErrorCode() != null ? error.getErrorCode() : "";
            // A disabled or invalid entity always shows the error screen, even when cached data
            // exists.
            if(errorCode.equals("DISABLED_ENTITY") || errorCode.equals("INVALID_ENTITY"))
            {
                // Start the Error Activity
                String message = getString(R.string.launch_error_entity_data, formattedError);
                startGeneralErrorActivity(message);
            }
            else if(errorCode.equals("DISABLED_SUBENTITY") || errorCode.equals("INVALID_SUBENTITY"))
            {
                // A disabled or invalid subentity resets the user's location choice and marks the
                // next run as a first launch so location selection appears again. It also clears
                // queued form submissions and the entity data, keeps the message for setup 1, and
                // restarts the whole sequence.
                String message = getString(R.string.launch_error_disabled_entity);
                SodaSharedPreferences.getInstance().clear(this, "pref_selected_target_entity_id");
                SodaSharedPreferences.getInstance().put(this, "pref_first_time_launch", true);
                QueuedSubmissionManager.getInstance().clearAllFormQueues();
                DataManager.getInstance().handleEntityData(null, true);
                locationsAlertDialogMessage = message;
                startLaunch();
            }
            else if(apiRequest == ApiClient.RequestListener.APIRequestType.AUTHENTICATE &&
                    error.getType() == RequestError.Type.APIERROR)
            {
                // Authenticate API errors set the force-update flag so the next launch performs
                // the full refresh even if the cached data looks fresh.
                SodaSharedPreferences.getInstance().put(this, "pref_force_update", true);
                String message = getString(R.string.launch_error_authenticate, formattedError);
                startGeneralErrorActivity(message);
            }
            else
            {
                String message;
                if(apiRequest == ApiClient.RequestListener.APIRequestType.AUTHENTICATE)
                {
                    message = getString(R.string.launch_error_authenticate, formattedError);
                }
                else if(apiRequest == ApiClient.RequestListener.APIRequestType.CHECK_VERSION)
                {
                    message = getString(R.string.launch_error_checking_version, formattedError);
                }
                else
                {
                    message = getString(R.string.launch_error_entity_data, formattedError);
                }

                // Without cached data, or with data from another product version, startup cannot
                // go on and shows the error. Otherwise it continues on the cached data and keeps
                // the message as a latent error.
                if(!DataManager.getInstance().hasEntityData() || entityDataObsolete())
                {
                    // Start the Error Activity
                    startGeneralErrorActivity(message);

                }
                else
                {
                    // Update the entity date
                    updateEntityDate();

                    // Continue as normal within the try again window w/ some latent error info
                    mConnectionError = message;

                    // Setup 2
                    startSetup2();
                }
            }
        }
    }

    /**
     * Called on the offline path and after request failures; it only moves the entity data's
     * update time, not the data itself.
     */
    private void updateEntityDate()
    {
        // Backdate the update time so the data is refreshed once the on-error refresh time has passed
        Calendar cal = Calendar.getInstance();
        // Example: with a refresh time of 3600 seconds and an on-error time of 600 seconds, the
        // date is set 3000 seconds in the past, so startLaunchSetup treats the data as stale 600
        // seconds from now.
        cal.add(Calendar.SECOND, -(getResources().getInteger(R.integer.app_data_refresh_time) -
                getResources().getInteger(R.integer.app_data_refresh_time_on_error)));
        DataManager.getInstance().setEntityDataDateUpdated(cal.getTime());
    }
}
