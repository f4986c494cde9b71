/*
 * Hosts every module screen in one content container and shows the entity's compiled menu in the
 * way its display mode asks. onCreate reads the menu from the cached entity data, forcing a
 * refresh when there is none. It then builds the drawer or the grid and wires back handling; on a
 * first start only, it shows a kept error and handles the launch extras. Drawer, grid, push,
 * notification and fragment callbacks all end in onNewFragment, which swaps the content container.
 * The back-stack listener keeps the action bar's Home button and the requested orientation in step
 * with the top screen.
 */
package com.zenrera.soda.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.ModuleHierarchy;
import com.zenrera.soda.data.QueuedSubmissionManager;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.menu.Menu;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.notifications.Notification;
import com.zenrera.soda.push.PushTokenManager;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.viewmodel.ForumsViewModel;
import com.zenrera.soda.views.modules.BaseModuleFragment;
import com.zenrera.soda.views.modules.IModuleFragment;
import com.zenrera.soda.views.nav.NavigationMenuAdapter;
import com.zenrera.soda.views.nav.NavigationMenuItem;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The main screen, which shows the entity's compiled menu as its display mode asks: SANDWICH puts
 * it in the navigation drawer and shows the selected item, GRID shows it as a tile grid that opens
 * items on the back stack, and BOTTOM keeps the tiles below the content. It hosts every module
 * screen, and opens the module a push message or an app shortcut points at.
 */
public class MainActivity extends BaseActivity implements OnGridFragmentEventListener, OnNotificationHistoryFragmentEventListener {

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavigationMenuAdapter mNavMenuAdapter;
    private TextView mStatusView;
    /**
     * Set once in onCreate from the menu, and used by onMenuItemSelected to tell the grid home
     * from the bottom buttons. Stays null when onCreate returns early.
     */
    private Menu.DisplayMode mDisplayMode;

