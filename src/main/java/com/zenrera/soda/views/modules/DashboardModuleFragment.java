/*
 * Shows a dashboard module as a vertical list of rows built from JSON kept in the "json_data"
 * field of the module's first record, which Gson parses into a Dashboard. loadAdapter measures the
 * list and passes its height and width to every row. It runs once after view creation, again when
 * a layout pass reports a new height, and again on data updates. One click listener, shared by all
 * rows, sends the tapped entry to an access fragment, sub-dashboard, module fragment, record view
 * or not-found screen through mFragmentEventListener. While resumed, badge count changes from the
 * activity-scoped ForumsViewModel refresh the matching rows.
 */
package com.zenrera.soda.views.modules;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard.Dashboard;
import com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard.DashboardEntry;
import com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard.DashboardItem;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.viewmodel.ForumsViewModel;
import com.zenrera.soda.views.BaseActivity;
import com.zenrera.soda.views.Generic404Fragment;
import com.zenrera.soda.views.SodaApp;
import com.zenrera.soda.views.dashboard.DashboardItemView;
import com.google.gson.Gson;

import java.util.List;

import timber.log.Timber;

public class DashboardModuleFragment extends BaseModuleFragment {

    private RecyclerView mRvDashboardItems;
    private DashboardAdapter adapter;

    /**
     * Height last measured by loadAdapter; the layout listener compares new heights against it, so
     * the list is rebuilt only when its height actually changes.
     */
    private int mDashboardHeight;
    private int mDashboardWidth;

    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    private ForumsViewModel forumsViewModel;

    /**
     * Registered only between onResume and onPause; adapter is still null until the first
     * loadAdapter builds it, hence the check.
     */
    private final ForumsViewModel.BadgeCountListener badgeCountListener
            = (forumsModuleId, databaseName) -> {
        // Figure out what position the module we need is at in the dashboard and notify that.  Then
        // the view for this should handle its own state change/updating
        if (adapter != null) {
            adapter.refreshModule(forumsModuleId, databaseName);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_module, container, false);

        mRvDashboardItems = (RecyclerView) view.findViewById(R.id.rv_dashboard_items);
        mRvDashboardItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvDashboardItems.setContentDescription("dashboard_table");

        // mFooterView is inherited from the base fragment; the dashboard hides it, and loadAdapter
        // later logs its size.
        mFooterView = (ImageView) view.findViewById(R.id.footer);
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        mLayoutListener = getOnLayoutListener(mRvDashboardItems);
        mRvDashboardItems.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);

        // Scoped to the activity, so this is the same ForumsViewModel instance other fragments of
        // that activity obtain.
        forumsViewModel = new ViewModelProvider(requireActivity()).get(ForumsViewModel.class);

