/*
 * Shows one module record as a scrolling list of detail rows and lets event records be added to,
 * or opened in, the device calendar. loadModuleData reads the record and module type from the
 * fragment arguments; createDetailsItems turns the record's fields, connected contacts, social
 * fields, module links and fixed buttons into an ordered list of DetailsItem objects;
 * DetailsAdapter maps each item's type to a field view and binds it. The item creators share
 * mCustomHandledFieldKeys, so the slide show, header and fixed-button steps, and the social step
 * at the start of createFieldItems, must run before the field filter skips the keys they claimed.
 * Calendar state lives in mEventId and in shared preferences keyed per record, and is checked
 * again on resume so the button can switch between adding and showing the event.
 */
package com.zenrera.soda.views.modules;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.responses.AuthenticateResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.addons.AddOns;
import com.zenrera.soda.data.model.addons.Form;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.module.AddOn;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleContactData;
import com.zenrera.soda.data.model.module.ModuleContactDataItem;
import com.zenrera.soda.data.model.module.ModuleData;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia.Audio;
import com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia.SlideShow;
import com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia.Video;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.module.ModuleSetting;
import com.zenrera.soda.data.model.modulelinks.ModuleLink;
import com.zenrera.soda.data.model.modulelinks.ModuleLinkButton;
import com.zenrera.soda.utils.ColorUtils;
import com.zenrera.soda.utils.DateUtils;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.IntentUtils;
import com.zenrera.soda.utils.SodaException;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.utils.ViewUtils;
import com.zenrera.soda.views.AddOnsActivity;
import com.zenrera.soda.views.MediaPlayerFragment;
import com.zenrera.soda.views.fields.AudioField;
import com.zenrera.soda.views.fields.ButtonField;
import com.zenrera.soda.views.fields.ContactField;
import com.zenrera.soda.views.fields.HeaderField;
import com.zenrera.soda.views.fields.ModuleLinkField;
import com.zenrera.soda.views.fields.SeparatorField;
import com.zenrera.soda.views.fields.SlideShowField;
import com.zenrera.soda.views.fields.SocialField;
import com.zenrera.soda.views.fields.TextField;
import com.zenrera.soda.views.fields.VideoField;
import com.zenrera.soda.views.fields.WebViewField;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import timber.log.Timber;

/**
 * Displays the details of a module record
 */

public class RecordDetailsFragment extends BaseModuleFragment {

    /**
     * Argument key for the Module.Type, stored as a Serializable and cast back in loadModuleData;
     * the database name, module id and temp-module flag use literal keys written in newInstance
     * instead of constants.
     */
    protected static final String ARG_MODULE_TYPE = "arg_module_type";
    /**
     * Argument key for the record id; besides loading the record, it forms the shared preference
     * key of a schedule event in handleSelectCalenderId and calendarEventExists.
     */
    protected static final String ARG_MODULE_RECORD_ID = "arg_module_record_id";
    private static final String ARG_SLIDE_SHOW_POSITION = "arg_slide_show_position";

    /**
     * Group id whose module links are laid out after all of the group's fields, instead of after
     * the field rank named by each link's after_rank; see createFieldItems.
     */
    private static final int HEADER_GROUP_ID = 1;

    /**
     * Default returned by the preference lookup when no calendar event has been saved for the
     * record; calendarEventExists treats it as no event.
     */
    private static final long INVALID_EVENT_ID = -1;
    private static final int INVALID_CALENDAR_ID = -1;

    // Prefix of the shared preference key storing the calendar event id of a record
    private final String EVENT_PREFIX = "calendar_event_";

    /**
     * Rows shown by the adapter, rebuilt by createDetailsItems; set to null when the module, its
     * fields or the record are missing, which getItemCount turns into an empty list.
     */
    private List<DetailsItem> mDetailsItems;
    /**
     * Field keys already rendered by the slide show, header, social row or fixed buttons;
     * createFieldItems skips these keys so one value is not shown twice. A new list is made on
     * each createDetailsItems call.
     */
    private List<String> mCustomHandledFieldKeys;

    /**
     * Lets the static DetailsAdapter and the field views it builds report intent failures through
     * this fragment's snackbar.
     */
    private ErrorDisplayHandler mErrorDisplayHandler;

    /**
     * Set from the arguments in loadModuleData; it picks the title, the header keys, which media
     * and calendar rows are built, the preference key form, and the default image scale.
     */
    private com.zenrera.soda.data.model.module.Module.Type mModuleType;
    /** The record being displayed in this fragment */
    private ModuleRecord mModuleRecord;

    /**
     * True when the module setting hide_details_header_images is on; it suppresses the standalone
     * slide show and is passed to the header row so it can hide its image.
     */
    private boolean mHideHeaderImages;
    /**
     * Scale for images: CENTER_CROP by default, FIT_CENTER for contact lists, or the photo_scale
     * setting when present. It stays unset if onCreateView found no module.
     */
    private ImageView.ScaleType imageScaleType;

    /**
     * The calender event ID associated with the calendar event for the module record
     * if the user added it to the native calendar
     */
    private long mEventId;
    /**
     * The calendar row created by createFixedButtonItems, kept so updateCalendarButton can change
     * its title and action in place; null until such a button has been created.
     */
    private ButtonItem mCalendarButton;
    /**
     * Kept so onDataUpdated can swap in a new adapter and updateCalendarButton can notify the
     * current one.
     */
    private RecyclerView mRvDetails;
    /**
     * Requests calendar permissions; it is registered in onCreate because the Activity Result API
     * requires registration before the fragment is started.
     */
    private ActivityResultLauncher<String[]> requestPermissionLauncher;

    /**
     * Empty public constructor so the framework can recreate the fragment; callers use newInstance
     * to supply the arguments.
     */
    public RecordDetailsFragment() {

    }

    /**
     * Builds the fragment with every argument that loadModuleData, createContactItems and
     * createFieldItems read back; the three literal keys written here must match those reads
     * exactly.
     */
    public static RecordDetailsFragment newInstance(String moduleDatabaseName,
                                                    String moduleId,
                                                    String moduleRecordId,
                                                    Module.Type moduleType,
                                                    boolean useTempModules) {
        RecordDetailsFragment fragment = new RecordDetailsFragment();
        Bundle args = new Bundle();
        args.putString("arg_database_name", moduleDatabaseName);
        args.putString("arg_module_id", moduleId);
        args.putBoolean("arg_use_temp_modules", useTempModules);
        args.putString(ARG_MODULE_RECORD_ID, moduleRecordId);
        args.putSerializable(ARG_MODULE_TYPE, moduleType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Define ActivityResultLauncher for handling permission request result
        requestPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                isGranted -> {
                    // The result maps each requested permission to whether it was granted; an
                    // empty map or any false value counts as a denial and is shown as an alert.
                    if (isGranted.isEmpty() || isGranted.containsValue(false)) {
                        Timber.e("Calendar Perm denied");
                        mFragmentEventListener.onDisplayAlert(getString(R.string.add_to_calendar_permission_denied_msg));
                    } else {
                        Timber.d("Calendar Perm granted");
                        // On approval the add flow restarts and now passes the permission checks
                        // in addToNativeCalendar; the existence check keeps a second event from
                        // being created when one is already saved for this record.
                        if (!calendarEventExists()) {
                            addToNativeCalendar(); // Add to calendar if permission is granted
                        }
                    }
                });

        // The record is loaded here, before onCreateView, so mModuleType and mModuleRecord are
        // ready when the view reads the module settings and builds the rows.
        loadModuleData();
    }

    @Override
    protected boolean showShortcutMenuItem() {
        // The details page overrides this base hook with false.
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_record_details_view, container, false);

        // Reset on every view creation so a recreated view does not keep an earlier setting; it
        // stays false when no module is found.
        mHideHeaderImages = false;
        if(getModule() != null) {
            ModuleSetting hideDetailsHeaderImages = getModule().getSettingWithKey("hide_details_header_images");
            if (hideDetailsHeaderImages != null) {
                mHideHeaderImages = hideDetailsHeaderImages.getBooleanValue();
            }

            ModuleSetting photoScaleSetting = getModule().getSettingWithKey("photo_scale");
            ImageView.ScaleType defaultScale = ImageView.ScaleType.CENTER_CROP;
            // FIT_CENTER scales the whole photo into the view for contact lists, while CENTER_CROP
            // fills the view and crops the overflow for every other type.
            if (mModuleType == Module.Type.CONTACTLIST) {
                defaultScale = ImageView.ScaleType.FIT_CENTER;
            }
            imageScaleType = defaultScale;
            // A photo_scale value is used only when non-empty, and ViewUtils.getScaleType receives
            // the type's default as its fallback.
            if (photoScaleSetting != null && !TextUtils.isEmpty(photoScaleSetting.realmGet$value())) {
                imageScaleType = ViewUtils.getScaleType(photoScaleSetting.realmGet$value(), defaultScale);
            }
        }

        // Built after the settings above because createSlideShowItem and createHeaderItem read
        // mHideHeaderImages.
        createDetailsItems();

        // Created before the adapter, which keeps this handler for the field views it binds.
        mErrorDisplayHandler = new ErrorDisplayHandler();
        mRvDetails = (RecyclerView) view.findViewById(R.id.rv_details);
        mRvDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the list by reference; updateCalendarButton later changes a
        // ButtonItem inside it and then only calls notifyDataSetChanged.
        DetailsAdapter adapter = new DetailsAdapter(mModuleType, mModuleRecord, mDetailsItems, mErrorDisplayHandler, imageScaleType);
        mRvDetails.setAdapter(adapter);

