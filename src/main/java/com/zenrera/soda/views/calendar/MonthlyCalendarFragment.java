/*
 * Shows one month as a seven-column grid of 42 days from daysInMonthList, with a CalendarAdapter
 * fed from the year, month and entries in its arguments. Taps are written to the activity-scoped
 * CalendarViewModel, and an observer on that LiveData pushes every selection back into the
 * adapter, so a selection made on any page or from CustomCalendarView reaches all pages.
 */
package com.zenrera.soda.views.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthlyCalendarFragment extends Fragment {

    private static final String ARG_YEAR = "year";
    private static final String ARG_MONTH = "month";
    private static final String ARG_ENTRIES = "entires";

    private CalendarViewModel calendarViewModel;

    /**
     * Arguments go in a Bundle so a fragment recreated by the system gets the same year, month and
     * entries back.
     */
    public static MonthlyCalendarFragment newInstance(int year, int month, ArrayList<CalendarEntry> calendarEntries) {
        MonthlyCalendarFragment fragment = new MonthlyCalendarFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, month);
        args.putParcelableArrayList(ARG_ENTRIES, calendarEntries);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_page_item, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.calendar_recycler_view);

        // Requires arguments set by newInstance; month is zero-based like Calendar.MONTH.
        int year = getArguments().getInt(ARG_YEAR);
        int month = getArguments().getInt(ARG_MONTH);
        ArrayList<CalendarEntry> calendarEntries = getArguments().getParcelableArrayList(ARG_ENTRIES);

        if(calendarEntries == null) {
          calendarEntries = new ArrayList<>();
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));

        List<Date> dates = daysInMonthList(year, month);

        // Any date inside the month works here; the adapter uses it only to tell in-month cells
        // from the others.
        Calendar anchorDateCalendar = Calendar.getInstance();
        anchorDateCalendar.set(year, month, 1);

        calendarViewModel = new ViewModelProvider(getActivity()).get(CalendarViewModel.class);

        CalendarAdapter.OnDayClickListener onDayClickListener = event -> {
          calendarViewModel.setSelectedCalendarEntry(event);
        };

        CalendarAdapter adapter = new CalendarAdapter(getContext(), anchorDateCalendar.getTime(), dates, calendarEntries, onDayClickListener);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        recyclerView.setAdapter(adapter);

        // Observes with the view's lifecycle, so the observer is removed when the view is
        // destroyed.
        calendarViewModel.getSelectedCalendarEntry().observe(getViewLifecycleOwner(), calendarEntry -> {
          // A date from another month makes this page drop its highlight, so only the page holding
          // the date shows it.
          if(calendarEntry == null)
            adapter.setSelectedDate(null);
          else
            adapter.setSelectedDate(calendarEntry.getDate());
        });


        return view;
    }

    /**
     * Dates keep the current time of day, since only date fields change. If the 1st is a
     * Wednesday, DAY_OF_WEEK is 4, so the grid starts three days earlier, on Sunday.
     */
    public List<Date> daysInMonthList(int year, int month) {
        List<Date> dates = new ArrayList<Date>();

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);

        // Six full weeks, starting on the first day of the week that contains the 1st
        calendar.add(Calendar.DATE, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));

        // 42 cells fill six rows of the seven-column grid, enough for any month however it falls.
        while (dates.size() < 42) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }

        return dates;
    }
}
