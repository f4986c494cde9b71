/*
 * Runs a sequence of setup screens chosen by the caller. createIntent packs a startup flag, a
 * last-setup flag, an ordered list of type strings and an optional title into the intent, and
 * onCreate turns those strings into fragments through configureSetupFragments. A single fragment
 * goes directly into the fragment container. Two or more go into a ViewPager2 with swiping turned
 * off, whose page callback runs only between onResume and onPause and refreshes the title and
 * calls update on the shown page. Each fragment reports back through onComplete, which moves to
 * the next page or ends with RESULT_OK after the last one.
 */
package com.zenrera.soda.views.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.responses.AuthenticateResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.entity.Entity;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.BaseActivity;
import com.zenrera.soda.views.SodaApp;
import com.zenrera.soda.views.treeview.EntityListItem;
import com.zenrera.soda.views.treeview.EntityTreeAdapter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class SetupActivity extends BaseActivity implements BaseSetupFragment.OnSetupFragmentEventListener {
    /**
     * Intent extra keys. The fragments read matching literal keys, such as "arg_full_screen", from
     * their own argument bundles.
     */
    private static final String ARG_STARTUP = "arg_full_screen";
    private static final String ARG_LAST_SETUP = "arg_last_setup";
    private static final String ARG_TYPES = "arg_messages";
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_MESSAGE_TO_DISPLAY = "arg_message_to_display";

    /**
     * Values accepted in the types list. Each maps to one fragment in configureSetupFragments, and
     * any other string, SETUP_TYPE_UNKNOWN included, produces no page.
     */
    public static final String SETUP_TYPE_TAC_AND_PP = "tac_and_pp";
    public static final String SETUP_TYPE_DISABLE_HIBERNATION_PERMISSION = "disable_hibernation_permission";
    public static final String SETUP_TYPE_QUESTIONS = "more_information";
    public static final String SETUP_TYPE_NOTIFICATIONS_MESSAGE = "notifications_message";
    public static final String SETUP_TYPE_SELECT_NOTIFICATION_LOCATIONS = "select_notification_locations";
    public static final String SETUP_TYPE_SELECT_LOCATION = "select_location";
    public static final String SETUP_TYPE_CURBSIDE_SERVICES = "curbside_region_selection";
    public static final String SETUP_TYPE_UNKNOWN = "unknown";
    public static final String SETUP_TYPE_WELCOME_SCREEN = "welcome_screen";

    /**
     * Result extra key that finishWithError puts on a RESULT_CANCELED result.
     */
    public static final String PARAM_ERROR_MESSAGE = "param_error_message";

    private ViewPager2 mViewPager;
    /**
     * Set only on the paging path, which is taken for zero or several fragments. It stays null
     * when a single fragment is shown in the container.
     */
    private SetupPagerAdapter mAdapter;
    private FragmentContainerView fragmentContainerView;

    public static Intent createIntent(Context context,
                                      boolean startup,
                                      boolean lastSetup,
                                      List<String> types) {
        return createIntent(context, startup, lastSetup, types, null);
    }
    public static Intent createIntent(Context context,
                                      boolean startup,
                                      boolean lastSetup,
                                      List<String> types,
                                      String title) {
        Intent intent = new Intent(context, SetupActivity.class);
        intent.putExtra(ARG_STARTUP, startup);
        intent.putExtra(ARG_LAST_SETUP, lastSetup);
        // A null or empty list adds no extra, so configureSetupFragments builds no fragments and
        // the activity finishes at once with RESULT_OK.
        if (types != null && types.size() > 0) {
            intent.putExtra(ARG_TYPES, types.toArray(new String[types.size()]));
        }
        if (title != null) {
            intent.putExtra(ARG_TITLE, title);
        }
        return intent;
    }

    /**
     * Must be applied to the intent before it is launched. The text reaches only the
     * location-selection page, which shows it in a dialog.
     */
    public static void addMessageToDisplay(Intent intent, String messageToDisplay) {
        intent.putExtra(ARG_MESSAGE_TO_DISPLAY, messageToDisplay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setup);

        // On a startup launch the callback consumes the event, so the user cannot leave setup.
        // Otherwise it briefly disables itself so onBackPressed falls through to the next callback
        // or the default handling, then re-enables itself so later presses are intercepted again.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                boolean startup = getIntent().getBooleanExtra(ARG_STARTUP, false);
                if (startup) {
                    // Back press is ignored when launched as a startup activity.
                } else {
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        });

        // Records the locale in use at creation under pref_current_locale. onConfigurationChanged
        // later passes the new locale to checkLocaleChanged.
        String currentLocale = Locale.getDefault().toString();
        SodaSharedPreferences.getInstance().put(this, "pref_current_locale", currentLocale);

        mViewPager = findViewById(R.id.view_pager);
        // Paging is driven only by onComplete, so user swiping is turned off.
        mViewPager.setUserInputEnabled(false);

        fragmentContainerView = findViewById(R.id.fragment_container);

        boolean startup = getIntent().getBooleanExtra(ARG_STARTUP, false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Non-startup launches show the styled toolbar with an up arrow, handled in
        // onOptionsItemSelected. Startup launches hide the toolbar and lock the screen to
        // portrait.
        if (!startup) {
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.navBarTitleColor));
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.navBarBackgroundColor));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            int statusBarColor = ContextCompat.getColor(this, R.color.statusBarBackgroundColor);
            getWindow().setStatusBarColor(statusBarColor);
        } else {
            toolbar.setVisibility(View.GONE);
            int statusBarColor = ContextCompat.getColor(this, R.color.statusBarBackgroundColor);
            getWindow().setStatusBarColor(statusBarColor);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        configureSetupFragments();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        // Paired with onResume, so page events are handled only while the activity is in the
        // foreground.
        mViewPager.unregisterOnPageChangeCallback(mPageChangeListener);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mViewPager.registerOnPageChangeCallback(mPageChangeListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Timber.d("onConfigurationChanged");

        // Only the primary locale of the new configuration is passed on.
        String newLocale = newConfig.getLocales().get(0).toString();
        checkLocaleChanged(newLocale);
    }

    /**
     * Both scroll and selection events route to handleViewPagerUpdate, so a page refresh can run
     * many times during one transition.
     */
    private ViewPager2.OnPageChangeCallback mPageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            handleViewPagerUpdate(position);
        }

        @Override
        public void onPageSelected(int position) {
            handleViewPagerUpdate(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Builds one fragment per recognized type, in intent order. lastFragment comes from the
     * position in the raw types list, so unrecognized types still count: for ["select_location",
     * "unknown"] the location page gets lastFragment false although it is the only page. For
     * ["tac_and_pp", "select_location"] two fragments are built, the second with lastFragment
     * true, and the pager path is taken.
     */
    private void configureSetupFragments() {
        List<BaseSetupFragment> fragments = new ArrayList<>();
        String title = null;
        List<String> types = new ArrayList<>();

        boolean startup = getIntent().getBooleanExtra(ARG_STARTUP, false);
        boolean lastSetup = getIntent().getBooleanExtra(ARG_LAST_SETUP, false);
        boolean lastFragment = false;

        if (getIntent().hasExtra(ARG_TITLE)) {
            title = getIntent().getStringExtra(ARG_TITLE);
        }

        if (getIntent().hasExtra(ARG_TYPES)) {
            String[] messages = getIntent().getStringArrayExtra(ARG_TYPES);
            types = new ArrayList<>(Arrays.asList(messages));
        }

        String messageToDisplay = getIntent().getStringExtra(ARG_MESSAGE_TO_DISPLAY);

        for (int i = 0; i < types.size(); i++) {
            String type = types.get(i);

            lastFragment = (i == types.size() - 1);

            switch (type) {
                case SETUP_TYPE_TAC_AND_PP:
                    fragments.add(new AgreementSetupFragment());
                    break;

                case SETUP_TYPE_DISABLE_HIBERNATION_PERMISSION:
                    fragments.add(MessageFragment.newDisableHibernationPermissionFragment(startup, lastFragment, lastSetup));
                    break;

                case SETUP_TYPE_QUESTIONS:
                    fragments.add(QuestionsFragment.newQuestionsFragment(startup, lastFragment, lastSetup, title));
                    break;

                case SETUP_TYPE_NOTIFICATIONS_MESSAGE:
                    fragments.add(MessageFragment.newNotificationsMessageFragment(startup, lastFragment, lastSetup));
                    break;

                case SETUP_TYPE_SELECT_NOTIFICATION_LOCATIONS:
                    fragments.add(NotificationsSelectFragment.newNotificationsSelectFragment(startup, lastFragment, lastSetup));
                    break;

                case SETUP_TYPE_SELECT_LOCATION:
                    fragments.add(TargetSelectFragment.newTargetSelectFragment(startup, lastFragment, lastSetup, title, messageToDisplay));
                    break;

                case SETUP_TYPE_CURBSIDE_SERVICES:
                    fragments.add(CurbsideSetupFragment.newCurbsideSetupFragment(lastFragment));
                    break;

                case SETUP_TYPE_WELCOME_SCREEN:
                    fragments.add(MessageFragment.newWelcomeMessageFragment());
                    break;
            }
        }

        // One page skips the pager entirely. mAdapter stays null, so onComplete finishes right
        // away.
        if (fragments.size() == 1) {
            mViewPager.setVisibility(View.GONE);

            fragmentContainerView.setVisibility(View.VISIBLE);

            FragmentManager fragmentManager = getSupportFragmentManager();
            // After recreation the fragment manager has already restored the fragment into the
            // container, so a new one is added only when the container is empty.
            if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.fragment_container, fragments.get(0));
                fragmentTransaction.commit();
            }

        } else {
            mViewPager.setVisibility(View.VISIBLE);

            fragmentContainerView.setVisibility(View.GONE);

            mAdapter = new SetupPagerAdapter(this, fragments);
            mViewPager.setAdapter(mAdapter);
        }

        // If title is set explicitly in intent we use it. Else use title from first page
        if (getIntent().hasExtra(ARG_TITLE)) {
            title = getIntent().getStringExtra(ARG_TITLE);
            setTitle(title);
        } else if (!fragments.isEmpty()) {
            setTitle(getPageTitle(fragments.get(0)));
        }

        // No recognized types means nothing to show. The pager has by then been given an empty
        // adapter, and the activity ends with RESULT_OK.
        if (fragments.isEmpty()) {
            finishWithSuccess();
        }
    }

    /**
     * Gets the page by position from the adapter's own list, so the instance updated is the one
     * configureSetupFragments created. Its update method must cope with not being attached yet, as
     * TargetSelectFragment does with isAdded.
     */
    private void handleViewPagerUpdate(int position) {
        BaseSetupFragment baseSetupFragment = (BaseSetupFragment) mAdapter.createFragment(position);

        // If title is set explicitly in intent we use it. Else use title of current page
        if (getIntent().hasExtra(ARG_TITLE)) {
            String title = getIntent().getStringExtra(ARG_TITLE);
            setTitle(title);
        } else {
            setTitle(getPageTitle(baseSetupFragment));
        }

        baseSetupFragment.update();
    }

    public static class SetupPagerAdapter extends FragmentStateAdapter {
        /**
         * The list of page instances built once by the activity. createFragment hands back these
         * same objects instead of creating new ones.
         */
        List<BaseSetupFragment> mFragments;

        SetupPagerAdapter(FragmentActivity activity, List<BaseSetupFragment> mFragments) {
            super(activity);
            this.mFragments = mFragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance for the position. The null branch is reached only when
            // the list is null or empty, where getItemCount reports 0.
            if (mFragments != null && mFragments.size() > 0) {
                return mFragments.get(position);
            } else {
                return null;
            }
        }

        @Override
        public int getItemCount() {
            if (mFragments != null && mFragments.size() > 0) {
                return mFragments.size();
            } else {
                return 0;
            }
        }
    }

    private void finishWithSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void finishWithError(String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_ERROR_MESSAGE, errorMessage);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected boolean processFileDownload() {
        // Disable File Download
        return false;
    }

    /**
     * Called by the current fragment when its step is done. With three pages and the pager on
     * index 1, it moves to index 2 without animation. On index 2, or in the single-fragment layout
     * where mAdapter is null, it sets RESULT_OK and finishes.
     */
    @Override
    public void onComplete() {
        int currentIndex = mViewPager.getCurrentItem();
        if (mAdapter == null || currentIndex >= mAdapter.getItemCount() - 1) {
            finishWithSuccess();
        } else {
            mViewPager.setCurrentItem(currentIndex + 1, false);
        }
    }

    /**
     * Chooses the title by the fragment's runtime type. Any other type, such as the agreement or
     * message pages, falls back to the app name.
     */
    public String getPageTitle(BaseSetupFragment fragment) {
        if (fragment instanceof TargetSelectFragment) {
            return getString(R.string.setup_target_select_title);

        } else if (fragment instanceof NotificationsSelectFragment) {
            return getString(R.string.setup_notification_select_title);

        } else if (fragment instanceof QuestionsFragment) {
            return getString(R.string.setup_questions_title);

        } else {
            return getString(R.string.app_name);

        }
    }
    /**
     * Returns an empty list when there is no authenticate response or no subentities.
     */
    protected static List<EntityListItem> getEntityListItems() {

        List<Entity> entities = null;

        // TargetSelectFragment calls this from both loadAdapter and onFinish, so the list is
        // rebuilt from the current authenticate response on each call.
        AuthenticateResponse authenticateResponse = DataManager.getInstance().getAuthenticateResponse();
        if (authenticateResponse != null) {
            entities = authenticateResponse.subentities;
        }

        List<EntityListItem> items = new ArrayList<>();
        if (entities != null && entities.size() > 0) {
            items = EntityTreeAdapter.generateEntityListItems(entities);
        }

        return items;
    }

}
