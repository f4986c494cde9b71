/*
 * Shows a module's records as a schedule list. Records are filtered by per-module preferences
 * (past events, distance, track, room, venue), grouped by local start day in date order, sorted
 * within each day, and flattened into header and event rows for a RecyclerView. loadFilterView
 * copies the stored preferences into fields that getFilteredModuleRecords and loadAdapter read, so
 * it must run before loadData whenever a preference changes. Location callbacks from the base
 * class decide when monitoring starts and whether the list is rebuilt or only redrawn with fresh
 * distances. Text typed in the search box narrows the built rows inside the adapter without
 * rebuilding them, and the query survives rebuilds and state saves through mSavedSearch.
 */
package com.zenrera.soda.views.modules;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.DateUtils;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.views.ScheduleFilterFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import timber.log.Timber;

/**
 * Relies on the base class for mLastLocation, mLocationServicesEnabled, mAllLocationFiltered, the
 * dialog helpers and the location callbacks overridden below, which are what trigger rebuilds of
 * this list.
 */
public class ScheduleListModuleFragment extends BaseLocationModuleFragment {

    /**
     * Bundle keys for the last known location and the search text, written in onSaveInstanceState
     * and read back at the top of onCreateView.
     */
    private static final String PARAM_CURRENT_LOCATION = "current_location";
    private static final String ARG_SAVED_SEARCH = "arg_saved_search";

    private RecyclerView mScheduleList;

    private EditText filterEditText;
    /**
     * Current search query. It is restored from saved state, reapplied to every new adapter by
     * loadAdapter and onLocationUpdate, and saved again when the fragment's state is saved.
     */
    private String mSavedSearch;

    private ImageButton cancelFilterButton;

    private TextView mFilterView;

    /**
     * Each filter field mirrors a per-module preference and is loaded by loadFilterView. A null
     * value (or false for past records) means that filter is off, so each null check below decides
     * whether the filter applies.
     */
    private boolean mShowPastRecordsFilterValue = false;
    private Integer mSelectedDistanceFilterValue = null;
    private String mSelectedTrackFilterValue = null;
    private String mSelectedRoomFilterValue = null;
    private String mSelectedVenueFilterValue = null;

    /**
     * Location that the latest distance calculation used. It is set whenever a distance is
     * computed with a known location, and onLocationUpdate compares new fixes against it to decide
     * whether a rebuild is needed.
     */
    private Location mLocationUsed;

    private TextView mStatusView;
    /**
     * Offered only when no filter is set and every record lies in the past. Tapping it turns the
     * past-records filter on.
     */
    private Button showPastEventsButton;

    // True while the user has requested location via the action bar item. The permission response
    // may arrive later (system dialog), so track it here to keep location services required until then.
    private boolean mLocationActionStarted = false;

