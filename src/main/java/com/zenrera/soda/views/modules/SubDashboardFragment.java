/*
 * Shows the child items of one dashboard entry as a tappable list, with each row tied to a module
 * that is looked up in DataManager. newInstance stores the entry as a JSON string in the
 * arguments. loadAdapter parses it and rebuilds the adapter when the view is created, on resume,
 * on data updates and on form queue status changes. A row click chooses what to open next: an
 * access fragment, a nested SubDashboardFragment, the activity's fragment for the module, a record
 * view or a 404 placeholder. While resumed, the activity-scoped ForumsViewModel can ask the
 * adapter to redraw rows whose badge counts changed.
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
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.menu.MenuSettings;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard.DashboardEntry;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.viewmodel.ForumsViewModel;
import com.zenrera.soda.views.BaseActivity;
import com.zenrera.soda.views.Generic404Fragment;
import com.zenrera.soda.views.SodaApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SubDashboardFragment extends BaseModuleFragment {

    /**
     * Argument key for the parent dashboard's combined module id and database string. It is passed
     * unchanged to nested fragments and to the adapter for badge counts.
     */
    private static final String ARG_PARENT_DASHBOARD_MODULEID_DB = "arg_parent_dashboard_module_id_and_db";
    private static final String ARG_DASHBOARD_ENTRY = "arg_dashboard_entry";

    private RecyclerView mRecyclerView;

    private ForumsViewModel forumsViewModel;
    private SubDashboardRecyclerViewAdapter adapter;
    /**
     * Kept in a final field so the same instance is registered in onResume and removed in onPause.
     * The adapter is null when the arguments carried no entry JSON, so callbacks are ignored in
     * that case.
     */
    private final ForumsViewModel.BadgeCountListener badgeCountListener = new ForumsViewModel.BadgeCountListener() {
        @Override
        public void onBadgeCountChanged(String databaseName, String moduleId) {
            if (adapter != null) {
                adapter.refreshModule(databaseName, moduleId);
            }
        }
    };

    /**
     * Same as the full overload with a null parent, so the parent key is left out of the
     * arguments.
     */
    public static SubDashboardFragment newInstance(String databaseName, String moduleId, String title, DashboardEntry dashboardEntry) {
        return newInstance(databaseName, moduleId, title, null, dashboardEntry);
    }

    /**
     * A null dashboardEntry gives an empty arguments bundle, and loadAdapter then finds no JSON
     * and sets no adapter. An empty database name, module id or parent string is left out rather
     * than stored. The title is stored even when null.
     */
    public static SubDashboardFragment newInstance(String databaseName, String moduleId, String title, String parentDashboardModuleIdAndDb, DashboardEntry dashboardEntry) {

        SubDashboardFragment fragment = new SubDashboardFragment();
        Bundle args = new Bundle();
        if (dashboardEntry != null) {
            if (!TextUtils.isEmpty(databaseName)) {
                args.putString("arg_database_name", databaseName);
            }
            if (!TextUtils.isEmpty(moduleId)) {
                args.putString("arg_module_id", moduleId);
            }
            if (!TextUtils.isEmpty(parentDashboardModuleIdAndDb)) {
                args.putString(ARG_PARENT_DASHBOARD_MODULEID_DB, parentDashboardModuleIdAndDb);
            }

            args.putString("arg_title", title);
            // The entry travels as a JSON string and is parsed back with Gson in loadAdapter.
            // Edits made to the object after this call do not reach the fragment.
            args.putString(ARG_DASHBOARD_ENTRY, new GsonBuilder().create().toJson(dashboardEntry));
        }
        fragment.setArguments(args);
        return fragment;

    }


    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_submodule_list, container, false);

        mRecyclerView = rootView.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setContentDescription("submenu_table");

        // mFooterView comes from the base class. The layout may not contain a footer, hence the
        // null check.
        mFooterView = rootView.findViewById(R.id.footer);
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        // Scoped to the activity, so every fragment of that activity gets the same ForumsViewModel
        // instance.
        forumsViewModel = new ViewModelProvider(requireActivity()).get(ForumsViewModel.class);

        // onResume calls loadAdapter again, so on first display the adapter is built twice.
        loadAdapter();

        return rootView;
    }

    /**
     * Builds a new entry list and adapter from the arguments on every call. JSON that fails to
     * parse is logged, and the list is left empty instead of crashing. The default parent icon
     * from the menu settings becomes the adapter's fallback for rows without an icon of their own.
     */
    private void loadAdapter() {
        if (getArguments() != null) {
            String dashboardEntryJSON = getArguments().getString(ARG_DASHBOARD_ENTRY);
            if (!TextUtils.isEmpty(dashboardEntryJSON)) {

                DashboardEntry dashboardEntry = null;
                try {
                    dashboardEntry = new Gson().fromJson(dashboardEntryJSON, DashboardEntry.class);
                } catch (Throwable t) {
                    Timber.w(t, t.getLocalizedMessage() + " - Dashboard entry contains invalid JSON: " + dashboardEntryJSON);
                }

                // A new list on each call. The click listener below captures this same list, so
                // adapter positions line up with it.
                final List<DashboardEntry> entries = new ArrayList<>();
                if (dashboardEntry != null) {
                    entries.addAll(dashboardEntry.items);
                }

                String parentDashboardModuleIdAndDb = getArguments().getString(ARG_PARENT_DASHBOARD_MODULEID_DB);
                MenuSettings menuSettings = DataManager.getInstance().getEntityData().realmGet$menu().realmGet$menuSettings();
                String parentIcon = menuSettings != null ? menuSettings.realmGet$parentIconDefault() : null;

                adapter = new SubDashboardRecyclerViewAdapter(parentDashboardModuleIdAndDb, entries, parentIcon,
                                                              new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View view) {
                                                                      // The adapter position indexes straight into entries
                                                                      // because the adapter was built on this same list; a
                                                                      // view not bound to an adapter position is skipped.
                                                                      int itemPosition = mRecyclerView.getChildAdapterPosition(view);
                                                                      if (itemPosition == RecyclerView.NO_POSITION) {
                                                                          return;
                                                                      }
                                                                      DashboardEntry item = entries.get(itemPosition);

                                                                      // The module id is added to the cleared-badge
                                                                      // preference set before any navigation, even if no
                                                                      // screen is opened afterwards.
                                                                      if (item.module_id != null) {
                                                                          SodaSharedPreferences.getInstance().addStringToSet(SodaApp.get(), "pref_cleared_badge_module_ids", item.module_id);
                                                                      }

                                                                      // Without a listener, a click only updates the
                                                                      // preference above.
                                                                      if (mFragmentEventListener != null) {
                                                                          Fragment mBackFragment = null;

                                                                          Module m = DataManager.getInstance().getModule(item.database_name, item.module_id);

                                                                          // A parent entry with a known module opens a nested
                                                                          // screen. The access fragment takes priority, and
                                                                          // otherwise a nested SubDashboardFragment is built
                                                                          // that keeps this screen's parent string and uses
                                                                          // the tapped item as its entry. A parent with no
                                                                          // children gets a 404 that names the module.
                                                                          if (m != null && item.isParent()) {
                                                                              if (item.items != null && item.items.size() > 0) {
                                                                                  mBackFragment = AccessManager.getInstance().getAccessFragment(requireActivity(), m, item, mFragmentEventListener);
                                                                                  if (mBackFragment == null) {
                                                                                      mBackFragment = SubDashboardFragment.newInstance(item.database_name, item.module_id, m.realmGet$name(), parentDashboardModuleIdAndDb, item);
                                                                                  }
                                                                              } else {
                                                                                  Timber.e("Error, parent module with no children defined.");
                                                                                  mBackFragment = Generic404Fragment.newInstance(getString(R.string.general_no_content, m.realmGet$name()), "generic_404_empty_parent");
                                                                              }
                                                                          } else {
                                                                              // Non-parent entries, and entries whose module is
                                                                              // not found, go to the activity's handleFragment.
                                                                              // The cast requires the host activity to be a
                                                                              // BaseActivity.
                                                                              mBackFragment = ((BaseActivity) getActivity()).handleFragment(m, item.database_name, item.module_id, null, item.record_id);
                                                                          }

                                                                          // App-link modules and URL modules that open outside
                                                                          // the app can legitimately produce no fragment.
                                                                          // These flags stop the fallback below from showing a
                                                                          // 404 for them.
                                                                          boolean isAppLink = m != null && m.getType() == Module.Type.APP_LINK;
                                                                          // URL modules may be set to open outside the app
                                                                          boolean isExternalUrl = false;
                                                                          // Only the first record of a URL module is checked,
                                                                          // and its open_in_external field is read through
                                                                          // StringUtils.booleanValue.
                                                                          if (m != null && m.getType() == Module.Type.URL && m.realmGet$records() != null && m.realmGet$records().size() > 0) {
                                                                              ModuleRecord urlRecord = m.realmGet$records().get(0);
                                                                              if (urlRecord != null) {
                                                                                  isExternalUrl = StringUtils.booleanValue(urlRecord.getFieldValue("open_in_external"));
                                                                              }
                                                                          }

                                                                          // Fallback when no fragment was produced. If the
                                                                          // entry names a record that exists, the record view
                                                                          // is shown through the listener. If the record is
                                                                          // missing, or there is no record id, a generic 404
                                                                          // fragment is pushed instead.
                                                                          if (mBackFragment == null && !isAppLink && !isExternalUrl) {
                                                                              if (!TextUtils.isEmpty(item.record_id)) {
                                                                                  ModuleRecord record = DataManager.getInstance().getModuleRecord(item.record_id);
                                                                                  if (record != null) {
                                                                                      mFragmentEventListener.onShowRecord(null, item.database_name, item.module_id, item.record_id, m.getType());
                                                                                  } else {
                                                                                      mBackFragment = Generic404Fragment.newInstance(getString(R.string.general_no_content_generic), "generic_404_no_content");
                                                                                      Timber.w("Failed to create fragment or details view");
                                                                                  }
                                                                              } else {
                                                                                  mBackFragment = Generic404Fragment.newInstance(getString(R.string.general_no_content_generic), "generic_404_no_content");
                                                                                  Timber.w("Failed to create fragment.  Likely an unknown type");
                                                                              }
                                                                          }

                                                                          // onShowRecord handles the record case itself, so a
                                                                          // fragment is pushed only when one was produced.
                                                                          if (mBackFragment != null) {
                                                                              mFragmentEventListener.onNewFragment(mBackFragment, item.module_id, true);
                                                                          }
                                                                      }
                                                                  }
                                                              });
                mRecyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badge callbacks arrive only between onResume and onPause. The reload picks up data that
        // changed while the fragment was paused.
        forumsViewModel.setBadgeCountChangeListener(badgeCountListener);
        loadAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        forumsViewModel.removeBadgeChangeCountListener(badgeCountListener);
    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        // Updates that arrive while the fragment is not attached are dropped. The next onResume
        // rebuilds the list anyway.
        if (isAdded()) {
            loadAdapter();
        }
    }

    @Override
    protected void handleFormQueueStatusUpdate(String status) {
        // The status value is not examined, so any status change rebuilds the list.
        if (isAdded()) {
            loadAdapter();
        }
    }

    @Override
    public void displaySnackbar(String message) {
        // The snackbar is anchored on the list view.
        displaySnackbar(mRecyclerView, message);
    }

    //**********************************************************************************************
    // Block all shortcut items from this screen
    //**********************************************************************************************

    @Override
    protected boolean showShortcutMenuItem() {
        // Returning false keeps the shortcut menu item off this screen.
        return false;
    }

    //**********************************************************************************************
    // RecyclerViewAdapter
    //**********************************************************************************************

    private static class SubDashboardRecyclerViewAdapter
            extends RecyclerView.Adapter<SubDashboardRecyclerViewAdapter.ViewHolder> {

        /**
         * The same list instance the fragment's click listener indexes into, so it must not be
         * reordered separately from the adapter.
         */
        private List<DashboardEntry> mDashboardEntries;
        private View.OnClickListener mClickListener;
        private String defaultIcon;

        private String mDashboardModuleIdAndDb;
        /**
         * Decided once in the constructor. It is true if any entry has both icon_type and
         * icon_url. When true, every row keeps its icon column so the text stays aligned.
         */
        private boolean showIcons = false;

        public SubDashboardRecyclerViewAdapter(String dashboardModuleIdAndDb, List<DashboardEntry> entries, String defaultIcon, View.OnClickListener clickListener) {
            mDashboardModuleIdAndDb = dashboardModuleIdAndDb;
            mDashboardEntries = entries;
            mClickListener = clickListener;
            this.defaultIcon = defaultIcon;

            for (DashboardEntry entry : entries) {
                if (!TextUtils.isEmpty(entry.icon_type) && !TextUtils.isEmpty(entry.icon_url)) {
                    showIcons = true;
                    break;
                }
            }
        }

        /**
         * Redraws each row that matches the database and module directly, or whose child items
         * contain that module according to GeneralUtils. Several rows can be notified for one
         * change, and a module not shown here notifies nothing.
         */
        public void refreshModule(String databaseName, String moduleId) {
            for (int i = 0; i < mDashboardEntries.size(); i++) {
                DashboardEntry entry = mDashboardEntries.get(i);
                if (entry != null) {
                    if (TextUtils.equals(databaseName, entry.database_name) && TextUtils.equals(moduleId, entry.module_id)) {
                        notifyItemChanged(i);
                    } else if (GeneralUtils.isModuleInDashboardList(moduleId, databaseName, entry.items)) {
                        notifyItemChanged(i);
                    }
                }
            }
        }

        @Override
        public SubDashboardRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_module, parent, false);
            // One shared listener serves every row. It finds the tapped entry from the view's
            // adapter position.
            v.setOnClickListener(mClickListener);
            return new SubDashboardRecyclerViewAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final SubDashboardRecyclerViewAdapter.ViewHolder holder, int position) {
            // The entry is kept on the holder with each bind, replacing whatever a recycled holder
            // held before.
            holder.mDashboardEntry = mDashboardEntries.get(position);

            Module module = DataManager.getInstance().getModule(holder.mDashboardEntry.database_name, holder.mDashboardEntry.module_id);
            // Unknown module: the row shows a blank name with no icon or badge. iconLayout is not
            // changed here.
            if (module == null) {
                holder.mNameTextView.setText("");
                holder.mIconImageView.setVisibility(View.GONE);
                holder.mBadgeView.setVisibility(View.GONE);
            } else {
                ModuleRecord record = null;
                if (!TextUtils.isEmpty(holder.mDashboardEntry.record_id)) {
                    record = DataManager.getInstance().getModuleRecord(holder.mDashboardEntry.record_id);
                }
                // When the entry names a record that exists, the row is titled from the record;
                // otherwise it uses the module name.
                if (record != null) {
                    holder.mNameTextView.setText(record.getTitle(module.getType()));
                } else {
                    holder.mNameTextView.setText(module.realmGet$name());
                }
                // Reset on every bind because holders are recycled. Icon and badge are shown again
                // below only when this entry calls for them.
                holder.mIconImageView.setVisibility(View.GONE);
                holder.mBadgeView.setVisibility(View.GONE);

                // Badges appear only when show_badges is exactly "1". An empty count or "0" keeps
                // the badge hidden.
                if (TextUtils.equals(holder.mDashboardEntry.show_badges, "1")) {
                    String badgeCount = module.getChangeCountToDisplayForDashboards(holder.mDashboardEntry.database_name, mDashboardModuleIdAndDb, holder.mDashboardEntry.items);
                    if (!TextUtils.isEmpty(badgeCount) && !TextUtils.equals(badgeCount, "0")) {
                        holder.mBadgeView.setVisibility(View.VISIBLE);
                        holder.mBadgeView.setText(badgeCount);
                    }
                }

                if (showIcons) {
                    // The row's own icon is used only for icon types "input" or "fontawesome",
                    // compared case-insensitively. Any other type, or a missing URL, falls back to
                    // the default icon.
                    if (!TextUtils.isEmpty(holder.mDashboardEntry.icon_type) && !TextUtils.isEmpty(holder.mDashboardEntry.icon_url) &&
                            (holder.mDashboardEntry.icon_type.equalsIgnoreCase("input") || holder.mDashboardEntry.icon_type.equalsIgnoreCase("fontawesome"))) {

                        holder.mIconImageView.setVisibility(View.VISIBLE);

                        final Context context = holder.mIconImageView.getContext();
                        String iconType = holder.mDashboardEntry.icon_type;

                        // Fontawesome icons are tinted with the brand color. Input icons have any
                        // tint left from a recycled row cleared.
                        if (holder.mDashboardEntry.icon_type.equalsIgnoreCase("fontawesome")) {
                            holder.mIconImageView.setColorFilter(ContextCompat.getColor(context, R.color.brandColor), PorterDuff.Mode.SRC_ATOP);
                        } else {
                            holder.mIconImageView.clearColorFilter();
                        }

                        int imageWidthRequest = GeneralUtils.getImageViewWidthForResize(context, holder.mIconImageView);
                        // A height of 0 in Picasso keeps the aspect ratio at the view's width.
                        // onlyScaleDown stops small images from being enlarged.
                        Picasso.get().load(holder.mDashboardEntry.icon_url).resize(imageWidthRequest, 0).onlyScaleDown().into(holder.mIconImageView);

                        // A valid icon_color replaces the tint for both icon types.
                        if (!TextUtils.isEmpty(holder.mDashboardEntry.icon_color)) {
                            // Color.parseColor throws IllegalArgumentException on a malformed
                            // icon_color; such a value is logged and the current tint is kept.
                            try {
                                holder.mIconImageView.setColorFilter(Color.parseColor(holder.mDashboardEntry.icon_color), PorterDuff.Mode.SRC_ATOP);
                            } catch (IllegalArgumentException e) {
                                Timber.w(e, "Invalid icon color: " + holder.mDashboardEntry.icon_color);
                            }
                        }

                    } else {

                        // Fallback rows load the menu's default parent icon with the brand tint.
                        if (!TextUtils.isEmpty(defaultIcon)) {
                            holder.mIconImageView.setVisibility(View.VISIBLE);
                            final Context context = holder.mIconImageView.getContext();
                            int imageWidthRequest = GeneralUtils.getImageViewWidthForResize(context, holder.mIconImageView);
                            holder.mIconImageView.setColorFilter(ContextCompat.getColor(context, R.color.brandColor), PorterDuff.Mode.SRC_ATOP);
                            Picasso.get().load(defaultIcon).resize(imageWidthRequest, 0).onlyScaleDown().into(holder.mIconImageView);
                        } else {
                            // we still want to show the margin
                            holder.mIconImageView.setVisibility(View.INVISIBLE);
                        }
                    }

                } else {
                    // No entry in this adapter has an icon, so the whole icon column is removed.
                    // showIcons is fixed for the adapter's lifetime, so every row takes this
                    // branch.
                    holder.iconLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mDashboardEntries.size();
        }

        /**
         * Holds the row's views, looked up once per inflated row, plus the entry last bound to it.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {

            public final TextView mNameTextView;
            public final ImageView mIconImageView;
            public final TextView mBadgeView;
            public final FrameLayout iconLayout;

            public DashboardEntry mDashboardEntry;

            public ViewHolder(View view) {
                super(view);
                mNameTextView = (TextView) view.findViewById(R.id.text);
                mIconImageView = (ImageView) view.findViewById(R.id.icon);
                mBadgeView = (TextView) view.findViewById(R.id.tv_badge);
                iconLayout = view.findViewById(R.id.icon_layout);
            }

        }

    }
}
