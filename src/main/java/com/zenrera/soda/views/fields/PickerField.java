/*
 * A tappable field that opens a picker dialog chosen by the module field's type, and keeps the
 * value in two forms. mValue holds the stored string, while setValue produces a separate display
 * form for the visible text. Timezone picks come from the field's options, or from a single
 * fallback option. Date, time and date-time picks are written in the DateUtils request formats,
 * and date-time values are stored in UTC. For date-time, the date dialog stores a date-only value
 * and then opens the time dialog, which reads that value back and combines it with the chosen
 * time.
 */
package com.zenrera.soda.views.fields;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.OptionDataItem;
import com.zenrera.soda.utils.ColorUtils;
import com.zenrera.soda.utils.DateUtils;
import com.zenrera.soda.utils.GeneralUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import timber.log.Timber;

public class PickerField extends TextField {

    /**
     * Raw stored value returned by getValue; it can differ from the shown text, e.g. a date held
     * in the request format but shown in sDateFormat.
     */
    private String mValue;
    /**
     * Read on each tap, so setAllowPast applies to the next dialog opened; when false, date
     * dialogs cannot go before the current day.
     */
    private boolean mAllowPast = true;
    private Map<String, String> mTimeZoneMap;

    public PickerField(Context context, final ModuleField moduleField, String value) {
        super(context);

        // Must be set before the setValue call below, which switches on the field type.
        mModuleField = moduleField;
        mValue = value;

        setClickable(true);

        if (moduleField.isOptional()) {
            setTitle(moduleField.realmGet$value());
        } else {
            // Required fields get a trailing asterisk in their title.
            setTitle(moduleField.realmGet$value() + "*");
        }

        setValue(value);
        setIcon(ColorUtils.colorizeIcon(context, R.drawable.caret_down_solid, R.color.brandColor));

        // We setup the click listener to open the correct dialog for what type of picker we are making
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Hides the keyboard so it does not cover the dialog; a NullPointerException
                    // here is only logged, and the dialog still opens.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindowToken(), 0);
                } catch (NullPointerException e) {
                    Timber.d(e, "Could not close keyboard.");
                }

                final Calendar c;

                switch (mModuleField.getType()) {
                    case TIMEZONE:
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Select Timezone");

                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);

                        // Without an option list, the dialog offers only the field's fallback
                        // option.
                        if (mModuleField.realmGet$options() != null && mModuleField.realmGet$options().realmGet$options() != null) {
                            // Rebuilt on each tap, mapping each option name to its option value.
                            mTimeZoneMap = new HashMap<>();
                            for (OptionDataItem option : mModuleField.realmGet$options().realmGet$options()) {
                                arrayAdapter.add(option.realmGet$name());
                                mTimeZoneMap.put(option.realmGet$name(), option.realmGet$value());
                            }
                        } else {
                            arrayAdapter.add(mModuleField.realmGet$fallbackOption());
                        }

