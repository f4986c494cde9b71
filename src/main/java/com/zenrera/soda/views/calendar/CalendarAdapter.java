/*
 * Binds one grid cell per date of a month page: the day number, a highlight for the selected day
 * or today, up to four event markers from the first CalendarEntry on that day, and a click
 * handler. A click stores the date as selectedDate, redraws every cell and hands the day's entry
 * to OnDayClickListener. setSelectedDate lets the owner change or clear the highlight from
 * outside, and it keeps only dates inside displayedMonth.
 */
package com.zenrera.soda.views.calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.DayViewHolder> {

  private List<Date> dates;
  private List<CalendarEntry> events;
  private Context context;
  private static final int MAX_DOTS_PER_DAY = 4;
  /**
   * Any date in the month this page shows; used only to test whether a cell's date falls in that
   * month.
   */
  private Date displayedMonth;
  /**
   * Highlighted day, or null; set by a cell click or by setSelectedDate.
   */
  private Date selectedDate;
  private OnDayClickListener listener;

  public interface OnDayClickListener {
    void onDayClick(CalendarEntry event);
  }

  public CalendarAdapter(Context context, Date displayedMonth, List<Date> dates, List<CalendarEntry> events, OnDayClickListener listener) {
    this.context = context;
    this.displayedMonth = displayedMonth;
    this.dates = dates;
    this.events = events;
    this.listener = listener;
  }

  @NonNull
  @Override
  public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.calendar_day_item, parent, false);
    return new DayViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
    Date currentDate = dates.get(position);
    // Pattern d gives the day without a leading zero, e.g. 5 rather than 05.
    holder.dayNumber.setText(new SimpleDateFormat("d").format(currentDate));

    // Out-of-month cells are dimmed and cleared of any background, dots and click listener left
    // from an earlier binding.
    if (!DateUtils.isSameMonth(currentDate, displayedMonth)) {
      holder.dayNumber.setTextColor(ColorStateList.valueOf(context.getColor(R.color.calendarDateNotInSameMonthTextColor)));
      holder.dayNumberLayout.setBackground(null);
      holder.eventDots.removeAllViews();
      holder.itemView.setOnClickListener(null);
    } else {
      // Selection takes precedence over today's highlight when both fall on the same day.
      if(selectedDate != null && DateUtils.isSameDay(currentDate, selectedDate)) {
        holder.dayNumberLayout.setBackgroundResource(R.drawable.calendar_selected_day_background);
        holder.dayNumber.setTextColor(ColorStateList.valueOf(Color.WHITE));
      }else if(DateUtils.isSameDay(currentDate, new Date())) {
        holder.dayNumberLayout.setBackgroundResource(R.drawable.calendar_current_day_background);
        holder.dayNumber.setTextColor(ColorStateList.valueOf(context.getColor(R.color.brandColor)));
      }else {
        holder.dayNumberLayout.setBackground(null);
        holder.dayNumber.setTextColor(ColorStateList.valueOf(Color.BLACK));
      }

      // Holders are recycled, so dots from the date previously bound to this cell are cleared
      // before new ones are added.
      holder.eventDots.removeAllViews();

      CalendarEntry event = null;

      // Only the first entry on this date is used; later entries for the same day add no dots.
      if (events != null) {
        for (CalendarEntry e : events) {
          if (DateUtils.isSameDay(currentDate, e.getDate())) {
            event = e;
            break;
          }
        }
      }
      if (event != null) {
        // One dot per color, 8dp square with 1dp margins. With 6 colors, indices 0 to 2 draw dots
        // and index 3 draws the plus sign and stops, giving 4 markers; with exactly 4 colors, all
        // 4 are dots.
        for (int i = 0; i < event.getDotsColor().size(); i++) {
          View dot = new ImageView(holder.itemView.getContext());
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8, context), dp(8, context));
          params.setMargins(dp(1, context), dp(1, context), dp(1, context), dp(1, context));
          dot.setLayoutParams(params);

          // Too many events: the last slot shows a plus sign instead of a dot
          if (event.getDotsColor().size() > MAX_DOTS_PER_DAY && i == 3) {
            dot.setBackgroundResource(R.drawable.plus_solid);
            dot.setBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.brandColor)));
            holder.eventDots.addView(dot);
            break;
          }

          dot.setBackgroundTintList(ColorStateList.valueOf(event.getDotsColor().get(i)));

          dot.setBackgroundResource(R.drawable.calendar_selected_day_background);
          holder.eventDots.addView(dot);

        }
      }
      // Days without an entry still report their date to the listener, with a null id and null
      // colors.
      if(event == null) {
        event  = new CalendarEntry(currentDate, null ,null);
      }

      CalendarEntry finalEvent = event;
      // notifyDataSetChanged rebinds all cells, so the previously selected day loses its
      // highlight.
      holder.itemView.setOnClickListener(v -> {
        selectedDate = currentDate;
        notifyDataSetChanged();
        if (listener != null) {
          listener.onDayClick(finalEvent);
        }
      });
    }
  }

  /**
   * A null date, or a date outside displayedMonth, clears the selection and redraws only when
   * something was selected; a date in the month is always stored and redrawn.
   */
  public void setSelectedDate(Date selectedDate) {
    if(selectedDate == null) {
      if(this.selectedDate != null){
        this.selectedDate = null;
        notifyDataSetChanged();
      }
    }else{
      if(DateUtils.isSameMonth(displayedMonth, selectedDate)) {
        this.selectedDate = selectedDate;
        notifyDataSetChanged();
      }else{
        if(this.selectedDate != null) {
          this.selectedDate = null;
          notifyDataSetChanged();
        }
      }
    }
  }

  @Override
  public int getItemCount() {
    return dates.size();
  }

  public static class DayViewHolder extends RecyclerView.ViewHolder {
    TextView dayNumber;
    LinearLayout eventDots;
    LinearLayout dayNumberLayout;

    public DayViewHolder(@NonNull View itemView) {
      super(itemView);
      dayNumber = itemView.findViewById(R.id.day_number);
      eventDots = itemView.findViewById(R.id.event_dots);
      dayNumberLayout = itemView.findViewById(R.id.day_number_layout);
    }
  }

  /**
   * Converts dp to pixels by screen density, rounded; e.g. 8dp at density 2.0 gives 16 px.
   */
  private int dp(int value, Context context) {
    return Math.round(value * context.getResources().getDisplayMetrics().density);
  }

}
