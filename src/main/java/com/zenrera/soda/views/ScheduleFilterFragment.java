/*
 * Shows a schedule module's filter screen as a sectioned list and saves each choice to shared
 * preferences under a key suffixed with the module id. createItems reads the saved values and the
 * module records to build the full list mItems, and createVisibleItems derives the rows shown from
 * each header's expanded state. Taps go to one shared click listener, which either toggles a
 * single-choice filter and writes or clears its preference, or collapses or expands a section.
 * Choosing a distance filter starts a location-settings check whose dialog result comes back
 * through onActivityResult with request code 10001; a refusal there clears the distance preference
 * and rebuilds the list.
 */
package com.zenrera.soda.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.icu.text.Collator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.modules.BaseModuleFragment;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for the Schedule filter UI
 */

public class ScheduleFilterFragment extends BaseModuleFragment {

    /**
     * Request code that onRequestPermissionsResult matches; only a result carrying this code can
     * clear the distance filter on denial.
     */
    private static final int REQUEST_LOCATION_PERMISSIONS_FILTER_REQUEST_CODE = 14149;

    private RecyclerView mRvFilterList;
    /**
     * Every row in display order, including rows in collapsed sections; selection changes are made
     * on these objects so they survive collapsing and re-expanding.
     */
    private List<ListItem> mItems;
    /**
     * Subset of mItems that the adapter currently shows, rebuilt by createVisibleItems whenever a
     * header is toggled.
     */
    private List<ListItem> mVisibleItems;

    /**
     * Three-state result of the last location-settings check: null means unknown (reset in
     * onStop), true means settings are satisfied, false means they were not or the user declined
     * the system dialog.
     */
    protected Boolean mLocationServicesEnabled = null;
    private LocationRequest mLocationRequest;

