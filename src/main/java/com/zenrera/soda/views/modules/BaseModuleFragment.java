/*
 * Base class for the module screens, with a static factory that reads a stored module, picks the
 * subclass for its type, and packs the database name, module id, title and temp-data flags into
 * the fragment arguments. Every later step reads those arguments: loadCurrentData fetches the
 * module (cached or temp) and its footer module, onCreate sets the title and logs the screen view,
 * and the menu and shortcut code use the module id. While resumed, the fragment is the ApiClient
 * request listener, so each completed request reloads the module data. A footer slideshow cycles
 * through images taken from the footer module's records, and a static map keyed by footer module
 * id keeps the slide position across instances. The class also supplies shared helpers for
 * dialogs, snackbars, the soft keyboard, temp-module expiry in shared preferences, and navigation
 * through module links.
 */
package com.zenrera.soda.views.modules;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleDataItem;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.module.ModuleSetting;
import com.zenrera.soda.data.model.modulelinks.ModuleLink;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.IntentUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.SodaException;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.views.Generic404Fragment;
import com.zenrera.soda.views.OnFragmentEventListener;
import com.zenrera.soda.views.SodaApp;
import com.zenrera.soda.views.SplashActivity;
import com.zenrera.soda.views.WebViewActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public abstract class BaseModuleFragment extends Fragment implements IModuleFragment, ApiClient.RequestListener {

    /**
     * Item id of the info action. onCreateOptionsMenu adds it with menu.add and
     * onOptionsItemSelected tests for it, so it must not clash with ids from the toggle_shortcut
     * menu resource.
     */
    private static final int MENU_INFO = 1;

    protected boolean mAllLocationFiltered = false;
    /**
     * Argument keys. newModuleInstance writes them and loadCurrentData, the menu, the shortcut
     * code and the id getters read them.
     */
    public static final String ARG_MODULE_ID = "arg_module_id";
    public static final String ARG_DATABASE_NAME = "arg_database_name";
    public static final String ARG_TITLE = "arg_title";
    /**
     * When true, loadCurrentData fetches the temp module by id alone and ignores the database
     * name, and the shortcut star is hidden.
     */
    public static final String ARG_USE_TEMP_MODULES = "arg_use_temp_modules";
    /**
     * Set only for temp modules whose force_data_reset setting is on. This key and the refresh key
     * are always written as opposites.
     */
    public static final String ARG_SHOW_RESET = "arg_show_reset";
    public static final String ARG_SHOW_REFRESH = "arg_show_refresh";
    /**
     * Saved-state key, not an argument. onSaveInstanceState writes it and onCreate reads it, so an
     * info dialog open at rotation reopens in onResume.
     */
    public static final String ARG_SHOWING_INFO = "arg_showing_info";
    public static final int REQUEST_CODE_LOCATION_SERVICES = 10001;

    /**
     * Index of the last footer slide shown, keyed by footer module id. Because the map is static,
     * a new fragment instance, or another screen with the same footer module, resumes the
     * slideshow where it stopped instead of starting again at the first slide.
     */
    private static Map<String, Integer> mFooterPositions = new HashMap<String, Integer>();

    /**
     * Reused by showDialog until hideDialog dismisses it and sets it to null.
     */
    private AlertDialog mAlertDialog;
    /**
     * Kept so onSaveInstanceState can record whether the info dialog is currently showing.
     */
    private AlertDialog mInfoDialog;
    private ProgressDialog mProgressDialog;

    /**
     * Host activity cast in onAttach and cleared in onDetach. showModuleLink calls it without a
     * null check, so navigation works only while the fragment is attached.
     */
    protected OnFragmentEventListener mFragmentEventListener;

    /**
     * Null until loadCurrentData finds the module, and it stays null if the arguments lack a
     * database name or module id.
     */
    @Nullable
    private Module mModule;

    /**
     * Starts as an empty list so the record getters have something to return before any module
     * loads. After a load it holds the module's own records list.
     */
    private List<ModuleRecord> mModuleRecords = new ArrayList<>();

    /**
     * Title as displayed, possibly with the private-module prefix. onResume applies it again and
     * shortcutLabel uses it.
     */
    protected String mTitle;
    /**
     * Set from saved state. onResume clears it before reopening the dialog, so the dialog reopens
     * only once.
     */
    private boolean mShowInfoDialog;

    /**
     * Assigned by subclasses. The footer is built only when this view and mFooterModule are both
     * non-null.
     */
    protected ImageView mFooterView;
    @Nullable
    protected Module mFooterModule;
    /**
     * Slides rebuilt on each resume and sorted by rank. Index 0 is the slide with the lowest rank.
     */
    private List<FooterSlide> mFooterSlides;
    /**
     * Slide currently on screen. The footer click handler reads this index, not the next one.
     */
    private int mCurrentFooterSlideIndex;
    private int mNextFooterSlideIndex;
    /**
     * Single Picasso target reused for every slide. Picasso keeps only a weak reference to a
     * Target, so this field keeps it alive until the bitmap arrives.
     */
    private Target mFooterTarget;

    /**
     * Created in onCreate. Nothing in this class reads it, so it is available for subclasses.
     */
    protected FusedLocationProviderClient mFusedLocationClient;

    /**
     * Created during construction, so it posts to the looper of the thread that built the
     * fragment.
     */
    private Handler mFooterSlideshowHandler = new Handler();
    /**
     * Shows the next slide, then schedules itself again after that slide's duration. The loop ends
     * only when onPause removes this runnable from the handler.
     */
    private Runnable mFooterSlideshowRunnable = new Runnable() {
        @Override
        public void run() {
            int nextSlideTiming = showFooterSlide();
            mFooterSlideshowHandler.postDelayed(this, nextSlideTiming);
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so it also receives broadcasts while
     * the fragment is paused. Form queue changes reach subclasses only once DataManager has entity
     * data.
     */
    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null) {
                switch (action) {
                    // The module id extra may be absent, in which case handleFormQueueStatusUpdate
                    // receives null.
                    case "action_queued_form_submission_change_occurred": {
                        String formModuleId = intent.getStringExtra("form_module_id");
                        if (DataManager.getInstance().getEntityData() != null) {
                            handleFormQueueStatusUpdate(formModuleId);
                        }
                        break;
                    }
                }
            }
        }
    };

    /**
     * Target type for Gson parsing of a slide's link_module JSON. Gson matches these field names
     * to the JSON keys, so renaming a field breaks the parse.
     */
    private class FooterLinkModule {
        public String database_name;
        public String module_id;
        public String record_id;
    }

    /**
     * One per footer record. Duration is in seconds and is scaled to milliseconds in
     * showFooterSlide. Fields missing from a record keep Java defaults: null strings and a
     * duration and rank of 0.
     */
    private class FooterSlide {
        public String imageUrl;
        public String clickUrl;
        public String name;
        public int duration;
        public int rank;
        public FooterLinkModule linkModule;
    }

    /**
     * onCreate adds each action here to the local filter. A new action also needs a case in the
     * receiver's switch, or it is received and ignored.
     */
    private static final String[] SUPPORTED_LOCAL_INTENT_FILTER_ACTIONS = {
            "action_queued_form_submission_change_occurred"
    };

    private IntentFilter mLocalIntentFilter;

    /**
     * The framework recreates fragments through this public no-argument constructor, so state must
     * travel in the arguments bundle, not in constructor parameters.
     */
    public BaseModuleFragment() {
        // Required empty constructor
    }

    /**
     * Same as the three-argument factory with temp data not requested.
     */
    public static BaseModuleFragment newModuleInstance(String database, String moduleId) {
        return newModuleInstance(database, moduleId, false);
    }

    /**
     * Returns null when the module is unknown, when its type has no case here, or when a URL
     * module was handed to an external app successfully, so callers must handle null. A URL module
     * whose external launch is not possible gets a Generic404Fragment, returned without module
     * arguments.
     */
    public static BaseModuleFragment newModuleInstance(String database, String moduleId, boolean requestTempModule) {
        // Stays null unless a switch case picks a module fragment. Only a non-null instance gets
        // the argument bundle.
        BaseModuleFragment instance = null;

        // NOT TEMP
        Module module = DataManager.getInstance().getModule(database, moduleId);

        // Set to replace with temp module data
        boolean usingTempModule = false;

        // Taken from the data_only setting, but only on the temp path. It decides whether a temp
        // screen offers reset or refresh.
        boolean summaryOnly = false;
        if (module != null) {
            // Set to override
            BaseModuleFragment newFragment = null;

            switch(module.getType()) {
                case OUTPUT_LIST:
                    instance = new OutputListModuleFragment();
                    break;
                case PLAINLIST:
                    instance = new PlainListModuleFragment();
                    break;
                case URL:
                    // The first record of a URL module holds its url and open_in_external fields.
                    // A module with no records goes straight to WebModuleFragment.
                    ModuleRecord record = module.realmGet$records() != null && module.realmGet$records().size() > 0 ? module.realmGet$records().get(0) : null;
                    if (record != null && StringUtils.booleanValue(record.getFieldValue("open_in_external"))) {
                        // During UI tests a placeholder fragment is returned, so the test does not
                        // leave the app for an external browser.
                        if (SodaApp.get().isRunningUITest()) {
                            newFragment = Generic404Fragment.newInstance("UITest Dummy.", "generic_404_ui_test_dummy");
                        }
                        else {
                            String url = record.getFieldValue("url");
                            if (StringUtils.isValidURL(url)) {
                                Timber.d("Opening external URL");

                                try {
                                    // If the intent is sent, newFragment and instance both stay
                                    // null and the factory returns null, because the URL opened
                                    // outside the app.
                                    IntentUtils.sendURLIntent(url);
                                }
                                catch (SodaException e) {
                                    newFragment = Generic404Fragment.newInstance(e.getMessage());
                                }
                            }
                            else {
                                newFragment = Generic404Fragment.newInstance(SodaApp.get().getString(R.string.general_no_content_generic), "generic_404_no_content");
                            }
                        }
                    }
                    else {
                        instance = new WebModuleFragment();
                    }
                    break;
                case CONTACTLIST:
                    instance = new ContactListModuleFragment();
                    break;
                case HTML:
                case WEB_WIDGET:
                    instance = new WebModuleFragment();
                    break;
                case INPUT_FORM:
                    instance = new InputFormModuleFragment();
                    break;
                case ENHANCED_FORM:
                    instance = new EnhancedFormModuleFragment();
                    break;
                case FORM:
                    instance = new FormModuleFragment();
                    break;
                case SCHEDULELIST:
                case SCHEDULELIST_SYNC:
                case WPEVENTS:
                    instance = new ScheduleListModuleFragment();
                    break;
                case PDFLIST:
                    instance = new FileListModuleFragment();
                    break;
                case WEATHER:
                    instance = new WeatherModuleFragment();
                    break;
                case RSS:
                    instance = new RssModuleFragment();
                    break;
                case YOUTUBE_CHANNEL:
                    instance = new YouTubeModuleFragment();
                    break;
                case LOCATIONS:
                    instance = new LocationsModuleFragment();
                    break;
                case MAP_OVERLAY:
                    instance = new MapOverlayModuleFragment();
                    break;
                case APP_LINK:
                    instance = new AppLinkModuleFragment();
                    break;
                case DASHBOARD:
                    instance = new DashboardModuleFragment();
                    break;
                case MEMBERSHIP:
                    instance = new MembershipModuleFragment();
                    break;
                case CAMPAIGNS:
                    instance = new CampaignsModuleFragment();
                    break;
                case VOTING:
                    instance = new VotingModuleFragment();
                    break;
                case EXPERIENCE:
                    instance = new ExperienceModuleFragment();
                    break;
                case EXTERNAL_DATA_SOURCE: {
                    // If this is temporary, then get complete module from local storage.
                    if (requestTempModule || (isValidTempModule(moduleId) && tempModuleForceDataReset(moduleId))) {
                        ModuleSetting skipSetting = module.getSettingWithKey("data_only");
                        if (skipSetting != null) {
                            summaryOnly = skipSetting.getBooleanValue();
                        }

                        // The temp module is looked up by module id alone, without the database
                        // name.
                        Module tempModule = DataManager.getInstance().getTempModule(moduleId);

                        // Vary module fragment based on temp module type. After changing data source, the
                        // data source module type and temp module type may not match.
                        if (tempModule != null) {
                            // Only these three list types can show temp data. Any other temp type
                            // leaves instance null and falls through to
                            // ExternalDataSourceModuleFragment with the cached module.
                            switch (tempModule.getType()) {
                                case OUTPUT_LIST:
                                    instance = new OutputListModuleFragment();
                                    break;
                                case PLAINLIST:
                                    instance = new PlainListModuleFragment();
                                    break;
                                case CONTACTLIST:
                                    instance = new ContactListModuleFragment();
                                    break;
                                default:
                                    break;
                            }

                            // The module is swapped, and the flag set, only when a temp-capable
                            // fragment was chosen, so the title below then comes from the temp
                            // module's name.
                            if (instance != null) {
                                usingTempModule = true;
                                module = tempModule;
                            }
                        }
                    }

                    if (instance == null) {
                        instance = new ExternalDataSourceModuleFragment();
                    }
                    break;
                }
                case URL_LIST:
                    instance = new ExternalUrlListModuleFragment();
                    break;
                case FORUMS:
                    instance = new ForumsModuleFragment();
                    break;
                case IN_APP_SEARCH:
                    instance = new SearchModuleFragment();
                    break;
                case ASSESSMENT:
                    instance = new AssessmentModuleFragment();
                    break;
                case CURBSIDE_SERVICES: {
                    // Before curbside setup is saved, region selection is shown instead of the
                    // collection schedule.
                    boolean configured = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_configured", false);
                    instance = configured ? new CurbsideCollectionScheduleFragment() : new CurbsideRegionSelectionFragment();
                    break;
                }
            }

            // External URL handling produced a fallback fragment; return it with its own arguments.
            if (newFragment != null) {
                return newFragment;
            }
        }

        if (instance != null) {
            Bundle args = new Bundle();
            // module is non-null here because instance is set only inside the module != null
            // branch.
            args.putString(ARG_TITLE, module.realmGet$name());
            args.putString(ARG_DATABASE_NAME, database);
            // The original module id is stored even for temp data. loadCurrentData uses the temp
            // flag to fetch the temp module under the same id.
            args.putString(ARG_MODULE_ID, moduleId);
            args.putBoolean(ARG_USE_TEMP_MODULES, usingTempModule);

            // Configure whether the current temp module data is reset.
            if (usingTempModule && tempModuleForceDataReset(moduleId)) {
                args.putBoolean(ARG_SHOW_RESET, !summaryOnly);
                args.putBoolean(ARG_SHOW_REFRESH, summaryOnly);
            }

            instance.setArguments(args);
        }

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the title logic below, which reads mModule to decide whether the module
        // is private.
        loadCurrentData();

        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_TITLE)) {
            String moduleTitle = args.getString(ARG_TITLE);
            if (mModule != null) {
                // For app or enhanced access modules the user is not authorized for, the title is
                // wrapped in the fragment_private_title format string.
                if ((mModule.getAccessType() == Module.AccessType.APP_ACCESS || mModule.getAccessType() == Module.AccessType.ENHANCED_ACCESS) &&
                        !AccessManager.getInstance().isModuleAuthorized(getActivity(), mModule.realmGet$id())) {
                    moduleTitle = getString(R.string.fragment_private_title, moduleTitle);
                }
            }
            mTitle = moduleTitle;
            getActivity().setTitle(moduleTitle);

            Bundle bundle = new Bundle();
            // Logs a screen view named after the final title, so private modules are logged with
            // the prefixed name.
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, mTitle);

            FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }

        // Restores whether the info dialog was open when state was saved. onResume acts on it.
        mShowInfoDialog = savedInstanceState != null ? savedInstanceState.getBoolean(ARG_SHOWING_INFO, false) : false;

        // Without this call the framework never invokes onCreateOptionsMenu, and the shortcut and
        // info items would not appear.
        setHasOptionsMenu(true);

        // Init local broadcast filter
        mLocalIntentFilter = new IntentFilter();
        for (String action : SUPPORTED_LOCAL_INTENT_FILTER_ACTIONS) {
            mLocalIntentFilter.addAction(action);
        }

        // Create a new location client.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        // Register receivers.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLocalBroadcastReceiver,
                mLocalIntentFilter);
    }

    /**
     * Call after adding data to a module to reload the module data.
     */
    protected void onDataUpdated() {
        // Skips the reload when the fragment is not attached, such as when an API callback arrives
        // after it has been removed.
        if (isAdded()) {
            loadCurrentData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        configureActionBar();

        // While resumed, every completed request calls onRequestComplete here, which reloads the
        // module data. onPause detaches this listener again.
        ApiClient.getInstance().setRequestListener(this);

        if (mTitle != null) {
            getActivity().setTitle(mTitle);
        }

        // Reload data if the cached modules are no longer valid.
        if (mModule != null && !mModule.isValid()) {
            onDataUpdated();
        }
        else if (mFooterModule != null && !mFooterModule.isValid()) {
            onDataUpdated();
        }

        // Slides are rebuilt from the footer records on each resume, and only while online,
        // because their images load over the network.
        if (mFooterView != null && mFooterModule != null && NetworkUtils.isOnline(getActivity())) {
            createFooterSlides();
            configureFooter();
        }

        if (mShowInfoDialog) {
            // Cleared before showing, so a later resume does not reopen the same dialog.
            mShowInfoDialog = false;
            showInfoDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        ApiClient.getInstance().clearRequestListener(this);

        hideSoftKeyboard();

        // Stops the slideshow loop. onResume restarts it through configureFooter from the position
        // saved in mFooterPositions.
        mFooterSlideshowHandler.removeCallbacks(mFooterSlideshowRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocalBroadcastReceiver);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // OnFragmentEventListener.
        attachToActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so navigation calls cannot reach a detached activity.
        mFragmentEventListener = null;
    }

    private void attachToActivity() {
        try {
            mFragmentEventListener = (OnFragmentEventListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnFragmentEventListener");
        }
    }

    /**
     * Whether or not to display the add/remove shortcut button.
     * @return Boolean.
     */
    protected boolean showShortcutMenuItem() {
        // Subclasses return false to hide the shortcut star.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The star is inflated only when the shortcut feature flag is on, the subclass allows it,
        // the fragment shows cached data, and a module id exists, because the shortcut relaunches
        // the module by that id.
        if (getResources().getBoolean(R.bool.app_shortcuts_enabled)) {
            if (showShortcutMenuItem()) {

                Bundle args = getArguments();

                // Only allow adding a shortcut when using data from cache. Temp module data cannot be used.
                if (args != null &&
                        !args.getBoolean(ARG_USE_TEMP_MODULES, false) &&
                        !TextUtils.isEmpty(args.getString(ARG_MODULE_ID))) {

                    inflater.inflate(R.menu.toggle_shortcut, menu);

                    // A filled star means a dynamic shortcut with this module's id already exists.
                    // An outline star means none does.
                    setMenuItemIcon(menu.findItem(R.id.action_toggle_shortcut),
                            ContextCompat.getDrawable(getActivity(), isShortcut() ? R.drawable.ic_star_black_24dp : R.drawable.ic_star_border_black_24dp));
                }
            }
        }

        Module module = getModule();
        // The info item appears only when the module has non-empty info HTML. showInfoDialog
        // applies the same test.
        if (module != null && module.realmGet$info() != null && !TextUtils.isEmpty(module.realmGet$info().realmGet$content_html())) {
            menu.add(Menu.NONE, MENU_INFO, Menu.NONE, module.realmGet$info().realmGet$button_label())
                    .setIcon(R.drawable.ic_info_white_24dp)
                    .setIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.brandColor, null)))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The shortcut and info checks are separate ifs, and the method always returns the
        // superclass result, even after handling an item.
        if (id == R.id.action_toggle_shortcut && getResources().getBoolean(R.bool.app_shortcuts_enabled)) {

            if (isShortcut()) {
                boolean removed = removeShortcut();
                // The icon flips only when the add or remove reports success, so a failed call
                // leaves the star as it was.
                if (removed) {
                    setMenuItemIcon(item,
                            ContextCompat.getDrawable(getActivity(), R.drawable.ic_star_border_black_24dp));
                }
            }
            else {
                boolean added = addShortcut();
                if (added) {
                    setMenuItemIcon(item,
                            ContextCompat.getDrawable(getActivity(), R.drawable.ic_star_black_24dp));
                }
            }
        }
        if (id == MENU_INFO) {
            showInfoDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fragments should override this to configure the action bar.
     */
    protected void configureActionBar() {
        // The cast requires an AppCompatActivity host.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * Show module info details in a popup window
     */
    private void showInfoDialog() {
        // Builds a dialog that shows the module's info HTML in a WebView, after adding the app
        // font and link colour to the HTML. The dialog is stored in mInfoDialog so its visibility
        // can be saved.
        Module module = getModule();
        if (module != null && module.realmGet$info() != null && !TextUtils.isEmpty(module.realmGet$info().realmGet$content_html())) {
            if (canDisplayDialog(getActivity())) {

                AlertDialog.Builder infoDialogBuilder = new AlertDialog.Builder(getActivity());

                infoDialogBuilder.setTitle(module.realmGet$info().realmGet$title());
                View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_info, null);
                infoDialogBuilder.setView(layout);

                WebView webView = (WebView) layout.findViewById(R.id.wv_info_view);
                String htmlString = GeneralUtils.addInterFontToHtml(getContext(), module.realmGet$info().realmGet$content_html(), module.realmGet$id());
                htmlString = GeneralUtils.addCssLinksColorToHtml(getContext(), htmlString, R.color.webURLLinkColor);
                // With a null base URL and a null MIME type, the WebView uses its defaults and
                // decodes the string as UTF-8.
                webView.loadDataWithBaseURL(null,
                        htmlString,
                        null,
                        "utf-8", "");

                // Close button dismisses the dialog.
                infoDialogBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                mInfoDialog = infoDialogBuilder.create();

                // The show is posted with a 10 ms delay on the current thread's looper, not called
                // directly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInfoDialog.show();
                    }
                }, 10);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records whether the info dialog is open, so onCreate can restore it after recreation.
        outState.putBoolean(ARG_SHOWING_INFO, mInfoDialog != null && mInfoDialog.isShowing());
    }

    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType requestType, boolean cancelled, BaseResponse response) {
        // Any successful request of any type reloads this module's data. Cancelled requests are
        // ignored.
        if (isAdded() && !cancelled) {
            onDataUpdated();
        }
    }

    @Override
    public void onRequestFailure(ApiClient.RequestListener.APIRequestType requestType, RequestError error) {
        if (isAdded()) {
            Timber.e("Request failed.");
        }
    }

    /**
     * Whether or not this module has been added as a shortcut.
     * @return Boolean.
     */
    private boolean isShortcut() {
        // Returns false when the feature flag is off, no ShortcutManager is available, or there
        // are no arguments or module id. Otherwise it looks for a dynamic shortcut whose id equals
        // the module id, the id addShortcut assigns.
        if (getResources().getBoolean(R.bool.app_shortcuts_enabled)) {
            ShortcutManager shortcutManager = getActivity().getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {

                List<ShortcutInfo> shortcuts = shortcutManager.getDynamicShortcuts();

                Bundle args = getArguments();
                if (args != null) {
                    String moduleId = args.getString(ARG_MODULE_ID);
                    if (!TextUtils.isEmpty(moduleId)) {

                        // Search for shortcut with the same moduleId.
                        for (ShortcutInfo shortcut : shortcuts) {
                            if (shortcut.getId().equals(moduleId)) {
                                return true;
                            }
                        }

                    }
                }
            }
        }

        return false;
    }

    /**
     * Add this module as a dynamic app shortcut.
     * @return Boolean success flag.
     */
    private boolean addShortcut() {

        // Creates a dynamic shortcut whose id is the module id and whose intent relaunches the app
        // through SplashActivity with the title, database and module id as extras. It shows a
        // success or error snackbar to match the return value.
        if (getResources().getBoolean(R.bool.app_shortcuts_enabled)) {
            ShortcutManager shortcutManager = getActivity().getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {

                Bundle args = getArguments();
                if (args != null) {
                    String id = args.getString(ARG_MODULE_ID);
                    if (!TextUtils.isEmpty(id)) {
                        Timber.d("Adding shortcut for module id: " + id);

                        // Set launch activity and module id.
                        Intent launchIntent = new Intent(getActivity(), SplashActivity.class);

                        // A shortcut intent must have an action set or ShortcutInfo rejects it, so
                        // ACTION_VIEW is set even though SplashActivity is named explicitly.
                        launchIntent.setAction(Intent.ACTION_VIEW);
                        launchIntent.putExtra("title", args.getString(ARG_TITLE));
                        launchIntent.putExtra("database", args.getString(ARG_DATABASE_NAME));
                        launchIntent.putExtra("module_id", args.getString(ARG_MODULE_ID));

                        ShortcutInfo shortcut = new ShortcutInfo.Builder(getActivity(), args.getString(ARG_MODULE_ID))
                                .setShortLabel(shortcutLabel())
                                .setLongLabel(shortcutLabel())
                                .setIcon(Icon.createWithResource(getActivity(), R.drawable.ic_expand))
                                .setIntent(launchIntent)
                                .build();

                        shortcutManager.addDynamicShortcuts(Arrays.asList(shortcut));

                        displaySnackbar(getString(R.string.shortcut_added, shortcutLabel()));

                        return true;
                    }
                }
            }
        }

        // Reached only when a precondition above fails.
        displaySnackbar(getString(R.string.error_add_shortcut_error));

        return false;
    }

    /**
     * The shortcut label assigned when adding or removing a module shortcut.
     *
     * @return String.
     */
    protected String shortcutLabel() {
        // Falls back to the module id when there is no title. It assumes the arguments bundle
        // exists.
        return TextUtils.isEmpty(mTitle) ? getArguments().getString(ARG_MODULE_ID) : mTitle;
    }

    /**
     * Remove this module's dynamic app shortcut.
     * @return Boolean success flag.
     */
    private boolean removeShortcut() {

        // Removes the dynamic shortcut whose id is the module id in the arguments, without
        // checking that it exists. It reports success whenever the feature flag is on, a manager
        // is available and arguments exist.
        if (getResources().getBoolean(R.bool.app_shortcuts_enabled)) {
            ShortcutManager shortcutManager = getActivity().getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {

                List<ShortcutInfo> shortcuts = shortcutManager.getDynamicShortcuts();

                Bundle args = getArguments();
                if (args != null) {

                    String volatileId = args.getString(ARG_MODULE_ID);

                    Timber.d("Removing shortcut for module id: " + volatileId);
                    shortcutManager.removeDynamicShortcuts(Arrays.asList(volatileId));

                    displaySnackbar(getString(R.string.shortcut_removed, shortcutLabel()));

                    return true;
                }
            }
        }

        displaySnackbar(getString(R.string.error_remove_shortcut_error));

        return false;
    }

    protected void setMenuItemIcon(MenuItem menuItem, Drawable drawable) {
        // mutate gives this drawable its own state, so the colour filter does not tint other
        // drawables loaded from the same resource.
        drawable.mutate();
        drawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.navBarTitleColor), PorterDuff.Mode.SRC_IN);
        menuItem.setIcon(drawable);
    }

    protected void loadCurrentData() {

        Bundle args = getArguments();
        // Both keys are required. Without them nothing loads and the module fields keep their
        // previous values.
        if (args != null && args.containsKey(ARG_DATABASE_NAME) && args.containsKey(ARG_MODULE_ID)) {

            String databaseName = args.getString(ARG_DATABASE_NAME);
            String moduleId = args.getString(ARG_MODULE_ID);



            // The temp flag chosen by newModuleInstance decides the source: the temp module by id,
            // or the cached module by database and id.
            if (args.getBoolean(ARG_USE_TEMP_MODULES, false)) {
                mModule = DataManager.getInstance().getTempModule(moduleId);
            }
            else {
                mModule = DataManager.getInstance().getModule(databaseName, moduleId);
            }

            if (mModule != null) {
                // The footer module is looked up only when a footer id is set. It is not cleared
                // otherwise, so a module that loses its footer keeps the old one.
                if (!TextUtils.isEmpty(mModule.realmGet$footer_module_id())) {
                    mFooterModule = DataManager.getInstance().getModule(mModule.realmGet$footer_module_db(), mModule.realmGet$footer_module_id());
                }

                // Keeps the module's own records list, not a copy.
                mModuleRecords = mModule.realmGet$records();
            }
        }
    }

    /**
     * The module's records.
     *
     * Subclasses can define custom filtering, sorting and grouping behavior.
     * @return {@code List<ModuleRecord>}
     */
    protected List<ModuleRecord> getModuleRecords() {
        // Returns the stored list itself, so changes made by callers affect this fragment's
        // records.
        return mModuleRecords;
    }

    /**
     * The module's filtered records.
     *
     * Subclasses can define custom filtering behavior.
     * @return {@code List<ModuleRecord>}
     */
    protected List<ModuleRecord> getFilteredModuleRecords() {
        // Returns a new copy each call, so callers can filter or sort it without touching the
        // module's records.
        return new ArrayList<>(mModuleRecords);
    }

    protected Module getModule() {
        return mModule;
    }

    public String getModuleId() {
        // Returns null when the fragment has no arguments or the key is missing.
        if (getArguments() != null) {
            return getArguments().getString(ARG_MODULE_ID, null);
        }

        return null;
    }

    public String getDatabaseName() {
        // Returns null when the fragment has no arguments or the key is missing.
        if (getArguments() != null) {
            return getArguments().getString(ARG_DATABASE_NAME, null);
        }

        return null;
    }

    protected void createFooterSlides() {
        // Needs mFooterModule to be non-null, which onResume checks before calling. If the footer
        // module is no longer valid, the slide list is left empty and configureFooter does
        // nothing.
        mFooterSlides = new ArrayList<>();

        if (mFooterModule.isValid()) {
            List<ModuleRecord> records = mFooterModule.realmGet$records();
            for (ModuleRecord r : records) {

                FooterSlide tempFooterSlide = new FooterSlide();

                // Each data item is optional. A missing name, photo or url stays null on the
                // slide.
                if (r.realmGet$data().hasDataItem("name")) {
                    ModuleDataItem dataItem = r.realmGet$data().getDataItem("name");
                    tempFooterSlide.name = dataItem.realmGet$value();
                }

                if (r.realmGet$data().hasDataItem("photo")) {
                    ModuleDataItem dataItem = r.realmGet$data().getDataItem("photo");
                    tempFooterSlide.imageUrl = dataItem.realmGet$value();
                }

                if (r.realmGet$data().hasDataItem("url")) {
                    ModuleDataItem dataItem = r.realmGet$data().getDataItem("url");
                    tempFooterSlide.clickUrl = dataItem.realmGet$value();
                }

                if (r.realmGet$data().hasDataItem("link_module")) {
                    ModuleDataItem dataItem = r.realmGet$data().getDataItem("link_module");
                    String moduleLinkJson = dataItem.realmGet$value();

                    // An empty link_module value is skipped. Otherwise the JSON is parsed into
                    // FooterLinkModule, for example an object with database_name, module_id and
                    // record_id keys.
                    if (!TextUtils.isEmpty(moduleLinkJson)) {
                        Gson gson = new Gson();
                        tempFooterSlide.linkModule = gson.fromJson(moduleLinkJson, FooterLinkModule.class);
                    }
                }

                if (r.realmGet$data().hasDataItem("duration")) {
                    ModuleDataItem dataItem = r.realmGet$data().getDataItem("duration");

                    try {
                        // A value that does not parse as an int falls back to 3 seconds. A missing
                        // duration stays 0, which showFooterSlide treats as a slide with no image
                        // load.
                        tempFooterSlide.duration = Integer.parseInt(dataItem.realmGet$value());
                    }
                    catch (Exception e) {
                        tempFooterSlide.duration = 3;
                    }
                }

                if (r.realmGet$data().hasDataItem("rank")) {
                    ModuleDataItem dataItem = r.realmGet$data().getDataItem("rank");
                    tempFooterSlide.rank = Integer.parseInt(dataItem.realmGet$value());
                }

                mFooterSlides.add(tempFooterSlide);
            }

            // Sort
            mFooterSlides.sort(Comparator.comparingInt(s -> s.rank));
        }
    }

    protected void configureFooter() {
        if (mFooterSlides != null && mFooterSlides.size() > 0) {
            Timber.d("Configuring footer");

            // Resumes from this footer module's saved index, or 0 if none is saved. A saved index
            // past the end wraps to 0. For example, a saved index of 4 with 3 slides starts at 0.
            mNextFooterSlideIndex = mFooterPositions.containsKey(mFooterModule.realmGet$id()) ? mFooterPositions.get(mFooterModule.realmGet$id()) : 0;
            if (mNextFooterSlideIndex >= mFooterSlides.size()) {
                mNextFooterSlideIndex = 0;
            }

            mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the footer uses the slide on screen. A non-empty click URL opens
                    // in WebViewActivity, with the URL also passed as the title. Otherwise the
                    // slide's link module is followed.
                    if (v.equals(mFooterView)) {
                        FooterSlide tempFooterSlide = mFooterSlides.get(mCurrentFooterSlideIndex);

                        if (!TextUtils.isEmpty(tempFooterSlide.clickUrl)) {
                            Timber.d("Title: " + tempFooterSlide.name + " Url: " + tempFooterSlide.clickUrl);
                            Intent intent = WebViewActivity.createIntent(getActivity(),
                                    tempFooterSlide.clickUrl,
                                    tempFooterSlide.clickUrl);

                            startActivity(intent);
                        }
                        else if (tempFooterSlide.linkModule != null) {
                            Timber.d("Title: " + tempFooterSlide.name + " linkModule");

                            handleFooterLinkModule(tempFooterSlide.linkModule);
                        }
                    }
                }
            });

            // A single slide is shown once with no timer. With more slides, the first is shown now
            // and the runnable takes over after that slide's duration.
            if (mFooterSlides.size() == 1) {
                showFooterSlide();
            }
            else {
                int nextSlideTiming = showFooterSlide();
                mFooterSlideshowHandler.postDelayed(mFooterSlideshowRunnable, nextSlideTiming);
            }
        }
    }

    protected int showFooterSlide() {
        // Shows the slide at the next index, records it as current in the static map, and advances
        // the next index with wraparound. It returns the slide's duration in milliseconds.
        // Example: with 3 slides, next index 2 and a duration of 5, slide 2 is shown, the next
        // index becomes 0, and 5000 is returned.
        FooterSlide tempFooterSlide = mFooterSlides.get(mNextFooterSlideIndex);

        // A slide with duration 0 loads no image, yet it still becomes the current slide and the
        // click target.
        if (tempFooterSlide.duration != 0) {
            if (mFooterTarget == null) {
                mFooterTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // The footer becomes visible only after the first successful load.
                        // onPrepareLoad ignores the placeholder, so the view keeps its previous
                        // image until the new bitmap arrives.
                        mFooterView.setImageBitmap(bitmap);
                        mFooterView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        Timber.w(e, "showFooterSlide: onBitmapFailed");
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
            }

            Picasso.get().load(tempFooterSlide.imageUrl)
                    .placeholder(R.drawable.footer_placeholder)
                    .into(mFooterTarget);
        }

        mCurrentFooterSlideIndex = mNextFooterSlideIndex;
        // Saving here keeps the static position up to date after every slide, so a recreated
        // fragment continues from this slide.
        mFooterPositions.put(mFooterModule.realmGet$id(), mCurrentFooterSlideIndex);

        if (mNextFooterSlideIndex < mFooterSlides.size() - 1) {
            mNextFooterSlideIndex++;
        }
        else {
            mNextFooterSlideIndex = 0;
        }

        return tempFooterSlide.duration * 1000;
    }

    /**
     * Whether or not a dialog can be displayed.
     *
     * @param activity Activity - the parent activity of this fragment.
     * @return boolean. True if the activity exists and is not finishing.
     */
    protected boolean canDisplayDialog(Activity activity) {
        // Returns true only for a non-null activity that is not finishing.
        return activity != null && !activity.isFinishing();
    }

    protected void displaySnackbar(final View viewLayout, final String message) {
        try {
            // The keyboard is hidden first, so it does not cover the snackbar.
            hideSoftKeyboard();

            Snackbar snackbar = Snackbar.make(viewLayout, message, Snackbar.LENGTH_LONG);

            // Snackbar message text view
            TextView snackbarText = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);

            // Changing the number of lines in the text
            snackbarText.setMaxLines(6);

            snackbar.show();
        } catch (Throwable t) {
            Timber.w(t, "Failed to display snackbar");
        }
    }

    /**
     * Shows a progress bar.
     *
     * @param progressBar - the progress bar to show.
     */
    protected void showProgressBar(ProgressBar progressBar) {
        // Visibility changes only when it differs from the target state.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the progress bar.
     *
     * @param progressBar - the progress bar to hide.
     */
    protected void hideProgressBar(ProgressBar progressBar) {
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a non-cancelable alert dialog.
     */
    protected void showDialog(String title, String message) {

        if (canDisplayDialog(getActivity())) {

            // The dialog is built once and reused. The title is set only at creation, so later
            // calls with a different title keep the old title until hideDialog clears the dialog.
            // It has no buttons and cannot be cancelled, so only hideDialog closes it.
            if (mAlertDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(title);
                builder.setCancelable(false);

                mAlertDialog = builder.create();
            }

            // An empty message leaves the previous message in place.
            if (!TextUtils.isEmpty(message)) {
                mAlertDialog.setMessage(message);
            }

            if (!mAlertDialog.isShowing()) {
                mAlertDialog.show();
            }
        }
    }

    protected void hideDialog() {
        if (mAlertDialog != null) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }

            // Cleared so the next showDialog builds a new dialog with the new title.
            mAlertDialog = null;
        }
    }

    /**
     * Hides the soft keyboard if it is visible.
     */
    protected void hideSoftKeyboard() {
        try {
            // The whole block is guarded, so a missing activity or view is logged instead of
            // crashing callers such as onPause.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            if (getView() != null) {
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
            else {
                Timber.w("getView() null. Failed to hide soft keyboard");
            }

        } catch (Throwable t) {
            Timber.w(t, "Failed to hide soft keyboard");
        }
    }

    protected void setTempModuleExpiry(String moduleId, long expiryTimeMillis) {
        // Stores an absolute epoch time in milliseconds under a key suffixed with the module id.
        // isValidTempModule compares it with the current time.
        SodaSharedPreferences.getInstance().put(SodaApp.get(), SodaSharedPreferences.keyWithSuffix("pref_temp_module_expiry", moduleId), expiryTimeMillis);
    }

    protected void clearTempModuleExpiry(String moduleId) {
        // Removes the stored expiry, so isValidTempModule then reports the temp module as missing
        // and deletes it.
        SodaSharedPreferences.getInstance().clear(SodaApp.get(), SodaSharedPreferences.keyWithSuffix("pref_temp_module_expiry", moduleId));
    }

    /**
     * Whether or not the temporary module information is still valid.
     *
     * If the stored module has expired then delete the temp module.
     * @param moduleId String.
     * @return Boolean true if the temp module has not yet passed its expiry time.
     */
    protected static boolean isValidTempModule(String moduleId) {
        // Returns true only while the stored expiry is later than now. A missing preference reads
        // as 0, so it counts as expired.
        String prefKey = SodaSharedPreferences.keyWithSuffix("pref_temp_module_expiry", moduleId);
        Long expiryMillis = Long.valueOf(SodaSharedPreferences.getInstance().get(SodaApp.get(), prefKey, 0l));
        Long nowMillis = Calendar.getInstance().getTimeInMillis();

        if (expiryMillis > nowMillis) {
            Timber.d("Temp Module is still valid");
            return true;
        }

        // Expired or missing, the method clears any stored expiry and deletes the temp module and
        // its records. Calling it therefore discards stale temp data, not just checks it. Example:
        // an expiry set 60000 ms ahead returns true for that minute, and afterwards returns false
        // and deletes.
        if (SodaSharedPreferences.getInstance().contains(SodaApp.get(), prefKey)) {
            Timber.d("Temp Module has expired");

            // Delete shared preference.
            SodaSharedPreferences.getInstance().clear(SodaApp.get(), SodaSharedPreferences.keyWithSuffix("pref_temp_module_expiry", moduleId));

        } else {
            Timber.d("Temp Module does not exist");
        }

        // Delete module and child records.
        Module tempModule = DataManager.getInstance().getTempModule(moduleId);
        if (tempModule != null) {
            DataManager.getInstance().deleteTempModule(tempModule);
        }

        return false;
    }

    /**
     * Whether or not the CMS has configured the temp data source to force a reset upon screen re-entry.
     *
     * @param moduleId String.
     * @return Boolean force reset setting, false if not set.
     */
    protected static boolean tempModuleForceDataReset(String moduleId) {

        boolean forceDataReset = false;

        // Looks the module up by id alone. It returns false when the module or its
        // force_data_reset setting is absent.
        Module module = DataManager.getInstance().getModule(moduleId);
        if (module != null) {
            ModuleSetting forceResetSetting = module.getSettingWithKey("force_data_reset");
            if (forceResetSetting != null) {
                forceDataReset = forceResetSetting.getBooleanValue();
            }
        }

        return forceDataReset;
    }

    protected void handleModuleLink(ModuleLink moduleLink) {
        // Follows a link's target module. Nothing happens when the link, its target or the target
        // module id is missing.
        if (moduleLink != null && moduleLink.realmGet$to_module() != null) {
            String database_name = moduleLink.realmGet$to_module().realmGet$database_name();
            String module_id = moduleLink.realmGet$to_module().realmGet$module_id();
            String record_id = moduleLink.realmGet$to_module().realmGet$record_id();

            if (!TextUtils.isEmpty(module_id)) {
                showModuleLink(database_name, module_id, record_id);
            }
        }
    }

    protected void handleFooterLinkModule(FooterLinkModule footerLinkModule) {
        // Same navigation as handleModuleLink, for a link parsed from a footer slide.
        if (footerLinkModule != null  && !TextUtils.isEmpty(footerLinkModule.module_id)) {
            String database_name = footerLinkModule.database_name;
            String module_id = footerLinkModule.module_id;
            String record_id = footerLinkModule.record_id;

            if (!TextUtils.isEmpty(module_id)) {
                showModuleLink(database_name, module_id, record_id);
            }
        }
    }

    protected void showModuleLink(String module_database, String module_id, String module_record_id) {
        // An unknown module shows the generic no-content snackbar and nothing else.
        Module module = DataManager.getInstance().getModule(module_database, module_id);
        if (module != null) {
            // AccessManager is asked first. If it returns a fragment, that fragment is pushed
            // instead of the module itself.
            BaseModuleFragment moduleFragment = AccessManager.getInstance().getAccessFragment(requireActivity(), module, module_database, null, module_record_id, mFragmentEventListener);
            if (moduleFragment != null) {
                mFragmentEventListener.onNewFragment(moduleFragment, null, true);
            } else if (!TextUtils.isEmpty(module_record_id)) {
                ModuleRecord record = DataManager.getInstance().getModuleRecord(module_record_id);
                if (record != null) {
                    mFragmentEventListener.onShowRecord(record.getFieldValue("name"), module_database, module_id, module_record_id, module.getType(), false);
                } else {
                    displaySnackbar(getString(R.string.general_no_content_generic));
                }
            } else {
                // Without a record id the normal factory is used. A null result, such as a URL
                // opened externally, pushes nothing.
                moduleFragment = BaseModuleFragment.newModuleInstance(module_database, module_id);
                if (moduleFragment != null) {
                    mFragmentEventListener.onNewFragment(moduleFragment, null, true);
                }
            }
        } else {
            displaySnackbar(getString(R.string.general_no_content_generic));
        }
    }

    // Subclasses override to react to queued form submission changes.
    protected void handleFormQueueStatusUpdate(String formModuleId) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Optional for retrieving values from returned activities.
    }

}
