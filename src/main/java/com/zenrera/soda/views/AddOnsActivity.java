/*
 * Builds an add-on request form at runtime from the Form that the intent's add-on type selects in
 * the DataManager entity data, and sends the entered values through the shared ApiClient. Each
 * ModuleField becomes a picker or text field whose view tag is its field key, and state save and
 * restore, validation and submit all find views by that tag, so keys and tags must stay identical.
 * onCreate builds the views before onResume restores a saved bundle into them. Submit runs
 * validation, disables the button and posts the request; the outcome arrives through the
 * RequestListener callbacks, which either close the screen or re-enable the button.
 */
package com.zenrera.soda.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.AuthenticateResponse;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.addons.Form;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.utils.DateUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.views.fields.BaseField;
import com.zenrera.soda.views.fields.ButtonField;
import com.zenrera.soda.views.fields.PickerField;
import com.zenrera.soda.views.fields.TextEditField;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import timber.log.Timber;

public class AddOnsActivity extends BaseActivity implements ApiClient.RequestListener {
	private static final String ARG_ADD_ON_TYPE = "arg_add_on_type";
	private static final String ARG_CONTACT_ID = "arg_contact_id";
	private static final String ARG_CONTACT_MODULE_ID = "arg_contact_module_id";

	private Bundle mSavedInstanceState;
	private LinearLayout mParentViewGroup;
	private CoordinatorLayout mCoordinatorLayout;
	/**
	 * Assigned only in onCreate after entity data is found, so it stays null when onCreate bails
	 * out early; onSaveInstanceState checks for that, while the other methods look the form up
	 * again instead of using this field.
	 */
	private Form mForm;
	/**
	 * Disabled while a send is in flight and enabled again only by onRequestFailure, so a
	 * successful send leaves it disabled until the screen closes.
	 */
	private ButtonField mSubmitButtonField;

	/**
	 * This intent is meant to be used to launch the Meeting Request page.
	 * @param context Application Context
	 * @param database Name of the database
	 * @param moduleId Module
	 * @param addOnType Type of the add-on form to show
	 * @param contactId If populated, will prehydrate any form fields with key "contact_id"
	 * @param contactModuleId If populated, will prehydrate any form fields with key "contact_module_id"
	 * @return An intent that will launch the Meeting Request activity
	 */
	public static Intent createMeetingRequestIntent(
			Context context,
			String database,
			String moduleId,
			String addOnType,
			String contactId,
			String contactModuleId) {
		Intent intent = new Intent(context, AddOnsActivity.class);

		// These two keys are plain literals rather than constants, and handleSubmit reads them
		// back with the same literals, so renaming one side requires renaming the other.
		intent.putExtra("arg_database_name", database);
		intent.putExtra("arg_module_id", moduleId);
		intent.putExtra(ARG_ADD_ON_TYPE, addOnType);
		intent.putExtra(ARG_CONTACT_MODULE_ID, contactModuleId);
		intent.putExtra(ARG_CONTACT_ID, contactId);

		return intent;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_addons);

		// With no entity data the form cannot be built; the early return leaves mForm null and no
		// fields added, and the dialog from showErrorAndExit closes the screen once the user
		// confirms.
		EntityData entityData = DataManager.getInstance().getEntityData();
		if (entityData == null) {
			showErrorAndExit("Error getting entity data from realm in AddOnActivity onCreate. EntityData is null");
			return;
		}

		// The add-on type extra picks the form; its name becomes both the toolbar title and the
		// analytics screen name below.
		mForm = entityData.realmGet$add_ons().getForm(getIntent().getStringExtra(ARG_ADD_ON_TYPE));
		setTitle(mForm.realmGet$name());