    /**
     * Packs title, database name and module id into the arguments; later code reads
     * "arg_module_id" to suffix every preference key, so the module id must be set for filters to
     * be stored per module.
     */
    public static ScheduleFilterFragment newInstance(String screenTitle, String databaseName, String moduleId) {
        ScheduleFilterFragment fragment = new ScheduleFilterFragment();

        Bundle args = new Bundle();
        args.putString("arg_title", screenTitle);
        args.putString("arg_database_name", databaseName);
        args.putString("arg_module_id", moduleId);
        fragment.setArguments(args);

        return fragment;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getChildAdapterPosition returns a negative value (NO_POSITION) for a view no longer
            // bound, such as one being removed, so such taps are ignored.
            int position = mRvFilterList.getChildAdapterPosition(v);
            if (position >= 0) {

                FilterListAdapter adapter = (FilterListAdapter) mRvFilterList.getAdapter();
                // The position indexes the adapter's visible list, not mItems, which is why the
                // item is read through the adapter.
                ListItem item = adapter.getListItem(position);

                if (item instanceof FilterItem) {
                    FilterItem filter = (FilterItem)item;
                    // Tapping a selected filter turns it off and removes its stored value, so no
                    // value is stored for that group afterward.
                    if (filter.getSelected()) {
                        filter.setSelected(false);

                        String preferenceKey = SodaSharedPreferences.keyWithSuffix(filter.getPreferenceFilterKey(), getArguments().getString("arg_module_id"));
                        SodaSharedPreferences.getInstance().clear(getActivity(), preferenceKey);

                    } else  {

                        // Each group allows one choice: every item sharing this preference key is
                        // deselected first, searching mItems so items hidden in a collapsed
                        // section are cleared too.
                        for (ListItem listItem : mItems) {
                            if (listItem instanceof FilterItem) {
                                FilterItem f = (FilterItem)listItem;
                                if (f.getPreferenceFilterKey().equals(filter.getPreferenceFilterKey())) {
                                    f.setSelected(false);
                                }
                            }
                        }

                        filter.setSelected(true);

                        // Example: key "pref_schedule_track_filter_value" and module id are
                        // combined by keyWithSuffix so each module keeps its own filters.
                        String preferenceKey = SodaSharedPreferences.keyWithSuffix(filter.getPreferenceFilterKey(), getArguments().getString("arg_module_id"));

                        // The distance check must come before the type check because distance
                        // items are TYPE_FILTER and carry a null string value; they store the
                        // integer instead, and selecting one starts the location-settings check.
                        if (filter instanceof DistanceFilterItem) {

                            DistanceFilterItem distanceFilterItem = (DistanceFilterItem)filter;
                            SodaSharedPreferences.getInstance().put(getActivity(), preferenceKey, distanceFilterItem.getDistanceFilterValue().intValue());
                            checkLocationSettings();

                        } else if (filter.getType() == ListItem.TYPE_BOOL) {

                            // The past-events toggle stores true rather than its label, matching
                            // the boolean default read back in createItems.
                            SodaSharedPreferences.getInstance().put(getActivity(), preferenceKey, true);

                        } else {

                            SodaSharedPreferences.getInstance().put(getActivity(), preferenceKey, filter.getFilterValue());

                        }
                    }

                    // A whole-list refresh is needed because deselecting siblings may change
                    // several rows, not just the tapped one.
                    adapter.notifyDataSetChanged();
                } else if (item instanceof HeaderItem) {
                    HeaderItem header = (HeaderItem)item;
                    // Collapsing changes which rows exist, so the visible list is rebuilt and
                    // handed to the adapter before the refresh.
                    header.setExpanded(!header.getExpanded());
                    createVisibleItems();
                    adapter.setItems(mVisibleItems);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request is only used to describe the needed location settings to
        // checkLocationSettings: high accuracy, 6000 ms interval.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(6000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Registers this fragment with request code 10001, the same code passed to
        // startResolutionForResult, so the settings dialog result can reach onActivityResult.
        mFragmentEventListener.onSetActivityResultListener(this, 10001);

    }

    @Override
    public void onStop() {
        // Forgets the check result so it is not reused after the fragment has stopped.
        mLocationServicesEnabled = null;

      super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_schedule_filter, container, false);

        mRvFilterList = v.findViewById(R.id.filter_list);
        // setHasFixedSize is set, so the adapter does not change the RecyclerView's own size when
        // rows are added or removed.
        mRvFilterList.setHasFixedSize(true);
        mRvFilterList.setLayoutManager(new LinearLayoutManager(getActivity()));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        mRvFilterList.addItemDecoration(itemDecoration);

        // The list is filled asynchronously by loadData, so the RecyclerView has no adapter until
        // the posted task runs.
        loadData();

        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.clear_all, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_clear_all) {

                // Clears all five stored filters for this module, the same keys createItems reads.
                SodaSharedPreferences.getInstance().clear(getActivity(), SodaSharedPreferences.keyWithSuffix("pref_schedule_past_records_filter_value", getArguments().getString("arg_module_id")));
                SodaSharedPreferences.getInstance().clear(getActivity(), SodaSharedPreferences.keyWithSuffix("pref_schedule_distance_filter_value", getArguments().getString("arg_module_id")));
                SodaSharedPreferences.getInstance().clear(getActivity(), SodaSharedPreferences.keyWithSuffix("pref_schedule_track_filter_value", getArguments().getString("arg_module_id")));
                SodaSharedPreferences.getInstance().clear(getActivity(), SodaSharedPreferences.keyWithSuffix("pref_schedule_room_filter_value", getArguments().getString("arg_module_id")));
                SodaSharedPreferences.getInstance().clear(getActivity(), SodaSharedPreferences.keyWithSuffix("pref_schedule_venue_filter_value", getArguments().getString("arg_module_id")));

                // Distance items are TYPE_FILTER, so this loop also deselects them; headers are
                // skipped because they are not FilterItem instances.
                for (ListItem listItem : mItems) {
                    if (listItem.getType() == ListItem.TYPE_FILTER || listItem.getType() == ListItem.TYPE_BOOL) {
                        ((FilterItem)listItem).setSelected(false);
                    }
                }

                // Only selection flags changed, so the existing visible list is refreshed without
                // rebuilding it.
                FilterListAdapter adapter = (FilterListAdapter) mRvFilterList.getAdapter();
                adapter.notifyDataSetChanged();

        }
        // Falls through to the superclass even after handling clear-all, so the result comes from
        // the base class.
        return super.onOptionsItemSelected(item);
    }

