/*
 * Shows the children of one menu item as a tappable list, with change-count badges, error markers
 * and optional icons. newInstance packs the menu id and other arguments into a Bundle. loadAdapter
 * reads the menu id back, looks the item up through DataManager, filters its children and builds a
 * fresh adapter; it runs on view creation, on every resume, and when data or form-queue updates
 * arrive while the fragment is attached. Between onResume and onPause the fragment listens to the
 * activity-scoped ForumsViewModel, whose badge events make the adapter rebind the matching rows. A
 * tap either goes to the activity as a system shortcut or becomes a new fragment handed to the
 * fragment event listener.
 */
package com.zenrera.soda.views.modules;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.menu.MenuSettings;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.viewmodel.ForumsViewModel;
import com.zenrera.soda.views.BaseActivity;
import com.zenrera.soda.views.SodaApp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SubModuleFragment extends BaseModuleFragment {

    /**
     * Bundle key for the menu id that loadAdapter reads back; the other argument keys are written
     * as literals in newInstance.
     */
    private static final String ARG_MENU_ID = "arg_menu_id";

    private RecyclerView mRecyclerView;

    private SubModuleRecyclerViewAdapter adapter;
    private ForumsViewModel forumsViewModel;

    /**
     * Kept in a field so the same instance registered in onResume can be removed in onPause.
     * Events that arrive before loadAdapter has built an adapter are dropped by the null check.
     */
    private final ForumsViewModel.BadgeCountListener badgeCountListener = new ForumsViewModel.BadgeCountListener() {
        @Override
        public void onBadgeCountChanged(String databaseName, String moduleId) {
            // Update the specified module
            if (adapter != null) {
                adapter.refreshModule(databaseName, moduleId);
            }
        }
    };

    public SubModuleFragment() {
    }

    // Fragment Business -----------------------------------------------------------------------------------------------

    public static SubModuleFragment newInstance(String databaseName, String moduleId, String moduleName, String menuId) {
        // Database name and module id are stored only when non-empty, so a later read of those
        // keys gives null for empty input. Title and menu id are always stored, even when null.
        SubModuleFragment fragment = new SubModuleFragment();
        Bundle bundle = new Bundle();

        if (!TextUtils.isEmpty(databaseName)) {
            bundle.putString("arg_database_name", databaseName);
        }

        if (!TextUtils.isEmpty(moduleId)) {
            bundle.putString("arg_module_id", moduleId);
        }

        bundle.putString("arg_title", moduleName);
        bundle.putString(ARG_MENU_ID, menuId);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_submodule_list, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setContentDescription("submenu_table");

        // mFooterView comes from the base fragment. The null check allows a layout without a
        // footer, and this list keeps any footer hidden.
        mFooterView = rootView.findViewById(R.id.footer);
        if (null != mFooterView) {
            mFooterView.setVisibility(View.GONE);
        }

        // Scoped to the activity, so this fragment shares one ForumsViewModel with other fragments
        // of the same activity. It must be set before onResume, which registers the badge listener
        // on it.
        forumsViewModel = new ViewModelProvider(requireActivity()).get(ForumsViewModel.class);

        // loadAdapter runs here and again in onResume, so on first display the adapter is built
        // twice.
        loadAdapter();

        return rootView;
    }

    /**
     * Builds a new adapter on each call rather than updating the old one. If there are no
     * arguments, the menu item is not found, or its children are null, nothing is set and any
     * earlier adapter stays on the RecyclerView.
     */
    private void loadAdapter() {
        if (getArguments() != null) {
            String menuId = getArguments().getString(ARG_MENU_ID);

            MenuItem menuItem = DataManager.getInstance().getMenuItem(menuId);

            // The chain assumes the entity data and its menu exist; only the settings may be null.
            // In that case defaultIcon stays null and rows without their own icon hide the image.
            MenuSettings menuSettings = DataManager.getInstance().getEntityData().realmGet$menu().realmGet$menuSettings();
            String defaultIcon = null;

            if (menuSettings != null) {
                defaultIcon = menuSettings.realmGet$parentIconDefault();
            }

            if (menuItem != null && menuItem.realmGet$children() != null) {
                // Null children and UNKNOWN types are dropped here, so adapter positions index
                // this filtered list and not realmGet$children().
                final List<MenuItem> menuItems = new ArrayList<>(menuItem.realmGet$children().size());
                for (MenuItem item : menuItem.realmGet$children()) {
                    if (item != null && item.getType() != MenuItem.Type.UNKNOWN) {
                        menuItems.add(item);
                    }
                }

                // The listener closes over the filtered menuItems, the same list the adapter
                // binds, so a row position maps straight to the tapped item.
                adapter = new SubModuleRecyclerViewAdapter(menuItems, defaultIcon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION comes back when the view is no longer tied to an adapter
                        // position, for example while the list is being changed; such a tap is
                        // ignored.
                        int itemPosition = mRecyclerView.getChildAdapterPosition(v);
                        if (itemPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        MenuItem menuItem = menuItems.get(itemPosition);

                        String databaseName = menuItem.realmGet$database_name();
                        String moduleId = menuItem.getModuleId();

                        // System shortcuts do not load a new fragment, so handle them specially
                        if (menuItem.isSystemShortcut()) {
                            ((BaseActivity) getActivity()).onSystemShortcutSelected(menuItem);
                        } else {
                            if (moduleId != null) {
                                // Adds the module id to a persisted string set of module ids whose
                                // badges have been cleared. This happens only for ordinary taps on
                                // items that have a module id, not for system shortcuts.
                                SodaSharedPreferences.getInstance().addStringToSet(SodaApp.get(), "pref_cleared_badge_module_ids", moduleId);
                            }

                            if (mFragmentEventListener != null) {
                                // The activity chooses the fragment for the item. With no event
                                // listener, or a null fragment, the tap opens nothing.
                                Fragment fragment = ((BaseActivity) getActivity()).handleFragment(menuItem);
                                if (fragment != null) {
                                    mFragmentEventListener.onNewFragment(fragment, menuItem.getModuleId(), true);
                                }
                            }
                        }
                    }
                });
                mRecyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Rebinds only rows whose item has an icon URL, so their images are loaded again; other rows
     * are left untouched.
     */
    public void refreahSubModuleAdapter() {
        if (adapter != null) {
            adapter.reloadIcons();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Start listening for ForumsViewModel badge updates
        forumsViewModel.setBadgeCountChangeListener(badgeCountListener);

        // Rebuilding on each resume picks up changes made while the fragment was paused, such as a
        // badge cleared by the last tap.
        loadAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop listening for ForumsViewModel badge updates
        forumsViewModel.removeBadgeChangeCountListener(badgeCountListener);
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();

        // Updates that arrive while the fragment is not attached are skipped; the next onResume
        // rebuilds the list in any case.
        if (isAdded()) {
            loadAdapter();
        }
    }

    @Override
    protected void handleFormQueueStatusUpdate(String message) {
        if (isAdded()) {
            // A queue status change only rebuilds the list while attached; the message itself is
            // not shown by this fragment.
            loadAdapter();
        }
    }

    @Override
    public void displaySnackbar(String message) {
        displaySnackbar(mRecyclerView, message);
    }

    @Override
    public boolean onBack() {
        // Always returns false, leaving back handling to the caller.
        return false;
    }

    // Inner Business --------------------------------------------------------------------------------------------------

    private static class SubModuleRecyclerViewAdapter extends RecyclerView.Adapter<SubModuleRecyclerViewAdapter.ViewHolder> {

        /**
         * The fragment's filtered list, held by reference; positions here are the positions the
         * click listener resolves.
         */
        private List<MenuItem> mMenuItems;
        private View.OnClickListener mClickListener;

        /**
         * Decided once in the constructor. If any item has both an icon type and an icon URL,
         * every row reserves the icon column. With three items where only one has type "input" and
         * a URL, all three show the column; the other two get the default icon or an empty slot.
         */
        private boolean showIcons = false;

        private String defaultIcon;

        public SubModuleRecyclerViewAdapter(List<MenuItem> menuItems, String defaultIcon, View.OnClickListener clickListener) {
            mMenuItems = menuItems;
            mClickListener = clickListener;
            this.defaultIcon = defaultIcon;

            //Check if any menu items has an icon. If even one menu item has an icon, then we must make room for icons for all menu items
            for (MenuItem item : menuItems) {
                if (!TextUtils.isEmpty(item.realmGet$icon_type()) && !TextUtils.isEmpty(item.realmGet$icon_url())) {
                    showIcons = true;
                    break;
                }
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sub_module, parent, false);
            // One shared listener on every row view; the fragment finds the item from the view's
            // adapter position.
            view.setOnClickListener(mClickListener);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.mMenuItem = mMenuItems.get(position);

            holder.mNameTextView.setText(holder.mMenuItem.realmGet$name());

            // The badge is handled only for items with a module id and only when the row layout
            // has tv_badge. A change count of 3 shows "3"; 0 or less hides the badge.
            if (!TextUtils.isEmpty(holder.mMenuItem.getModuleId()) && holder.mBadgeView != null) {
                int changeCount = holder.mMenuItem.getChangeCountToDisplay();
                if (changeCount > 0) {
                    holder.mBadgeView.setVisibility(View.VISIBLE);
                    holder.mBadgeView.setText(Integer.toString(changeCount));
                } else {
                    holder.mBadgeView.setVisibility(View.GONE);
                }
            }

            MenuItem.ErrorState errorState = holder.mMenuItem.getErrorState();

            // WARNING and ERROR both show the same view and differ only in background; NORMAL
            // hides it.
            if (errorState == MenuItem.ErrorState.NORMAL) {
                holder.mErrorView.setVisibility(View.GONE);
            } else if (errorState == MenuItem.ErrorState.WARNING) {
                holder.mErrorView.setVisibility(View.VISIBLE);
                holder.mErrorView.setBackgroundResource(R.drawable.warning_background);
            } else if (errorState == MenuItem.ErrorState.ERROR) {
                holder.mErrorView.setVisibility(View.VISIBLE);
                holder.mErrorView.setBackgroundResource(R.drawable.badge_background);
            }

            if (showIcons) {
                holder.mIconImageView.setVisibility(View.VISIBLE);
                holder.iconLayout.setVisibility(View.VISIBLE);
                // The item's own icon loads only when it has a URL and its type is "input" or
                // "fontawesome", compared without case. Any other type falls through to the
                // default icon.
                if (!TextUtils.isEmpty(holder.mMenuItem.realmGet$icon_type()) && !TextUtils.isEmpty(holder.mMenuItem.realmGet$icon_url())
                        && (holder.mMenuItem.realmGet$icon_type().equalsIgnoreCase("input") || holder.mMenuItem.realmGet$icon_type().equalsIgnoreCase("fontawesome"))) {
                    // Display module icon
                    Context context = holder.mIconImageView.getContext();
                    if (!TextUtils.isEmpty(holder.mMenuItem.realmGet$icon_color())) {
                        try {
                            // An explicit colour is tinted over the image. Color.parseColor throws
                            // on a string it can't read; that is logged and the filter is left
                            // unchanged.
                            holder.mIconImageView.setColorFilter(Color.parseColor(holder.mMenuItem.realmGet$icon_color()), PorterDuff.Mode.SRC_ATOP);
                        } catch (Throwable ex) {
                            Timber.d(ex, "Error parsing colour for module %1$s with id: %2$s", holder.mMenuItem.realmGet$name(), holder.mMenuItem.getModuleId());
                        }
                    } else if (holder.mMenuItem.realmGet$icon_type().equalsIgnoreCase("fontawesome")) {
                        // A fontawesome icon without its own colour gets the brand colour. An
                        // input icon without a colour has its filter cleared so a recycled row
                        // drops an earlier tint.
                        holder.mIconImageView.setColorFilter(ContextCompat.getColor(context, R.color.brandColor), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        holder.mIconImageView.clearColorFilter();
                    }
                    int desiredWidth = GeneralUtils.getImageViewWidthForResize(context, holder.mIconImageView);
                    // Width is the view's resize width and height 0, so Picasso keeps the aspect
                    // ratio; onlyScaleDown stops small images from being enlarged.
                    Picasso.get().load(holder.mMenuItem.realmGet$icon_url()).resize(desiredWidth, 0).onlyScaleDown().into(holder.mIconImageView);
                } else if (!TextUtils.isEmpty(defaultIcon)) {
                    // Display default icon or set icon invisible
                    Context context = holder.mIconImageView.getContext();

                    int desiredWidth = GeneralUtils.getImageViewWidthForResize(context, holder.mIconImageView);
                    Picasso.get().load(defaultIcon).resize(desiredWidth, 0).onlyScaleDown().into(holder.mIconImageView);
                    // The default icon always gets the brand tint, whatever the item's colour.
                    holder.mIconImageView.setColorFilter(ContextCompat.getColor(context, R.color.brandColor), PorterDuff.Mode.SRC_ATOP);
                } else {
                    // INVISIBLE instead of GONE keeps the icon's space, so the name lines up with
                    // rows that do show an icon.
                    holder.mIconImageView.setVisibility(View.INVISIBLE);
                }
            } else {
                // No item has an icon, so the whole icon column is removed from every row.
                holder.iconLayout.setVisibility(View.GONE);
            }
        }

        public void reloadIcons() {
            for (int i = 0; i < mMenuItems.size(); i++) {
                if (!TextUtils.isEmpty(mMenuItems.get(i).realmGet$icon_url())) {
                    notifyItemChanged(i);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mMenuItems.size();
        }

        /**
         * Rebinds each row affected by a change to one module. A leaf item, with null or empty
         * children, matches on equal database name and module id, or, for a dashboard module, when
         * the module is among its dashboard entries. A parent item matches when the module is
         * among its children. Several rows can be rebound by one event.
         */
        public void refreshModule(String databaseName, String moduleId) {
            // Notify adapter about module whose value has changed so that they may be re-bound
            for (int i = 0; i < mMenuItems.size(); i++) {
                MenuItem item = mMenuItems.get(i);

                if (item != null) {
                    if (item.realmGet$children() == null || item.realmGet$children().size() == 0) {
                        if (TextUtils.equals(databaseName, item.realmGet$database_name()) && TextUtils.equals(moduleId, item.getModuleId())) {
                            notifyItemChanged(i);
                        } else if (item.getModuleData() != null && item.getModuleData().getType() == Module.Type.DASHBOARD) {
                            if (GeneralUtils.isModuleInDashboardList(moduleId, databaseName, GeneralUtils.getDashboardEntries(item))) {
                                notifyItemChanged(i);
                            }
                        }
                    } else if (GeneralUtils.isModuleInList(moduleId, databaseName, item.realmGet$children())) {
                        notifyItemChanged(i);
                    }
                }
            }
        }

        /**
         * Views are looked up once per inflated row from item_sub_module; onBindViewHolder allows
         * mBadgeView to be null.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {

            public final TextView mNameTextView;
            public final ImageView mIconImageView;
            public final TextView mErrorView;
            public final TextView mBadgeView;
            public final FrameLayout iconLayout;

            /**
             * Replaced on each bind, so it always refers to the item currently shown in the row.
             */
            public MenuItem mMenuItem;

            public ViewHolder(View view) {
                super(view);
                mNameTextView = view.findViewById(R.id.text);
                mIconImageView = view.findViewById(R.id.icon);
                mErrorView = view.findViewById(R.id.tv_error);
                mBadgeView = view.findViewById(R.id.tv_badge);
                iconLayout = view.findViewById(R.id.icon_layout);
            }

        }

    }

}