        // The footer is hidden on this page whenever the layout provides one.
        mFooterView = (ImageView) view.findViewById(R.id.footer);
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Loads the current module record for this details page
     */
    private void loadModuleData() {
        // Without arguments nothing is loaded, and mModuleType and mModuleRecord keep whatever
        // values they had.
        Bundle args = getArguments();
        if (args!=null) {
            mModuleType = (Module.Type) args.get(ARG_MODULE_TYPE);
            String moduleRecordId = args.getString(ARG_MODULE_RECORD_ID);
            boolean useTempModules = args.getBoolean("arg_use_temp_modules", false);

            // load data
            if (useTempModules) {
                // Temp modules use their own record lookup in DataManager; the flag defaults to
                // false when absent.
                mModuleRecord = DataManager.getInstance().getTempModuleRecord(moduleRecordId);
            } else {
                mModuleRecord = DataManager.getInstance().getModuleRecord(moduleRecordId);
            }
            // A missing record leaves the title untouched; createDetailsItems later reports the
            // missing data with an alert.
            if (mModuleRecord != null) {
                // update the title based on the module type
                switch (mModuleType) {
                    // The event types share one title, and any type not listed gets the default
                    // title.
                    case CONTACTLIST:
                        mTitle = getString(R.string.record_detail_contact_title);
                        break;
                    case WPEVENTS:
                    case SCHEDULELIST:
                    case SCHEDULELIST_SYNC:
                        mTitle = getString(R.string.record_detail_event_title);
                        break;
                    case LOCATIONS:
                        mTitle = getString(R.string.record_detail_location_title);
                        break;
                    default:
                        mTitle = getString(R.string.record_detail_default_title);
                        break;
                }

                // handle a module setting for title override
                ModuleSetting detailsTitleOverride = null;
                // A non-empty details_title_override setting replaces the type-based title; an
                // empty value keeps it.
                if(getModule() != null) {
                    detailsTitleOverride = getModule().getSettingWithKey("details_title_override");
                }
                if (detailsTitleOverride != null) {
                    String detailsTitleOverrideValue = detailsTitleOverride.getStringValue();
                    if (!TextUtils.isEmpty(detailsTitleOverrideValue)) {
                        mTitle = detailsTitleOverrideValue;
                    }
                }

                // Sets the title on the hosting activity, so the fragment must be attached when
                // this runs.
                getActivity().setTitle(mTitle);

                Timber.d("Loading details for module record id: " + mModuleRecord.realmGet$_id() + " module type: " + mModuleType.toString());
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Nothing is refreshed when no record was loaded.
        if (mModuleRecord != null) {
            // Reload the data if the record is no longer valid
            if (!mModuleRecord.isValid()) {
                // isValid is Realm's check that the object still exists in an open store; an
                // invalid record is reloaded by id and every row is rebuilt.
                this.onDataUpdated();
            } else {
                // Refresh the state of the calendar button
                if ((mModuleType == Module.Type.SCHEDULELIST) ||
                        ((mModuleType == Module.Type.SCHEDULELIST_SYNC)) ||
                        (mModuleType == Module.Type.WPEVENTS)) {
                    // Checked on every resume because the saved event may have been deleted in the
                    // calendar app meanwhile; the button is switched to match.
                    boolean eventExists = calendarEventExists();
                    updateCalendarButton(eventExists);
                }
            }
        }
    }

    @Override
    protected void onDataUpdated() {
        // The isAdded guard keeps getString and getActivity from being used on a detached
        // fragment, where they would throw.
        super.onDataUpdated();
        if (isAdded()) {
            loadModuleData();
            createDetailsItems();
            // A new adapter replaces the old one instead of notifying it, because
            // createDetailsItems assigns a new list to mDetailsItems.
            DetailsAdapter adapter = new DetailsAdapter(mModuleType, mModuleRecord, mDetailsItems, mErrorDisplayHandler, imageScaleType);

            mRvDetails.setAdapter(adapter);
        }

    }

    @Override
    public void displaySnackbar(String text) {
        // Anchors snackbars to the record list; the adapter's field views reach this through
        // ErrorDisplayHandler.
        displaySnackbar(mRvDetails, text);
    }

    @Override
    public boolean onBack(){
        return false;
    }

    private String getShareTitle() {
        // Campaign records are titled by their name field and all other types by title; the chosen
        // value fills the attending string resource.
        return getString(R.string.attending, (mModuleType == Module.Type.CAMPAIGNS) ? mModuleRecord.getFieldValue("name") : mModuleRecord.getFieldValue("title"));
    }

    private String getShareDescription() {
        // Builds a website line only when the record has one, then always appends two spaces, a
        // newline and the published-by line made of the app name and an app URL formatted with the
        // package name; with no website the result starts with the two spaces.
        String website = mModuleRecord.getFieldValue("website");
        String message = "";
        if (!TextUtils.isEmpty(website)) message = getString(R.string.website, website);
        message = message + "  \n" + getString(R.string.published_by, getString(R.string.app_name), getString(R.string.app_url, getActivity().getPackageName()));
        return message;
    }

    private String getShareUrl() {
        // Coordinates win over the address: latitude 43.65 and longitude -79.38 give the maps
        // search path followed by 43.65,-79.38; otherwise the URL-encoded address is used, and
        // null is returned when neither is present.
        String latitude = mModuleRecord.getFieldValue("latitude");
        String longitude = mModuleRecord.getFieldValue("longitude");
        String address = StringUtils.urlEncode(mModuleRecord.getFieldValue("address"));
        String shareUrl = null;
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            shareUrl = "https://www.google.ca/maps/search/" + latitude + "," + longitude;
        } else if (!TextUtils.isEmpty(address)) {
            shareUrl = "https://www.google.ca/maps/search/" + address;
        }
        return shareUrl;
    }


    private void addToNativeCalendar() {
        // Each permission is checked separately so only the missing ones are requested; the
        // launcher's callback re-enters this method once they are granted.
        boolean writeCalendarPermission = (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED);
        boolean readCalendarPermission = (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED);

        if (!writeCalendarPermission && !readCalendarPermission) {
            // Neither permission is granted so ask for both in one go
            requestPermissionLauncher
                    .launch(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR});
        } else if (!writeCalendarPermission) {
            requestPermissionLauncher
                    .launch(new String[]{Manifest.permission.WRITE_CALENDAR});
        } else if (!readCalendarPermission) {
            requestPermissionLauncher
                    .launch(new String[]{Manifest.permission.READ_CALENDAR});
        } else {
            // Reached only with both permissions; calendars are keyed by id so a chosen name can
            // be mapped back to the id the event is written to.
            Map<Long, String> calendarIds = getCalendarIdNameMap();
            if (calendarIds.isEmpty()) {
                Timber.d("Could not find a valid calendar to add the event to");
                // No calendars were found so display an error and return
                mFragmentEventListener.onDisplayAlert(getString(R.string.error_add_to_calendar));
                return;
            } else if (calendarIds.size() == 1) {
                // There is only one option for which calendar to added the event to
                handleSelectCalenderId(calendarIds.keySet().iterator().next());
            } else if (canDisplayDialog(getActivity())) {
                // We can display the dialog so display a select calendar alert
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The dialog lists names in the map's iteration order, which a HashMap does not
                // sort.
                builder.setTitle(R.string.alert_add_event_calender_selection_title);
                final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
                adapter.clear();
                // Filled in step with the adapter so a tapped row position indexes the matching
                // calendar id; the second name added maps to calenderIds.get(1).
                final List<Long> calenderIds = new ArrayList<>();
                for (Map.Entry<Long, String> calenderEntry : calendarIds.entrySet()) {
                    adapter.add(calenderEntry.getValue());
                    calenderIds.add(calenderEntry.getKey());
                }

                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        handleSelectCalenderId(calenderIds.get(position));
                        dialog.dismiss();
                    }
                });