    /**
     * The order matters: saved state is read first so mSavedSearch exists before the search box is
     * filled, and the filter label is loaded before the first data load so the filter fields are
     * set when loadAdapter runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mLastLocation is a base-class field. Restoring it lets distance filtering work before a
        // new fix arrives.
        if (savedInstanceState != null) {
            // Retrieve last location data from instance state.
            mLastLocation = savedInstanceState.getParcelable(PARAM_CURRENT_LOCATION);
            mSavedSearch = savedInstanceState.getString(ARG_SAVED_SEARCH);
        }

        View rootView = inflater.inflate(R.layout.fragment_schedule_list_module, container, false);

        mScheduleList = (RecyclerView) rootView.findViewById(R.id.schedule_list);
        mScheduleList.setHasFixedSize(true);
        mScheduleList.setLayoutManager(new LinearLayoutManager(getActivity()));

        mStatusView = (TextView) rootView.findViewById(R.id.tv_status);
        mFilterView = (TextView) rootView.findViewById(R.id.tv_filter);
        filterEditText = (EditText) rootView.findViewById(R.id.filter_edit_text);
        cancelFilterButton = (ImageButton) rootView.findViewById(R.id.cancel_filter_button);

        // Clearing the text fires the watcher below, which resets the adapter filter to all rows
        // and hides this button.
        cancelFilterButton.setOnClickListener(view -> {
            filterEditText.setText("");
            hideSoftKeyboard();
            filterEditText.clearFocus();
        });

        // The text is set before the watcher is attached, so nothing is filtered here; loadAdapter
        // applies mSavedSearch to the adapter once it exists.
        if (mSavedSearch != null) {
            filterEditText.setText(mSavedSearch);
        }

        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher can fire before loadAdapter has set an adapter, or while the
                // fragment is hidden. In those cases the query is neither applied nor stored in
                // mSavedSearch, but the clear button's visibility is still updated.
                ScheduleListAdapter adapter = (ScheduleListAdapter) mScheduleList.getAdapter();

                if (adapter != null && isVisible()) {
                    adapter.filter(s.toString());
                    mSavedSearch = s.toString();
                }

                cancelFilterButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        showPastEventsButton = (Button) rootView.findViewById(R.id.btn_show_past_events);
        // The count in the label is the total number of module records, not only the past ones.
        showPastEventsButton.setText(getResources()
                .getString(R.string.schedule_list_show_past_events_button_message,
                        getModuleRecords().size()));

        // Stores true under a key suffixed with this module's id, so the setting is kept per
        // module. loadFilterView must run before loadData so that mShowPastRecordsFilterValue is
        // already true when the records are filtered again.
        showPastEventsButton.setOnClickListener(view -> {
            // Persist the show past records filter as enabled
            SodaSharedPreferences.getInstance()
                    .put(getActivity(),
                            SodaSharedPreferences.keyWithSuffix("pref_schedule_past_records_filter_value", getArguments().getString("arg_module_id")),
                            true);
            loadFilterView();
            loadData();
        });

        loadFilterView();

        // Opens the filter screen for this database and module. The choices made there come back
        // through the same per-module preference keys that loadFilterView reads.
        mFilterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = getArguments();

                mFragmentEventListener.onNewFragment(
                        ScheduleFilterFragment.newInstance(
                                getString(R.string.filter_list_title),
                                args.getString("arg_database_name"),
                                args.getString("arg_module_id")),
                        null,
                        true);
            }
        });

        // Three start-up paths. Without location support the list loads at once. With location
        // services already enabled, monitoring starts and the list loads. Otherwise the settings
        // check runs, and the list is loaded by one of the location callbacks below.
        if (!getResources().getBoolean(R.bool.location_monitoring_allowed)) {
            loadData();
        } else if (mLocationServicesEnabled != null && mLocationServicesEnabled) {
            startLocationMonitoring();
            loadData();
        } else {
            checkLocationSettings(false);
        }

        // The footer view is optional in the layout and is always hidden on this screen.
        mFooterView = (ImageView) rootView.findViewById(R.id.footer);
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        // Required so that onCreateOptionsMenu is called to add the location item.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The location is saved even when null, so a recreated fragment restores the same state.
        savedInstanceState.putParcelable(PARAM_CURRENT_LOCATION, mLastLocation);

        // Empty queries are not saved, so a recreated fragment starts with no search.
        if (mSavedSearch != null && !TextUtils.isEmpty(mSavedSearch)) {
            savedInstanceState.putString(ARG_SAVED_SEARCH, mSavedSearch);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The location item is shown only when location is supported and something is still
        // missing: either the fine-location permission has not been granted, or services are not
        // known to be enabled (null counts as not enabled).
        if (getResources().getBoolean(R.bool.location_monitoring_allowed)) {
            boolean needLocation = false;

            int result = ActivityCompat.checkSelfPermission(getActivity(), permission.ACCESS_FINE_LOCATION);
            // For example, a granted permission with mLocationServicesEnabled still null shows the
            // item. The callbacks later call invalidateOptionsMenu, which runs this method again
            // and removes the item once both conditions hold.
            if (result != PackageManager.PERMISSION_GRANTED || (mLocationServicesEnabled == null || !mLocationServicesEnabled)) {
                needLocation = true;
            }

            if (needLocation) {
                inflater.inflate(R.menu.location, menu);

                MenuItem menuItem = menu.findItem(R.id.action_location);
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_menu_location);
                setMenuItemIcon(menuItem, drawable);
            }

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_location:
                // Set before any check so that locationServicesRequired returns true while the
                // system permission dialog is open. It is cleared again in each of the three
                // permission and services callbacks.
                mLocationActionStarted = true;

                if (mLocationServicesEnabled != null && mLocationServicesEnabled) {
                    startLocationMonitoring();
                } else {
                    checkLocationSettings(true);
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads every filter preference for this module into the fields, then builds the
     * comma-separated label shown above the list.
     */
    private void loadFilterView() {
        mShowPastRecordsFilterValue = SodaSharedPreferences.getInstance()
                .get(getActivity(),
                        SodaSharedPreferences.keyWithSuffix("pref_schedule_past_records_filter_value", getArguments().getString("arg_module_id")),
                        false);

        if (getResources().getBoolean(R.bool.location_monitoring_allowed)) {
            // A stored 0 stands for no distance limit and is turned into null below. The distance
            // filter is ignored when location is not supported for the app.
            mSelectedDistanceFilterValue = Integer.valueOf(SodaSharedPreferences.getInstance()
                    .get(getActivity(),
                            SodaSharedPreferences.keyWithSuffix("pref_schedule_distance_filter_value", getArguments().getString("arg_module_id")),
                            0));

            if (mSelectedDistanceFilterValue == 0) {
                mSelectedDistanceFilterValue = null;
            }
        } else {
            mSelectedDistanceFilterValue = null;
        }

        mSelectedTrackFilterValue = null;
        // Passing the just-cleared field as the default means a missing preference leaves the
        // filter null, that is, off.
        mSelectedTrackFilterValue = SodaSharedPreferences.getInstance()
                .get(getActivity(),
                        SodaSharedPreferences.keyWithSuffix("pref_schedule_track_filter_value", getArguments().getString("arg_module_id")),
                        mSelectedTrackFilterValue);

        mSelectedRoomFilterValue = null;
        mSelectedRoomFilterValue = SodaSharedPreferences.getInstance()
                .get(getActivity(),
                        SodaSharedPreferences.keyWithSuffix("pref_schedule_room_filter_value", getArguments().getString("arg_module_id")),
                        mSelectedRoomFilterValue);

        mSelectedVenueFilterValue = null;
        mSelectedVenueFilterValue = SodaSharedPreferences.getInstance()
                .get(getActivity(),
                        SodaSharedPreferences.keyWithSuffix("pref_schedule_venue_filter_value", getArguments().getString("arg_module_id")),
                        mSelectedVenueFilterValue);

        // Module fields give the display label for each filter key. A filter only appears in the
        // label when the module defines a field with that key.
        List<ModuleField> fields = DataManager.getInstance().getModuleFields(getArguments().getString("arg_module_id"));

        List<String> filterValues = new ArrayList<>();

        // Produces, for example, a label such as "< 10 km" prefixed with the distance text, or
        // "mi" when miles are in use.
        if (mSelectedDistanceFilterValue != null) {
            filterValues.add(getString(R.string.filter_distance_label)+": < " +
                    mSelectedDistanceFilterValue + (GeneralUtils.useMiles(getActivity()) ? " mi" : " km"));
        }

        for (ModuleField field : fields) {
            if (field.realmGet$key().equals("track") && mSelectedTrackFilterValue != null) {
                filterValues.add(field.realmGet$value() + ": " + mSelectedTrackFilterValue);
            }

            if (field.realmGet$key().equals("room") && mSelectedRoomFilterValue != null) {
                filterValues.add(field.realmGet$value() + ": " + mSelectedRoomFilterValue);
            }

            if (field.realmGet$key().equals("venue") && mSelectedVenueFilterValue != null) {
                filterValues.add(field.realmGet$value() + ": " + mSelectedVenueFilterValue);
            }
        }

        // With no active filter, a fixed string is shown instead of an empty label.
        if (filterValues.size() > 0) {
            mFilterView.setText(TextUtils.join(", ", filterValues));
        } else {
            mFilterView.setText(getString(R.string.no_filter_header_label));
        }
    }