        // Posted so loadAdapter runs on a later main-thread turn, once the list has been attached
        // and can report a size; if that size later changes, the layout listener reloads.
        mRvDashboardItems.post(new Runnable() {
            @Override
            public void run() {
                loadAdapter();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered here because the listener reads mRvDashboardItems and calls loadAdapter,
        // which must not run for a destroyed view hierarchy.
        if (mRvDashboardItems != null && mLayoutListener != null) {
            mRvDashboardItems.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        forumsViewModel.setBadgeCountChangeListener(badgeCountListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        forumsViewModel.removeBadgeChangeCountListener(badgeCountListener);
    }

    /**
     * Only a height change triggers a reload: mDashboardHeight starts at 0, a pass reporting 1200
     * differs and reloads (storing 1200), and later passes at 1200 do nothing; width-only changes
     * are ignored.
     */
    private ViewTreeObserver.OnGlobalLayoutListener getOnLayoutListener(final View view) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = mRvDashboardItems.getHeight();

                if (mDashboardHeight != height) {
                    loadAdapter();
                }

            }
        };
    }

    private void loadAdapter() {
        // Skips the work when the fragment is detached or its activity is closing, since the click
        // handler and size lookup need a live activity.
        if (getActivity() != null && !getActivity().isFinishing()) {

            // Display metrics are only logged, for comparison with the list's own size.
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);

            Timber.d("Device height: " + metrics.heightPixels + ", width: " + metrics.widthPixels);

            mDashboardHeight = mRvDashboardItems.getHeight();
            mDashboardWidth = mRvDashboardItems.getWidth();
            Timber.d("Dashboard height: " + mDashboardHeight + ", width: " + mDashboardWidth);

            Timber.d("Footer height: " + mFooterView.getHeight() + ", width: " + mFooterView.getWidth());

            // Only the first record of the module is read; with no module or no records, nothing
            // is built and the current adapter stays.
            Module module = getModule();
            List<ModuleRecord> moduleRecords = null;
            if (module != null) {
                moduleRecords = getModuleRecords();
            }
            ModuleRecord moduleRecord = null;
            if (moduleRecords != null && moduleRecords.size() > 0) {
                moduleRecord = moduleRecords.get(0);
            }
            Dashboard dashboard;
            if (moduleRecord != null) {
                String jsonData = moduleRecord.getFieldValue("json_data");
                Gson dashboardGson = new Gson();
                // Gson returns null for null or empty JSON, in which case the dashboard is left
                // unchanged.
                dashboard = dashboardGson.fromJson(jsonData, Dashboard.class);
                if (dashboard != null) {
                    // Color.parseColor throws IllegalArgumentException for an unrecognised colour
                    // string; that is caught and logged, keeping the current background.
                    if (!TextUtils.isEmpty(dashboard.background_color)) {
                        try {
                            mRvDashboardItems.setBackgroundColor(Color.parseColor(dashboard.background_color));
                        } catch (Throwable t) {
                            Timber.w(t);
                        }
                    }
                    // A new adapter replaces any previous one on each load, so rows are rebound
                    // with the latest measured size, the displayable items, and a key formed by
                    // joining this module's id and database name.
                    adapter = new DashboardAdapter(
                            mDashboardHeight,
                            mDashboardWidth,
                            dashboard.getDisplayableItems(),
                            getModuleId() + getDatabaseName(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The clicked row view is expected to carry its DashboardEntry
                                    // as its tag.
                                    DashboardEntry item = (DashboardEntry) v.getTag();

                                    Fragment fragment = null;
                                    // Both the database name and module id are required to look up
                                    // the target module; otherwise a generic not-found screen is
                                    // shown.
                                    if (!TextUtils.isEmpty(item.database_name) && !TextUtils.isEmpty(item.module_id)) {
                                        Module module = DataManager.getInstance().getModule(item.database_name, item.module_id);
                                        // remove badge for item selected in the dashboard if it is a forum
                                        SodaSharedPreferences.getInstance().addStringToSet(
                                                SodaApp.get(),
                                                "pref_cleared_badge_module_ids",
                                                item.module_id
                                        );
                                        // Parent entries with children first ask AccessManager for
                                        // a gating fragment and fall back to a sub-dashboard; a
                                        // parent with no children gets a not-found screen.
                                        // Non-parents, or entries whose module is missing, go to
                                        // the activity's handleFragment.
                                        if (module != null && item.isParent()) {
                                            if (item.items != null && item.items.size() > 0) {
                                                fragment = AccessManager.getInstance().getAccessFragment(requireActivity(), module, item, mFragmentEventListener);
                                                if (fragment == null) {
                                                    fragment = SubDashboardFragment.newInstance(item.database_name, item.module_id, module.realmGet$name(), getModuleId() + getDatabaseName(), item);
                                                }
                                            } else {
                                                Timber.e("Error, parent module with no children defined.");
                                                fragment = Generic404Fragment.newInstance(getString(R.string.general_no_content, item.title), "generic_404_empty_parent");
                                            }
                                        } else {
                                            fragment = ((BaseActivity) getActivity()).handleFragment(module, item.database_name, item.module_id, null, item.record_id);
                                        }
                                        // App-link modules, and URL modules whose first record
                                        // sets open_in_external, count as handled even with no
                                        // fragment, so no not-found screen follows.
                                        boolean isAppLink = false;
                                        if (module != null && module.getType() == Module.Type.APP_LINK) {
                                            isAppLink = true;
                                        }
                                        boolean isExternalLink = false;
                                        if (module != null && module.getType() == Module.Type.URL) {
                                            if (module.realmGet$records() != null && module.realmGet$records().size() > 0) {
                                                ModuleRecord record = module.realmGet$records().get(0);
                                                if (record != null && StringUtils.booleanValue(record.getFieldValue("open_in_external"))) {
                                                    isExternalLink = true;
                                                }
                                            }
                                        }
                                        // When nothing produced a fragment, an entry with an
                                        // existing record id is shown through onShowRecord,
                                        // leaving fragment null; a missing record or no record id
                                        // yields the not-found screen.
                                        if (fragment == null && !isAppLink && !isExternalLink) {
                                            if (!TextUtils.isEmpty(item.record_id)) {
                                                ModuleRecord moduleRecord = DataManager.getInstance().getModuleRecord(item.record_id);
                                                if (moduleRecord != null) {
                                                    mFragmentEventListener.onShowRecord(null, item.database_name, item.module_id, item.record_id, module.getType());
                                                } else {
                                                    fragment = Generic404Fragment.newInstance(getString(R.string.general_no_content_generic), "generic_404_no_content");
                                                    Timber.w("Failed to create fragment or details view");
                                                }
                                            } else {
                                                fragment = Generic404Fragment.newInstance(getString(R.string.general_no_content_generic), "generic_404_no_content");
                                                Timber.w("Failed to create fragment.  Likely an unknown type");
                                            }
                                        }
                                    } else {
                                        Timber.w("Missing database name or module id");
                                        fragment = Generic404Fragment.newInstance(getString(R.string.general_no_content_generic), "generic_404_no_content");
                                    }
                                    // A fragment is pushed only when one was built; the
                                    // onShowRecord path and link modules push nothing here.
                                    if (fragment != null) {
                                        mFragmentEventListener.onNewFragment(fragment, item.module_id, true);
                                    }
                                }
                            });
                    mRvDashboardItems.setAdapter(adapter);

                }
            }
        }
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        // Data can arrive while the fragment is detached; the reload is skipped then.
        if (isAdded()) {
            Timber.d("Updating dashboard with new data.");
            loadAdapter();
        }
    }

    @Override
    public void displaySnackbar(String displayText) {
        displaySnackbar(mRvDashboardItems, displayText);
    }

    @Override
    public boolean onBack() {
        // Returning false leaves back handling to the caller.
        return false;
    }

    /**
     * Static, so it holds no reference to the fragment; clicks come back only through the listener
     * passed in.
     */
    private static class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {

        private int mDashboardHeight;
        private int mDashboardWidth;
        private List<DashboardItem> mItems;
        private View.OnClickListener mClickListener;
        private String mDashboardModuleIdAndDb;

        public DashboardAdapter(int dashboardHeight, int dashboardWidth, List<DashboardItem> items, String dashboardModuleIdAndDb, View.OnClickListener clickListener) {
            mDashboardHeight = dashboardHeight;
            mDashboardWidth = dashboardWidth;
            mItems = items;
            mDashboardModuleIdAndDb = dashboardModuleIdAndDb;
            mClickListener = clickListener;
        }


        /**
         * Scans every row and rebinds each one whose entries include the given module and
         * database, so several rows can refresh for one badge change.
         */
        public void refreshModule(String moduleId, String databaseName) {
            for (int i = 0; i < mItems.size(); i++) {
                if (GeneralUtils.isModuleInDashboardList(databaseName, moduleId, mItems.get(i).entries)) {
                    notifyItemChanged(i);
                }
            }
        }

        @Override
        public DashboardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are built in code, full width with height wrapping their content.
            View view = new DashboardItemView(parent.getContext());

            // set the view's layout parameters
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);

            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(DashboardAdapter.ViewHolder holder, int position) {
            DashboardItem item = mItems.get(position);

            DashboardItemView view = (DashboardItemView) holder.itemView;
            // The last-row flag is true only at the final position, e.g. with 4 items only
            // position 3 passes it as true.
            view.configure(mDashboardHeight, mDashboardWidth, item, mDashboardModuleIdAndDb, mItems.size() == position + 1, mClickListener);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View view) {
                super(view);
            }
        }
    }
}
