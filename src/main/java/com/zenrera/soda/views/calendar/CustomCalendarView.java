/*
 * Drives a paged month calendar: setData builds consecutive months from an anchor date, puts one
 * MonthlyCalendarFragment per month into a ViewPager2, and ties the header text and arrows to the
 * current page. Selection flows through the activity-scoped CalendarViewModel shared with those
 * pages; the constructor's observer passes each value, null included, to
 * CalendarDaySelectListener. setData must run before resetSelection, removeObservers or
 * setSelectedDate, since it assigns viewPager and calendarEntries.
 */
package com.zenrera.soda.views.calendar;

import android.icu.text.SimpleDateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.zenrera.soda.R;
import com.zenrera.soda.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class CustomCalendarView {

  /**
   * Full month name in the default locale, e.g. March.
   */
  private static SimpleDateFormat MONTH_NAME = new SimpleDateFormat("MMMM");

  private Fragment fragment;
  private FragmentActivity fragmentActivity;
  private ViewPager2 viewPager;

  /**
   * Optional; selections arriving while it is null are dropped.
   */
  @Nullable private CalendarDaySelectListener calendarDaySelectListener;
  private CalendarViewModel calendarViewModel;

  private ArrayList<CalendarEntry> calendarEntries;
  private List<CalendarMonth> months = new ArrayList<>();

  private CalendarPagerAdapter adapter;

  public CustomCalendarView(Fragment fragment, FragmentActivity fragmentActivity) {
    this.fragment = fragment;
    this.fragmentActivity = fragmentActivity;

    calendarViewModel = new ViewModelProvider(fragmentActivity).get(CalendarViewModel.class);

    calendarViewModel.getSelectedCalendarEntry().observe(fragmentActivity, calendarEntry -> {
      if(calendarDaySelectListener != null) {
        calendarDaySelectListener.onCalendarDaySelected(calendarEntry);
      }
    });
  }

  /**
   * Removes every activity-owned observer on the selection LiveData, not just the one added here,
   * then goes back to the first month and clears the selection, which the listener no longer
   * receives.
   */
  public void removeObservers() {
    calendarViewModel.getSelectedCalendarEntry().removeObservers(fragmentActivity);
    resetSelection();
  }

  public void resetSelection(){
    viewPager.setCurrentItem(0, true);
    calendarViewModel.resetSelectedCalendarEntry();
  }

  public void setCalendarDaySelectListener(CalendarDaySelectListener calendarDaySelectListener) {
    this.calendarDaySelectListener = calendarDaySelectListener;
  }

  /**
   * Builds monthRage months starting with the anchor's month, or with today's month when
   * anchorDate is null; e.g. an anchor in March with monthRage 3 gives March, April and May, and
   * any value of 1 or less gives the anchor month alone.
   */
  public void setData(View view, int monthRage, Date anchorDate, ArrayList<CalendarEntry> calendarEntries) {

    ImageView previousButton = view.findViewById(R.id.previous_month);
    ImageView nextButton = view.findViewById(R.id.next_month);
    TextView dateText = view.findViewById(R.id.month_text);
    viewPager = view.findViewById(R.id.calendar_view_pager);

    this.calendarEntries = calendarEntries;

    months.clear();

    Calendar calendar = Calendar.getInstance();

    if(anchorDate != null) {
      calendar.setTime(anchorDate);
    }

    calendar.set(Calendar.DAY_OF_MONTH, 1);
    months.add(new CalendarMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
    int start = 1;
    while (start<monthRage) {
      calendar.add(Calendar.MONTH, 1);
      months.add(new CalendarMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
      start += 1;
    }

    adapter = new CalendarPagerAdapter(fragment, months);

    // The pager's own saved state, such as its current page, is not saved or restored along with
    // its parent's.
    viewPager.setSaveFromParentEnabled(false);
    viewPager.setAdapter(adapter);
    viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        CalendarMonth calendarMonth = months.get(position);
        Calendar monthCalendar = Calendar.getInstance();
        // The day is set to 1 before year and month so the current day cannot overflow the target
        // month; e.g. on the 31st, setting April would roll into May.
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        monthCalendar.set(Calendar.YEAR, calendarMonth.year);
        monthCalendar.set(Calendar.MONTH, calendarMonth.month);
        dateText.setText(MONTH_NAME.format(monthCalendar.getTime()) + " " + calendarMonth.year);

        // The first page disables previous and the last disables next; with a single month,
        // position 0 matches first, so next is enabled here.
        if (position == 0) {
          previousButton.setEnabled(false);
          nextButton.setEnabled(true);
        } else if (position == months.size() - 1) {
          nextButton.setEnabled(false);
          previousButton.setEnabled(true);
        } else {
          previousButton.setEnabled(true);
          nextButton.setEnabled(true);
        }

        super.onPageSelected(position);
      }
    });
    viewPager.setCurrentItem(0, false);

    if(monthRage == 1) {
      nextButton.setEnabled(false);
    }

    previousButton.setOnClickListener(v -> {
      int current = viewPager.getCurrentItem();
      viewPager.setCurrentItem(current - 1, true);
    });

    nextButton.setOnClickListener(v -> {
      int current = viewPager.getCurrentItem();
      viewPager.setCurrentItem(current + 1, true);
    });
  }

  /**
   * Jumps without animation to the page holding the date's month and publishes the stored entry
   * for that day, or a bare entry carrying only the date; a date outside the built months changes
   * nothing.
   */
  public void setSelectedDate(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);

    CalendarEntry calendarEntry = new CalendarEntry(date, null, null);

    for(int i = 0; i < months.size(); i++) {
      if(months.get(i).year == calendar.get(Calendar.YEAR) && months.get(i).month == calendar.get(Calendar.MONTH)) {
        viewPager.setCurrentItem(i, false);
        for(CalendarEntry calEntry:calendarEntries) {
          if(DateUtils.isSameDay(date, calEntry.getDate())) {
            calendarViewModel.setSelectedCalendarEntry(calEntry);
            return;
          }
        }
        calendarViewModel.setSelectedCalendarEntry(calendarEntry);
        return;
      }
    }
  }

  /**
   * month holds the zero-based Calendar.MONTH value, e.g. 0 for January.
   */
  public static class CalendarMonth {
    int year;
    int month;

    public CalendarMonth(int year, int month) {
      this.year = year;
      this.month = month;
    }
  }

  public interface CalendarDaySelectListener {
    void onCalendarDaySelected(CalendarEntry entry);
  }

  /**
   * Inner class, so each created page reads the outer calendarEntries as they are at creation
   * time.
   */
  public class CalendarPagerAdapter extends FragmentStateAdapter {
    private List<CalendarMonth> pages;

    public CalendarPagerAdapter(Fragment fragment, List<CalendarMonth> pages) {
      super(fragment);
      this.pages = pages;
    }

    @Override
    public Fragment createFragment(int position) {
      if (pages == null || pages.isEmpty()) {
        Timber.w("CalendarPagerAdapter created with 0 pages");

        Calendar calendar = Calendar.getInstance();
        return MonthlyCalendarFragment.newInstance(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendarEntries);
      }

      CalendarMonth calendarMonth = pages.get(position);

      return MonthlyCalendarFragment.newInstance(calendarMonth.year, calendarMonth.month, calendarEntries);
    }

    @Override
    public int getItemCount() {
      if (pages != null) {
        return pages.size();
      } else {
        return 0;
      }
    }
  }

}