		// Log a screen view for this form
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, mForm.realmGet$name());
		FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

		mParentViewGroup = findViewById(R.id.container);
		mCoordinatorLayout = findViewById(R.id.coordinator_layout);

		Toolbar myToolbar = findViewById(R.id.toolbar);
		myToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.navBarTitleColor));
		myToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.navBarBackgroundColor));
		setSupportActionBar(myToolbar);

		// Safe to dereference because setSupportActionBar has just installed the toolbar as the
		// action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Set custom status bar color
		int color = ContextCompat.getColor(this, R.color.statusBarBackgroundColor);
		getWindow().setStatusBarColor(color);

		// Save on rotate
		mSavedInstanceState = savedInstanceState;

		// Fields must exist before onResume, because populateFields finds them by tag and silently
		// skips any it cannot find.
		generateFields(
				getIntent().getStringExtra(ARG_CONTACT_ID),
				getIntent().getStringExtra(ARG_CONTACT_MODULE_ID));
	}


	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			// The Up arrow just finishes this activity and returns to whatever screen is below it.
			case android.R.id.home:
				finish();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The saved bundle is applied on the first resume after recreation only, so later resumes
		// keep the user's newer edits.
		populateFields(mSavedInstanceState);
		// Clearing the bundle is what limits restoration to a single resume.
		mSavedInstanceState = null;

		// The listener is registered again on each resume and kept until destroy, so a response
		// that arrives while paused is still delivered to this screen.
		ApiClient.getInstance().setRequestListener(this);
	}

	@Override
	protected void onDestroy() {
		// Paired with the registration in onResume so the shared ApiClient stops calling back into
		// a destroyed activity.
		ApiClient.getInstance().clearRequestListener(this);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (mForm == null) {
			return;
		}

		// Each field's current value is stored under its own key; fields with no matching view are
		// left out, and populateFields then sets those to an empty string.
		for (ModuleField moduleField : mForm.realmGet$fields()) {
			BaseField field = mParentViewGroup.findViewWithTag(moduleField.realmGet$key());

			if (field != null) {
				savedInstanceState.putString(moduleField.realmGet$key(), field.getValue());
			}
		}
	}

	/**
	 * Builds a view for each field of the add-on form, followed by the submit button
	 */
	private void generateFields(String contactId, String contactModuleId) {
		// Views are added in form order, so the screen shows fields in the order the form lists
		// them, with the submit button appended last.
		for (ModuleField moduleField : mForm.realmGet$fields()) {
			ModuleField.Type fieldType = moduleField.getType();

			// Date and time pickers start with no preselected value. Only the date picker forbids
			// past values, so a past time on today's date is caught later by validateTimes, which
			// checks the combined moment.
			if (fieldType == ModuleField.Type.DATE || fieldType == ModuleField.Type.TIME) {
				PickerField dateOrTimeField = new PickerField(this, moduleField, null);
				if (fieldType == ModuleField.Type.DATE) {
					dateOrTimeField.setAllowPast(false);
				}
				// The tag is the field key, which is how every other method locates this view.
				dateOrTimeField.setTag(moduleField.realmGet$key());
				mParentViewGroup.addView(dateOrTimeField);

			} else if (fieldType == ModuleField.Type.TIMEZONE) {
				AuthenticateResponse authenticateResponse = DataManager.getInstance().getAuthenticateResponse();
				String initialTimeZoneKey = null;

				// Without an authenticate response or its timezone map, the key stays null and the
				// picker opens with nothing preselected.
				if (authenticateResponse != null && authenticateResponse.timezone_map != null) {
					// First, determine the timezone key to preselect
					String timeZoneId;
					if (TextUtils.isEmpty(authenticateResponse.timezone)) {
						// No preferred timezone, fall back to the device timezone
						timeZoneId = TimeZone.getDefault().getID();

						// Get key for the device timezone ID
						for (String key : authenticateResponse.timezone_map.keySet()) {
							String timeZoneValue = authenticateResponse.timezone_map.get(key);
							if (timeZoneValue != null && timeZoneValue.equals(timeZoneId)) {
								initialTimeZoneKey = key;
								break;
							}
						}

					} else {
						// Get key for the user preferred timezone key
						initialTimeZoneKey = authenticateResponse.timezone;
					}

					// Verify that this is a valid timezone ID
					if (!DateUtils.validTimeZone(authenticateResponse.timezone_map.get(initialTimeZoneKey))){
						initialTimeZoneKey = null;
					}
				}

				// Draw the timezone picker
				PickerField timezonePicker = new PickerField(this, moduleField, initialTimeZoneKey);
				timezonePicker.setTag(moduleField.realmGet$key());
				mParentViewGroup.addView(timezonePicker);

			} else {
				TextEditField fieldView = new TextEditField(this);
				String title = moduleField.realmGet$value();
				// Required fields get an asterisk on their label, for example a required field
				// titled Phone shows as Phone*.
				title = moduleField.realmGet$optional() ? title : title + "*";
				fieldView.setTitle(title);
				// IME_ACTION_NEXT makes the keyboard's action key move focus to the following
				// field instead of closing the keyboard.
				fieldView.getValueView().setImeOptions(EditorInfo.IME_ACTION_NEXT);

				switch (moduleField.getType()) {
					case TEXTAREA:
						// TEXTAREA fields accept multiple lines and start at least three lines
						// tall; every other type not listed below gets single-line text with
						// sentence capitalisation.
						fieldView.getValueView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
						fieldView.getValueView().setMinLines(3);
						fieldView.getValueView().setSingleLine(false);
						break;
					case PHONE:
						fieldView.getValueView().setInputType(InputType.TYPE_CLASS_PHONE);
						break;
					case EMAIL:
						fieldView.getValueView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
						break;
					default:
						fieldView.getValueView().setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
				}

				// Keys are compared ignoring case, so either spelling of these keys receives the
				// contact extras from the intent; when an extra is absent, its null is passed
				// straight to setValue.
				if (moduleField.realmGet$key().equalsIgnoreCase("contact_id")) {
					fieldView.setValue(contactId);
				} else if (moduleField.realmGet$key().equalsIgnoreCase("contact_module_id")) {
					fieldView.setValue(contactModuleId);
				}

				fieldView.setValueLength(moduleField.realmGet$length());
				fieldView.setTag(moduleField.realmGet$key());

				LinearLayout.LayoutParams baseFormParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				LinearLayout baseForm = new LinearLayout(this);
				baseForm.setOrientation(LinearLayout.VERTICAL);
				baseForm.setLayoutParams(baseFormParams);

				// setup fields are to be hidden
				// but there's a catch: we have to do a setValue above otherwise the
				// setup fields will be blank, we then take the value from the setup field
				// in handleSubmit
				if (moduleField.realmGet$onlysetup()) {
					fieldView.setVisibility(View.GONE);
				}

				mParentViewGroup.addView(fieldView);
			}
		}

		// Finally, generate the submit button and wire the click handler
		mSubmitButtonField = new ButtonField(this);
		mSubmitButtonField.setText(getString(R.string.submit_button_label));
		mSubmitButtonField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: required fields, then the
				// meeting date and time, then email format. isValidEmail shows its own message
				// because it includes the offending value.
				if (!validateFields()) {
					displaySnackbar(getString(R.string.error_meeting_request_empty_fields));
				} else if (!validateTimes()) {
					displaySnackbar(getString(R.string.error_meeting_request_invalid_date));
				} else if(!isValidEmail()){
					//snackbar is shown in isValidEmail
				}else {
					handleSubmit();
				}
			}
		});
		// Added after the loop so the button always sits below every field.
		mParentViewGroup.addView(mSubmitButtonField);
	}

	/**
	 * Copies saved values back into the views by field key; it runs only from onResume, after
	 * generateFields has created the views.
	 */
	private void populateFields(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			// We are not restoring state
			return;
		}

		EntityData entityData = DataManager.getInstance().getEntityData();
		if (entityData == null) {
			showErrorAndExit("Error getting entity data from realm in AddOnActivity populateFields. EntityData is null");
			return;
		}

		Form form = entityData.realmGet$add_ons().getForm(getIntent().getStringExtra(ARG_ADD_ON_TYPE));

		for (ModuleField moduleField : form.realmGet$fields()) {
			BaseField field = mParentViewGroup.findViewWithTag(moduleField.realmGet$key());

			if (field != null) {
				String key = moduleField.realmGet$key();
				// A key missing from the bundle replaces the field's content with an empty string
				// rather than leaving the value it was built with.
				field.setValue(savedInstanceState.getString(key, ""));
			}
		}
	}

	/**
	 * Gathers every field value keyed by field key and sends it only when online. Offline, nothing
	 * is sent and the button stays enabled, so the user can retry.
	 */
	private void handleSubmit() {
		hideSoftKeyboard();

		String databaseName = getIntent().getStringExtra("arg_database_name");
		String moduleId = getIntent().getStringExtra("arg_module_id");
		Map<String, Object> submittedValueMap = new HashMap<>();

		EntityData entityData = DataManager.getInstance().getEntityData();
		if (entityData == null) {
			showErrorAndExit("Error getting entity data from realm in AddOnActivity handleSubmit. EntityData is null");
			return;
		}

		Form form = entityData.realmGet$add_ons().getForm(getIntent().getStringExtra(ARG_ADD_ON_TYPE));
		for (ModuleField moduleField : form.realmGet$fields()) {
			BaseField field = mParentViewGroup.findViewWithTag(moduleField.realmGet$key());
			// Fields without a view are left out of the map rather than sent with an empty value.
			if (field != null)
				submittedValueMap.put(moduleField.realmGet$key(), field.getValue());
		}

		if (NetworkUtils.isOnline(this)) {
			// The progress bar and disabled button stay in this state until onRequestComplete or
			// onRequestFailure reports the SEND_DATA result.
			findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
			if (mSubmitButtonField != null) {
				mSubmitButtonField.setEnabled(false);
			}
			ApiClient.getInstance().sendData(databaseName, moduleId,
					getIntent().getStringExtra(ARG_ADD_ON_TYPE), submittedValueMap);
		} else {
			try {
				Snackbar snackbar = Snackbar.make(mCoordinatorLayout, getString(R.string.error_no_internet_prompt), Snackbar.LENGTH_LONG);
				TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
				// Extra lines let a long message show in full instead of being cut off; any
				// failure while building the snackbar is only logged so submission never crashes
				// here.
				textView.setMaxLines(6);
				snackbar.show();
			} catch (Throwable throwable) {
				Timber.w(throwable, "Failed to display snackbar (addons)");
			}
		}
	}

	/**
	 * Returns false at the first field that needs a non-empty value but whose view holds an empty
	 * value; fields without a view are not treated as failures.
	 */
	private boolean validateFields() {
		EntityData entityData = DataManager.getInstance().getEntityData();
		if (entityData == null) {
			showErrorAndExit("Error getting entity data from realm in AddOnActivity validateFields. EntityData is null");
			return false;
		}

		Form form = entityData.realmGet$add_ons().getForm(getIntent().getStringExtra(ARG_ADD_ON_TYPE));
		for (ModuleField moduleField : form.realmGet$fields()) {
			if (moduleField.shouldValidateNonEmpty()) {
				BaseField viewField = mParentViewGroup.findViewWithTag(moduleField.realmGet$key());
				if (viewField != null && TextUtils.isEmpty(viewField.getValue())) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Validates the formatting for emails
	 *
	 * @return false if an email field is invalid, true otherwise
	 */
	private boolean isValidEmail() {
		EntityData entityData = DataManager.getInstance().getEntityData();
		if (entityData == null) {
			showErrorAndExit("Error getting entity data from realm in AddOnActivity validateFields. EntityData is null");
			return false;
		}

		Form form = entityData.realmGet$add_ons().getForm(getIntent().getStringExtra(ARG_ADD_ON_TYPE));
		for (ModuleField moduleField : form.realmGet$fields()) {
			// Every field of type EMAIL is checked, hidden ones included, and the first bad value
			// is shown in the message before returning false.
			if (moduleField.getType() == ModuleField.Type.EMAIL) {
				BaseField viewField = mParentViewGroup.findViewWithTag(moduleField.realmGet$key());
				if (viewField != null && !StringUtils.isValidEmail(viewField.getValue())) {
					displaySnackbar(getString(R.string.error_form_format_email, viewField.getValue()));
					return false;
				}
			}
		}
		return true;
	}

	private boolean validateTimes() {

		// These tags are fixed keys, so the form must define fields with exactly these keys for
		// the time check to read them.
		PickerField dateField = mParentViewGroup.findViewWithTag("meeting_date");
		PickerField timeField = mParentViewGroup.findViewWithTag("meeting_time");
		PickerField timezoneField = mParentViewGroup.findViewWithTag("meeting_timezone");

		// Both calendars start at the current moment, so a value that fails to parse leaves that
		// part at the current date or time, and the failure is only logged.
		Calendar selectedDate = Calendar.getInstance();
		Calendar selectedTime = Calendar.getInstance();

		try {
			Date date = DateUtils.sMeetingRequestDateFormat.parse(dateField.getValue());
			selectedDate.setTime(date);
		} catch (java.text.ParseException pe) {
			Timber.e(pe);
		}

		try {
			Date time = DateUtils.sMeetingRequestTimeFormat.parse(timeField.getValue());
			selectedTime.setTime(time);
		} catch (java.text.ParseException pe) {
			Timber.e(pe);
		}

		AuthenticateResponse authenticateResponse = DataManager.getInstance().getAuthenticateResponse();
		// The picker value is a timezone map key; an empty selection fails validation at once.
		String selectedTimezoneKey = timezoneField.getValue();

		if (TextUtils.isEmpty(selectedTimezoneKey)) {
			return false;
		}

		TimeZone cmsTimezone;
		// The key is resolved first through the map, then as a timezone ID in its own right, and
		// only then to the fixed fallback.
		if (authenticateResponse != null
				&& authenticateResponse.timezone_map != null
				&& DateUtils.validTimeZone(authenticateResponse.timezone_map.get(selectedTimezoneKey))) {

			cmsTimezone = TimeZone.getTimeZone(authenticateResponse.timezone_map.get(selectedTimezoneKey));

		} else if (DateUtils.validTimeZone(selectedTimezoneKey)) {
			// The key itself may already be a timezone ID
			cmsTimezone = TimeZone.getTimeZone(selectedTimezoneKey);

		} else {
			// When in doubt, default to an unlikely timezone
			cmsTimezone = TimeZone.getTimeZone("GMT-1200");
		}

		if (cmsTimezone == null) {
			return false;
		}

		// Combine the selected date and time in the selected timezone
		// and compare the result with the current time
		Calendar cal = Calendar.getInstance(cmsTimezone);

		cal.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
		cal.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
		cal.set(Calendar.DAY_OF_MONTH, selectedDate.get(Calendar.DAY_OF_MONTH));

		cal.set(Calendar.HOUR_OF_DAY, selectedTime.get(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, selectedTime.get(Calendar.MINUTE));
		cal.set(Calendar.SECOND, selectedTime.get(Calendar.SECOND));
		long timeInMilliseconds = (new Date()).getTime();

		// The comparison is inclusive, so a moment equal to the current time still counts as
		// valid.
		return cal.getTime().getTime() >= timeInMilliseconds;
	}

	@Override
	protected View getSnackbarParentView() {
		return mCoordinatorLayout;
	}


	@Override
	public void onRequestComplete(ApiClient.RequestListener.APIRequestType type, boolean isOnline, BaseResponse response) {
		// The ApiClient listener is shared, so only SEND_DATA results are handled here and other
		// request types are ignored.
		if (type == ApiClient.RequestListener.APIRequestType.SEND_DATA) {
			findViewById(R.id.progress_bar).setVisibility(View.GONE);
			displaySnackbar(getString(R.string.alert_meeting_request_sent));

			// Finishing 2000 ms later leaves the confirmation snackbar visible briefly before the
			// screen closes; the button stays disabled meanwhile, preventing a second send.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 2000);
		}
	}

	@Override
	public void onRequestFailure(ApiClient.RequestListener.APIRequestType type, RequestError error) {
		// Hides the progress bar and enables the button again so the user can retry, then shows
		// the error's message.
		if (type == ApiClient.RequestListener.APIRequestType.SEND_DATA) {
			findViewById(R.id.progress_bar).setVisibility(View.GONE);
			if (mSubmitButtonField != null) {
				mSubmitButtonField.setEnabled(true);
			}

			try {
				Snackbar snackbar = Snackbar.make(mCoordinatorLayout, error.getMessage(), Snackbar.LENGTH_LONG);
				TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
				textView.setMaxLines(6);
				snackbar.show();
			} catch (Throwable throwable) {
				Timber.w(throwable, "Failed to display snackbar (addons requestfailure)");
			}
		}
	}

	/**
	 * The dialog does not block, so every caller returns right after calling this. Because it is
	 * not cancelable, the OK button is the way the user dismisses it and finishes the activity.
	 */
	private void showErrorAndExit(String errorMessage) {
		Timber.w(errorMessage);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(getResources().getString(R.string.error_dialog_title));
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setOnCancelListener(dialogInterface -> finish());
		alertDialogBuilder.setPositiveButton(R.string.general_ok, (dialogInterface, i) -> finish());
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

}