    private void loadData() {

        // A loading dialog is shown only when the module has more records than the configured
        // threshold; smaller modules build the list without it.
        if (getModuleRecords().size() > getResources().getInteger(R.integer.distractor_min_record_count)) {
            showDialog(getString(R.string.alert_loading_title), getString(R.string.alert_loading_message, getArguments().getString("arg_title", "")));
        }

        // The Handler is bound to the calling thread's looper, so the list is built later on the
        // same thread rather than inside onCreateView.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                createItems();
                loadAdapter();

                // hideDialog runs whether or not a dialog was shown above.
                hideDialog();
            }
        }, 100);

    }

    /**
     * Distance choices in display order, shown as "< N km" or "< N mi" depending on
     * GeneralUtils.useMiles; the selected integer is stored as is.
     */
    private static final Integer DISTANCE_FILTER_1 = 1;
    private static final Integer DISTANCE_FILTER_2 = 2;
    private static final Integer DISTANCE_FILTER_3 = 5;
    private static final Integer DISTANCE_FILTER_4 = 10;
    private static final Integer DISTANCE_FILTER_5 = 25;
    private static final Integer DISTANCE_FILTER_6 = 50;
    private static final Integer DISTANCE_FILTER_7 = 100;
    private static final Integer DISTANCE_FILTER_8 = 200;
    private static final Integer DISTANCE_FILTER_9 = 500;

    private void createItems() {
        boolean filterPastRecords = SodaSharedPreferences.getInstance().get(getActivity(), SodaSharedPreferences.keyWithSuffix("pref_schedule_past_records_filter_value", getArguments().getString("arg_module_id")), false);
        // Zero is the default for an absent value and is turned into null so no distance row
        // matches it; a stored 25 selects the 25 row.
        Integer filterDistanceValue = SodaSharedPreferences.getInstance().get(getActivity(), SodaSharedPreferences.keyWithSuffix("pref_schedule_distance_filter_value", getArguments().getString("arg_module_id")), 0);
        filterDistanceValue = filterDistanceValue.intValue() == 0 ? null : filterDistanceValue;

        String filterTrackValue = SodaSharedPreferences.getInstance().get(getActivity(), SodaSharedPreferences.keyWithSuffix("pref_schedule_track_filter_value", getArguments().getString("arg_module_id")), (String)null);
        String filterRoomValue = SodaSharedPreferences.getInstance().get(getActivity(), SodaSharedPreferences.keyWithSuffix("pref_schedule_room_filter_value", getArguments().getString("arg_module_id")), (String)null);
        String filterVenueValue = SodaSharedPreferences.getInstance().get(getActivity(), SodaSharedPreferences.keyWithSuffix("pref_schedule_venue_filter_value", getArguments().getString("arg_module_id")), (String)null);

        List<String> tracks = new ArrayList<>();
        List<String> rooms = new ArrayList<>();
        List<String> venues = new ArrayList<>();
        // Collects the distinct non-empty track, room and venue values across all records in
        // first-seen order; contains is a linear scan, so the cost grows with records times
        // distinct values.
        for (ModuleRecord record : getModuleRecords()) {

            String track = record.getFieldValue("track");
            if (!TextUtils.isEmpty(track)) {
                if (!tracks.contains(track)) {
                    tracks.add(track);
                }
            }

            String room = record.getFieldValue("room");
            if (!TextUtils.isEmpty(room)) {
                if (!rooms.contains(room)) {
                    rooms.add(room);
                }
            }

            String venue  = record.getFieldValue("venue");
            if (!TextUtils.isEmpty(venue)) {
                if (!venues.contains(venue)) {
                    venues.add(venue);
                }
            }
        }

        // Sorting with the locale-aware collator orders values alphabetically for the user's
        // language rather than by raw character codes.
        Collator collator = GeneralUtils.getCollator();

        tracks.sort(collator::compare);
        rooms.sort(collator::compare);
        venues.sort(collator::compare);

        mItems = new ArrayList<>();
        // The past-events toggle is added first with no header, so createVisibleItems always shows
        // it; its label is held in the filter-value field and shown as the row text.
        FilterItem pastEventsItem = new FilterItem("pref_schedule_past_records_filter_value", getString(R.string.filter_past_events_label));
        pastEventsItem.setType(ListItem.TYPE_BOOL);
        pastEventsItem.setSelected(filterPastRecords);
        mItems.add(pastEventsItem);

        String trackFieldName = null;
        String roomFieldName = null;
        String venueFieldName = null;

        // Section titles come from the module field whose key matches; if no field has that key
        // the header title stays null.
        List<ModuleField> fields = DataManager.getInstance().getModuleFields(getArguments().getString("arg_module_id"));
        for (ModuleField field : fields) {

            if (field.realmGet$key().equals("track")) {
                trackFieldName = field.realmGet$value();
            } else if (field.realmGet$key().equals("room")) {
                roomFieldName = field.realmGet$value();
            } else if (field.realmGet$key().equals("venue")) {
                venueFieldName = field.realmGet$value();
            }
        }

        // Distance filters appear only when the resource flag allows location monitoring, the same
        // flag that makes checkLocationSettings return early.
        if (getResources().getBoolean(R.bool.location_monitoring_allowed)) {

            HeaderItem distanceHeader = new HeaderItem(getString(R.string.filter_distance_label));
            mItems.add(distanceHeader);

            List<Integer> distanceFilterValues = new ArrayList<>();
            distanceFilterValues.add(DISTANCE_FILTER_1);
            distanceFilterValues.add(DISTANCE_FILTER_2);
            distanceFilterValues.add(DISTANCE_FILTER_3);
            distanceFilterValues.add(DISTANCE_FILTER_4);
            distanceFilterValues.add(DISTANCE_FILTER_5);
            distanceFilterValues.add(DISTANCE_FILTER_6);
            distanceFilterValues.add(DISTANCE_FILTER_7);
            distanceFilterValues.add(DISTANCE_FILTER_8);
            distanceFilterValues.add(DISTANCE_FILTER_9);

            for (Integer value : distanceFilterValues) {
                DistanceFilterItem item = new DistanceFilterItem("pref_schedule_distance_filter_value", value);

                if (filterDistanceValue != null && filterDistanceValue.equals(value)) {
                    item.setSelected(true);
                }
                mItems.add(item);
            }

        }

        // A section is added only when at least one record has a non-empty value for it, so empty
        // sections get no header.
        if (tracks.size() > 0) {
            HeaderItem trackHeader = new HeaderItem(trackFieldName);
            mItems.add(trackHeader);

            for (String v :tracks) {
                FilterItem filterItem = new FilterItem("pref_schedule_track_filter_value", v);
                // The stored value is matched against each distinct value; if the stored value no
                // longer appears in any record, no row in the section is selected.
                if (!TextUtils.isEmpty(filterTrackValue) && filterTrackValue.equals(v)) {
                    filterItem.setSelected(true);
                }

                mItems.add(filterItem);
            }
        }

        if (rooms.size() > 0) {
            HeaderItem roomHeader = new HeaderItem(roomFieldName);
            mItems.add(roomHeader);

            for (String v : rooms) {
                FilterItem filterItem = new FilterItem("pref_schedule_room_filter_value", v);
                if (!TextUtils.isEmpty(filterRoomValue) && filterRoomValue.equals(v)) {
                    filterItem.setSelected(true);
                }

                mItems.add(filterItem);
            }
        }

        if (venues.size() > 0) {
            HeaderItem venueHeader = new HeaderItem(venueFieldName);
            mItems.add(venueHeader);

            for (String v : venues) {
                FilterItem filterItem = new FilterItem("pref_schedule_venue_filter_value", v);
                if (!TextUtils.isEmpty(filterVenueValue) && filterVenueValue.equals(v)) {
                    filterItem.setSelected(true);
                }

                mItems.add(filterItem);
            }
        }
    }

    /**
     * Headers are always kept and each one decides whether the filter rows after it, up to the
     * next header, are kept. Example: [toggle, H1 collapsed, a, b, H2 expanded, c] gives [toggle,
     * H1, H2, c]; rows before any header stay because addAll starts true.
     */
    private void createVisibleItems() {

        mVisibleItems = new ArrayList<>();
        boolean addAll = true;
        for (ListItem item : mItems) {

            if (item instanceof HeaderItem) {
                addAll = ((HeaderItem) item).getExpanded();
                mVisibleItems.add(item);
            } else if (item instanceof  FilterItem) {
                if (addAll) {
                    mVisibleItems.add(item);
                }
            }
        }

    }

    /**
     * A new adapter is created on each load, and createItems builds new HeaderItems that start
     * expanded, so reloading expands every section again.
     */
    private void loadAdapter() {

        createVisibleItems();

        FilterListAdapter adapter = new FilterListAdapter(getActivity(), mVisibleItems, mOnClickListener);
        mRvFilterList.setAdapter(adapter);
    }

    protected void checkLocationSettings() {

        // Without location monitoring there are no distance filters, so no settings check is made.
        if (!getResources().getBoolean(R.bool.location_monitoring_allowed)) {
            return;
        }

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);


        // The check is asynchronous; the listener runs later and only updates
        // mLocationServicesEnabled or launches the system dialog.
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(getActivity()).checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    // All location settings are satisfied.
                    mLocationServicesEnabled = true;
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the
                            // user a dialog or call startResolutionForResult(),
                            // and check the result in onActivityResult().
                            try {
                                mLocationServicesEnabled = false;
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // The system dialog's answer arrives in onActivityResult with
                                // request code 10001, where a cancel clears the distance filter.
                                resolvable.startResolutionForResult(getActivity(), 10001);

                            } catch (IntentSender.SendIntentException ignored) {
                            }

                            break;
                        // Status codes other than these two leave mLocationServicesEnabled
                        // unchanged.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            mLocationServicesEnabled = false;
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // getString, getArguments and getActivity need the fragment attached, so a late result for
        // a detached fragment is dropped.
        if (!isAdded()) {
            return;
        }

        switch (requestCode) {

            case 10001:
                switch (resultCode) {

                    case Activity.RESULT_OK:
                        mLocationServicesEnabled = true;
                        break;

                    case Activity.RESULT_CANCELED:
                        // Declining the dialog removes the stored distance and reloads the list,
                        // so the distance row no longer shows as selected.
                        mLocationServicesEnabled = false;
                        displaySnackbar(getString(R.string.schedule_list_location_services_denied_filter_msg));
                        SodaSharedPreferences.getInstance().clear(getActivity(), SodaSharedPreferences.keyWithSuffix("pref_schedule_distance_filter_value", getArguments().getString("arg_module_id")));
                        loadData();
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (!isAdded()) {
            return;
        }

        switch (requestCode) {

            case REQUEST_LOCATION_PERMISSIONS_FILTER_REQUEST_CODE:
                // An empty grant array, as from an interrupted request, is ignored and the filter
                // stays.
                if (grantResults.length > 0) {
                    switch (grantResults[0]) {

                        // A grant needs no action because the distance value was already stored
                        // when the row was tapped.
                        case PackageManager.PERMISSION_GRANTED:
                            break;

                        default:
                            displaySnackbar(getString(R.string.schedule_list_location_permission_denied_filter_msg));
                            // A denied permission removes the stored distance and rebuilds the
                            // list so the row is deselected.
                            SodaSharedPreferences.getInstance().clear(getActivity(), SodaSharedPreferences.keyWithSuffix("pref_schedule_distance_filter_value", getArguments().getString("arg_module_id")));
                            loadData();
                            break;

                    }
                }
                break;

            default:
                break;

        }

    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public void displaySnackbar(String message) {
        // Anchors the snackbar to the filter list.
        displaySnackbar(mRvFilterList, message);
    }

    /**
     * getType drives the adapter's view type: TYPE_HEADER for section rows, TYPE_FILTER for
     * checkmark rows, TYPE_BOOL for the switch row.
     */
    private abstract class ListItem {

        protected static final int TYPE_HEADER = 0;
        protected static final int TYPE_FILTER = 1;
        protected static final int TYPE_BOOL = 2;

        public abstract int getType();
    }

    /**
     * A selectable row; mPreferenceFilterKey is the unsuffixed group key and also the grouping
     * used to keep a single selection per section.
     */
    private class FilterItem extends ListItem {

        protected String mPreferenceFilterKey;
        private String mFilterValue;
        protected boolean mSelected;
        /**
         * Defaults to TYPE_FILTER; createItems changes it to TYPE_BOOL for the past-events row,
         * which the adapter then draws with a switch.
         */
        private int mType;

        private FilterItem(String preferenceFilterKey, String filterValue) {
            mPreferenceFilterKey = preferenceFilterKey;
            mFilterValue = filterValue;
            mSelected = false;
            mType = TYPE_FILTER;

        }

        private String getPreferenceFilterKey() {
            return mPreferenceFilterKey;
        }

        private String getFilterValue() {
            return mFilterValue;
        }

        public boolean getSelected() {
            return mSelected;
        }

        public void setSelected(boolean selected) {
            mSelected = selected;
        }

        public void setType(int t) {
            mType = t;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * Passes a null string value to FilterItem, so the label and stored value both come from
     * mDistanceFilterValue; the adapter and click listener check for this subclass before using
     * the string value.
     */
    private class DistanceFilterItem extends FilterItem {

        private Integer mDistanceFilterValue;

        private DistanceFilterItem(String preferenceFilterKey, Integer filterValue) {
            super(preferenceFilterKey, null);

            mDistanceFilterValue = filterValue;
        }

        private Integer getDistanceFilterValue() {
            return mDistanceFilterValue;
        }
    }

    private class HeaderItem extends ListItem {

        private String mTitle;
        private boolean mExpanded;

        /**
         * Sections start expanded, so every filter row is visible on first load.
         */
        private HeaderItem(String title) {
            mTitle = title;
            mExpanded = true;
        }

        public String getTitle() {
            return mTitle;
        }
        private boolean getExpanded() { return mExpanded; }
        private void setExpanded(boolean expanded) { mExpanded = expanded; }

        public int getType() {
            return ListItem.TYPE_HEADER;
        }
    }

    /**
     * Static, so it holds no reference to the fragment; clicks reach the fragment only through the
     * listener passed in.
     */
    private static class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ListItem> mItems;
        private Context mContext;
        private View.OnClickListener mClickListener;


        FilterListAdapter(Context context, List<ListItem> items, View.OnClickListener clickListener) {
            mItems = items;
            mContext = context;
            mClickListener = clickListener;
        }

        /**
         * Replaces the list reference only; callers must call notifyDataSetChanged afterward, as
         * the header-click path does.
         */
        public void setItems(List<ListItem> items) {
            mItems = items;
        }

        @Override
        public int getItemViewType(int position) {
            // The item's type doubles as the RecyclerView view type, so recycled holders always
            // match the row kind.
            return mItems.get(position).getType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v;
            RecyclerView.ViewHolder holder;

            // Every row shares the same click listener, which decides what to do from the item at
            // the tapped position.
            if (viewType == ListItem.TYPE_HEADER) {
                v = LayoutInflater.from(mContext).inflate(R.layout.item_header, parent, false);
                v.setOnClickListener(mClickListener);
                holder = new HeaderViewHolder(v);
            } else if (viewType == ListItem.TYPE_BOOL) {
                v = LayoutInflater.from(mContext).inflate(R.layout.item_filter_toggle, parent, false);
                v.setOnClickListener(mClickListener);
                holder = new FilterBooleanViewHolder(v);
            } else {
                v = LayoutInflater.from(mContext).inflate(R.layout.item_filter, parent, false);
                v.setOnClickListener(mClickListener);
                holder = new FilterViewHolder(v);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            int viewType = getItemViewType(position);

            if (viewType == ListItem.TYPE_HEADER) {
                HeaderItem item = (HeaderItem)mItems.get(position);
                HeaderViewHolder headerHolder = (HeaderViewHolder)holder;

                headerHolder.title.setText(item.getTitle());
                headerHolder.expanded.setVisibility(View.VISIBLE);

                float rotation;
                // The arrow points down at rotation 0 when expanded and is turned -90 degrees when
                // collapsed.
                if (item.getExpanded()) {
                    rotation = 0;
                } else {
                    rotation = -90;
                }
                headerHolder.expanded.setRotation(rotation);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Rows other than the first get a 20 dp top margin converted to pixels for the
                // screen density; at density 2.0 that is 40 px.
                if (position != 0) {
                    layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics()), 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                }
                headerHolder.itemView.setLayoutParams(layoutParams);

            } else if (viewType == ListItem.TYPE_BOOL) {

                FilterItem item = (FilterItem)mItems.get(position);
                FilterBooleanViewHolder filterHolder = (FilterBooleanViewHolder)holder;

                // For the past-events row the filter value is its display label, set from the
                // string resource in createItems.
                filterHolder.filterName.setText(item.getFilterValue());
                filterHolder.selectedView.setChecked(item.getSelected());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if (position != 0) {
                    layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics()), 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                }
                filterHolder.itemView.setLayoutParams(layoutParams);

            } else {

                FilterItem item = (FilterItem) mItems.get(position);
                FilterViewHolder filterHolder = (FilterViewHolder)holder;

                // Distance rows build their text from the number and unit, giving "< 25 km" or "<
                // 25 mi" for a value of 25.
                if (item instanceof DistanceFilterItem) {
                    String unitStr;
                    if (GeneralUtils.useMiles(mContext)) {
                        unitStr = " mi";
                    } else {
                        unitStr = " km";
                    }

                    filterHolder.filterName.setText("< " + ((DistanceFilterItem)item).getDistanceFilterValue() + unitStr);
                } else {
                    filterHolder.filterName.setText(item.getFilterValue());
                }

                // INVISIBLE rather than GONE keeps the checkmark's space, so row text does not
                // shift when selection changes.
                filterHolder.selectedView.setVisibility(item.getSelected() ? View.VISIBLE : View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Returns the row from the adapter's current visible list, which is what adapter positions
         * refer to.
         */
        private ListItem getListItem (int position) {
            return mItems.get(position);
        }

        /**
         * Holds view lookups for checkmark rows so binding does not search the layout each time.
         */
        private static class FilterViewHolder extends RecyclerView.ViewHolder {

            TextView filterName;
            ImageView selectedView;

            private FilterViewHolder(View itemView) {
                super(itemView);

                filterName = itemView.findViewById(R.id.tv_filter_name);
                selectedView = itemView.findViewById(R.id.iv_selected);
            }

        }

        private static class FilterBooleanViewHolder extends RecyclerView.ViewHolder {

            TextView filterName;
            /**
             * Uses the same iv_selected id as the checkmark layout, but item_filter_toggle is read
             * as a switch.
             */
            SwitchMaterial selectedView;

            private FilterBooleanViewHolder(View itemView) {
                super(itemView);

                filterName = itemView.findViewById(R.id.tv_filter_name);
                selectedView = itemView.findViewById(R.id.iv_selected);
            }

        }

        /**
         * Holds the section title and the expand arrow that onBindViewHolder rotates.
         */
        private static class HeaderViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            ImageView expanded;

            private HeaderViewHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.text);
                expanded = itemView.findViewById(R.id.iv_expand);
            }

        }
    }

}