                // Cancel only closes the dialog, so no event is written.
                builder.setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                builder.create().show();
            }

        }
    }

    /**
     * Handles adding the event to the calendar when a calendar id is selected by the user
     *
     * @param calendarId The id of the calendar to add the event to
     */
    private void handleSelectCalenderId(long calendarId) {
        Timber.d("Adding event to calendar ...");
        // Add event to calendar
        ContentResolver cr = getActivity().getContentResolver();
        // Field values are cleaned before they are written because the calendar receives them as
        // plain text columns.
        ContentValues values = new ContentValues();

        // Values come from the record by fixed keys; any of them may be empty, and an empty title
        // is written as it is.
        String title = mModuleRecord.getFieldValue("title");
        String address = mModuleRecord.getFieldValue("address");
        String description = mModuleRecord.getFieldValue("description");

        if (!TextUtils.isEmpty(title)) {
            // Line breaks become spaces before the tags are stripped, so a title A<br>B is written
            // as A B rather than with the words run together.
            title = title.replace("<br>", " ");
            title = GeneralUtils.stripHtmlTags(title, null, false);
        }

        if (!TextUtils.isEmpty(address)) {
            // An address of the form street<br>city becomes street, city; removeExtraCommas then
            // runs between two tag-stripping passes.
            address = address.replaceAll("<br>", ", ");
            address = GeneralUtils.stripHtmlTags(address, null, false);
            address = GeneralUtils.removeExtraCommas(address);
            address = GeneralUtils.stripHtmlTags(address, null, false);
        } else {
            // Without an address fall back to a map link built from the coordinates
            String latitude = mModuleRecord.getFieldValue("latitude");
            String longitude = mModuleRecord.getFieldValue("longitude");
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                // Without an address, a maps query link built from latitude and longitude becomes
                // the event location; with neither, the location stays empty.
                address = "https://maps.google.com/maps?q=loc:" + latitude + "," + longitude;
            }
        }

        // Set Calendar Notes
        String calendarNotes = getCalendarNotes();
        // The notes are appended to the description after a blank line, and tag stripping then
        // runs on the combined text, including the anchor wrappers that
        // getCalendarNoteStringIfNotEmpty adds around URLs.
        if (!TextUtils.isEmpty(calendarNotes)) {
            description += "\n\n" + calendarNotes;
        }

        // If there's a description, strip html from it
        if (!TextUtils.isEmpty(description)) {
            description = GeneralUtils.stripHtmlTags(description, null, false);
        }

        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.EVENT_LOCATION, address);
        // The device's current time zone is recorded, matching the local conversion done by
        // getLocalStartTime and getLocalEndTime.
        String timeZone = Calendar.getInstance().getTimeZone().getID();
        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        // A start time that fails to parse is written as -1 epoch milliseconds, and the end falls
        // back to the start when enddateutc is empty.
        values.put(CalendarContract.Events.DTSTART, getLocalStartTime());
        values.put(CalendarContract.Events.DTEND, getLocalEndTime());
        // The allday value is read with StringUtils.booleanValue and stored as the provider's 1 or
        // 0.
        values.put(CalendarContract.Events.ALL_DAY, StringUtils.booleanValue(mModuleRecord.getFieldValue("allday")) ? 1 : 0);      // 0 for false, 1 for true

        // insert returns the new event's URI, whose last path segment is the event id, or null
        // when the provider rejects the row, which is shown as an error alert.
        Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
        if (uri == null) {
            mFragmentEventListener.onDisplayAlert(getString(R.string.error_add_to_calendar));
        } else {
            // Extract ID from returned URI
            mEventId = Long.parseLong(uri.getLastPathSegment());

            // The record id used in the schedule preference key; calendarEventExists builds the
            // same keys, so both methods must stay in step.
            String recordId = getArguments().getString(ARG_MODULE_RECORD_ID);

            // WPEVENTS records are keyed by their url and post_id data items joined after the
            // prefix, schedule records by record id, so record id abc gives calendar_event_abc;
            // other types save no key.
            if (mModuleType == Module.Type.WPEVENTS) {
                ModuleData wpEventData = mModuleRecord.realmGet$data();
                String schoolURL = wpEventData.getDataItem("url").realmGet$value();
                String postID = wpEventData.getDataItem("post_id").realmGet$value();
                SodaSharedPreferences.getInstance().put(getActivity(), EVENT_PREFIX + schoolURL + postID, mEventId);
            } else if ((mModuleType == Module.Type.SCHEDULELIST) || (mModuleType == Module.Type.SCHEDULELIST_SYNC)) {
                SodaSharedPreferences.getInstance().put(getActivity(), EVENT_PREFIX + recordId, mEventId);
            }

            // Now that we have created the event update the calendar button
            updateCalendarButton(true);

            // Display success alert
            mFragmentEventListener.onDisplayAlertDialog(getString(R.string.add_to_calendar_success), getString(R.string.add_to_calendar_success_message));
        }
    }

    /**
     * Builds the plain-text notes appended to the event description: the track, then venue and
     * room, then contact and social values, then every custom field string, each block followed by
     * a blank line. Venue Hall A with room 2 adds Hall A 2 and a blank line; a room alone adds
     * just the room.
     */
    private String getCalendarNotes() {
        // The local holds the literal key name, so the record's track field is read like the other
        // keys below.
        String track = "track";
        String venue = mModuleRecord.getFieldValue("venue");
        String room = mModuleRecord.getFieldValue("room");

        // The strings returned by getAllCustomFields are appended as they are, each followed by a
        // blank line.
        List<String> additionalNotes = mModuleRecord.getAllCustomFields();

        StringBuilder calendarNotesStringBuilder = new StringBuilder();
        calendarNotesStringBuilder.append(getCalendarNoteStringIfNotEmpty(track));

        if (!TextUtils.isEmpty(venue)) {
            calendarNotesStringBuilder.append(venue);
            if (!TextUtils.isEmpty(room)) {
                calendarNotesStringBuilder.append(" " + room);
            }
            calendarNotesStringBuilder.append("\n\n");
        } else if (!TextUtils.isEmpty(room)) {
            calendarNotesStringBuilder.append(room).append("\n\n");
        }

        calendarNotesStringBuilder.append(getCalendarNoteStringIfNotEmpty("phone"));
        calendarNotesStringBuilder.append(getCalendarNoteStringIfNotEmpty("email"));
        calendarNotesStringBuilder.append(getCalendarNoteStringIfNotEmpty("website"));
        calendarNotesStringBuilder.append(getCalendarNoteStringIfNotEmpty("facebook"));
        calendarNotesStringBuilder.append(getCalendarNoteStringIfNotEmpty("twitter"));
        calendarNotesStringBuilder.append(getCalendarNoteStringIfNotEmpty("youtube"));
        calendarNotesStringBuilder.append(getCalendarNoteStringIfNotEmpty("instagram"));
        calendarNotesStringBuilder.append(getCalendarNoteStringIfNotEmpty("linkedin"));

        for (String additionalNote : additionalNotes) {
            calendarNotesStringBuilder.append(additionalNote).append("\n\n");
        }

        return calendarNotesStringBuilder.toString();
    }

    /**
     * Returns an empty builder when the key's value is empty, so callers can append it
     * unconditionally; a value accepted by StringUtils.isValidURL is wrapped in a tags, any other
     * value is added plainly, and both end in a blank line.
     */
    private StringBuilder getCalendarNoteStringIfNotEmpty(String key) {
        StringBuilder stringBuilder = new StringBuilder();
        String note = mModuleRecord.getFieldValue(key);
        if (!TextUtils.isEmpty(note)) {
            if (StringUtils.isValidURL(note)) {
                stringBuilder.append("<a>").append(note).append("</a>\n\n");
            } else {
                stringBuilder.append(note).append("\n\n");
            }

        }
        return stringBuilder;
    }

    /*
     * Display calendar event
     */
    private void showCalendarEvent() {
        // Opens the saved event by appending mEventId to the events content URI and sending a view
        // intent; it relies on mEventId having been loaded by calendarEventExists or set by
        // handleSelectCalenderId.
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, mEventId);
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        startActivity(intent);
    }

    private boolean calendarEventExists() {
        // Loads the saved id into mEventId as a side effect, which showCalendarEvent then uses;
        // the preference keys must match those written in handleSelectCalenderId.
        String recordId = getArguments().getString(ARG_MODULE_RECORD_ID);

        if (mModuleType == Module.Type.WPEVENTS) {
            ModuleData wpEventData = mModuleRecord.realmGet$data();
            String schoolURL = wpEventData.getDataItem("url").realmGet$value();
            String postID = wpEventData.getDataItem("post_id").realmGet$value();
            mEventId = SodaSharedPreferences.getInstance().get(getActivity(), EVENT_PREFIX + schoolURL + postID, INVALID_EVENT_ID);
        } else if ((mModuleType == Module.Type.SCHEDULELIST) || (mModuleType == Module.Type.SCHEDULELIST_SYNC)) {
            mEventId = SodaSharedPreferences.getInstance().get(getActivity(), EVENT_PREFIX + recordId, INVALID_EVENT_ID);
        }

        boolean doesExist = false;
        // A saved id counts as existing unless READ_CALENDAR is granted and the provider query
        // shows the row is gone.
        if (mEventId != INVALID_EVENT_ID) {
            doesExist = true;
            // We have saved the calendar event - verify that it still exists if we can
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                ContentResolver cr = getActivity().getContentResolver();
                final String[] EVENT_PROJECTION = new String[]{CalendarContract.Events._ID};
                // Selects the saved id among rows not flagged deleted, since the calendar provider
                // can keep a deleted event with DELETED set to 1 until it syncs; the id is bound
                // as a selection argument.
                String selection = "(" + CalendarContract.Events._ID + " = ?) AND (" + CalendarContract.Events.DELETED + " != 1)";
                String[] selectionArgs = new String[]{Long.toString(mEventId)};

                Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI, EVENT_PROJECTION, selection, selectionArgs, null);

                // Determine if the calendar event still exists on the user's phone
                int numResults = 0;
                // A null cursor is logged and leaves numResults at 0, so the event is then
                // reported as missing.
                if (cursor != null) {
                    numResults = cursor.getCount();
                    cursor.close();
                } else {
                    Timber.w("Failed to determined if the calendar event exists");
                }

                if (numResults <= 0) {
                    doesExist = false;
                }
            } else {
                // Permission has not been granted
                Timber.w("Event exists but we don't have calendar access to verify... assuming it is still there");
            }
        }

        return doesExist;
    }


    /**
     * Gets the visible calendars, preferring the primary ones
     *
     * @return A key-value map where the value is the name of the calendar and the key is the id
     */
    private Map<Long, String> getCalendarIdNameMap() {
        // Returns an empty map without READ_CALENDAR, which addToNativeCalendar turns into the
        // could-not-add alert.
        final Map<Long, String> calCursorMap = new HashMap<>();

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return calCursorMap;
        }

        ContentResolver cr = getActivity().getContentResolver();
        // The selection uses the raw column names visible and isPrimary; when no visible primary
        // calendar is found, the second query accepts any visible calendar.
        Cursor cursor = cr.query(
                CalendarContract.Calendars.CONTENT_URI, null, "visible = 1 AND isPrimary=1", null, null);

        // No calendar was found so try checking again without the isPrimary = 1;
        if ((cursor == null) || (cursor.getCount() <= 0)) {
            cursor = cr.query(CalendarContract.Calendars.CONTENT_URI, null, "visible = 1", null, null);
        }

        if (cursor != null) {
            // Each row adds its _id with its display name, with the column indexes looked up by
            // name from the calendar entity columns.
            while (cursor.moveToNext()) {
                long calId = 0;
                String displayName = "";
                int calIdColumnIndex = cursor.getColumnIndex(CalendarContract.CalendarEntity._ID);
                displayName = cursor.getString(cursor.getColumnIndex(CalendarContract.CalendarEntity.CALENDAR_DISPLAY_NAME));
                calId = cursor.getLong(calIdColumnIndex);

                calCursorMap.put(calId, displayName);

                Timber.d("Calendar Id: " + calId + " " + displayName);
            }

            cursor.close();
        }

        return calCursorMap;
    }

    /**
     * Changes the existing ButtonItem rather than rebuilding the list: an existing event makes it
     * a show-event button, a missing non-TBA event an add-to-calendar button, and a missing TBA
     * event leaves it as it was. Nothing happens when no calendar button exists.
     */
    private void updateCalendarButton(boolean calendarEventExists) {
        // Update the calendar button to match whether the event is in the calendar
        if (mCalendarButton != null) {
            boolean isTbaEvent = StringUtils.booleanValue(mModuleRecord.getFieldValue("time_tba"));
            if (calendarEventExists) {
                mCalendarButton.setTitle(getString(R.string.show_event_in_calendar_label));
                mCalendarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCalendarEvent();
                    }
                });
            } else if (!isTbaEvent) {
                mCalendarButton.setTitle(getString(R.string.add_to_calendar));
                mCalendarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addToNativeCalendar();
                    }
                });
            }
            // The cast holds because onCreateView and onDataUpdated only set a DetailsAdapter;
            // notifying redraws the button with its new title and listener.
            DetailsAdapter adapter = (DetailsAdapter) mRvDetails.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Gets the epoch milliseconds of the start time converted to the user's local date time
     *
     * @return The epoch in milliseconds of the local start time corresponding to the module record's start utc time; -1 if it could not be determined
     */
    private long getLocalStartTime() {
        // Returns -1 when startdateutc cannot be parsed; the parsed time is treated as UTC and
        // shifted to local time by DateUtils before taking epoch milliseconds.
        long startTime = -1;
        try {
            startTime = DateUtils.convertUTCToLocalDate(DateUtils.sDateTimeFormat.parse(mModuleRecord.getFieldValue("startdateutc"))).getTime();
        } catch (ParseException e) {
            Timber.e(e);
        }

        return startTime;
    }

    /**
     * Gets the epoch milliseconds of the end time converted to the user's local date time
     *
     * @return The epoch in milliseconds of the local end time corresponding to the module record's end utc time; -1 if it could not be determined. It will be the same as the start time if no end time was found
     */
    private long getLocalEndTime() {
        // -1 is kept only when an end time exists but fails to parse; an empty end time reuses the
        // start, giving the event zero length.
        long endTime = -1;
        String endTimeString = mModuleRecord.getFieldValue("enddateutc");

        if (!TextUtils.isEmpty(endTimeString)) {
            try {
                endTime = DateUtils.convertUTCToLocalDate(DateUtils.sDateTimeFormat.parse(endTimeString)).getTime();
            } catch (ParseException e) {
                Timber.e(e);
            }
        } else {
            // No end time is available
            endTime = getLocalStartTime();
        }
        return endTime;
    }

    private void createDetailsItems() {
        // Order matters: the slide show, header and fixed-button creators add keys to
        // mCustomHandledFieldKeys that createFieldItems then skips, and the social step runs first
        // inside createFieldItems for the same reason.
        Module module = getModule();
        // Cleared first so a failed rebuild leaves no rows from an earlier record.
        mDetailsItems = null;
        if(module == null) {
            mFragmentEventListener.onDisplayAlert(getString(R.string.error_module_data_missing));
            return;
        }
        List<ModuleField> moduleFields = module.realmGet$fields();
        // An empty field list or a missing record aborts with an alert, leaving mDetailsItems
        // null.
        if(moduleFields.isEmpty() || mModuleRecord == null) {
            mFragmentEventListener.onDisplayAlert(getString(R.string.error_module_data_missing));
            return;
        }

        mDetailsItems = new ArrayList<>();
        mCustomHandledFieldKeys = new ArrayList<>();

        // Create the data items
        SlideShowItem slideShowItem = createSlideShowItem();
        // Contacts are built before the fields so the contacts field can splice them in at its own
        // group and rank position.
        HeaderItem headerItem = createHeaderItem();
        List<DetailsItem> contactItems = createContactItems();
        List<DetailsItem> fixedButtonsItems = createFixedButtonItems(moduleFields);
        List<DetailsItem> fieldItems = createFieldItems(moduleFields, contactItems);

        // Join the data items into one list
        if (slideShowItem != null) {
            // Final layout: slide show, header, grouped field rows, then the fixed buttons.
            mDetailsItems.add(slideShowItem);
        }
        if (headerItem != null) {
            mDetailsItems.add(headerItem);
        }
        if ((fieldItems != null) && (fieldItems.size() > 0)) {
            mDetailsItems.addAll(fieldItems);
        }
        // createFieldItems closes every group with a separator, so the last one is dropped before
        // the fixed buttons are appended.
        if (!mDetailsItems.isEmpty() && mDetailsItems.get(mDetailsItems.size() - 1) instanceof SeparatorItem) {
            mDetailsItems.remove(mDetailsItems.size()-1);
        }
        if ((fixedButtonsItems != null) && (fixedButtonsItems.size() > 0)) {
            mDetailsItems.addAll(fixedButtonsItems);
        }
    }

    private SlideShowItem createSlideShowItem() {
        // These fields are hard coded and should not be set in the field dialog
        mCustomHandledFieldKeys.add("photos"); // Photos is always added to main slide show rather than its own field

        // photos is claimed even when no slide show is built, so it never appears as its own field
        // row.
        boolean showSlideShow = false;

        // Check if the slide show should be shown outside the header
        if (!mHideHeaderImages) {
            // Only these four list types show photos as a standalone slide show, and only when
            // header images are not hidden.
            if (mModuleType == Module.Type.OUTPUT_LIST ||
                    mModuleType == Module.Type.PLAINLIST ||
                    mModuleType == Module.Type.CAMPAIGNS ||
                    mModuleType == Module.Type.LOCATIONS) {
                String value = mModuleRecord.getFieldValue("photos");
                Gson gson = new Gson();
                SlideShow slideShow = null;
                // Malformed JSON is logged and treated as no slide show; a parsed SlideShow must
                // also pass isValid.
                try {
                    slideShow = gson.fromJson(value, SlideShow.class);
                } catch (Throwable e) {
                    Timber.w(e, e.getLocalizedMessage() + " - Photos field contains invalid JSON:" + value);
                }

                if ((slideShow != null) && (slideShow.isValid())) {
                    showSlideShow = true;
                }
            }
        }

        SlideShowItem slideShowItem = null;
        if (showSlideShow) {
            slideShowItem = new SlideShowItem(mModuleRecord);
        }

        return slideShowItem;
    }

    private HeaderItem createHeaderItem() {
        // Header keys depend on the type: contact-style lists claim name, company, title and
        // photo; campaigns claim name, company and photo; event types claim title, start date, end
        // date and photo.
        List<String> headerFieldKeys = new ArrayList<>();
        // These fields are hard coded and should not be set in the field dialog
        if ((mModuleType == Module.Type.CONTACTLIST) ||
                (mModuleType == Module.Type.OUTPUT_LIST) ||
                (mModuleType == Module.Type.PLAINLIST) ||
                (mModuleType == Module.Type.LOCATIONS)) {
            headerFieldKeys.add("name");
            headerFieldKeys.add("company");
            headerFieldKeys.add("title");
            headerFieldKeys.add("photo");
        } else if (mModuleType == Module.Type.CAMPAIGNS) {
            headerFieldKeys.add("name");
            headerFieldKeys.add("company");
            headerFieldKeys.add("photo");
        }

        // For events handle the title, startdate, enddate and photo in the header
        if ((mModuleType == Module.Type.SCHEDULELIST) || (mModuleType == Module.Type.SCHEDULELIST_SYNC) ||
                mModuleType == Module.Type.WPEVENTS) {
            headerFieldKeys.add("title");
            headerFieldKeys.add("startdate");
            headerFieldKeys.add("enddate");
            headerFieldKeys.add("photo");
        }

        HeaderItem headerItem = null;
        // Types with no header keys get no header row and keep those fields in the normal field
        // list.
        if (headerFieldKeys.size() > 0) {
            mCustomHandledFieldKeys.addAll(headerFieldKeys);
            headerItem = new HeaderItem(mModuleRecord, mHideHeaderImages);
        }

        return headerItem;
    }

    /**
     * Collects the social fields into one row placed at the lowest group among them and, within
     * that group, the lowest rank. Facebook at group 3 rank 2, then twitter at group 2 rank 5,
     * then youtube at group 2 rank 1 give group 2 rank 1.
     */
    private DetailsItem createSocialItem(List<ModuleField> moduleFields) {
        List<String> socialFieldKeys = new ArrayList<>();
        List<ModuleField> socialFields = new ArrayList<>();

        // Boxed so null marks that no social field has been seen yet.
        Integer socialFieldGroupId = null;
        Integer socialFieldGroupRank = null;
        for (ModuleField moduleField : moduleFields) {
            // Only social fields that have a value
            if ((moduleField.realmGet$onlysetup() == false) &&
                    (mModuleRecord.realmGet$data().hasDataItem(moduleField.realmGet$key()) == true) &&
                    (!TextUtils.isEmpty(mModuleRecord.realmGet$data().getDataItem(moduleField.realmGet$key()).realmGet$value())) &&
                    ((moduleField.getType() == ModuleField.Type.SOCIAL_FACEBOOK)
                            || (moduleField.getType() == ModuleField.Type.SOCIAL_INSTAGRAM)
                            || (moduleField.getType() == ModuleField.Type.SOCIAL_LINKEDIN)
                            || (moduleField.getType() == ModuleField.Type.SOCIAL_TWITTER)
                            || (moduleField.getType() == ModuleField.Type.SOCIAL_YOUTUBE))) {

                socialFieldKeys.add(moduleField.realmGet$key());
                socialFields.add(moduleField);
                // A lower group also resets the rank to this field's rank, since ranks only
                // compare within a group.
                if ((socialFieldGroupId == null) || (socialFieldGroupId > moduleField.realmGet$group())) {
                    // First social field or one in a lower group, so use its group for the social item
                    socialFieldGroupId = moduleField.realmGet$group();
                    socialFieldGroupRank = moduleField.realmGet$rank();
                } else if ((socialFieldGroupId == moduleField.realmGet$group()) && socialFieldGroupRank > moduleField.realmGet$rank())  {
                    // Same group as the other social fields so keep the lowest rank
                    socialFieldGroupRank = moduleField.realmGet$rank();
                }
            }
        }

        SocialItem socialItem = null;
        // Keys are claimed only for social fields that have a value; empty social fields are
        // dropped later by the field filter's empty-value check.
        if (socialFields.size() > 0) {
            mCustomHandledFieldKeys.addAll(socialFieldKeys);
            // Sort the fields to be sure they are in the correct order
            Collections.sort(socialFields, new Comparator<ModuleField>() {
                @Override
                public int compare(ModuleField moduleField, ModuleField t1) {
                    int result = Integer.compare(moduleField.realmGet$group(), t1.realmGet$group());
                    if (result != 0) {
                        return result;
                    }

                    result = Integer.compare(moduleField.realmGet$rank(), t1.realmGet$rank());
                    return result;
                }
            });
            socialItem = new SocialItem(socialFields, mModuleRecord, socialFieldGroupId, socialFieldGroupRank);
        }

        return socialItem;
    }

    /**
     * Creates the item list handle connected module contacts
     * @return The list containing the contacts; null if there are none
     */
    private List<DetailsItem> createContactItems() {

        List<DetailsItem> contactItems = null;
        // Connected contacts live in data_contacts rather than a field value; null is returned
        // when there is no contact data, no contact module, or no resolvable contact record.
        ModuleContactData contactData = mModuleRecord.realmGet$data_contacts();
        if (contactData != null) {
            // Keep reference to database
            final String moduleDatabase = getArguments().getString("arg_database_name");

            // Get a reference to the contact module
            String contactModuleId = contactData.realmGet$contacts_moduleid();
            String overrideDatabaseName = contactData.realmGet$contacts_moduledb();
            // The contact module may sit in another database named by the contact data; otherwise
            // the current page's database is used.
            final String contactModuleDatabaseName = (overrideDatabaseName != null) ? overrideDatabaseName : moduleDatabase;

            Module contactModule = DataManager.getInstance().getModule(contactModuleDatabaseName, contactModuleId);
            if (contactModule != null) {
                List<ModuleRecord> contactRecords = new ArrayList<>();

                // Determine the contact records which should be connected
                RealmList<ModuleContactDataItem> modules = contactData.realmGet$contacts_contacts();
                ModuleRecord contactRecord;
                for (ModuleContactDataItem module : modules) {
                    // Contact ids whose records are missing from the contact module are skipped.
                    contactRecord = contactModule.getRecordWithId(module.realmGet$contact_id());
                    if (contactRecord != null) {
                        contactRecords.add(contactRecord);
                    }
                }

                if (contactRecords.size() > 0) {
                    contactItems = new ArrayList<>();

                    // Connected contacts exist so display them
                    for (ModuleRecord contact : contactRecords) {
                        contactItems.add(new DetailsContactItem(contact,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The clicked view's tag must hold the contact
                                        // ModuleRecord; the listener opens that record as a
                                        // contact list entry in the contact module's database,
                                        // without temp modules.
                                        ModuleRecord contactRecord = (ModuleRecord) view.getTag();
                                        mFragmentEventListener.onShowRecord(contactRecord.getFieldValue("name"),
                                                contactModuleDatabaseName,
                                                contactRecord.realmGet$module_id(),
                                                contactRecord.realmGet$_id(),
                                                Module.Type.CONTACTLIST,
                                                false);
                                    }
                                }));
                    }
                }
            }
        }

        return contactItems;
    }

    /**
     * Creates the items from the buttons that should always exist at the bottom of the screen
     * @param moduleFields The fields for the current module
     * @return The list containing the button details items for the buttons; empty if there are none
     */
    private List<DetailsItem> createFixedButtonItems(List<ModuleField> moduleFields) {
        // The calendar button is built only for event types; its kind is decided by
        // calendarEventExists, which also loads mEventId for showCalendarEvent.
        List<DetailsItem> fixedButtonItems = new ArrayList<>();

        // Calendar Button
        if ((mModuleType == Module.Type.SCHEDULELIST) ||
                (mModuleType == Module.Type.SCHEDULELIST_SYNC) ||
                (mModuleType == Module.Type.WPEVENTS)) {
            boolean isTbaEvent = StringUtils.booleanValue(mModuleRecord.getFieldValue("time_tba"));

            // Determine what kind of button we should add
            if (calendarEventExists()) {
                // Create a show event button
                mCalendarButton = new ButtonItem(getString(R.string.show_event_in_calendar_label), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCalendarEvent();
                    }
                });

                fixedButtonItems.add(mCalendarButton);
            } else if (!isTbaEvent) {
                // A TBA event with no saved calendar event gets no calendar button at all.
                Timber.d("Calendar Event Doesn't Exist");
                // Add a button to add the event to the calendar
                mCalendarButton = new ButtonItem(getString(R.string.add_to_calendar), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addToNativeCalendar();
                    }
                });

                fixedButtonItems.add(mCalendarButton);

            }
        }

        // Hard coded event fields
        if ((mModuleType == Module.Type.SCHEDULELIST) ||
                (mModuleType == Module.Type.SCHEDULELIST_SYNC) ||
                (mModuleType == Module.Type.WPEVENTS)) {
            // supports_checkin is claimed for event types so it never shows as a field row; no
            // button is built from it here.
            for (ModuleField moduleField : moduleFields) {
                if (moduleField.realmGet$key().equalsIgnoreCase("supports_checkin")) {
                    mCustomHandledFieldKeys.add(moduleField.realmGet$key());
                }
            }
        }

        return fixedButtonItems;
    }

    /**
     * Creates the field item which participate in the ordering feature
     * @param moduleFields The fields for the current module
     * @param contactItems The contact items to insert into the list
     * @return The list containing the grouped fields; empty if there were none
     */
    private List<DetailsItem> createFieldItems(List<ModuleField> moduleFields, List<DetailsItem> contactItems) {
        // Produces the group-ordered rows: groups are visited in ascending id, each rank shows its
        // fields then the links whose after_rank equals it, and a separator closes the group.
        // Group 2 with phone at rank 0, email at rank 2 and a link with after_rank 0 yields phone,
        // link, email, separator.
        List<DetailsItem> fieldItems = new ArrayList<>();

        // Prepare social fields - This will be null if there are none
        DetailsItem socialItem = createSocialItem(moduleFields);
        // The -1 values remain when there is no social item and are never compared then, since
        // every use also checks socialItem.
        int socialGroupId = -1;
        int socialGroupRank = -1;
        boolean addedSocialItem = false;
        if (socialItem != null) {
            socialGroupId = ((SocialItem)socialItem).getGroup();
            socialGroupRank = ((SocialItem)socialItem).getRank();
        }

        // Group the fields according to group id and then rank
        List<ModuleField> filteredModuleFields = new ArrayList<>();
        String value;
        for (ModuleField moduleField : moduleFields) {
            // A field is kept when it is not setup-only, has a key other than allday or time_tba,
            // has a non-empty value or is the contacts field (whose rows come from data_contacts),
            // is not claimed by another row, and has a known type.
            if ((moduleField.realmGet$onlysetup() == false) &&
                    (moduleField.realmGet$key() != null) &&
                    (!moduleField.realmGet$key().equalsIgnoreCase(("allday"))) &&
                    (!moduleField.realmGet$key().equalsIgnoreCase("time_tba"))) {
                value = (mModuleRecord.realmGet$data().hasDataItem(moduleField.realmGet$key())) ? mModuleRecord.realmGet$data().getDataItem(moduleField.realmGet$key()).realmGet$value() : null;
                if ( (!TextUtils.isEmpty(value)) || (moduleField.realmGet$key().equalsIgnoreCase("contacts")) ) {

                    if (!mCustomHandledFieldKeys.contains(moduleField.realmGet$key())) {
                        // Remove fields that have been handled as custom - These are fields like photos, header fields, and social fields
                        // However still keep fields that were modified into 'Contacts' and are saved specially

                        // Add any fields that could be added to the list of fields which participate in grouping
                        if (moduleField.getType() != ModuleField.Type.UNKNOWN) {
                            filteredModuleFields.add(moduleField);
                        } else {
                            Timber.w("Ignoring UNKNOWN field type (" + moduleField.getTypeRaw() + ") for Key: " + moduleField.realmGet$key());
                        }
                    }
                }
            }
        }

        // Sort the fields by rank within the group.
        Collections.sort(filteredModuleFields, new Comparator<ModuleField>() {
            @Override
            public int compare(ModuleField moduleField, ModuleField t1) {
                return Integer.compare(moduleField.realmGet$rank(), t1.realmGet$rank());
            }
        });

        // Collections.sort is stable, so each group's list stays in rank order and equal ranks
        // keep the module's field order.
        Map<Integer, List<ModuleField>> groupFieldMap = new HashMap<>();
        for (ModuleField field : filteredModuleFields) {
            Integer key = field.realmGet$group();
            if (groupFieldMap.containsKey(key)) {
                groupFieldMap.get(key).add(field);
            } else {
                List<ModuleField> fields = new ArrayList<ModuleField>();
                fields.add(field);
                groupFieldMap.put(field.realmGet$group(), fields);
            }
        }

        // Prepare module link fields - This will be an empty map if there are none
        // Keep reference to database
        final String moduleDatabase = getArguments().getString("arg_database_name");
        final String moduleId = getArguments().getString("arg_module_id");
        boolean useTempModules = getArguments().getBoolean("arg_use_temp_modules", false);
        final String moduleRecordId = getArguments().getString(ARG_MODULE_RECORD_ID);
        Map<Integer, List<ModuleLink>> groupLinkMap = new HashMap<>();
        // Module links are loaded only for regular modules; with temp modules the map stays empty
        // and no link rows appear.
        if (!useTempModules) {
            List<ModuleLink> moduleLinks = DataManager.getInstance().getModuleLinks(moduleDatabase, moduleId, moduleRecordId);
            for (ModuleLink link : moduleLinks) {
                // Links without a button are skipped, since both the group and the after_rank come
                // from the button.
                if(link.realmGet$button() != null) {
                    Integer key = link.realmGet$button().realmGet$group();
                    List<ModuleLink> moduleLinkList = new ArrayList<>();
                    if (groupLinkMap.containsKey(key)) {
                        moduleLinkList = groupLinkMap.get(key);
                    }
                    moduleLinkList.add(link);
                    groupLinkMap.put(key, moduleLinkList);
                }
            }
        }

        // Group the Module Fields and Links together base on their group and import them
        // in that particular order
        Set<Integer> fieldModuleGroups = groupFieldMap.keySet();
        Set<Integer> linkModuleGroups = groupLinkMap.keySet();
        // A group is visited when it has fields, links, or both, and the groups are walked in
        // ascending order.
        Set<Integer> groups = new HashSet<>();
        groups.addAll(fieldModuleGroups);
        groups.addAll(linkModuleGroups);

        List<Integer> sortedGroups = new ArrayList<>(groups);
        Collections.sort(sortedGroups);

        for (Integer group : sortedGroups) {
            // A social item whose group was not visited yet is placed, with its own separator,
            // before the first higher group. A social group 3 with groups 1, 2 and 5 puts it just
            // before group 5.
            if (socialItem != null && !addedSocialItem && socialGroupId < group) {
                fieldItems.add(socialItem);
                fieldItems.add(new SeparatorItem());
                addedSocialItem = true;
            }

            // Store the group's ModuleFields in a map based on their field rank
            List<ModuleField> fields = groupFieldMap.get(group);
            // Store the group's ModuleLinks in a map based on their field rank
            List<ModuleLink> links = groupLinkMap.get(group);

            // Group's Fields Rank Map to group field based on rank
            Map<Integer, List<ModuleField>> fieldRankMap = new HashMap<>();
            // maxRank starts at 0 and grows to the highest field rank or link after_rank, bounding
            // the loops below, which visit ranks 0 through maxRank.
            int maxRank = 0;
            if ((fields != null) && (fields.size() > 0)) {
                for (ModuleField groupField : fields) {
                    Integer key = groupField.realmGet$rank();
                    List<ModuleField> moduleFieldList = new ArrayList<>();
                    if (fieldRankMap.containsKey(key)) {
                        moduleFieldList = fieldRankMap.get(key);
                    }
                    moduleFieldList.add(groupField);
                    fieldRankMap.put(key, moduleFieldList);
                    if (groupField.realmGet$rank() > maxRank) {
                        maxRank = groupField.realmGet$rank();
                    }
                }
            }

            // Group's Links Rank Map to group link based on rank
            Map<Integer, List<ModuleLink>> linkRankMap = new HashMap<>();
            if ((links != null) && (links.size() > 0)) {
                for (ModuleLink link : links) {
                    // Links are bucketed by after_rank, so a link with after_rank 2 lands after
                    // the rank-2 fields of a normal group.
                    Integer key = link.realmGet$button().realmGet$after_rank();
                    List<ModuleLink> moduleLinkList = new ArrayList<>();
                    if (linkRankMap.containsKey(key)) {
                        moduleLinkList = linkRankMap.get(key);
                    }
                    moduleLinkList.add(link);
                    linkRankMap.put(key, moduleLinkList);
                    if (link.realmGet$button().realmGet$after_rank() > maxRank) {
                        maxRank = link.realmGet$button().realmGet$after_rank();
                    }
                }
            }

            // In the header group every field comes first in rank order and then every link, so
            // links never split those fields.
            if (group == HEADER_GROUP_ID) {
                // Add module fields to the header group but need to add module links so they appear below the appropriate module fields
                for (int rank = 0; rank < maxRank + 1; rank++) {
                    fields = fieldRankMap.get(rank);
                    fieldItems.addAll(getModuleFieldItems(fields, contactItems));
                }
                for (int rank = 0; rank < maxRank + 1; rank++) {
                    links = linkRankMap.get(rank);
                    fieldItems.addAll(getModuleLinkFieldItems(links));
                }
            } else {
                for (int rank = 0; rank < maxRank + 1; rank++) {
                    // Check if the social fields can go in this position
                    if ((socialItem != null) && (socialGroupId == group) && (socialGroupRank == rank) ) {
                        fieldItems.add(socialItem);
                        addedSocialItem = true;
                    }

                    // Add the module fields and links
                    fields = fieldRankMap.get(rank);
                    fieldItems.addAll(getModuleFieldItems(fields, contactItems));
                    links = linkRankMap.get(rank);
                    fieldItems.addAll(getModuleLinkFieldItems(links));
                }
            }

            // Check if the social fields can go in this position
            if ((socialItem != null) && (socialGroupId == group) && !addedSocialItem ) {
                fieldItems.add(socialItem);
                addedSocialItem = true;
            }

            // Add a separator below each module group
            fieldItems.add(new SeparatorItem());
        }

        // Reached when the social group is above every visited group; the row is appended last
        // with its own separator.
        if ((socialItem != null) && !addedSocialItem) {
            fieldItems.add(socialItem);
            fieldItems.add(new SeparatorItem());
        }


        return fieldItems;
    }


    /**
     * Turns the fields of one rank into rows: audio and video expand into one row per media entry
     * for list and campaign types and are dropped otherwise, HTML fields become web rows, contacts
     * splice in the contact rows, meeting requests may become a button, and anything else becomes
     * a text row.
     */
    private List<DetailsItem> getModuleFieldItems(List<ModuleField> fields, List<DetailsItem> contactItems) {
        List<DetailsItem> moduleFieldItems = new ArrayList<>();

        if (fields != null) {

            for (ModuleField field : fields) {
                if (field.realmGet$key().equals("audio")) {
                    // Process Audio ONLY For Campagins, Output Lists or Plain Lists
                    if (mModuleType == Module.Type.OUTPUT_LIST ||
                            mModuleType == Module.Type.PLAINLIST ||
                            mModuleType == Module.Type.CAMPAIGNS) {

                        moduleFieldItems.addAll(createAudioItems());
                    }
                }  else if (field.realmGet$key().equals("video")) {
                    // Process Video ONLY For Campagins, Output Lists or Plain Lists
                    if (mModuleType == Module.Type.OUTPUT_LIST ||
                            mModuleType == Module.Type.PLAINLIST ||
                            mModuleType == Module.Type.CAMPAIGNS) {
                        moduleFieldItems.addAll(createVideoItems());
                    }
                } else if (field.getType() ==  ModuleField.Type.HTML) {
                    moduleFieldItems.add(new WebFieldItem(field));
                } else if (field.realmGet$key().equals("contacts")) {
                    if (contactItems != null) {
                        moduleFieldItems.addAll(contactItems);
                    }
                } else if (field.getType() == ModuleField.Type.MEETING_REQUEST) {
                    // Add a meeting request button if the meeting request module is enabled

                    AuthenticateResponse authenticateResponse = DataManager.getInstance().getAuthenticateResponse();
                    Form meetingRequestForm = null;
                    AddOn addOn = null;
                    // Only the field's first add-on is used to look up the form.
                    if (field.realmGet$add_ons() != null && field.realmGet$add_ons().size() > 0) {
                        addOn = field.realmGet$add_ons().first();
                    }
                    EntityData entityData = DataManager.getInstance().getEntityData();
                    if (entityData == null) {
                        Timber.w("Error getting entity data from realm in RecordDetailsFragment class. EntityData is null");
                    } else {
                        AddOns addOns = entityData.realmGet$add_ons();
                        if(addOn != null && addOns != null) {
                            meetingRequestForm = addOns.getForm(addOn.realmGet$type());
                        }
                    }
                    String value = mModuleRecord.getFieldValue(field.realmGet$key());

                    // The button needs meeting_request enabled in the authenticate response, a
                    // form for the add-on type, and a true field value; a non-null form implies
                    // addOn was non-null, so its type is read safely below.
                    if ((authenticateResponse != null) &&
                            authenticateResponse.isModuleEnabled("meeting_request") &&
                            (meetingRequestForm != null)) {
                        final String addOnType = addOn.realmGet$type();
                        if (StringUtils.booleanValue(value)) {
                            // Only add a meeting request button if the field value is true
                            moduleFieldItems.add(new ButtonItem(field.realmGet$value(), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Keep reference to database
                                    final String moduleDatabase = getArguments().getString("arg_database_name");
                                    final String moduleId = getArguments().getString("arg_module_id");
                                    final String moduleRecordId = mModuleRecord.realmGet$_id();
                                    final String moduleRecordModuleId = mModuleRecord.realmGet$module_id();

                                    Intent addOnsIntent = AddOnsActivity.createMeetingRequestIntent(getActivity(), moduleDatabase, moduleId, addOnType, moduleRecordId, moduleRecordModuleId);
                                    startActivity(addOnsIntent);
                                }
                            }));
                        }
                    }
                } else { // Non-HTML Normal Text
                    moduleFieldItems.add(new BasicFieldItem(field));
                }
            }
        }

        return moduleFieldItems;
    }

    /**
     * Links flagged to combine that share a button name collapse into one button placed where the
     * first of them appears. Links Register, Info, Register, with both Register links combinable,
     * give a combined Register button holding both, then Info. Combining only happens within the
     * one rank list passed in.
     */
    private List<DetailsItem> getModuleLinkFieldItems(List<ModuleLink> links) {
        List<DetailsItem> moduleFieldItems = new ArrayList<>();

        if (links != null) {
            // Determine how many of each module link combined title name there is in this group
            Map<String, ArrayList<ModuleLink>> combinedLinkButtonNameMap = new ArrayMap<>();
            for(ModuleLink link : links){
                String name = link.realmGet$button().realmGet$name();
                ArrayList<ModuleLink> combinedLinks = combinedLinkButtonNameMap.get(name);
                // The first pass groups the combinable links by name, so the second pass knows how
                // many share each name.
                if(isCombinedModuleLink(link)) {
                    combinedLinks = combinedLinks == null ? new ArrayList<>() : combinedLinks;
                    combinedLinks.add(link);
                    combinedLinkButtonNameMap.put(name, combinedLinks);
                }
            }

            // Add the module links based on whether they are combined and how many share the same name
            for(ModuleLink link : links) {
                String name = link.realmGet$button().realmGet$name();

                // Only add a combined button if more than one link shares the name, otherwise add it as a plain link
                if(isCombinedModuleLink(link)) {
                    // Once the first combinable link of a name is handled its entry is removed, so
                    // later links with that name find null and add nothing.
                    ArrayList<ModuleLink> combinedLinks = combinedLinkButtonNameMap.get(name);
                    if(combinedLinks!=null) {
                        if(combinedLinks.size()>1) {
                            moduleFieldItems.add(new CombinedButtonItem(name, link.realmGet$button().getStyle(), combinedLinks));
                        } else {
                            moduleFieldItems.add(new ModuleLinkItem(link, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    handleModuleLink(view);
                                    Timber.i("MODULE LINKS: Module Link Pressed");
                                }
                            }));
                        }

                        // Remove the name so the combined button is only added once
                        combinedLinkButtonNameMap.remove(name);
                    }
                }  else {
                    moduleFieldItems.add(new ModuleLinkItem(link, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleModuleLink(view);
                            Timber.i("MODULE LINKS: Module Link Pressed");
                        }
                    }));
                }
            }
        }

        return moduleFieldItems;
    }

    /**
     * A link combines only when its button has the combine flag and both a name and a combine menu
     * label, since the name titles the button and the label titles its entry in the picker.
     */
    private boolean isCombinedModuleLink(ModuleLink link) {
        String name = link.realmGet$button().realmGet$name();
        boolean isCombined = false;

        String combinedMenuLabel = link.realmGet$button().realmGet$combine_menu_label();
        if((link.realmGet$button().realmGet$combine()) && (name != null) && (combinedMenuLabel != null)) {
            isCombined = true;
        }
        return isCombined;
    }

    protected void handleModuleLink(View view) {
        // Only ModuleLinkField views carry a link; the link set on the field during binding is
        // passed to the overload taking a ModuleLink.
        if (view instanceof ModuleLinkField) {
            handleModuleLink(((ModuleLinkField) view).getModuleLink());
        }
    }

    /**
     * Adds the audio items
     */
    private List<DetailsItem> createAudioItems() {
        // The audio field holds a JSON array of Audio entries; malformed JSON is logged and yields
        // no rows.
        List<DetailsItem> audioItems = new ArrayList<>();

        String audioFieldValue = mModuleRecord.getFieldValue("audio");
        Gson gson = new Gson();
        List<Audio> audioList = null;
        try {
            audioList = gson.fromJson(audioFieldValue, new TypeToken<List<Audio>>(){}.getType());
        } catch (Throwable e) {
            Timber.w(e, e.getLocalizedMessage() + " - Audio field contains invalid JSON");
        }
        if ((audioList != null) && audioList.size() > 0) {

            for (int i = 0; i < audioList.size(); i++) {
                audioItems.add(new AudioItem(audioList.get(i),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The listener reads the Audio back from the clicked AudioField
                                // and opens a media player with its title, media URL and image
                                // URL.
                                Audio audio = ((AudioField)view).getAudio();
                                mFragmentEventListener.onNewFragment(MediaPlayerFragment.newInstance(audio.title, audio.media_url, audio.image_url), null , true);
                            }
                        }));
            }
        }

        return audioItems;
    }


    /**
     * Adds the video items
     */
    private List<DetailsItem> createVideoItems() {
        // Built like the audio rows, except the media player receives no image URL.
        List<DetailsItem> videoItems = new ArrayList<>();

        String videoFieldValue = mModuleRecord.getFieldValue("video");
        Gson gson = new Gson();

        List<Video> videoList = null;
        try {
            videoList = gson.fromJson(videoFieldValue, new TypeToken<List<Video>>(){}.getType());
        } catch (Throwable e) {
            Timber.w(e, e.getLocalizedMessage() + " - " + "Video field contains invalid JSON");
        }

        if ((videoList != null) && videoList.size() > 0) {

            for (int i = 0; i < videoList.size(); i++) {

                videoItems.add(new VideoItem(videoList.get(i),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Video video = ((VideoField)view).getVideo();
                                mFragmentEventListener.onNewFragment(MediaPlayerFragment.newInstance(video.title, video.media_url, null), null , true);
                            }
                        }));
            }
        }

        return videoItems;
    }

    // Recycler View Data
    private abstract class DetailsItem {
        /**
         * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder, so each must stay unique.
         */
        static final int TYPE_HEADER = 0;
        static final int TYPE_SEPARATOR = 2;
        static final int TYPE_SOCIAL = 3;
        static final int TYPE_BASIC_FIELD = 4;
        static final int TYPE_CONTACT = 5;
        static final int TYPE_SLIDE_SHOW = 6;
        static final int TYPE_AUDIO = 7;
        static final int TYPE_VIDEO = 8;
        static final int TYPE_BUTTON = 9;
        static final int TYPE_WEB_VIEW = 10;
        static final int TYPE_MODULE_LINK = 11;
        static final int TYPE_COMBINED_MODULE_LINKS_BUTTON = 12;

        /**
         * Each subclass returns one constant, which decides the field view the adapter creates and
         * how it is bound.
         */
        public abstract int getType();
    }

    /**
     * Header row; its record and hide-image flag are passed to HeaderField.configure.
     */
    private class HeaderItem extends DetailsItem {
        private ModuleRecord mModuleRecord;
        private boolean mHideImage;

        public HeaderItem(ModuleRecord moduleRecord, boolean hideImage) {
            mModuleRecord = moduleRecord;
            mHideImage = hideImage;
        }

        public ModuleRecord getModuleRecord() {
            return mModuleRecord;
        }

        public boolean hideImage() {
            return mHideImage;
        }

        @Override
        public int getType() {
            return TYPE_HEADER;
        }
    }

    /**
     * Separator rows carry no data and have nothing to bind.
     */
    private class SeparatorItem extends DetailsItem {
        @Override
        public int getType() {
            return TYPE_SEPARATOR;
        }
    }

    private class SocialItem extends DetailsItem {
        private List<ModuleField> mSocialFields;
        private ModuleRecord mModuleRecord;
        /**
         * Group and rank are the social row's position computed in createSocialItem and read back
         * by createFieldItems.
         */
        private int mGroup;
        private int mRank;

        public SocialItem(List<ModuleField> socialFields, ModuleRecord moduleRecord, int group, int rank) {
            mSocialFields = socialFields;
            mModuleRecord = moduleRecord;
            mGroup = group;
            mRank = rank;
        }

        @Override
        public int getType() {
            return TYPE_SOCIAL;
        }

        public List<ModuleField> getSocialFields() {
            return mSocialFields;
        }

        public ModuleRecord getModuleRecord() {
            return mModuleRecord;
        }

        public int getGroup() {
            return mGroup;
        }

        public int getRank() {
            return mRank;
        }
    }

    private abstract class FieldItem extends DetailsItem {
        /**
         * Field rows keep only the field definition; the adapter reads the value from the record
         * at bind time.
         */
        public ModuleField mField;

        public FieldItem(ModuleField field) {
            mField = field;
        }

        public ModuleField getField() {
            return mField;
        }
    }

    private class BasicFieldItem extends FieldItem {
        public BasicFieldItem(ModuleField field) {
            super(field);
        }

        @Override
        public int getType() {
            return TYPE_BASIC_FIELD;
        }
    }

    /**
     * Row for one connected contact; its click listener is built in createContactItems.
     */
    private class DetailsContactItem extends DetailsItem {
        private ModuleRecord mContactRecord;
        private View.OnClickListener mOnClickListener;

        public DetailsContactItem(ModuleRecord contactRecord, View.OnClickListener onClickListener) {
            mContactRecord = contactRecord;
            mOnClickListener = onClickListener;
        }

        @Override
        public int getType() {
            return TYPE_CONTACT;
        }

        public ModuleRecord getContactRecord() {
            return mContactRecord;
        }

        public View.OnClickListener getOnClickListener() {
            return mOnClickListener;
        }
    }

    private class SlideShowItem extends DetailsItem {
        private ModuleRecord mModuleRecord;

        /**
         * Passes the whole record to SlideShowField.configure.
         */
        public SlideShowItem(ModuleRecord moduleRecord) {
            mModuleRecord = moduleRecord;
        }

        @Override
        public int getType() {
            return TYPE_SLIDE_SHOW;
        }

        public ModuleRecord getModuleRecord() {
            return mModuleRecord;
        }
    }

    private class AudioItem extends DetailsItem {
        private Audio mAudio;
        private View.OnClickListener mOnClickListener;

        public AudioItem(Audio audio, View.OnClickListener onClickListener) {
            mAudio = audio;
            mOnClickListener = onClickListener;
        }

        @Override
        public int getType() {
            return TYPE_AUDIO;
        }

        public Audio getAudio() {
            return mAudio;
        }

        public View.OnClickListener getOnClickListener() {
            return mOnClickListener;
        }
    }

    private class VideoItem extends DetailsItem {
        private Video mVideo;
        private View.OnClickListener mOnClickListener;

        public VideoItem(Video video, View.OnClickListener onClickListener) {
            mVideo = video;
            mOnClickListener = onClickListener;
        }

        @Override
        public int getType() {
            return TYPE_VIDEO;
        }

        public Video getVideo() {
            return mVideo;
        }

        public View.OnClickListener getOnClickListener() {
            return mOnClickListener;
        }
    }

    /**
     * The mutable title and listener let updateCalendarButton switch the calendar row in place.
     */
    private class ButtonItem extends DetailsItem {
        private String mTitle;
        private View.OnClickListener mOnClickListener;

        public ButtonItem(String title, View.OnClickListener onClickListener) {
            mTitle = title;
            mOnClickListener = onClickListener;
        }

        @Override
        public int getType() {
            return TYPE_BUTTON;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        public View.OnClickListener getOnClickListener() {
            return mOnClickListener;
        }
    }

    private class WebFieldItem extends FieldItem {
        public WebFieldItem(ModuleField field) {
            super(field);
        }

        @Override
        public int getType() {
            return TYPE_WEB_VIEW;
        }
    }

    /**
     * Row for a single module link; the adapter sets the link on the ModuleLinkField so the
     * listener can read it back in handleModuleLink.
     */
    private class ModuleLinkItem extends DetailsItem {
        private ModuleLink mModuleLink;
        private View.OnClickListener mOnClickListener;

        public ModuleLinkItem(ModuleLink moduleLink, View.OnClickListener onClickListener) {
            mModuleLink = moduleLink;
            mOnClickListener = onClickListener;
        }

        @Override
        public int getType() {
            return TYPE_MODULE_LINK;
        }

        public ModuleLink getModuleLink() {
            return mModuleLink;
        }

        public View.OnClickListener getOnClickListener() {
            return mOnClickListener;
        }
    }

    private class CombinedButtonItem extends DetailsItem {
        private String mTitle;
        private List<ModuleLink> mCombinedModuleLinks;
        private ModuleLinkButton.Style mButtonStyle;
        private View.OnClickListener mOnClickListener;

        public CombinedButtonItem(String title, ModuleLinkButton.Style buttonStyle, List<ModuleLink> combinedModuleLinks) {
            mCombinedModuleLinks = combinedModuleLinks;
            mTitle = title;
            mButtonStyle = buttonStyle;
            // The click handler shows a picker of the combined links; a TreeMap keyed by combine
            // menu label sorts the entries alphabetically, and a repeated label keeps only the
            // last link with that label.
            mOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Map<String, ModuleLink> linkNameMap = new TreeMap<>();
                    for (ModuleLink moduleLink : mCombinedModuleLinks) {
                        String combinedMenuLabel = moduleLink.realmGet$button().realmGet$combine_menu_label();
                        linkNameMap.put(combinedMenuLabel, moduleLink);
                    }

                    // Positions in linkNames match the dialog's rows, so a tapped position maps
                    // back to its link.
                    final List<String> linkNames = new ArrayList<>(linkNameMap.keySet());
                    if (canDisplayDialog(getActivity())) {
                        // We can display the dialog so display a select link alert
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.alert_campaigns_link_selection_title);
                        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
                        adapter.clear();
                        for (int i=0; i<linkNames.size(); i++) {
                            adapter.add(linkNames.get(i));
                        }

                        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                ModuleLink moduleLink = linkNameMap.get(linkNames.get(position));
                                handleModuleLink(moduleLink);
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                        builder.create().show();
                    }
                }
            };
        }

        @Override
        public int getType() {
            return TYPE_COMBINED_MODULE_LINKS_BUTTON;
        }

        public String getTitle() {
            return mTitle;
        }

        public ModuleLinkButton.Style getButtonStyle() {
            return mButtonStyle;
        }

        public List<ModuleLink> getCombinedModuleLinks() {
            return mCombinedModuleLinks;
        }

        public View.OnClickListener getOnClickListener() {
            return mOnClickListener;
        }
    }

    /**
     * Inner class tied to the fragment, letting the static adapter route intent errors to
     * displaySnackbar.
     */
    public class ErrorDisplayHandler {
        public void displayError(String error) {
            displaySnackbar(error);
        }
    }


    /**
     * A static nested class holds no reference to the fragment, so everything it needs comes
     * through the constructor and the handler.
     */
    public static class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.ViewHolder> {

        private com.zenrera.soda.data.model.module.Module.Type mModuleType;
        private ModuleRecord mModuleRecord;
        private List<DetailsItem> mDetailsItems;
        private ErrorDisplayHandler mErrorDisplayHandler;
        private ImageView.ScaleType mImageScaleType;
        /**
         * Set in onAttachedToRecyclerView and passed to WebViewField.setParentViewIgnoreMultiTouch
         * when a web row is bound.
         */
        private RecyclerView mRecyclerView;


        public DetailsAdapter(Module.Type moduleType,
                              ModuleRecord moduleRecord,
                              List<DetailsItem> detailsItems,
                              ErrorDisplayHandler errorDisplayHandler,
                              ImageView.ScaleType imageScaleType) {
            super();

            mModuleType = moduleType;
            mModuleRecord = moduleRecord;
            mDetailsItems = detailsItems;
            mErrorDisplayHandler = errorDisplayHandler;
            mImageScaleType = imageScaleType;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            mRecyclerView = recyclerView;
        }


        /**
         * Plain holder; the row's view is one of the field views created in onCreateViewHolder.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @NonNull
        @Override
        public DetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();

            View itemView;

            // Plain button and combined-link rows share ButtonField; basic fields and any unlisted
            // type fall back to TextField.
            switch(viewType) {
                case DetailsItem.TYPE_HEADER:
                    itemView = new HeaderField(context, mModuleType, mImageScaleType);
                    break;

                case DetailsItem.TYPE_SEPARATOR:
                    itemView = new SeparatorField(context);
                    break;

                case DetailsItem.TYPE_SOCIAL:
                    itemView = new SocialField(context, mErrorDisplayHandler);
                    break;

                case DetailsItem.TYPE_WEB_VIEW:
                    itemView = new WebViewField(context);
                    break;

                case DetailsItem.TYPE_CONTACT:
                    itemView = new ContactField(context);
                    break;

                case DetailsItem.TYPE_SLIDE_SHOW:
                    itemView = new SlideShowField(context);
                    break;

                case DetailsItem.TYPE_AUDIO:
                    itemView = new AudioField(context);
                    break;

                case DetailsItem.TYPE_VIDEO:
                    itemView = new VideoField(context);
                    break;

                case DetailsItem.TYPE_BUTTON:
                case DetailsItem.TYPE_COMBINED_MODULE_LINKS_BUTTON:
                    itemView = new ButtonField(context, true);
                    break;

                case DetailsItem.TYPE_MODULE_LINK:
                    itemView = new ModuleLinkField(context, true);
                    break;

                case DetailsItem.TYPE_BASIC_FIELD:
                default:
                    itemView = new TextField(context, true);
                    break;
            }

            // Rows fill the list's width and size their height to their content.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull DetailsAdapter.ViewHolder holder, int position) {

            // Items are cast by their type constant, so each subclass's getType must match the
            // class cast in its case.
            DetailsItem detailsItem = mDetailsItems.get(position);
            switch(detailsItem.getType()) {
                case DetailsItem.TYPE_HEADER:
                    HeaderField headerField = (HeaderField)holder.itemView;
                    HeaderItem headerItem = (HeaderItem)detailsItem;
                    headerField.configure(headerItem.getModuleRecord(), headerItem.hideImage());
                    break;

                case DetailsItem.TYPE_SEPARATOR:
                    break;

                case DetailsItem.TYPE_SOCIAL:
                    SocialField socialField = (SocialField)holder.itemView;
                    SocialItem socialItem = (SocialItem)detailsItem;
                    socialField.configure(socialItem.getSocialFields(), socialItem.getModuleRecord());
                    break;

                case DetailsItem.TYPE_WEB_VIEW:
                    WebViewField webViewField = (WebViewField)holder.itemView;
                    WebFieldItem webFieldItem = (WebFieldItem)detailsItem;
                    ModuleField field = webFieldItem.getField();
                    // The HTML is read from the record at bind time, given the link-color CSS, and
                    // loaded with no base URL.
                    String htmlValue = mModuleRecord.getFieldValue(field.realmGet$key());
                    webViewField.setParentViewIgnoreMultiTouch(mRecyclerView);
                    webViewField.loadDataWithBaseURL(null, GeneralUtils.addCssLinksColorToHtml(holder.itemView.getContext(), htmlValue, R.color.webURLLinkColor), "text/html", "utf-8", "");
                    break;

                case DetailsItem.TYPE_CONTACT:
                    ContactField contactField = (ContactField)holder.itemView;
                    DetailsContactItem detailsContactItem = (DetailsContactItem)detailsItem;
                    ModuleRecord contactRecord = detailsContactItem.getContactRecord();
                    contactField.configure(contactRecord);
                    contactField.setOnClickListener(detailsContactItem.getOnClickListener());
                    break;

                case DetailsItem.TYPE_SLIDE_SHOW:
                    SlideShowField slideShowField = (SlideShowField)holder.itemView;
                    SlideShowItem slideShowItem = (SlideShowItem) detailsItem;
                    slideShowField.configure(slideShowItem.getModuleRecord());
                    break;

                case DetailsItem.TYPE_AUDIO:
                    AudioField audioField = (AudioField)holder.itemView;
                    AudioItem audioItem = (AudioItem) detailsItem;
                    audioField.configure(audioItem.getAudio());
                    audioField.setOnClickListener(audioItem.getOnClickListener());
                    break;

                case DetailsItem.TYPE_VIDEO:
                    VideoField videoField = (VideoField)holder.itemView;
                    VideoItem videoItem = (VideoItem) detailsItem;
                    videoField.configure(videoItem.getVideo());
                    videoField.setOnClickListener(videoItem.getOnClickListener());
                    break;

                case DetailsItem.TYPE_BUTTON:
                    ButtonField buttonField = (ButtonField)holder.itemView;
                    ButtonItem buttonItem = (ButtonItem)detailsItem;
                    buttonField.setText(buttonItem.getTitle());
                    buttonField.setOnClickListener(buttonItem.getOnClickListener());
                    break;

                case DetailsItem.TYPE_COMBINED_MODULE_LINKS_BUTTON:
                    ButtonField combinedModuleLinkButtonField = (ButtonField)holder.itemView;
                    CombinedButtonItem combinedModuleLinkButtonItem = (CombinedButtonItem)detailsItem;
                    combinedModuleLinkButtonField.setText(combinedModuleLinkButtonItem.getTitle());
                    // setLinkMode receives true only for the LINK button style.
                    combinedModuleLinkButtonField.setLinkMode(combinedModuleLinkButtonItem.getButtonStyle() == ModuleLinkButton.Style.LINK);
                    combinedModuleLinkButtonField.setOnClickListener(combinedModuleLinkButtonItem.getOnClickListener());
                    break;

                case DetailsItem.TYPE_MODULE_LINK:
                    ModuleLinkField moduleLinkField = (ModuleLinkField)holder.itemView;
                    ModuleLinkItem moduleLinkItem = (ModuleLinkItem)detailsItem;
                    moduleLinkField.setModuleLink(moduleLinkItem.getModuleLink());
                    moduleLinkField.setText(moduleLinkItem.getModuleLink().realmGet$button().realmGet$name());
                    moduleLinkField.setLinkMode(moduleLinkItem.getModuleLink().realmGet$button().getStyle() == ModuleLinkButton.Style.LINK);
                    moduleLinkField.setOnClickListener(moduleLinkItem.getOnClickListener());
                    break;

                case DetailsItem.TYPE_BASIC_FIELD:
                    TextField textField = (TextField)holder.itemView;

                    BasicFieldItem basicFieldItem = (BasicFieldItem)detailsItem;
                    ModuleField moduleField = basicFieldItem.getField();
                    // The row title comes from the field's value attribute and the row text from
                    // the record; process_as_html chooses HTML or plain rendering.
                    String moduleFieldValue = mModuleRecord.getFieldValue(moduleField.realmGet$key());
                    textField.setTitle(moduleField.realmGet$value());

                    if (moduleField.realmGet$process_as_html()) {
                        textField.setHtmlValue(moduleFieldValue);
                    } else {
                        textField.setValue(moduleFieldValue);
                    }
                    textField.reset();

                    // Handle links and icon
                    View.OnClickListener linkOnClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Intent failures surface as SodaException and are shown through
                                // the error handler when one exists.
                                IntentUtils.sendURLIntent(moduleFieldValue);
                            } catch (SodaException e) {
                                if (mErrorDisplayHandler != null) mErrorDisplayHandler.displayError(e.getMessage());
                            }
                        }
                    };

                    final String value = moduleFieldValue;
                    switch (moduleField.getType()) {
                        case TEXTAREA:
                            textField.useVerticalTitle(true);
                            // Only the address text area becomes a map row, taking its pin color,
                            // coordinates, map icon and click action from the record's pin_color,
                            // latitude and longitude fields.
                            if (moduleField.realmGet$key().equalsIgnoreCase("address")) {
                                String latitude = mModuleRecord.getFieldValue("latitude");
                                String longitude = mModuleRecord.getFieldValue("longitude");

                                String pinColor = mModuleRecord.getFieldValue("pin_color");
                                textField.setIconColor(pinColor);

                                // Set latitude and longitude
                                float lat = 0, lng = 0;
                                // Coordinates stay 0,0 when either is empty or fails to parse; the
                                // map intent also receives the address text.
                                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                                    try {
                                        lat = Float.valueOf(latitude);
                                        lng = Float.valueOf(longitude);
                                    } catch (NumberFormatException e) {
                                        Timber.e("Module Record " + mModuleRecord.realmGet$_id() + " has invalid lat/long format");
                                    }
                                }
                                textField.setLatLong(lat, lng);

                                // Register for location link
                                textField.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        TextField textField = (TextField)view;
                                        try {
                                            // Coordinates are read back from the tapped TextField
                                            // rather than from the bind-time locals.
                                            IntentUtils.sendMapIntent((float)textField.getLatitude(), (float)textField.getLongitude(), value);
                                        } catch (SodaException e) {
                                            if (mErrorDisplayHandler!= null) mErrorDisplayHandler.displayError(e.getMessage());
                                        }
                                    }
                                });
                                textField.setIsLink();
                                textField.setIcon(ColorUtils.colorizeIcon(holder.itemView.getContext(), R.drawable.map_marker_alt_solid, R.color.brandColor));

                                // Always hide the title for location
                                textField.hideTitle();
                            }
                            break;
                        case TEXT:
                            // Non-custom text fields of schedule records keep the plain value style
                            if ((mModuleType == Module.Type.SCHEDULELIST || (mModuleType == Module.Type.SCHEDULELIST_SYNC))
                                    && moduleField.realmGet$custom() == false) {
                                textField.resetValueTextStyle();
                            } else {
                                textField.useVerticalTitle(true);
                            }
                            break;
                        case LINK:
                            textField.setOnClickListener(linkOnClickListener);
                            textField.setIsLink();
                            textField.setIcon(ColorUtils.colorizeIcon(holder.itemView.getContext(), R.drawable.globe_solid, R.color.brandColor));
                            break;

                        case EMAIL:
                            textField.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        IntentUtils.sendEmailIntent(value);
                                    } catch (SodaException e) {
                                        if (mErrorDisplayHandler != null) mErrorDisplayHandler.displayError(e.getMessage());
                                    }
                                }
                            });
                            textField.setIcon(ColorUtils.colorizeIcon(holder.itemView.getContext(), R.drawable.envelope_solid, R.color.brandColor));
                            textField.setIsLink();
                            break;

                        case MOBILE:
                        case PHONE:
                            View.OnClickListener phoneOnClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        IntentUtils.sendPhoneIntent(value);
                                    } catch (SodaException e) {
                                        if (mErrorDisplayHandler != null) mErrorDisplayHandler.displayError(e.getMessage());
                                    }
                                }
                            };

                            // Mobile fields, matched by key or by type, get a left SMS icon in
                            // addition to the phone icon.
                            if ((moduleField.realmGet$key().equalsIgnoreCase("mobile") || (moduleField.getType() == ModuleField.Type.MOBILE))) {
                                // Add a sms icon for mobile number fields
                                textField.setLeftIcon(ColorUtils.colorizeIcon(holder.itemView.getContext(), R.drawable.comment_alt_solid, R.color.brandColor));
                                textField.getLeftIconView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            IntentUtils.sendSmsIntent(value);
                                        } catch (SodaException e) {
                                            if (mErrorDisplayHandler != null) mErrorDisplayHandler.displayError(e.getMessage());
                                        }
                                    }
                                });
                            }
                            textField.setIcon(ColorUtils.colorizeIcon(holder.itemView.getContext(), R.drawable.phone_alt_solid, R.color.brandColor));
                            // The icon and the value text both dial the number, while the left
                            // icon, when present, sends an SMS.
                            textField.getIconView().setOnClickListener(phoneOnClickListener);
                            textField.getValueView().setOnClickListener(phoneOnClickListener);
                            break;
                    }
                    // Custom fields other than text and text area use a horizontal title
                    if(moduleField.realmGet$custom()) {
                        // Runs after the type switch, so custom fields of every type except TEXT
                        // and TEXTAREA end with a horizontal title.
                        switch (moduleField.getType()) {
                            case TEXT:
                            case TEXTAREA:
                                break;
                            default:
                                textField.useVerticalTitle(false);
                                break;
                        }

                    }
                    break;

                default:
                    // Fallback for an unmatched type shows the row position and item class as
                    // plain text.
                    TextField defaultTextField = (TextField)holder.itemView;
                    defaultTextField.setTitle("Position: " + position);
                    defaultTextField.setValue("Type: " + detailsItem.getClass());
            }


        }

        @Override
        public int getItemCount() {
            // A null list, left by a failed createDetailsItems, shows no rows.
            return (mDetailsItems == null) ? 0 : mDetailsItems.size();
        }

        @Override
        public int getItemViewType(int position) {

            return mDetailsItems.get(position).getType();
        }

    }
}
