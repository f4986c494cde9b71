/*
 * Builds the calendar from the schedule entries stored by CurbsideServicesManager, one
 * CalendarEntry per collection day keyed by its date string. loadSchedule runs on view creation
 * and again whenever the update broadcast arrives. The receiver and the manager's open-screen flag
 * are set in onResume and cleared in onPause, so updates reach only a visible screen. A tap looks
 * up the entry by its key and pushes a details fragment built from HTML.
 */
package com.zenrera.soda.views.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.data.CurbsideServicesManager;
import com.zenrera.soda.data.model.curbsideservices.ScheduleEntry;
import com.zenrera.soda.data.model.curbsideservices.ScheduleEntryServiceType;
import com.zenrera.soda.data.model.curbsideservices.ServiceType;
import com.zenrera.soda.utils.DateUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.SodaApp;
import com.zenrera.soda.views.calendar.CalendarEntry;
import com.zenrera.soda.views.calendar.CustomCalendarView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * Curbside collection schedule of the chosen region or address as a month calendar, with a colored
 * dot per service collected on a day. Tapping a collection day opens its details; the region and
 * the reminders can be changed from here.
 */
public class CurbsideCollectionScheduleFragment extends BaseModuleFragment {

    /**
     * Kept so loadSchedule, also called from the receiver, can find the region text and hand the
     * root to the calendar.
     */
    private View mView;
    private CustomCalendarView mCalendarView;

    // Schedule updates pushed while this screen is shown are loaded at once.
    private BroadcastReceiver mScheduleUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadSchedule();
        }
    };

    public CurbsideCollectionScheduleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_curbside_collection_schedule, container, false);

        // The region and reminder screens are pushed with newFragment(true) on top of this one.
        mView.findViewById(R.id.curbside_change_region_button).setOnClickListener(v ->
                mFragmentEventListener.onNewFragment(CurbsideRegionSelectionFragment.newFragment(true), null, true));
        mView.findViewById(R.id.curbside_change_reminders_button).setOnClickListener(v ->
                mFragmentEventListener.onNewFragment(CurbsideNotificationPreferencesFragment.newFragment(true), null, true));

        // A new calendar is built for each view and released again in onDestroyView.
        mCalendarView = new CustomCalendarView(this, requireActivity());
        // Days without a collection carry no data id and open nothing.
        mCalendarView.setCalendarDaySelectListener(entry -> {
            if (entry != null && entry.getDataId() != null) {
                showCollectionDetails(entry);
            }
        });

        loadSchedule();

        return mView;
    }

    private void loadSchedule() {
        // The saved street address wins; without one the stored region name is shown, or "" if
        // none was stored.
        String address = CurbsideServicesManager.getInstance().getSavedAddress();
        ((TextView) mView.findViewById(R.id.curbside_schedule_region_text)).setText(address != null ? address
                : SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_region_name", ""));

        // Past collections are left out; stored entries whose dates no longer parse ask for a new
        // schedule, which arrives through the update broadcast.
        List<ScheduleEntry> scheduleEntries = CurbsideServicesManager.getInstance()
                .getAllScheduleEntries(false, this::requestSchedule);

        ArrayList<CalendarEntry> calendarEntries = new ArrayList<>();
        // Starts at now, so the range below is at least one month even with no future entries.
        Date lastDate = new Date();
        for (ScheduleEntry scheduleEntry : scheduleEntries) {
            Date date = DateUtils.parseDate(DateUtils.sDateFormat, scheduleEntry.realmGet$date());
            List<Integer> dotsColor = new ArrayList<>();
            for (ScheduleEntryServiceType entryServiceType : scheduleEntry.realmGet$serviceTypes()) {
                // Each service collected that day adds one dot, in the service type's icon color.
                String iconColor = CurbsideServicesManager.getInstance().getServiceType(entryServiceType.realmGet$type()).realmGet$iconColor();
                // An empty icon color falls back to the brand color, so every service still gets a
                // dot.
                dotsColor.add(TextUtils.isEmpty(iconColor) ? ContextCompat.getColor(getActivity(), R.color.brandColor) : Color.parseColor(iconColor));
            }
            // The entry's date string is its data id, the key of getScheduleEntryForDate.
            calendarEntries.add(new CalendarEntry(date, scheduleEntry.realmGet$date(), dotsColor));
            if (date.after(lastDate)) {
                lastDate = date;
            }
        }

        // One page per month from this month to the month of the last collection.
        Calendar now = Calendar.getInstance();
        Calendar last = Calendar.getInstance();
        last.setTime(lastDate);
        // Calendar months are zero-based. Example: month index 10 this year and month index 1 next
        // year gives 12 + 1 - 10 + 1 = 4 pages.
        int monthRange = (last.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12
                + last.get(Calendar.MONTH) - now.get(Calendar.MONTH) + 1;

        mCalendarView.setData(mView, monthRange, null, calendarEntries);
    }

    private void requestSchedule() {
        // The same region and street values the stored schedule was fetched for; each is "" if
        // missing.
        String regionId = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_region_id", "");
        String streetName = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_street_name", "");
        String streetNumber = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_street_number", "");
        Timber.d("CURBSIDE SERVICES: Schedule outdated, requesting it again");
        // No listener is passed; the new schedule arrives through the database-updated broadcast,
        // which reloads this screen if it is shown.
        ApiClient.getInstance().getCurbsideServicesSchedule(regionId, streetName, streetNumber, null);
    }

    /**
     * The details show the day as title and each collected service with its description.
     */
    private void showCollectionDetails(CalendarEntry entry) {
        ScheduleEntry scheduleEntry = CurbsideServicesManager.getInstance().getScheduleEntryForDate(entry.getDataId());
        StringBuilder description = new StringBuilder();
        for (ScheduleEntryServiceType entryServiceType : scheduleEntry.realmGet$serviceTypes()) {
            ServiceType serviceType = CurbsideServicesManager.getInstance().getServiceType(entryServiceType.realmGet$type());
            // Builds an HTML fragment with one paragraph per service: the bold label, a line
            // break, then the description or nothing when it is null.
            description.append("<p><b>").append(serviceType.realmGet$userLabel()).append("</b><br>")
                    .append(serviceType.realmGet$serviceDescription() != null ? serviceType.realmGet$serviceDescription() : "")
                    .append("</p>");
        }

        // The title is the day in the device locale's full date style.
        String title = DateFormat.getDateInstance(DateFormat.FULL).format(entry.getDate());
        mFragmentEventListener.onNewFragment(CurbsideCollectionDetailsFragment.newInstance(title, description.toString()), null, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set while shown and cleared in onPause, so the flag and the receiver are always paired.
        CurbsideServicesManager.getInstance().setCurbsideScheduleViewOpen(true);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mScheduleUpdatedReceiver,
                new IntentFilter(CurbsideServicesManager.CURBSIDE_SERVICES_DATABASE_UPDATED));
    }

    @Override
    public void onPause() {
        super.onPause();
        CurbsideServicesManager.getInstance().setCurbsideScheduleViewOpen(false);
        // Unregistering here stops reloads into a screen that is no longer visible.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mScheduleUpdatedReceiver);
    }

    @Override
    public void onDestroyView() {
        // The selection lives in an activity-scoped view model; clearing it keeps a new calendar
        // from opening the last selected day again.
        mCalendarView.removeObservers();
        super.onDestroyView();
    }

    @Override
    public void displaySnackbar(String message) {
        displaySnackbar(getView(), message);
    }

    @Override
    public boolean onBack() {
        return false;
    }
}