    /**
     * Registered in onResume and removed in onPause, so badge changes redraw only the affected
     * drawer row, and only while the activity is in front. In GRID and BOTTOM modes the adapter is
     * null and changes are ignored here.
     */
    private final ForumsViewModel.BadgeCountListener badgeCountListener = (databaseName, moduleId) -> {
        if (mNavMenuAdapter != null) {
            mNavMenuAdapter.refreshModule(databaseName, moduleId);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mStatusView = findViewById(R.id.tv_status);

        EntityData entityData = DataManager.getInstance().getEntityData();
        // Without a menu there is nothing to show. onCreate stops here, so none of the views,
        // listeners or back handling below are set up.
        if (entityData == null || entityData.realmGet$menu() == null) {
            Timber.w("Error getting entity data from realm in MainActivity onCreate. EntityData or its menu is null");
            forceRefresh();
            return;
        }
        Menu menu = entityData.realmGet$menu();
        mDisplayMode = menu.getDisplayMode();

        // Search decides which modules it may show from this hierarchy, so it is built for each new
        // set of entity data.
        ModuleHierarchy.getInstance().loadModules();

        if (mDisplayMode == Menu.DisplayMode.SANDWICH) {
            // Home shows the drawer icon, or Up while screens are on the back stack.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            mDrawerLayout.addDrawerListener(mDrawerToggle);
            // syncState draws the toggle for the drawer's current open or closed state.
            mDrawerToggle.syncState();
            // The drawer's selection is applied only on a first start; on recreation the fragment
            // manager brings back the screen that was shown.
            loadNavigationMenu(menu, savedInstanceState == null);
        } else {
            // GRID and BOTTOM have no drawer, so it is locked closed.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (mDisplayMode == Menu.DisplayMode.BOTTOM) {
                // The second container holds the bottom buttons and is made visible only in BOTTOM
                // mode.
                findViewById(FRAGMENT_CONTENT_GRID_ID).setVisibility(View.VISIBLE);
            }
            // On recreation the fragment manager restores the grid and the content itself.
            if (savedInstanceState == null) {
                if (mDisplayMode == Menu.DisplayMode.GRID) {
                    // In GRID the grid itself is the root screen in the content container. In
                    // BOTTOM it goes in the separate grid container, and the content container
                    // gets a menu item.
                    GeneralUtils.replaceFragment(getSupportFragmentManager(), FRAGMENT_CONTENT_ID, GridFragment.newInstance(false), null, false, null);
                } else {
                    GeneralUtils.replaceFragment(getSupportFragmentManager(), FRAGMENT_CONTENT_GRID_ID, GridFragment.newInstance(true), null, false, null);
                    // The content above the buttons starts with the first item that is not a
                    // system shortcut.
                    for (MenuItem menuItem : menu.realmGet$compiled_menu()) {
                        // Nulls and items of unknown type are skipped as well; if no item
                        // qualifies, the content starts empty.
                        if (menuItem != null && !menuItem.isSystemShortcut() && menuItem.getType() != MenuItem.Type.UNKNOWN) {
                            showMenuItem(menuItem, false);
                            break;
                        }
                    }
                }
            }
        }

        getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);
        // Called once by hand so the Home button and orientation match the restored back stack
        // before any change happens.
        onBackStackChanged();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Fragment fragment = getSupportFragmentManager().findFragmentById(FRAGMENT_CONTENT_ID);
                // The drawer is checked first, so Back with the drawer open only closes it, even
                // if the screen would have handled Back.
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawers();
                } else if (!(fragment instanceof IModuleFragment) || !((IModuleFragment) fragment).onBack()) {
                    // Left to the default handling, which pops the back stack or leaves the app.
                    setEnabled(false);
                    // The callback is switched off around this call so the dispatcher passes the
                    // press to the default handling instead of back to this callback. It is
                    // switched on again for the next press.
                    getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        });

        if (savedInstanceState == null) {
            // These steps run only on a first start, so rotating the screen neither repeats the
            // snackbar nor reopens pushed content.
            forumsViewModel.refreshBadgeCount();

            // Kept by the splash screen when a launch the user started could not refresh the data.
            String latentError = SodaSharedPreferences.getInstance().get(this, "pref_latent_error", "");
            if (!TextUtils.isEmpty(latentError)) {
                displaySnackbar(latentError);
            }

            handleLaunchExtras();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        forumsViewModel.setBadgeCountChangeListener(badgeCountListener);
        // The status line is worked out again on each return, since the download error and push
        // registration may have changed while paused.
        showErrorStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        forumsViewModel.removeBadgeChangeCountListener(badgeCountListener);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The drawer toggle takes Home while it shows the drawer icon; otherwise Home is Up.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            // Up goes through the same dispatcher as the Back key. The drawer therefore closes
            // first, and the screen gets its onBack chance.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A new target entity chosen from the menu needs its own data, so the cached data and
        // queued forms are dropped and the app restarts from the splash screen, as Settings does.
        if (requestCode == REQUEST_CODE_TARGET_SELECT && resultCode == RESULT_OK) {
            DataManager.getInstance().handleEntityData(null, true);
            QueuedSubmissionManager.getInstance().clearAllFormQueues();
            Intent splashIntent = new Intent(this, SplashActivity.class);
            // CLEAR_TASK removes this activity and the rest of the task, so the splash screen
            // starts with nothing under it.
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            splashIntent.putExtra(SplashActivity.ARG_TARGET_SELECTION_CHANGED, true);
            startActivity(splashIntent);
            finish();
        }
    }

    /**
     * Rebinds the drawer rows with icons, so icons that failed to load offline are fetched again.
     */
    public void refreshNavMenuAdapter() {
        if (mNavMenuAdapter != null) {
            mNavMenuAdapter.reloadIcons();
        }
    }

    /**
     * Builds the drawer rows: a parent item becomes a header followed by its children, and a
     * settings row is added when the menu has no settings item. The selected row is the one stored
     * from the last selection, which is forgotten whenever new entity data arrives.
     */
    private void loadNavigationMenu(Menu menu, boolean showSelectedItem) {
        List<NavigationMenuItem> navigationMenuItems = new ArrayList<>();
        boolean hasSettingsItem = false;
        // showIcons is switched on for the whole drawer as soon as any top-level item has both an
        // icon type and an icon URL; children are not looked at.
        boolean showIcons = false;
        for (MenuItem menuItem : menu.realmGet$compiled_menu()) {
            if (menuItem == null || menuItem.getType() == MenuItem.Type.UNKNOWN) {
                continue;
            }
            // containsSettingsMenuItem is asked of each top-level item, whether or not it has
            // children.
            hasSettingsItem |= menuItem.containsSettingsMenuItem();
            showIcons |= !TextUtils.isEmpty(menuItem.realmGet$icon_type()) && !TextUtils.isEmpty(menuItem.realmGet$icon_url());
            if (menuItem.realmGet$children() != null && menuItem.realmGet$children().size() > 0) {
                // A header row carries its parent item and is followed by its children as sub-menu
                // rows. Positions therefore count headers too.
                navigationMenuItems.add(new NavigationMenuItem(NavigationMenuItem.TYPE_HEADER, menuItem.realmGet$name(), menuItem, false));
                for (MenuItem child : menuItem.realmGet$children()) {
                    if (child != null && child.getType() != MenuItem.Type.UNKNOWN) {
                        NavigationMenuItem navigationMenuItem = new NavigationMenuItem(NavigationMenuItem.TYPE_ITEM, child.realmGet$name(), child,
                                child.getType() == MenuItem.Type.SETTINGS);
                        navigationMenuItem.setIsSubMenuItem();
                        navigationMenuItems.add(navigationMenuItem);
                    }
                }
            } else {
                navigationMenuItems.add(new NavigationMenuItem(NavigationMenuItem.TYPE_ITEM, menuItem.realmGet$name(), menuItem,
                        menuItem.getType() == MenuItem.Type.SETTINGS));
            }
        }
        if (!hasSettingsItem) {
            // The added settings row has no MenuItem; onNavigationMenuItemSelected treats a null
            // item as Settings.
            navigationMenuItems.add(new NavigationMenuItem(NavigationMenuItem.TYPE_ITEM, getString(R.string.settings_title), null, true));
        }

        Integer initialPosition = null;
        if (SodaSharedPreferences.getInstance().contains(this, "pref_selected_menu_index")) {
            int position = SodaSharedPreferences.getInstance().get(this, "pref_selected_menu_index", 0);
            // A stored index past the end is ignored, for example 7 when the new menu has only 5
            // rows, and the adapter picks its own start.
            if (position < navigationMenuItems.size()) {
                initialPosition = position;
            }
        }

        mNavMenuAdapter = new NavigationMenuAdapter(this, navigationMenuItems, showIcons, initialPosition,
                v -> onNavigationMenuItemSelected(mNavMenuAdapter.getSelectedViewPosition()));
        RecyclerView navMenuView = findViewById(R.id.rv_nav_menu);
        navMenuView.setLayoutManager(new LinearLayoutManager(this));
        navMenuView.setAdapter(mNavMenuAdapter);

        if (showSelectedItem && !navigationMenuItems.isEmpty()) {
            // The drawer's selected row is opened only on a first start, so recreation does not
            // replace the restored screen.
            onNavigationMenuItemSelected(mNavMenuAdapter.getSelectedViewPosition());
        }
    }

    /**
     * A drawer selection becomes the new root screen.
     */
    private void onNavigationMenuItemSelected(int position) {
        mDrawerLayout.closeDrawers();
        // The whole back stack is dropped, so the chosen item becomes the root screen.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // The row's MenuItem is null for the settings row added by loadNavigationMenu.
        MenuItem menuItem = mNavMenuAdapter.getMenuItem(position).getMenuItem();
        if (menuItem == null) {
            onSettingsMenuItemSelected(false);
        } else if (menuItem.isSystemShortcut()) {
            onSystemShortcutSelected(menuItem, false);
        } else {
            // Only module items are remembered. Settings and system shortcuts leave the stored
            // index unchanged, so the drawer reopens on the last module.
            SodaSharedPreferences.getInstance().put(this, "pref_selected_menu_index", position);
            showMenuItem(menuItem, false);
        }
    }

    private void showMenuItem(MenuItem menuItem, boolean addToBackStack) {
        if (menuItem.realmGet$module_id() != null) {
            // Opening a module clears its badge until the next data refresh.
            SodaSharedPreferences.getInstance().addStringToSet(SodaApp.get(), "pref_cleared_badge_module_ids", menuItem.realmGet$module_id());
        }
        Fragment fragment = handleFragment(menuItem);
        // When handleFragment returns null, the current screen stays.
        if (fragment != null) {
            onNewFragment(fragment, menuItem.getModuleId(), addToBackStack);
        }
    }

    /**
     * Opens the module, or its record, that a push message, an app shortcut or a notification
     * history item points at, on top of the current screen.
     */
    private void showContent(String database, String moduleId, String recordId, String viewTitle) {
        Module module = DataManager.getInstance().getModule(database, moduleId);
        Fragment fragment = handleFragment(module, database, moduleId, viewTitle, recordId);
        if (fragment != null) {
            // Always added to the back stack, so Back returns to the screen that was showing.
            onNewFragment(fragment, moduleId, true);
        } else if (!TextUtils.isEmpty(recordId) && DataManager.getInstance().getModuleRecord(recordId) != null) {
            handleShowRecord(viewTitle, database, moduleId, recordId, module.getType(), false);
        }
    }

    /**
     * The splash screen forwards the extras it was started with: a push message or a notification
     * tap may name a module and record, and an app shortcut names a module. A message that points
     * at nothing is shown in a dialog.
     */
    private void handleLaunchExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        String moduleId = extras.getString("module_id");
        String message = extras.getString("message");
        // A module id wins: when both a module and a message are present, the module opens and the
        // message is not shown.
        if (!TextUtils.isEmpty(moduleId)) {
            showContent(extras.getString("database"), moduleId, extras.getString("record_id"), extras.getString("view_title"));
        } else if (!TextUtils.isEmpty(message)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String title = extras.getString("title");
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.general_ok), null);
            builder.show();
        }
    }

    /**
     * With screens on the back stack the action bar shows Up instead of the drawer icon.
     */
    private void onBackStackChanged() {
        boolean hasBackStack = getSupportFragmentManager().getBackStackEntryCount() > 0;
        if (mDrawerToggle != null) {
            // With the drawer toggle, its drawer icon is switched off so Up shows. Without it, Up
            // is switched on only while screens are stacked.
            mDrawerToggle.setDrawerIndicatorEnabled(!hasBackStack);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(hasBackStack);
        }
        // The orientation follows whatever screen is now on top of the content container.
        updateRequestedOrientation(getSupportFragmentManager().findFragmentById(FRAGMENT_CONTENT_ID));
    }

    private void showStatus(String message) {
        mStatusView.setText(message);
        // An empty or null message hides the line instead of showing a blank bar.
        mStatusView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void showBackgroundDownloadStatus(int pendingCount, int completedCount, int failedCount, String fileName) {
        // Only the file name is shown; the pending, completed and failed counts are not used here.
        showStatus(getString(R.string.notification_message_download_active, fileName));
    }

    /**
     * Shows the stored download error, or else a push registration that the server has not
     * confirmed; with neither the status line is hidden.
     */
    @Override
    protected void showErrorStatus() {
        String message = SodaSharedPreferences.getInstance().get(this, "pref_download_error_message", "");
        // A download error takes precedence over the push message, so at most one of them is shown
        // at a time.
        if (TextUtils.isEmpty(message) && !PushTokenManager.getInstance().isRegisteredPushTokenValid()) {
            message = getString(R.string.main_status_push_not_registered);
        }
        showStatus(message);
    }

    /*
     * Interface to OnGridFragmentEventListener
     */

    /**
     * The grid home opens items on the back stack; the bottom buttons replace the content.
     */
    @Override
    public void onMenuItemSelected(MenuItem item) {
        if (mDisplayMode == Menu.DisplayMode.GRID) {
            showMenuItem(item, true);
        } else {
            // The bottom buttons stay below the content, so the stack is cleared and the item
            // replaces the content as a new root.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            showMenuItem(item, false);
        }
    }

    /*
     * Interface to OnNotificationHistoryFragmentEventListener
     */

    @Override
    public void onNotificationSelected(Notification notification) {
        // A tapped notification opens like a push message, on top of the history screen.
        showContent(notification.database, notification.module_id, notification.record_id, notification.view_title);
    }

    /*
     * Interface to OnFragmentEventListener
     */

    @Override
    protected View getSnackbarParentView() {
        // The language check in BaseActivity.onCreate may tell the user before the layout is set.
        View coordinator = findViewById(R.id.coordinator_layout);
        return coordinator != null ? coordinator : findViewById(android.R.id.content);
    }

    @Override
    public void onDisplayAlert(String message) {
        displaySnackbar(message);
    }

    @Override
    public void onDisplayAlert(String message, String actionMessage, View.OnClickListener actionListener) {
        displaySnackbar(message, actionMessage, actionListener);
    }

    @Override
    public void onDisplayAlertDialog(String title, String message) {
        // No dialog is built once the activity is finishing.
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.general_ok), null)
                    .show();
        }
    }

    /**
     * Callers may hand over no fragment, for example when a search hit was an app link that left
     * the app; then nothing changes.
     */
    @Override
    public void onNewFragment(Fragment fragment, String tag, boolean addToBackStack) {
        if (fragment == null) {
            return;
        }
        hideSoftKeyboard();
        // The orientation is set before the replace, so the new screen starts in its own
        // orientation.
        updateRequestedOrientation(fragment);
        // The fragment goes into the content container under the tag, replacing the current
        // screen.
        GeneralUtils.replaceFragment(getSupportFragmentManager(), FRAGMENT_CONTENT_ID, fragment, tag, addToBackStack, null);
    }

    @Override
    public void onPopBackStackAndAddNewFragment(int popID, Fragment fragment, String tag, boolean addToBackStack) {
        // popID is the number of screens to leave before the new one is shown. They are left at
        // once, so a screen uncovered on the way (a login page that removes itself once signed
        // in) acts before the new one is added, not after it.
        for (int i = 0; i < popID; i++) {
            // With popID 0 nothing is popped, and the new screen simply replaces the top one.
            getSupportFragmentManager().popBackStackImmediate();
        }
        onNewFragment(fragment, tag, addToBackStack);
    }

    @Override
    public Fragment getLastFragmentInFragmentManager() {
        return getSupportFragmentManager().findFragmentById(FRAGMENT_CONTENT_ID);
    }

    /**
     * Shows the module again in place of the current screen, reloading its data.
     */
    @Override
    public void onReShowModule(String database, String moduleId) {
        boolean hasBackStack = getSupportFragmentManager().getBackStackEntryCount() > 0;
        // At depth one or more, the pop and the re-add keep the stack depth the same. At the root,
        // the new screen replaces the old one without being stacked.
        if (hasBackStack) {
            getSupportFragmentManager().popBackStack();
        }
        onNewFragment(BaseModuleFragment.newModuleInstance(database, moduleId), moduleId, hasBackStack);
    }

    @Override
    public void onShowRecord(String title, String providerId, String moduleId, String recordId, Module.Type type, boolean addToBackStack) {
        handleShowRecord(title, providerId, moduleId, recordId, type, addToBackStack);
    }

    /**
     * The last argument of handleShowRecord says whether the record is in the temporary data of an
     * external data source; these callers show records of the entity data.
     */
    @Override
    public void onShowRecord(String title, String provider, String moduleId, String recordId, Module.Type moduleType) {
        handleShowRecord(title, provider, moduleId, recordId, moduleType, false);
    }

    @Override
    public boolean onPopBackStackImmediate(String name, int flags) {
        // Returns whether anything was popped, as the fragment manager reports it.
        return getSupportFragmentManager().popBackStackImmediate(name, flags);
    }

    @Override
    public void onPopBackStack() {
        // Unlike onPopBackStackImmediate, this pop is queued and runs when the fragment manager
        // next executes its pending transactions.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Registers the fragment that started an activity for this request code, so that
     * onActivityResult hands it the result.
     */
    @Override
    public void onSetActivityResultListener(BaseModuleFragment listener, int requestCode) {
        mActivityResultListeners.put(requestCode, listener);
    }
}