    /**
     * Shows a loading dialog only for modules whose record count exceeds the configured threshold,
     * then builds the list on the main thread.
     */
    private void loadData() {
        if (getModuleRecords().size() > getResources().getInteger(R.integer.distractor_min_record_count_schedule)) {
            showDialog(
                    getString(R.string.alert_loading_title),
                    getString(R.string.alert_loading_message, getArguments().getString("arg_title","")));
        }
        // The no-argument Handler posts to the current thread's looper. The 100 ms delay lets the
        // current frame, including any new dialog, draw before loadAdapter runs on that same
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdapter();
                hideDialog();
            }
        }, 100);
    }

    /**
     * Per-record local start and end dates, rebuilt on every loadAdapter call and read by the sort
     * comparator. Records whose dates do not parse have no entry.
     */
    Map<ModuleRecord, Date> mStartDates;
    Map<ModuleRecord, Date> mEndDates;

    /**
     * Rebuilds the whole list. It filters the records, chooses the status message, groups the
     * records by local start day in a TreeMap, sorts each day, emits header and event rows, and
     * sets a new adapter with the saved query reapplied.
     */
    private void loadAdapter() {
        // The method also runs from a delayed post and from location callbacks, so it can be
        // reached after the fragment has been detached; resources and arguments are unavailable
        // then.
        if (!isAdded()) {
            return;
        }

        Timber.d("Loading Adapter: Filtering records: " + getModuleRecords().size());

        // Hidden on every rebuild. Only the branch for an unfiltered, all-past list shows it
        // again.
        showPastEventsButton.setVisibility(View.GONE);
        List<ModuleRecord> moduleRecords = getFilteredModuleRecords();

        // The status view replaces the list when there are no records at all, when the base class
        // reports that location filtering removed everything, or when the filters left nothing.
        // The checks below pick the message in that order of priority.
        if (getModuleRecords().size() == 0 || mAllLocationFiltered || moduleRecords.size() == 0) {
            mScheduleList.setVisibility(View.INVISIBLE);
            mStatusView.setVisibility(View.VISIBLE);

            if (getModuleRecords().size() == 0) {
                mStatusView.setText(getString(R.string.schedule_list_no_entries_message, mTitle));
            } else if (mAllLocationFiltered) {
                mStatusView.setText(getString(R.string.schedule_list_no_entries_location_message, mTitle));
            } else if (!mShowPastRecordsFilterValue && mSelectedDistanceFilterValue == null
                    && mSelectedTrackFilterValue == null && mSelectedRoomFilterValue == null && mSelectedVenueFilterValue == null) {
                // This is reached when no filter is set, yet the filtered list is empty. That
                // means every record has already ended, so the past-events button is offered.
                mStatusView.setText(getResources()
                        .getString(R.string.schedule_list_no_future_events_message, mTitle));

                showPastEventsButton.setVisibility(View.VISIBLE);
            } else if (moduleRecords.size() == 0) {
                mStatusView.setText(getString(R.string.schedule_list_no_entries_filter_message));
            }
        } else {
            mScheduleList.setVisibility(View.VISIBLE);
            mStatusView.setVisibility(View.INVISIBLE);
        }

        // Cycle through each module record and get start date and end date for sorting

        Map<Date, List<ModuleRecord>> dateMap = new TreeMap<>();

        mStartDates = new HashMap<>();
        mEndDates = new HashMap<>();

        Timber.d("Loading Adapter: Creating Data map, record count: " + moduleRecords.size());

        // All-day and time-TBA records take their start day from the local "startdate" value.
        // Other records convert the UTC start to local time. This keeps an all-day event on its
        // own day instead of shifting it by the time-zone offset.
        for (ModuleRecord record : moduleRecords) {
            // Determine which dates to use based on whether record is allday/time_tba or not
            Date startDateUTC = DateUtils.parseDate(DateUtils.sDateTimeFormat, record.getFieldValue("startdateutc"));
            Date startDate;

            if (TextUtils.equals(record.getFieldValue("allday"), "1")
                    || TextUtils.equals(record.getFieldValue("time_tba"), "1")) {
                startDate = DateUtils.parseDate(DateUtils.sDateFormat,
                        record.getFieldValue("startdate"));
            } else {
                startDate = DateUtils.convertUTCToLocalDate(startDateUTC);
            }

            // Records without a parsable start date get no map entry and are skipped below, so
            // they never appear in the list.
            if (startDate != null) {
                mStartDates.put(record, startDate);
            }

            // The end date used for sorting always comes from the UTC value converted to local
            // time, even for all-day records.
            Date endDate = DateUtils.convertUTCToLocalDate(DateUtils.parseDate(DateUtils.sDateTimeFormat, record.getFieldValue("enddateutc")));

            if (endDate != null) {
                mEndDates.put(record, endDate);
            }

            if (startDate == null) {
                continue;
            }

            try {
                // Keys are midnight of the start day, so all events starting on the same local day
                // share one list. The TreeMap keeps the days in ascending order.
                Date day = DateUtils.setToMidnight(startDate);

                List<ModuleRecord> recordList = dateMap.get(day);

                if (recordList == null) {
                    recordList = new ArrayList<>();
                }

                recordList.add(record);
                dateMap.put(day, recordList);
            } catch (NullPointerException npe) {
                Timber.e(npe, "Error sorting schedule events list by date");
            }
        }

        Timber.d("Loading Adapter: Sorting date events");

        // Sort by each date, using start date and end date as the criteria
        List<ListItem> listItems = new ArrayList<>();

        // TreeMap key sets iterate in ascending order, so the days appear chronologically.
        Set<Date> keys = dateMap.keySet();
        for (Date date: keys) {
            Timber.d("Loading Adapter: Sorting events for date: " + date.toString());
            List<ModuleRecord> recordList = dateMap.get(date);
            // Sort keys in order: the day of the start, then the day of the end, then the full
            // start time, then the full end time, then the collated title. Within one day group
            // the start days are equal, so the end day decides first. A one-day event sorts before
            // a multi-day event that begins the same day, even if the multi-day event starts
            // earlier in the day.
            Collections.sort(recordList, new Comparator<ModuleRecord>() {
                @Override
                public int compare(ModuleRecord first, ModuleRecord second) {
                    Date firstStartDate = mStartDates.get(first);
                    Date secondStartDate = mStartDates.get(second);
                    Date firstEndDate = mEndDates.get(first);
                    Date secondEndDate = mEndDates.get(second);

                    // A record without a start date sorts first, and a record without an end date
                    // is compared as if it ended when it starts.
                    if (firstStartDate == null && secondStartDate == null) {
                        return 0;
                    }

                    if (firstStartDate == null) {
                        return -1;
                    }

                    if (secondStartDate == null) {
                        return 1;
                    }

                    if (firstEndDate == null) {
                        firstEndDate = firstStartDate;
                    }

                    if (secondEndDate == null) {
                        secondEndDate = secondStartDate;
                    }

                    // Parse into date only format to handle timezone and all day
                    // differences when comparing
                    Date localFirstStartDate = DateUtils.parseDate(DateUtils.sDateFormat, DateUtils.sDateFormat.format(firstStartDate));
                    // Formatting with the date-only format and parsing the result back drops the
                    // time part, leaving each date at its day boundary for the first two
                    // comparisons.
                    Date localSecondStartDate = DateUtils.parseDate(DateUtils.sDateFormat, DateUtils.sDateFormat.format(secondStartDate));
                    Date localFirstEndDate = DateUtils.parseDate(DateUtils.sDateFormat, DateUtils.sDateFormat.format(firstEndDate));
                    Date localSecondEndDate = DateUtils.parseDate(DateUtils.sDateFormat, DateUtils.sDateFormat.format(secondEndDate));

                    String firstTitle = first.getFieldValue("title");
                    String secondTitle = second.getFieldValue("title");

                    int result = localFirstStartDate.compareTo(localSecondStartDate);

                    if (result == 0) {
                        result = localFirstEndDate.compareTo(localSecondEndDate);
                    }

                    if (result == 0) {
                        result = firstStartDate.compareTo(secondStartDate);
                    }

                    if (result == 0) {
                        result = firstEndDate.compareTo(secondEndDate);
                    }

                    // The title comparison uses the shared collator, so titles are ordered by the
                    // rules of the locale rather than by raw character codes.
                    if (result == 0) {
                        result = GeneralUtils.getCollator().compare(firstTitle, secondTitle);
                    }


                    return result;
                }
            });

            Timber.d("Loading Adapter: Creating items for date: " + date.toString());
            // Iterate through each record, creating a new header item if the date of the record
            // differs from the current header date, and then creating an event item for the record
            // itself

            Date currentHeaderDate = null;
            // Reset for each day group. A header is added whenever a record's end day differs from
            // that of the previous header in the group, so events sharing a start day but with
            // different end days are split under separate headers.
            Date currentHeaderEndDate = null;

            for (ModuleRecord record: recordList) {
                // The header's end date uses the local "enddate" for all-day and time-TBA records
                // and the converted UTC end otherwise. When neither parses, the group's day is
                // used, which makes the header show a single date.
                Date endDateUTC = DateUtils.parseDate(DateUtils.sDateTimeFormat,
                        record.getFieldValue("enddateutc"));
                Date endDate;

                if (TextUtils.equals(record.getFieldValue("allday"), "1")
                        || TextUtils.equals(record.getFieldValue("time_tba"), "1")) {
                    endDate = DateUtils.parseDate(DateUtils.sDateFormat,
                            record.getFieldValue("enddate"));
                } else {
                    endDate = DateUtils.convertUTCToLocalDate(endDateUTC);
                }

                if (endDate == null) {
                    endDate = date;
                }

                if (!DateUtils.isSameDay(date, currentHeaderDate)
                        || !DateUtils.isSameDay(endDate, currentHeaderEndDate)) {
                    // The header start is the group's midnight key, not the record's own start
                    // time.
                    HeaderItem header = new HeaderItem(date, endDate);

                    listItems.add(header);
                    currentHeaderDate = date;
                    currentHeaderEndDate = endDate;
                }

                EventItem eventItem = new EventItem(record);
                listItems.add(eventItem);
            }
        }

        Timber.d("Loading Adapter: Creating adapter");

        // The adapter keeps every built row, and the saved query is applied on top of them. A
        // rebuild therefore never loses the text the user typed.
        ScheduleListAdapter adapter = new ScheduleListAdapter(getActivity(), listItems, mOnClickListener);
        mScheduleList.setAdapter(adapter);

        Timber.d("Loading Adapter: Filtering");

        if (mSavedSearch != null && !TextUtils.isEmpty(mSavedSearch)) {
            adapter.filter(mSavedSearch);
        }

        Timber.d("Loading Adapter: Done");
    }

    @Override
    protected void onDataUpdated() {
        // The base class is updated first, so getModuleRecords returns the new data when loadData
        // runs.
        super.onDataUpdated();

        if (!isAdded()) {
            return;
        }

        loadData();
    }

    @Override
    public void displaySnackbar(String message) {
       displaySnackbar(mScheduleList, message);
    }

    @Override
    protected boolean locationServicesRequired() {
        // Location stays required while any of three conditions holds: the permission is granted,
        // a distance filter is set, or the user has just tapped the location item and the
        // permission answer is still pending.
        if (getResources().getBoolean(R.bool.location_monitoring_allowed)) {
            int result = ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);

            return result == PackageManager.PERMISSION_GRANTED
                    || mSelectedDistanceFilterValue != null
                    || mLocationActionStarted;
        }

        return false;
    }

    @Override
    protected void onLocationUpdate() {
        // With a distance filter set, rows depend on the location, so the list may need to be
        // rebuilt. Without one, only the displayed distances change, so the existing rows are
        // redrawn.
        super.onLocationUpdate();

        if (mSelectedDistanceFilterValue != null) {
            // No distance has been computed against a known location yet, so the list is built
            // now.
            if (mLocationUsed == null) {
                loadAdapter();
            } else {
                float distance[] = new float[1];
                // The move is measured in meters between the new fix and the fix last used. A
                // rebuild happens only when the move reaches the configured threshold; below it,
                // this branch neither rebuilds nor redraws.
                Location.distanceBetween(mLastLocation.getLatitude(), mLastLocation.getLongitude(),
                        mLocationUsed.getLatitude(), mLocationUsed.getLongitude(), distance);

                // If the difference exceeds the threshold set in resources, recalculate the
                // adapter so distances for each item are reset to count from "current" location
                if (distance[0] >= getResources().getInteger(R.integer.location_update_distance_meters_recalculate)) {
                    loadAdapter();
                }
            }
        } else {

            // Update the adapter every time the location changes to update the distance
            ScheduleListAdapter adapter = (ScheduleListAdapter) mScheduleList.getAdapter();
            // Redrawing makes each visible row call getDistance again against the newest location.
            // The query is reapplied before notifyDataSetChanged.
            if (adapter != null) {
                if (mSavedSearch != null && !TextUtils.isEmpty(mSavedSearch)) {
                    adapter.filter(mSavedSearch);
                }

                adapter.notifyDataSetChanged();
            } else {
                Timber.d("No schedule list adapter, ignoring location update");
            }
        }
    }

    @Override
    protected void onLocationServicesEnabled() {
        // The base class runs first. After it, the menu is rebuilt so the location item can
        // disappear, then monitoring starts and the list is loaded.
        super.onLocationServicesEnabled();

        // This callback can arrive after a settings screen returns, when the fragment may no
        // longer be attached.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        ActivityCompat.invalidateOptionsMenu(getActivity());

        startLocationMonitoring();
        loadData();
    }


    @Override
    protected void onLocationServicesNotEnabled() {
        // Cleared before any early return, so that a detached fragment still stops requiring
        // location.
        mLocationActionStarted = false;
        super.onLocationServicesNotEnabled();

        if (!isAdded() || getActivity() == null) {
            return;
        }

        mFragmentEventListener.onDisplayAlert(getString(R.string.schedule_list_location_services_denied_msg));

        // Without location, a saved distance filter could never match. The preference and the
        // field are both cleared, so the label and the list are rebuilt without it.
        SodaSharedPreferences.getInstance()
                .clear(getActivity(),
                        SodaSharedPreferences.keyWithSuffix("pref_schedule_distance_filter_value", getArguments().getString("arg_module_id")));

        mSelectedDistanceFilterValue = null;
        loadFilterView();
        loadData();
    }

    @Override
    protected void onLocationPermissionGranted() {
        // The pending user request is finished, so the flag is cleared; from now on, the granted
        // permission alone keeps location required.
        mLocationActionStarted = false;
        super.onLocationPermissionGranted();

        if (!isAdded() || getActivity() == null) {
            return;
        }

        startLocationMonitoring();
        ActivityCompat.invalidateOptionsMenu(getActivity());

        loadData();
    }

    @Override
    protected void onLocationPermissionDenied() {
        // Handles a denied permission like disabled services: the user is alerted and any distance
        // filter is dropped.
        mLocationActionStarted = false;
        super.onLocationPermissionDenied();

        if (!isAdded() || getActivity() == null) {
            return;
        }

        mFragmentEventListener.onDisplayAlert(getString(R.string.schedule_list_location_permission_denied_msg));

        SodaSharedPreferences.getInstance()
                .clear(getActivity(),
                        SodaSharedPreferences.keyWithSuffix("pref_schedule_distance_filter_value", getArguments().getString("arg_module_id")));

        mSelectedDistanceFilterValue = null;
        loadFilterView();
        loadData();
    }

    /**
     * Unlike onLocationUpdate, this never rebuilds the list. It only redraws the existing rows so
     * they show distances from the first fix, keeping the current query.
     */
    @Override
    protected void onLocationMonitoringStarted() {
        // Update the adapter once the location services are initially loaded
        ScheduleListAdapter adapter = (ScheduleListAdapter) mScheduleList.getAdapter();

        if (adapter != null) {
            if (mSavedSearch != null && !TextUtils.isEmpty(mSavedSearch)) {
                adapter.filter(mSavedSearch);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A record must pass every active filter. The past-records, track, room and venue checks skip
     * their work once a record has already failed a check; the distance check runs for each record
     * whenever a distance filter is set.
     */
    @Override
    protected List<ModuleRecord> getFilteredModuleRecords() {
        List<ModuleRecord> moduleRecords = new ArrayList<>();

        // If using all defaults for each filter item, no reason to enumerate records, just copy
        // all records into returned list
        if (mShowPastRecordsFilterValue && mSelectedDistanceFilterValue == null
                && mSelectedTrackFilterValue == null && mSelectedRoomFilterValue == null
                && mSelectedVenueFilterValue == null) {
            // Fast path: with every filter at its default, the base list itself is returned rather
            // than a copy.
            moduleRecords = getModuleRecords();
        } else {
            for (ModuleRecord record : getModuleRecords()) {
                boolean validForFilters = true;

                // If the show past records value is false, then only show the record if the date
                // hasn't passed today's date, or if the date has passed today's date but it is an
                // all day or time TBA event occurring today
                if (validForFilters && !mShowPastRecordsFilterValue) {
                    // The past check uses the local "enddate", parsed with the date-time format,
                    // and falls back to "startdate". If neither parses, endDateMillis stays 0 and
                    // the record is kept.
                    String endDate = record.getFieldValue("enddate");
                    Date endDateObj = DateUtils.parseDate(DateUtils.sDateTimeFormat,
                            endDate);

                    // If no end date exists, use the start date as the date/time to compare with
                    if (endDateObj == null) {
                        endDateObj = DateUtils.parseDate(DateUtils.sDateTimeFormat,
                                record.getFieldValue("startdate"));
                    }

                    long endDateMillis = 0;
                    if (endDateObj != null) {
                        endDateMillis = endDateObj.getTime();
                    }

                    Date today = new Date();
                    long todayMillis = System.currentTimeMillis();

                    boolean allDay = StringUtils.booleanValue(record
                            .getFieldValue("allday"));

                    boolean timeTba = StringUtils.booleanValue(record
                            .getFieldValue("time_tba"));

                    // For example, a timed event that ended an hour ago is dropped. An all-day
                    // event whose end is earlier today is kept, because it is the same day as
                    // today. An all-day event that ended yesterday is dropped.
                    if (endDateMillis != 0
                            && endDateMillis < todayMillis
                            && (!allDay && !timeTba || !DateUtils.isSameDay(endDateObj, today))) {
                        validForFilters = false;
                    }
                }

                // Track, room and venue need an exact, case-sensitive match. A record with no
                // value for an active filter is dropped.
                if (validForFilters && !TextUtils.isEmpty(mSelectedTrackFilterValue)) {
                    String trackValue = record.getFieldValue("track");

                    if (TextUtils.isEmpty(trackValue) || !trackValue.equals(mSelectedTrackFilterValue)) {
                        validForFilters = false;
                    }
                }

                if (validForFilters && !TextUtils.isEmpty(mSelectedRoomFilterValue)) {
                    String roomValue = record.getFieldValue("room");

                    if (TextUtils.isEmpty(roomValue) || !roomValue.equals(mSelectedRoomFilterValue)) {
                        validForFilters = false;
                    }
                }

                if (validForFilters && !TextUtils.isEmpty(mSelectedVenueFilterValue)) {
                    String venueValue = record.getFieldValue("venue");

                    if (TextUtils.isEmpty(venueValue) || !venueValue.equals(mSelectedVenueFilterValue)) {
                        validForFilters = false;
                    }
                }

                // Computing the distance also records mLastLocation as mLocationUsed, even for
                // records that an earlier check has already excluded.
                if (mSelectedDistanceFilterValue != null) {
                    // Infinity stands for an unknown distance: no location fix, missing or
                    // unparsable coordinates, or the pair 0,0, which counts as missing. It
                    // survives the unit conversion unchanged, so those records are always dropped
                    // by the distance filter.
                    Float distanceMiles = Float.POSITIVE_INFINITY;
                    if (mLastLocation != null) {
                        mLocationUsed = mLastLocation;
                        String latitudeValue = record.getFieldValue("latitude");
                        String longitudeValue = record.getFieldValue("longitude");

                        if (TextUtils.isEmpty(latitudeValue) || TextUtils.isEmpty(longitudeValue)) {
                            distanceMiles = Float.POSITIVE_INFINITY;
                        } else {
                            try {
                                Float latitude = Float.valueOf(latitudeValue);
                                Float longitude = Float.valueOf(longitudeValue);

                                if (latitude == null || longitude == null
                                        || (latitude == 0 && longitude == 0)) {
                                    distanceMiles = Float.POSITIVE_INFINITY;
                                } else {
                                    float distance[] = new float[1];
                                    Location.distanceBetween(mLastLocation.getLatitude(), mLastLocation.getLongitude(), latitude, longitude, distance);
                                    distanceMiles = distance[0];
                                }
                            } catch (NumberFormatException nfe) {
                                Timber.e("Module Record " + record.realmGet$_id() + " has invalid lat/long format");
                                distanceMiles = Float.POSITIVE_INFINITY;
                            }
                        }
                    } else {
                        distanceMiles = Float.POSITIVE_INFINITY;
                    }

                    // distanceBetween gives meters. For example, 8000 m becomes 8 km, or about
                    // 4.97 mi. A filter value of 5 then drops the record in kilometers but keeps
                    // it in miles.
                    if (GeneralUtils.useMiles(getActivity())) {
                        distanceMiles *= 0.000621371192f; // Miles
                    } else {
                        distanceMiles /= 1000; // Kilometers
                    }

                    // The limit is strict: a record exactly at the selected distance is excluded.
                    if (distanceMiles >= mSelectedDistanceFilterValue) {
                        validForFilters = false;
                    }
                }

                if (validForFilters) {
                    moduleRecords.add(record);
                }
            }
        }

        return moduleRecords;
    }

    /**
     * Replaces both CRLF and LF line breaks with ", ". For example, "12 Main St\nSuite 4" becomes
     * "12 Main St, Suite 4".
     */
    private static String replaceNewLines(String input) {
        String noNewlines = input.replaceAll("(\r\n|\n)", ", ");

        return noNewlines;
    }

    @Override
    public boolean onBack() {
        // Returning false leaves back navigation to the host.
        return false;
    }

    /**
     * Opens the detail view for the tapped event row. Only event views get this listener, so the
     * position always maps to an event.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = mScheduleList.getChildAdapterPosition(v);
            // A view that is being removed or laid out again may have no adapter position yet.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }

            ScheduleListAdapter adapter = (ScheduleListAdapter) mScheduleList.getAdapter();
            // The position indexes the adapter's filtered rows, so the tap resolves to the correct
            // record even while a search is active.
            ModuleRecord record = adapter.getModuleRecord(pos);

            String databaseName = getArguments().getString("arg_database_name");
            String moduleId = getArguments().getString("arg_module_id");
            String recordId = record.realmGet$_id();

            mFragmentEventListener.onShowRecord(null, databaseName, moduleId, recordId, getModule().getType());
        }
    };

    /**
     * A row in the flattened schedule. getType doubles as the RecyclerView view type, so the two
     * constants must stay distinct.
     */
    private abstract class ListItem {

        public static final int TYPE_HEADER = 0;
        public static final int TYPE_EVENT = 1;

        public abstract int getType();
    }

    /**
     * Date header row. The start is the midnight of the group's day; the end is the end day taken
     * from the first record under this header.
     */
    private class HeaderItem extends ListItem {

        private Date mStartDate;
        private Date mEndDate;

        public HeaderItem(Date startDate, Date endDate) {
            mStartDate = startDate;
            mEndDate = endDate;
        }

        public Date startDate() {
            return mStartDate;
        }

        public Date endDate() {
            return mEndDate;
        }

        @Override
        public int getType() {
            return TYPE_HEADER;
        }
    }

    /**
     * Event row wrapping one record. Its distance is computed each time it is bound, not when it
     * is created.
     */
    private class EventItem extends ListItem {

        private ModuleRecord mModuleRecord;

        /**
         * Last computed distance in meters, read by getMiles and getKilometers.
         */
        private float mDistance;

        public EventItem(ModuleRecord moduleRecord) {
            mModuleRecord = moduleRecord;

            // POSITIVE_INFINITY marks an unknown distance (no location or no valid coordinates)
            mDistance = Float.POSITIVE_INFINITY;
        }

        public ModuleRecord getModuleRecord() {
            return mModuleRecord;
        }

        /**
         * Recomputes the distance from the current mLastLocation each time it is called and
         * updates mLocationUsed. It returns infinity when there is no fix, the coordinates are
         * missing or 0,0, or a coordinate fails to parse.
         */
        public float getDistance() {
            mDistance = Float.POSITIVE_INFINITY;

            if (mLastLocation != null) {
                mLocationUsed = mLastLocation;
                String latitudeValue = mModuleRecord.getFieldValue("latitude");
                String longitudeValue = mModuleRecord.getFieldValue("longitude");

                if (TextUtils.isEmpty(latitudeValue) || TextUtils.isEmpty(longitudeValue)) {
                    mDistance = Float.POSITIVE_INFINITY;
                } else {
                    try {
                        Float latitude = Float.valueOf(latitudeValue);
                        Float longitude = Float.valueOf(longitudeValue);

                        if (latitude == null || longitude == null
                                || (latitude == 0 && longitude == 0)) {
                            mDistance = Float.POSITIVE_INFINITY;
                        } else {
                            float distance[] = new float[1];
                            Location.distanceBetween(mLastLocation.getLatitude(),
                                    mLastLocation.getLongitude(), latitude, longitude, distance);
                            mDistance = distance[0];
                        }
                    } catch (NumberFormatException nfe) {
                        Timber.e("Module Record " + mModuleRecord.realmGet$_id() + " has invalid lat/long format");
                    }
                }
            }

            return mDistance;
        }

        /**
         * Converts the meters stored by the latest getDistance call, for example 1609 m to about
         * 1.0 mi. getDistance must therefore be called first.
         */
        public float getMiles() {
            return (float)(mDistance * 0.000621371192);
        }

        public float getKilometers() {
            return mDistance / 1000;
        }

        @Override
        public int getType() {
            return TYPE_EVENT;
        }
    }

    /**
     * Holds every built row in mItems and shows the rows in mFilteredItems. Filtering rebuilds the
     * second list from the first, so clearing the query brings back every row.
     */
    private static class ScheduleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ListItem> mItems;
        /**
         * It starts as a copy of all rows, so the list is fully visible before any filter is
         * applied.
         */
        private List<ListItem> mFilteredItems = new ArrayList<>();
        private Context mContext;
        private View.OnClickListener mClickListener;

        ScheduleListAdapter(Context context, List<ListItem> items, View.OnClickListener clickListener) {
            mItems = items;
            mFilteredItems.addAll(items);
            mContext = context;
            mClickListener = clickListener;
        }

        /**
         * An empty query restores every row. Otherwise each event is kept if the query occurs,
         * under the collator's rules, in its title, address, venue or room, checked in that order
         * and added at most once. Headers are kept only when at least one following event matches.
         */
        public void filter(String query) {
            mFilteredItems.clear();

            if (!query.isEmpty()) {
                for (ListItem item : mItems) {
                    if (item instanceof EventItem) {
                        EventItem eventItem = (EventItem) item;

                        ModuleRecord record = eventItem.getModuleRecord();

                        String title = record.getFieldValue("title");
                        String address = record.getFieldValue("address");
                        String venue = record.getFieldValue("venue");
                        String room = record.getFieldValue("room");

                        boolean found = false;

                        // The length check skips a substring search when the query is longer than
                        // the field, since it could not match.
                        if (query.length() <= title.length() && GeneralUtils.isSubstringWithCollator(title, query)) {
                            mFilteredItems.add(item);
                            found = true;
                        }

                        if (!found && query.length() <= address.length() && GeneralUtils.isSubstringWithCollator(address, query)) {
                            mFilteredItems.add(item);
                            found = true;
                        }

                        if (!found && query.length() <= venue.length() && GeneralUtils.isSubstringWithCollator(venue, query)) {
                            mFilteredItems.add(item);
                            found = true;
                        }

                        if (!found && query.length() <= room.length() && GeneralUtils.isSubstringWithCollator(room, query)) {
                            mFilteredItems.add(item);
                            found = true;
                        }

                        // To prevent dangling headers, header for event item resides in filtered items if there
                        // is at least one event item in filtered list matching filter text, so add to filtered
                        // list now (removed at end if no event items matched filter)
                    } else {
                        // A header followed directly by another header had no matching events, so
                        // it is dropped. For example, with rows [H1, E1, H2, E2] and only E2
                        // matching, H1 is replaced by H2, giving [H2, E2].
                        if (mFilteredItems.size() > 0) {
                            ListItem lastItem = mFilteredItems.get(mFilteredItems.size() - 1);

                            if (lastItem instanceof HeaderItem) {
                                mFilteredItems.remove(lastItem);
                            }
                        }

                        mFilteredItems.add(item);
                    }
                }

                // This removes a header left at the end whose events all failed to match.
                if (mFilteredItems.size() > 0) {
                    ListItem lastItem = mFilteredItems.get(mFilteredItems.size() - 1);

                    if (lastItem instanceof HeaderItem) {
                        mFilteredItems.remove(lastItem);
                    }
                }
            } else {
                // The rows are copied again because the first line cleared the filtered list.
                mFilteredItems.addAll(mItems);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions refer to the filtered list, so view types follow the rows currently on
            // screen.
            return mFilteredItems.get(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header views get the brand background here. Event views get the fragment's click
            // listener, which is why a tap always lands on an event row.
            if (viewType == ListItem.TYPE_HEADER) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_header, parent, false);
                view.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), R.color.brandColor, null));

                return new HeaderViewHolder(view);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_schedule, parent, false);
                view.setOnClickListener(mClickListener);

                return new EventViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The header text is the formatted start day, with " - " and the end day added only
            // when the two format differently; for example, a one-day group shows a single date.
            if (getItemViewType(i) == ListItem.TYPE_HEADER) {
                HeaderItem item = (HeaderItem) mFilteredItems.get(i);
                HeaderViewHolder headerHolder = (HeaderViewHolder) viewHolder;
                headerHolder.date.setGravity(Gravity.CENTER);

                String start = null;
                String end = null;

                if (item.startDate() != null) {
                    start = DateUtils.sScheduleHeaderDateFormat.format(item.startDate());
                }

                if (item.endDate() != null) {
                    end = DateUtils.sScheduleHeaderDateFormat.format(item.endDate());
                }

                String dateTitle = "";

                if (!TextUtils.isEmpty(start)) {
                    dateTitle = start;

                    // Only show end date if it is not the same as the start
                    if (end != null && !start.equals(end)) {
                        dateTitle += " - " + end;
                    }
                }

                headerHolder.date.setText(dateTitle);
            } else {
                EventItem eventItem = (EventItem) mFilteredItems.get(i);
                ModuleRecord record  = eventItem.getModuleRecord();

                EventViewHolder holder = (EventViewHolder) viewHolder;

                if (record != null) {
                    holder.title.setText(record.getFieldValue("title"));

                    // Event time
                    try {
                        // The parse is used only as a check. If "startdate" does not parse, the
                        // catch skips setting the time text.
                        DateUtils.sDateTimeFormat.parse(record
                                .getFieldValue("startdate"));

                        Date utcStartDate = DateUtils.convertUTCToLocalDate(
                                DateUtils.parseDate(DateUtils.sDateTimeFormat,
                                        record.getFieldValue("startdateutc")));

                        boolean allDay = StringUtils.booleanValue(record
                                .getFieldValue("allday"));

                        boolean timeTba = StringUtils.booleanValue(record
                                .getFieldValue("time_tba"));

                        String time;

                        // The all-day label takes priority over time-TBA when a record has both
                        // flags. Otherwise the local start time is shown in 24-hour or 12-hour
                        // form, following the device setting.
                        if (allDay) {
                            time = mContext.getString(R.string.schedule_event_all_day);
                        } else if (timeTba) {
                            time = mContext.getString(R.string.schedule_event_time_tba_short);
                        } else {
                            DateFormat timeFormat = android.text.format.DateFormat
                                    .is24HourFormat(mContext) ? DateUtils.sTimeFormat24 : DateUtils.sTimeFormat;

                            time = String.format("%s", timeFormat.format(utcStartDate));
                        }

                        holder.time.setText(time);

                    } catch (ParseException e) {
                        Timber.e(e, "Event time could not be parsed");
                    }

                    String room = record.getFieldValue("room");
                    String venue = record.getFieldValue("venue");

                    holder.roomVenue.setVisibility(View.VISIBLE);

                    // When exactly one of room and venue is set, the two are joined with no
                    // separator, so only that one shows. For example, room "A1" with venue "Hall"
                    // gives "A1 - Hall", while "A1" alone gives "A1".
                    if (!TextUtils.isEmpty(room) || !TextUtils.isEmpty(venue)) {
                        if (TextUtils.isEmpty(room) || TextUtils.isEmpty(venue)) {
                            holder.roomVenue.setText(room + venue);
                        } else {
                            holder.roomVenue.setText(room + " - " + venue);
                        }
                    } else {
                        holder.roomVenue.setVisibility(View.GONE);
                    }

                    // Line breaks are first replaced with commas, then the text is read as HTML.
                    // Any breaks the HTML produces are also replaced, and extra commas are
                    // collapsed, so the address fits on one line.
                    String address = replaceNewLines(record.getFieldValue("address"));

                    holder.location.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(address)) {
                        holder.location.setVisibility(View.GONE);
                    } else {
                        Spanned addressHtml = Html.fromHtml(address.trim(),
                                Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV);

                        address = GeneralUtils.removeExtraCommas(addressHtml.toString()
                                .replaceAll("\\r\\n|\\r|\\n", ", "));

                        holder.location.setText(address);
                    }

                    // Show distance if it is not POSITIVE_INFINITY
                    if (eventItem.getDistance() != Float.POSITIVE_INFINITY) {
                        // The getDistance call in the condition above recomputes mDistance from
                        // the latest fix, and getMiles and getKilometers read that value. The
                        // values are shown with one decimal in the default locale.
                        holder.distance.setVisibility(View.VISIBLE);
                        if (GeneralUtils.useMiles(mContext)) {
                            holder.distance.setText(String.format(Locale.getDefault(), "%.1f mi", eventItem.getMiles()));
                        } else {
                            holder.distance.setText(String.format(Locale.getDefault(), "%.1f km", eventItem.getKilometers()));
                        }
                    } else {
                        holder.distance.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the filtered rows, so searching changes the number of rows
            // shown.
            return mFilteredItems.size();
        }

        /**
         * Returns null for header rows. Callers must pass the position of an event row to get a
         * record.
         */
        public ModuleRecord getModuleRecord(int position) {
            ListItem item = mFilteredItems.get(position);

            if (item instanceof EventItem) {
                EventItem eventItem = (EventItem) item;
                return eventItem.getModuleRecord();
            }

            return null;
        }

        /**
         * The header text is white to contrast with the brand background set in
         * onCreateViewHolder.
         */
        public static class HeaderViewHolder extends RecyclerView.ViewHolder {

            TextView date;

            public HeaderViewHolder(View itemView) {
                super(itemView);

                date = itemView.findViewById(R.id.text);
                date.setTextColor(Color.WHITE);
            }
        }

        /**
         * Caches the five text views of an event row so binding does not look them up again.
         */
        public static class EventViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView time;
            TextView location;
            TextView roomVenue;
            TextView distance;

            public EventViewHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.tv_title);
                time = itemView.findViewById(R.id.time);
                location = itemView.findViewById(R.id.location);
                roomVenue = itemView.findViewById(R.id.room_venue);
                distance = itemView.findViewById(R.id.distance);
            }
        }
    }
}
