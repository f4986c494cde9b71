/*
 * Screen where the user picks curbside reminder settings: whether regular and additional reminders
 * are on, which reminder day, and what time. When the view is built, it loads stored values from
 * SodaSharedPreferences into the checkboxes and the selectedDay/selectedHour/selectedMinute
 * fields. The day dialog and the time picker change only those fields. setNotificationPreferences
 * passes them to CurbsideServicesManager, marks curbside as configured, then leaves in one of
 * three ways chosen by the arguments. onResume greys out and disables the controls while
 * system-level notifications for the app are off.
 */
package com.zenrera.soda.views.modules;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.CurbsideServicesManager;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.SodaApp;
import com.zenrera.soda.views.setup.CurbsideSetupFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CurbsideNotificationPreferencesFragment extends BaseModuleFragment {
    /**
     * Keys read in onCreate. newFragment sets only ARG_CLOSE_ON_SUBMIT and
     * newSetupActivityFragment sets only ARG_STARTUP, so a key that is absent reads as false.
     */
    private static final String ARG_CLOSE_ON_SUBMIT = "ARG_CLOSE_ON_SUBMIT";
    private static final String ARG_STARTUP = "ARG_STARTUP";

    /**
     * These two flags choose the layout, the title, the button label and which exit submit takes.
     */
    private boolean closeOnSubmit = false;
    private boolean startup = false;
    private CheckedTextView regularReminders, additionalReminders;
    private LinearLayout reminderDayLayout, reminderTimeLayout, notificationsDisabledWarningLayout;
    private Button submitButton;
    private TextView reminderDayValue, reminderTimeValue;
    private TextView reminderDayLabel, reminderTimeLabel;
    private ImageView reminderDayIcon, reminderTimeIcon;

    /**
     * A dialog entry pairing a shown label with the value stored in selectedDay; onCreateView
     * builds the only two, with values -1 and 0.
     */
    public static class ReminderDay {
        public ReminderDay(String label, int value) {
            this.label = label;
            this.value = value;
        }
        String label; int value;
    }

    private List<ReminderDay> reminderDays;
    /**
     * The current choice, with the hour in 24-hour form (0–23). It reaches CurbsideServicesManager
     * only on submit, so leaving without submitting drops any edits.
     */
    private int selectedDay, selectedHour, selectedMinute;

    /**
     * Used only in startup mode; if it is null there, submit falls through to the other two exits.
     */
    private CurbsideSetupFragment.SetupOnCompleteListener setupOnCompleteListener;

    public void setSetupOnCompletedListener(CurbsideSetupFragment.SetupOnCompleteListener listener) {
        setupOnCompleteListener = listener;
    }

    public CurbsideNotificationPreferencesFragment() {}

    public static CurbsideNotificationPreferencesFragment newFragment(boolean closeOnSubmit) {
        CurbsideNotificationPreferencesFragment fragment = new CurbsideNotificationPreferencesFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CLOSE_ON_SUBMIT, closeOnSubmit);
        fragment.setArguments(args);
        return fragment;
    }

    public static CurbsideNotificationPreferencesFragment newSetupActivityFragment() {
        CurbsideNotificationPreferencesFragment fragment = new CurbsideNotificationPreferencesFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_STARTUP, true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Entry point for the host when startup hides the button; it runs the same path as a button
     * click.
     */
    public void submit() {
        setNotificationPreferences();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor; both flags then
        // stay false, and submit opens the collection schedule.
        if (getArguments() != null) {
            closeOnSubmit = getArguments().getBoolean(ARG_CLOSE_ON_SUBMIT);
            startup = getArguments().getBoolean(ARG_STARTUP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        // Both layouts must contain every view ID looked up below, apart from the two warning
        // layouts, whose IDs differ.
        if (startup) {
            v = inflater.inflate(R.layout.view_curbside_notification_preferences, container, false);
        } else {
            v = inflater.inflate(R.layout.fragment_curbside_notification_preferences, container, false);
        }

        regularReminders = v.findViewById(R.id.curbside_regular_service_reminder_checkbox);
        additionalReminders = v.findViewById(R.id.curbside_additional_service_reminder_checkbox);
        reminderDayLayout = v.findViewById(R.id.curbside_reminder_day_layout);
        reminderTimeLayout = v.findViewById(R.id.curbside_reminder_time_layout);
        reminderDayValue = v.findViewById(R.id.curbside_reminder_day_value);
        reminderTimeValue = v.findViewById(R.id.curbside_reminder_time_value);
        reminderDayLabel = v.findViewById(R.id.curbside_reminder_day_label);
        reminderTimeLabel = v.findViewById(R.id.curbside_reminder_time_label);
        reminderDayIcon = v.findViewById(R.id.curbside_reminder_day_icon);
        reminderTimeIcon = v.findViewById(R.id.curbside_reminder_time_icon);

        if (startup) {
            notificationsDisabledWarningLayout = v.findViewById(R.id.startup_notifications_disabled_warning_layout);
        } else {
            notificationsDisabledWarningLayout = v.findViewById(R.id.notifications_disabled_warning_layout);
        }

        TextView notificationsDisabledWarningText = v.findViewById(R.id.notifications_disabled_warning_text);
        String strip = getResources().getString(R.string.curbside_notifications_disabled_text);
        // The clickable part of the warning opens this app's system notification settings; when
        // the user comes back, onResume checks the permission again.
        GeneralUtils.setPartOfStringClickable(strip, notificationsDisabledWarningText,
                getResources().getColor(R.color.brandColor, null), true, (widget) -> {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE,
                    getContext().getPackageName());
            startActivity(intent);
        });

        // The listener toggles the check mark itself, then enables or greys out the day, time and
        // additional-reminder fields to match. Passing false keeps the regular checkbox editable
        // so it can be checked again.
        regularReminders.setOnClickListener((e) -> {
            regularReminders.toggle();
            setFieldsEditable(regularReminders.isChecked(), false);
        });

        // Additional reminders toggle on their own and do not affect other fields.
        additionalReminders.setOnClickListener((e) -> additionalReminders.toggle());

        // Rebuilt on each view creation; its order is the order shown in the day dialog.
        reminderDays = new ArrayList<>();
        reminderDays.add(new ReminderDay(getResources().getString(R.string.curbside_remider_day_before_text), -1));
        reminderDays.add(new ReminderDay(getResources().getString(R.string.curbside_remider_day_of_text), 0));

        // Defaults when nothing is stored: both reminders on, day -1, time 19:00.
        regularReminders.setChecked(SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_reminders_enabled", true));
        additionalReminders.setChecked(SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_notifications_enabled", true));
        selectedDay = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_reminder_day", -1);
        selectedHour = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_reminder_hour", 19);
        selectedMinute = SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_reminder_minute", 0);

        reminderDayLayout.setOnClickListener((e) -> showSelectReminderDay());

        // The Calendar is seeded with the current choice; if setting a field throws, it keeps the
        // current time of day. The final false makes the picker use 12-hour mode, but the callback
        // still receives an hour from 0 to 23.
        reminderTimeLayout.setOnClickListener((e) -> {
            Calendar c = Calendar.getInstance();
            try {
                c.set(Calendar.HOUR_OF_DAY, selectedHour);
                c.set(Calendar.MINUTE, selectedMinute);
            } catch (Exception exc) {}
            new TimePickerDialog(getContext(), (timePicker, hour, minute) -> {
                selectedHour = hour; selectedMinute = minute;
                setReminderTimeText();
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
        });

        submitButton = v.findViewById(R.id.curbside_notifications_button);
        if (closeOnSubmit) submitButton.setText(R.string.save_changes_button_label);
        submitButton.setOnClickListener((e) -> setNotificationPreferences());

        // Startup hides the button, so the host must call submit() to save.
        if (startup) {
            submitButton.setVisibility(View.GONE);
        }

        setReminderTimeText();

        // Finds the label whose value matches selectedDay; for example, a stored 0 shows the
        // second entry. A stored value that matches neither entry leaves the text empty.
        String day = "";
        for (ReminderDay reminderDay : reminderDays) if (reminderDay.value == selectedDay) day = reminderDay.label;
        reminderDayValue.setText(day);

        // Any fragment without closeOnSubmit, including startup, gets the setup title; mTitle is a
        // field inherited from the base class.
        if (closeOnSubmit)
            mTitle = getResources().getString(R.string.curbside_notification_preferences_view_title);
        else
            mTitle = getResources().getString(R.string.curbside_notification_preferences_view_setup_title);

        getActivity().setTitle(mTitle);

        return v;
    }

    /**
     * Sends all five values to the manager and sets the configured flag before leaving, so the
     * flag is written on every exit path.
     */
    private void setNotificationPreferences() {
        CurbsideServicesManager.getInstance().configureNotifications(regularReminders.isChecked(),
                additionalReminders.isChecked(), selectedDay, selectedHour, selectedMinute);
        SodaSharedPreferences.getInstance().put(SodaApp.get(), "curbside_services_configured", true);
        // Startup needs a listener; without one, control moves on to the closeOnSubmit or schedule
        // branch.
        if (startup && setupOnCompleteListener != null) setupOnCompleteListener.onComplete();
        else if (closeOnSubmit) {
            displaySnackbar(getResources().getString(
                    R.string.curbside_notification_preferences_updated));
            // After showing the snackbar, a simulated back press closes this screen; the null
            // check skips it if the fragment is detached.
            if (getActivity() != null) {
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        }
        else {
            // The collection schedule fragment receives this fragment's own arguments.
            CurbsideCollectionScheduleFragment fragment = new CurbsideCollectionScheduleFragment();
            fragment.setArguments(getArguments());
            mFragmentEventListener.onPopBackStackAndAddNewFragment(2, fragment, null, true);
        }
    }

    // here we check and enable/disable fields based on whether notifications are enabled for the app
    @Override
    public void onResume() {
        super.onResume();
        if (!NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            setFieldsEditable(false, true);
            notificationsDisabledWarningLayout.setVisibility(View.VISIBLE);
            // Only the closeOnSubmit mode disables the button when notifications are off; in the
            // other modes it keeps its current state.
            if (closeOnSubmit) submitButton.setEnabled(false);
        } else {
            // Everything is enabled first, including the regular checkbox, and then the dependent
            // fields are disabled if regular reminders are off. Swapping the order would leave the
            // dependent fields editable.
            setFieldsEditable(true, true);
            // if regular reminders are still disabled, disable additional reminder fields as well
            if (!regularReminders.isChecked()) setFieldsEditable(false, false);
            notificationsDisabledWarningLayout.setVisibility(View.GONE);
            // The button is enabled again in every mode once notifications are allowed.
            submitButton.setEnabled(true);
        }

    }

    /**
     * Converts the 24-hour selectedHour to 12-hour text with literal AM/PM: 0 becomes 12 AM, 12
     * becomes 12 PM, and 19 with minute 5 becomes "7:05 PM".
     */
    private void setReminderTimeText() {
        int hour = selectedHour;
        String AMPM = "AM";
        if (hour >= 12) AMPM = "PM";
        if (hour == 0) hour = 12; else if (hour > 12) hour -= 12;
        String time = String.format("%d:%02d %s", hour, selectedMinute, AMPM);
        reminderTimeValue.setText(time);
    }

    /**
     * editable picks brandColor or lightGrayTextColor for the text and tints. alsoRegularReminders
     * extends the change to the regular checkbox; onResume passes true, and a click on the regular
     * checkbox passes false.
     */
    private void setFieldsEditable(boolean editable, boolean alsoRegularReminders) {
        Resources resources = getResources();
        int color;
        if (editable) color = resources.getColor(R.color.brandColor, null);
        else color = resources.getColor(R.color.lightGrayTextColor);
        additionalReminders.setTextColor(color);
        additionalReminders.setCheckMarkTintList(ColorStateList.valueOf(color));
        reminderDayLabel.setTextColor(color);
        reminderTimeLabel.setTextColor(color);
        reminderDayIcon.setImageTintList(ColorStateList.valueOf(color));
        reminderTimeIcon.setImageTintList(ColorStateList.valueOf(color));
        reminderDayLayout.setEnabled(editable);
        reminderTimeLayout.setEnabled(editable);
        additionalReminders.setEnabled(editable);
        if (alsoRegularReminders) {
            regularReminders.setTextColor(color);
            regularReminders.setCheckMarkTintList(ColorStateList.valueOf(color));
            regularReminders.setEnabled(editable);
        }
    }

    /**
     * Opens a list dialog of reminderDays. A tap stores the value, shows its label and dismisses
     * the dialog, while Cancel leaves selectedDay unchanged.
     */
    private void showSelectReminderDay() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_list_dialog,
                null, false);
        builder.setView(view);
        RecyclerView recyclerView = view.findViewById(R.id.item_list_dialog_recycler_view);

        TextView titleView = new TextView(getContext());
        titleView.setPaddingRelative((int)getContext().getResources().getDimension(R.dimen.custom_dialog_title_horizontal_padding),
                (int)getContext().getResources().getDimension(R.dimen.custom_dialog_title_top_padding),
                (int)getContext().getResources().getDimension(R.dimen.custom_dialog_title_horizontal_padding),
                (int)getContext().getResources().getDimension(R.dimen.custom_dialog_title_bottom_padding));
        titleView.setTextAppearance(R.style.TextAppearance_ContentBoldMedium);
        titleView.setText(getResources().getString(R.string.curbside_notif_reminder_day_label));
        builder.setCustomTitle(titleView);

        AlertDialog dialog = builder.create();
        // The adapter shares the fragment's list object, so it shows the same entries that
        // onCreateView built.
        RemiderDayListAdapter adapter = new RemiderDayListAdapter(reminderDays);
        adapter.setOnItemClickListener((day) -> {
            selectedDay = day.value;
            reminderDayValue.setText(day.label);
            dialog.dismiss();
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.general_cancel),
                (dialogInterface, i) -> dialogInterface.dismiss());

        dialog.show();
    }

    /**
     * Shows each ReminderDay label. A tap on a row passes that entry to the listener, which must
     * be set before any row is clicked.
     */
    static class RemiderDayListAdapter extends RecyclerView.Adapter<RemiderDayListAdapter.ViewHolder> {
        public static class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            public ViewHolder(View v) {
                super(v);
                textView = v.findViewById(R.id.textView);
            }
        }

        private final List<ReminderDay> reminderDays;
        private OnItemClickListener listener;

        public RemiderDayListAdapter(List<ReminderDay> days) {
            reminderDays = days;
        }

        public interface OnItemClickListener {
            void onClick(ReminderDay reminderDay);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public RemiderDayListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_recycler_view_item, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull RemiderDayListAdapter.ViewHolder holder, int position) {
            holder.textView.setText(reminderDays.get(position).label);
            holder.textView.setOnClickListener((e) -> listener.onClick(reminderDays.get(position)));
        }

        @Override
        public int getItemCount() {
            return reminderDays.size();
        }
    }

    @Override
    public void displaySnackbar(String message) {
        // Shows the message on this fragment's root view; setNotificationPreferences calls it just
        // before the back press.
        displaySnackbar(getView(), message);
    }

    @Override
    public boolean onBack() {
        return false;
    }
}
