/*
 * Holds the selected calendar day as LiveData, so that the month pages and CustomCalendarView,
 * which get it from the same activity scope, share one selection; null means nothing is selected.
 */
package com.zenrera.soda.views.calendar;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CalendarViewModel extends ViewModel {
  private MutableLiveData<CalendarEntry> selectedCalendarEntry = new MutableLiveData<>();

  public MutableLiveData<CalendarEntry> getSelectedCalendarEntry() {
    return selectedCalendarEntry;
  }
  public void setSelectedCalendarEntry(CalendarEntry calendarEntry) {
    selectedCalendarEntry.setValue(calendarEntry);
  }
  public void resetSelectedCalendarEntry() {
    selectedCalendarEntry.setValue(null);
  }
}
