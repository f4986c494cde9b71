/*
 * Describes one calendar day (its date, an optional data id and the colors of its event dots) and
 * travels in a Bundle as a Parcelable, which is how month pages receive their entries.
 */
package com.zenrera.soda.views.calendar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarEntry implements Parcelable {

  private Date date;
  private String dataId;
  private List<Integer> dotsColor;

  public CalendarEntry(Date date, String dataId, List<Integer> dotsColor) {
    this.date = date;
    this.dataId = dataId;
    this.dotsColor = dotsColor;
  }

  public Date getDate() {
    return date;
  }

  public String getDataId() {
    return dataId;
  }

  public List<Integer> getDotsColor() {
    return dotsColor;
  }

  /**
   * Reads fields in the order writeToParcel writes them: time as a long, then the id, then the
   * colors; changing one side alone breaks unparceling.
   */
  protected CalendarEntry(Parcel in) {
    date = new Date(in.readLong());
    dataId = in.readString();
    dotsColor = new ArrayList<>();
    in.readList(dotsColor, Integer.class.getClassLoader());
  }

  /**
   * date must be non-null here, since its time is written unconditionally.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(date.getTime());
    dest.writeString(dataId);
    dest.writeList(dotsColor);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<CalendarEntry> CREATOR = new Creator<CalendarEntry>() {
    @Override
    public CalendarEntry createFromParcel(Parcel in) {
      return new CalendarEntry(in);
    }

    @Override
    public CalendarEntry[] newArray(int size) {
      return new CalendarEntry[size];
    }
  };
}