                        builder.setNegativeButton(context.getString(R.string.general_cancel), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen display name itself becomes the stored value.
                                mValue = arrayAdapter.getItem(which);
                                setValue(mValue);
                            }
                        });
                        builder.show();
                        break;
                    case DATE:
                        c = Calendar.getInstance();
                        try {
                            // Starts the picker at the stored date; if the value is null or cannot
                            // be parsed, the exception is swallowed and the picker shows today.
                            c.setTime(DateUtils.sMeetingRequestDateFormat.parse(mValue));
                        } catch (Exception e) { /* Keep the current date if the value can't be parsed */ }

                        DatePickerDialog dpd = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, final int monthOfYear, final int dayOfMonth) {
                                Calendar date = Calendar.getInstance();
                                date.set(Calendar.YEAR, year);
                                // DatePicker months are zero-based like Calendar.MONTH, so
                                // monthOfYear passes through unchanged, e.g. 0 for January.
                                date.set(Calendar.MONTH, monthOfYear);
                                date.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                mValue = DateUtils.sMeetingRequestDateFormat.format(date.getTime());

                                setValue(mValue);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                        // setMinDate takes epoch milliseconds; passing the current instant stops
                        // days before today from being picked.
                        if (!mAllowPast) dpd.getDatePicker().setMinDate(new Date().getTime());

                        dpd.show();
                        break;
                    case TIME:
                        c = Calendar.getInstance();
                        try {
                            c.setTime(DateUtils.sMeetingRequestTimeFormat.parse(mValue));
                        } catch (Exception e) { /* Keep the current time if the value can't be parsed */ }

                        TimePickerDialog tpd = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                Calendar time = Calendar.getInstance();
                                time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                time.set(Calendar.MINUTE, minute);
                                // Seconds are zeroed so the formatted time depends only on the
                                // picked hour and minute, e.g. hour 14 and minute 5 give 14:05
                                // with zero seconds.
                                time.set(Calendar.SECOND, 0);

                                String timeValue = DateUtils.sMeetingRequestTimeFormat.format(time.getTime());

                                // setValue also copies this string into mValue.
                                setValue(timeValue);
                            }
                        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));

                        tpd.show();
                        break;
                    case DATETIME_TZ:
                        // Unlike DATE and TIME, both dialogs here start from the current date and
                        // time rather than from the stored value.
                        c = Calendar.getInstance();

                        // Built first, but shown only from the date dialog's callback, after
                        // mValue holds the chosen date.
                        final TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // At this point mValue is the date-only string just written by the
                                // date dialog.
                                String dateValue = mValue;

                                Calendar time = Calendar.getInstance(TimeZone.getDefault());

                                try {
                                    // Parse the date from the local value
                                    Date parsedDate = DateUtils.sMeetingRequestDateFormat.parse(dateValue);
                                    if (parsedDate != null) {
                                        // If parsing fails, the calendar keeps today's date and
                                        // only the picked time is applied.
                                        time.setTime(parsedDate);
                                    }
                                } catch (ParseException e) {
                                    Timber.e(e);
                                }

                                // Add the time of the selection and also set the timezone to UTC
                                time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                time.set(Calendar.MINUTE, minute);
                                time.set(Calendar.SECOND, 0);

                                // Converts the local wall-clock moment to UTC before formatting,
                                // so the stored string is in UTC.
                                Date dateTime = DateUtils.convertLocalDateToUTC(time.getTime());
                                String timeValue = DateUtils.sDateTimeTimezoneUTCFormat.format(dateTime);

                                setValue(timeValue);
                            }
                        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));

                        DatePickerDialog dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar date = Calendar.getInstance(TimeZone.getDefault());
                                date.set(Calendar.YEAR, year);
                                date.set(Calendar.MONTH, monthOfYear);
                                date.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                // Interim date-only value; if the time dialog is cancelled, mValue
                                // stays in this form, which setValue's fallback branch can still
                                // display.
                                mValue = DateUtils.sMeetingRequestDateFormat.format(date.getTime());
                                setValue(mValue);

                                timePickerDialog.show();
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                        // Applies the same past-date limit as the DATE case.
                        if (!mAllowPast) {
                            dateDialog.getDatePicker().setMinDate(new Date().getTime());
                        }

                        dateDialog.show();
                        break;
                }
            }
        });
    }

    public void setAllowPast(boolean allow) {
        mAllowPast = allow;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public void setValue(String value) {
        mValue = value;

        // Null or empty values skip formatting and are passed on to the view as they are.
        if (!TextUtils.isEmpty(value)) {
            switch (mModuleField.getType()) {
                case DATE:
                    try {
                        // Reformats the request-format date into the display format; on a parse
                        // error the raw value is shown instead.
                        Date date = DateUtils.sMeetingRequestDateFormat.parse(value);

                        value = DateUtils.sDateFormat.format(date);

                    } catch (Throwable throwable) {
                        Timber.e(throwable, "Invalid date format");
                    }
                    break;
                case TIME:
                    try {
                        Date date = DateUtils.sMeetingRequestTimeFormat.parse(value);

                        // Follows the device's 12- or 24-hour setting for the display only; mValue
                        // keeps the request format.
                        if (DateFormat.is24HourFormat(mContext)) {
                            value = DateUtils.sTimeFormat24.format(date);

                        } else {
                            value = DateUtils.sTimeFormat.format(date);
                        }

                    } catch (Throwable throwable) {
                        Timber.e(throwable, "Invalid time format");
                    }
                    break;
                case DATETIME_TZ:
                    try {
                        Date utcDate = DateUtils.sDateTimeTimezoneUTCFormat.parse(value);
                        Date localDate = DateUtils.convertUTCToLocalDate(utcDate);

                        // Sets the shared formatter's time zone to the device default, and it
                        // stays set for later uses of the same instance.
                        SimpleDateFormat sdf = DateUtils.sDateTimeTimezoneFormat;
                        sdf.setTimeZone(TimeZone.getDefault());

                        value = sdf.format(localDate);

                    } catch (Throwable throwable) {
                        try {
                            // Falls back to a date-only value, the form left by the date dialog
                            // before a time is chosen.
                            Date date = DateUtils.sMeetingRequestDateFormat.parse(value);

                            value = DateUtils.sDateTimeTimezoneFormat.format(date);

                        } catch (Throwable throwable1) {
                            Timber.e(throwable, "Invalid datetime format");
                        }
                    }
                    break;
            }
        }

        // Shows the formatted text, while mValue keeps the raw string.
        super.setValue(value);

        if (mDataChangeListener != null) {
            mDataChangeListener.onViewDataChanged(this);
        }
    }

    @Override
    public boolean hasChanged(String savedValue) {
        // Compares against the raw stored value, not the displayed text.
        return !GeneralUtils.isStringEqual(savedValue, getValue(), true, true);
    }

}
