/*
 * Builds a data-entry form from a module's field definitions, fills it with stored or
 * server-supplied values, validates it and sends the entered values through ApiClient, offering to
 * queue them when sending fails. generateForm resets the shared maps, creates an unattached view
 * per field and derives dependency sets, then either fetches dynamic option values one request at
 * a time through queryDynamicData and onRequestComplete, or goes straight to createFormViews,
 * which lays out the displayed fields by group. mFormInputValue holds each field's current value
 * and seeds every rebuilt view. Submits fill mData, may encode photos or run a payment first, then
 * call submitForm.
 */
package com.zenrera.soda.views.modules;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.DynamicDataResponse;
import com.zenrera.soda.api.soda.responses.PaymentsGetProductsResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.QueuedSubmissionManager;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleDataItem;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleFieldDependency;
import com.zenrera.soda.data.model.module.ModuleFieldValue;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.modulelinks.ModuleLink;
import com.zenrera.soda.data.model.modulelinks.ModuleLinkButton;
import com.zenrera.soda.data.model.queuedsubmissions.FormQueue;
import com.zenrera.soda.data.model.queuedsubmissions.QueuedFormSubmission;
import com.zenrera.soda.payments.StripePaymentCollectActivity;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.PaymentsUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.views.QueuedSubmissionDetailsFragment;
import com.zenrera.soda.views.SodaApp;
import com.zenrera.soda.views.fields.BaseField;
import com.zenrera.soda.views.fields.ButtonField;
import com.zenrera.soda.views.fields.CheckBoxArrayField;
import com.zenrera.soda.views.fields.CheckBoxField;
import com.zenrera.soda.views.fields.ModuleLinkField;
import com.zenrera.soda.views.fields.MultiPhotoField;
import com.zenrera.soda.views.fields.MultiSelectListField;
import com.zenrera.soda.views.fields.PhotoField;
import com.zenrera.soda.views.fields.PickerField;
import com.zenrera.soda.views.fields.SectionHeaderField;
import com.zenrera.soda.views.fields.SelectListField;
import com.zenrera.soda.views.fields.SeparatorField;
import com.zenrera.soda.views.fields.SimpleTextViewField;
import com.zenrera.soda.views.fields.TextEditField;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import timber.log.Timber;

/**
 * As a DataChangeListener every field view reports edits to onViewDataChanged, which keeps
 * mFormInputValue current and decides whether to refetch dynamic values or rebuild the layout. As
 * an EasyImageStateHandler the photo picker stores its state in easyImageState, which
 * onSaveInstanceState writes out and onCreateView reads back, so a camera or gallery pick can
 * still be delivered after the fragment is recreated.
 */
public class InputFormModuleFragment extends BaseLocationModuleFragment implements BaseField.DataChangeListener, EasyImage.EasyImageStateHandler {
    /**
     * Arguments key under which checkOut stores a bundle of the current form values before the
     * payment activity starts. onCreateView reads it as the saved state only when there is no real
     * savedInstanceState, so the values can be replayed onto the rebuilt form if the fragment is
     * recreated during payment.
     */
    public static final String ARG_PRESERVED_FORM_DATA = "preserved_form_data";
    /**
     * onActivityResult continues the submit through handleSubmitAfterPaymentSuccess whenever it
     * sees this request code. The payment launch in onRequestComplete goes through
     * mStartForResult, which resumes the submit on RESULT_OK instead.
     */
    public static final int REQUEST_CODE_PROCESS_PAYMENT = 500005;
    /**
     * Bundle keys for picker state and the chosen photo field. Field values are written into the
     * same bundle under their own field keys, so a field whose key equals one of these would
     * collide with it.
     */
    private static final String EASY_IMAGE_STATE_KEY = "easy_image_state_key";
    private static final String SELECTED_PHOTO_FIELD_KEY = "selected_photo_field_key";

    protected LinearLayout bottomViewGroupKeyboardOpen, bottomViewGroupKeyboardClosed;
    protected View rootLayout;
    protected ImageView mLogoImageView;
    protected LinearLayout mParentViewGroup;
    protected LinearLayout mFormContentWrapper;
    protected TextView mInstructionsTextView;
    /**
     * Set by createFieldView when a GPS-type text field is built; that view stays hidden. Its
     * being non-null is the only thing that makes locationMonitoringRequired and
     * locationServicesRequired return true, so location is only requested for forms with a GPS
     * field.
     */
    protected TextEditField textFieldGPS = null;
    /**
     * Assigned whenever a submit-button view is created, whatever its key, so after a build it
     * holds the last such button made. onCreateView only checks whether it is null to pick the
     * argument for checkLocationSettings.
     */
    protected ButtonField btnFieldGPSSubmit = null;
    /**
     * True from the moment a GPS submit finds no location until submitGPSQuery runs; while true, a
     * started monitor shows the progress bar and the next location update sends the submit.
     */
    protected boolean mPendingGPSSubmit = false;

    protected LinearLayout mDynamicDataErrorView;
    protected TextView mDynamicDataErrorMessageTv;
    protected ProgressBar mProgressBar;
    protected TextView mStatusView;

    protected ScrollView mFormContentScrollView;
    protected Button mDynamicDataErrorRetryButton;

    protected ImageView mImageViewQueueStatus;
    protected TextView mTextViewQueueStatus;
    protected TextView mTextViewOpenDetails;
    protected RelativeLayout mQueueStatusContainer;

    /**
     * Field list used when the module has no database id, in place of the fields read from
     * DataManager; the same choice of source appears in several methods below.
     */
    protected List<ModuleField> mFields = null;
    /**
     * Every processed field keyed by its final key, including subfields whose keys were prefixed
     * with the parent key, so "address.city" appears alongside "address". getFormField and
     * shouldDisplayField read it, and configureDependencyHandling derives its sets from its
     * values.
     */
    protected Map<String, ModuleField> mAllProcessedFormFieldsMap = null;
    /**
     * Views created during preprocessing, which are never attached to the layout. queryDynamicData
     * uses them to convert a source field's value for sending before the visible form exists; the
     * displayed views are instead found by tag through getFormFieldView.
     */
    protected Map<String, BaseField> mAllProcessedFieldViewsMap = null;
    /**
     * Keys of fields that some other field depends on. A change to one of them rebuilds the
     * visible form so dependent fields can appear or disappear.
     */
    protected HashSet<String> mDependencyFieldKeys = null;
    /**
     * Keys named as values_api_key by some dynamic field, i.e. the fields whose value is sent when
     * fetching another field's options. A change to one of them triggers a refetch.
     */
    protected HashSet<String> mDynamicDataDependencyFieldKeys = null;
    protected HashSet<ModuleField> mAllDynamicDataFields = null;
    /**
     * Dynamic fields still waiting for server values. configureDependencyHandling fills it with
     * every dynamic field, onViewDataChanged adds fields whose source changed, and each completed
     * request removes one; the visible form is built when it is empty.
     */
    protected HashSet<ModuleField> mDynamicDataFieldsNeedValue = null;
    /**
     * The dynamic field whose request is in flight. While it is non-null queryDynamicData starts
     * no new request, which keeps the fetches strictly one at a time.
     */
    protected ModuleField mQueryingDynamicDataField = null;

    /**
     * Photo and multi-photo views in the displayed layout; reset to an empty list at the start of
     * every generateFields.
     */
    protected List<PhotoField> mPhotoFields = null;
    /**
     * Current string value per field key. Every view created by createFieldView starts from this
     * value when present, which is how values survive createFormViews rebuilds;
     * preProcessFormFields replaces it with an empty map, so generateForm starts from defaults.
     */
    protected Map<String, String> mFormInputValue = null;
    /**
     * Set when a submitted photo field holds at least one photo; handleSubmit resets it, and it
     * selects the delayed photo-encoding path in handleSubmit and after payment.
     */
    protected boolean mImageIncluded = false;
    /**
     * PRODUCT_LIST fields that were actually displayed. checkOut sends one product per entry and
     * the payments response handler sums their selected prices.
     */
    private List<ModuleField> mProductListFields = null;
    /**
     * Text from the first module record's submission_message, read on each resume; when non-empty
     * it replaces the default success text after a send.
     */
    private String submissionMessage = null;

    /**
     * Payload for the current submit, keyed by field key. It is rebuilt by each submit handler,
     * extended with photos after validation, sent by submitForm and, on a failure the user agrees
     * to queue, stored as is.
     */
    protected Map<String, Object> mData;
    /**
     * Server-supplied option values per dynamic field key. Filled by onRequestComplete and applied
     * to select, checkbox-array and multi-select views when they are created; cleared only by
     * preProcessFormFields, so layout rebuilds keep them.
     */
    protected Map<String, Object> mDynamicModuleFieldValues;
    /**
     * Group number to the fields that passed shouldDisplayField in the last layout, in display
     * order. Group submits validate and send only their group's list, and getAllIncludedFormFields
     * flattens it for a full submit.
     */
    protected Map<Integer, List<ModuleField>> mGroupMapDisplayedFields;
    protected TextEditField mLastEditField;
    /**
     * Raised after a subfield array is laid out so the next field that is not itself an array is
     * preceded by a SeparatorField; cleared once that separator is added.
     */
    protected boolean mAddSeparator;
    protected boolean mHasExternalSignInButton;
    /**
     * Links shown just before the submit button (sign-up links and links whose before_key is
     * "__submit__") and links shown after it (no before_key); both rebuilt by generateFields.
     */
    private List<ModuleLink> mBeforeSubmitModuleLinks;
    private List<ModuleLink> mEndModuleLinks;

    /**
     * Starts as an empty bundle and is replaced by whatever the picker hands to
     * saveEasyImageState.
     */
    private Bundle easyImageState = new Bundle();
    /**
     * Key of the photo field whose chooser was last opened. It survives recreation through the
     * saved bundle so createFieldView can point selectedPhotoField at the new view with that key
     * before a pick result arrives.
     */
    private String selectedPhotoFieldModuleFieldKey = null;
    /**
     * Guards handleSubmit against a second tap while a submit is under way; set there and cleared
     * on validation failure, offline handling, a completed or failed request, or a dismissed Wi-Fi
     * prompt.
     */
    protected boolean submitInProgress = false;
    /**
     * True for in-app push modules; generateFields then ignores the module record's data items so
     * no field is prefilled from them.
     */
    private boolean isInAppPush = false;
    /**
     * True once generateForm has built views after the last onSaveInstanceState. onResume discards
     * the saved state when it is false, so a bundle is only replayed onto views built after it was
     * taken.
     */
    private boolean mFormViewsRebuilt = false;
    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created. Only RESULT_OK resumes the submit; on any other
     * result nothing is sent, and submitInProgress stays false as the payments response left it.
     */
    ActivityResultLauncher<Intent> mStartForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Timber.i("mStartForResult : onActivityResult");
                    handleSubmitAfterPaymentSuccess();
                }
            });



    /**
     * Photo view that receives the next picked file in onActivityResult; set when a photo field is
     * tapped or rebound by key when views are recreated.
     */
    private PhotoField selectedPhotoField;

    private Fragment mFragment;
    private EasyImage easyImage;
    /**
     * Values to replay onto the form; consumed and nulled by populateFieldsFromSavedInstance, and
     * also replaced by each onSaveInstanceState.
     */
    private Bundle mSavedInstanceState;
    /**
     * Kept so that focusing any text field can dismiss a snackbar that is still showing.
     */
    private Snackbar mSnackbar;

    /**
     * Binds the views, restores picker state and saved values, builds the form, then checks
     * location and the queue bar. The location check must follow generateForm, because
     * textFieldGPS and btnFieldGPSSubmit are only assigned while field views are created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_input_form_module, container, false);

        if(getModule() != null) {
            isInAppPush = TextUtils.equals(getModule().realmGet$typeActual(), "push_notifications_in_app");
        }

        rootLayout = rootView.findViewById(R.id.input_form_module_top_layout);
        mParentViewGroup = (LinearLayout) rootView.findViewById(R.id.container);
        bottomViewGroupKeyboardOpen = (LinearLayout) rootView.findViewById(R.id.input_bottom_layout_key_open);
        bottomViewGroupKeyboardClosed = (LinearLayout) rootView.findViewById(R.id.input_bottom_layout_key_close);
        mLogoImageView = (ImageView) rootView.findViewById(R.id.logo);
        mInstructionsTextView = (TextView) rootView.findViewById(R.id.instructions);
        mInstructionsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mFormContentWrapper = (LinearLayout) rootView.findViewById(R.id.rl_form_content_wrapper);
        mFormContentScrollView = (ScrollView) rootView.findViewById(R.id.sv_form_content);
        mDynamicDataErrorView = (LinearLayout) rootView.findViewById(R.id.ll_error_retry);
        mDynamicDataErrorMessageTv = (TextView) rootView.findViewById(R.id.tv_error_message);
        mDynamicDataErrorRetryButton = (Button) rootView.findViewById(R.id.btn_retry);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        mStatusView = rootView.findViewById(R.id.tv_status);

        // A real saved state takes priority over the arguments bundle: after recreation it carries
        // the latest values, while the preserved bundle is written only by checkOut before
        // payment.
        if(savedInstanceState != null){
            mSavedInstanceState = savedInstanceState;
            easyImageState = savedInstanceState.getParcelable(EASY_IMAGE_STATE_KEY);
            selectedPhotoFieldModuleFieldKey = savedInstanceState.getString(SELECTED_PHOTO_FIELD_KEY);
        }
        else if(getArguments() != null){
            mSavedInstanceState = getArguments().getBundle(ARG_PRESERVED_FORM_DATA);
        }

        mFragment = this;
        // The picker is given this fragment as state handler, so its internal state goes through
        // easyImageState and the saved bundle rather than being lost on recreation.
        easyImage = new EasyImage.Builder(getContext())
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .setChooserTitle(getResources().getString(R.string.photo_source_chooser_title))
                .setStateHandler(this)
                .build();



        DataManager dataManager = DataManager.getInstance();
        EntityData entityData = dataManager.getEntityData();
        String appLogoUrl = null;

        if (entityData != null) {
            appLogoUrl = entityData.realmGet$app_logo();
        }

        // The logo is only loaded for a non-empty URL; the placeholder shows while loading, and
        // with no URL the view keeps whatever the layout gives it. onResume later decides whether
        // the logo is visible at all.
        if (!TextUtils.isEmpty(appLogoUrl)) {
            Picasso.get()
                    .load(appLogoUrl)
                    .placeholder(R.drawable.company_logo)
                    .into(mLogoImageView);
        }

        // Create all fields
        generateForm();

        // Check location services if required for any part of form
        if (locationServicesRequired()) {
            // mLocationServicesEnabled is null until the base class knows the setting, so both
            // unknown and disabled lead to a check. The flag passed depends only on whether any
            // submit-button view was created.
            if (mLocationServicesEnabled == null || (!mLocationServicesEnabled)) {
                if (btnFieldGPSSubmit != null) {
                    checkLocationSettings(false);
                } else {
                    checkLocationSettings(true);
                }
            }
        }

        /** Queued form submissions */
        mQueueStatusContainer = (RelativeLayout) rootView.findViewById(R.id.queue_status_container);
        mImageViewQueueStatus = (ImageView) rootView.findViewById(R.id.status_image);
        mTextViewQueueStatus = (TextView) rootView.findViewById(R.id.status_message);
        mTextViewOpenDetails = (TextView) rootView.findViewById(R.id.tv_view_details);
        // Runs after the four queue views are bound, since it hides or fills them directly.
        updateFormQueueStatusBar();

        mFooterView = (ImageView) rootView.findViewById(R.id.footer);
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Both location hooks answer the same question: was a GPS field built. Forms without one never
     * start monitoring or ask for location services.
     */
    @Override
    protected boolean locationMonitoringRequired() {
        return textFieldGPS != null;
    }

    @Override
    protected boolean locationServicesRequired() {
        return textFieldGPS != null;
    }

    /**
     * Reads show_brand_logo and submission_message from the first module record on every resume,
     * so record changes apply without rebuilding; with no records the logo is hidden and the
     * message is null.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Check for presence of logo
        List<ModuleRecord> moduleRecords = getModuleRecords();
        boolean showLogo = false;
        if (moduleRecords != null && moduleRecords.size() > 0) {
            showLogo = StringUtils.booleanValue(moduleRecords.get(0).getFieldValue("show_brand_logo"));
            submissionMessage = moduleRecords.get(0).getFieldValue("submission_message");
        }
        mLogoImageView.setVisibility(showLogo ? View.VISIBLE : View.GONE);
        // The saved state is replayed only onto views built after it was taken.
        if (!mFormViewsRebuilt) {
            mSavedInstanceState = null;
        }
        // Replays the saved values, if any survived the check above, onto the views now in the
        // layout.
        populateFieldsFromSavedInstance();
    }

    @Override
    public void onPause() {
        // Hides the progress bar when leaving; a request still in flight is not cancelled, and its
        // callbacks return early once the fragment is no longer added.
        hideProgressBar(mProgressBar);
        super.onPause();
    }

    /**
     * Writes every field value, the chosen photo field key and the picker state into the bundle,
     * and keeps the bundle as the state to replay. Clearing mFormViewsRebuilt means onResume
     * replays it only if generateForm runs first; for example a recreated instance builds its form
     * in onCreateView and replays, while a plain resume without recreation drops it.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        saveFormDataInBundle(bundle);
        mSavedInstanceState = bundle;
        mFormViewsRebuilt = false;
        bundle.putString(SELECTED_PHOTO_FIELD_KEY, selectedPhotoFieldModuleFieldKey);
        bundle.putParcelable(EASY_IMAGE_STATE_KEY, easyImageState);
    }

    @Override
    public Bundle restoreEasyImageState() {
        return easyImageState;
    }

    @Override
    public void saveEasyImageState(Bundle easyImageState) {
        this.easyImageState = easyImageState;
    }

    /**
     * For database-backed modules every entry of mFormInputValue is copied, empty strings
     * included, so subfields and undisplayed fields are saved too. For in-memory modules only
     * non-empty values read from the displayed views of mFields are copied.
     */
    private void saveFormDataInBundle(Bundle outState) {
        List<ModuleField> moduleFields;
        Module module = getModule();

        /** Use DB fields if DB's module object has a valid id, else we assume we are working in-memory */
        boolean useDBFields = (module != null && !TextUtils.isEmpty(module.realmGet$id()));
        if (useDBFields) {
            if(mFormInputValue == null){
                mFormInputValue = new HashMap<>();
            }
            for (Map.Entry<String, String> entry: mFormInputValue.entrySet()) {
                outState.putString(entry.getKey(), entry.getValue());
            }

        } else {
            moduleFields = mFields;
            if (mParentViewGroup != null) {
                for (ModuleField moduleField : moduleFields) {
                    BaseField fieldView = getFormFieldView(moduleField.realmGet$key());

                    if (fieldView != null) {
                        String fieldValue = fieldView.getValue();
                        if (!TextUtils.isEmpty(fieldValue)) {
                            outState.putString(moduleField.realmGet$key(), fieldValue);
                        }
                    }
                }
            }
        }
    }

    /**
     * The progress bar is shown and hidden within this same call, so it is only left visible if
     * queryDynamicData shows it again for a request. A key that feeds a dynamic field takes the
     * refetch path even if other fields also depend on it; that path ends in createFormViews,
     * which applies the dependencies too.
     */
    @Override
    public void onViewDataChanged(BaseField viewField) {
        ModuleField moduleField = viewField.getModuleField();

        showProgressBar(mProgressBar);
        // Dependencies
        if (moduleField != null && moduleField.realmGet$key() != null) {

            // Save Form data - might be a new value not yet interpreted by realm
            mFormInputValue.put(moduleField.realmGet$key(), viewField.getValue());

            // Example: if field "city" has values_api_key "country", editing "country" puts "city"
            // back into the pending set, so its options are fetched again with the new country
            // value before the form is rebuilt.
            if (mDynamicDataDependencyFieldKeys.contains(moduleField.realmGet$key())) {
                // check for data update by querying server & hiding/showing fields
                // Find which dynamic data fields use the changed field as update source
                for (ModuleField dynamicDataField : mAllDynamicDataFields) {
                    if (!TextUtils.isEmpty(dynamicDataField.realmGet$values_api_key())
                            && dynamicDataField.realmGet$values_api_key().equals(moduleField.realmGet$key())) {
                        mDynamicDataFieldsNeedValue.add(dynamicDataField);
                    }
                }
                queryDynamicData();
            } else if (mDependencyFieldKeys.contains(moduleField.realmGet$key())) {
                // Refresh view - hide/show fields
                createFormViews();
            }
        }
        hideProgressBar(mProgressBar);
    }

    /**
     * Formats the last known location as "latitude,longitude", for example "51.5,-0.12", or
     * returns an empty string when no location has arrived yet.
     */
    private String getGPSLocationHelper() {
        String locationString = "";
        if (mLastLocation != null) {
            locationString = String.valueOf(mLastLocation.getLatitude()) + "," + String.valueOf(mLastLocation.getLongitude());
            Timber.d("GPS location: " + locationString);
        }
        return locationString;
    }

    @Override
    protected void onLocationMonitoringStarted() {
        // A GPS submit is waiting for a location
        if (mPendingGPSSubmit) {
            showProgressBar(mProgressBar);
        }
    }

    /**
     * The GPS field is refreshed on every update even if the coordinates did not change. A waiting
     * GPS submit is sent on the first update that brings a location, and submitGPSQuery clears the
     * pending flag so later updates do not resend it.
     */
    @Override
    protected void onLocationUpdate() {
        super.onLocationUpdate();
        if (textFieldGPS != null) {
            // Any way to avoid setting text over and over when we get callbacks and location hasn't changed?  Maybe save old lat/long and check if they've changed at all before re-setting text
            textFieldGPS.setValue(getGPSLocationHelper());
        }

        if (mPendingGPSSubmit) {
            hideProgressBar(mProgressBar);
            // we had been waiting for our location to arrive.  Now that it has, do GPS submit
            if (mLastLocation != null) {
                submitGPSQuery();
            }
        }
    }

    /**
     * Monitoring starts only when a GPS field exists and the fragment is still attached, since the
     * callback can arrive after it was removed.
     */
    @Override
    protected void onLocationServicesEnabled() {
        // Start retrieving location data if we have a location monitoring-enabled field (textFieldGPS is not null)
        if (locationMonitoringRequired() && isAdded()) {
            startLocationMonitoring();
        }
    }

    @Override
    protected void onLocationServicesNotEnabled() {
        // User probably declined to turn on location services when they were prompted
        if (locationServicesRequired() && isAdded()) {
            displaySnackbar(getString(R.string.form_location_services_denied_msg));
        }
    }

    /**
     * The payment request code resumes the submit first; every result, including that one, is then
     * also handed to the picker, which ignores results that are not its own. Only the first picked
     * file is used, and it goes to whichever photo view selectedPhotoField points to.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_PROCESS_PAYMENT) {
            handleSubmitAfterPaymentSuccess();
        }

        easyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new EasyImage.Callbacks() {

            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {
                Timber.e(error, "Image Picker Error: %s", error.getMessage());
            }

            @Override
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                File photoFile = imageFiles[0].getFile();

                selectedPhotoField.addPhoto(photoFile);

                Timber.i("Image Picker Success");
            }

            @Override
            public void onCanceled(MediaSource source) {
                Timber.i( "Image Picker cancelled");
            }
        });
    }

    @Override
    protected void onLocationPermissionGranted() {

        // Start up monitoring now and set the value of the GPS field (empty until a location arrives)
        startLocationMonitoring();
        if (textFieldGPS != null) {
            textFieldGPS.setValue(getGPSLocationHelper());
        }
    }

    @Override
    protected void onLocationPermissionDenied() {
        // If we have a GPS field or the user has/had selected the "Submit GPS" button
        if (locationMonitoringRequired() && isAdded()) {
            displaySnackbar(getString(R.string.form_location_permission_denied_msg));
        }
    }

    /**
     * Dynamic-data responses are handled here and never passed to the base class. Example: with
     * two pending fields A and B, the reply for A stores its values, removes A and requests B; the
     * reply for B empties the set, hides the progress bar and builds the form. A reply without
     * values still removes its field, so the chain always advances.
     */
    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType requestType, boolean next, BaseResponse response) {
        if (!isAdded()) {
            return;
        }

        if (requestType == ApiClient.RequestListener.APIRequestType.DYNAMIC_DATA) {
            DynamicDataResponse dynamicDataResponse = (DynamicDataResponse) response;

            if (dynamicDataResponse != null && dynamicDataResponse.field != null && dynamicDataResponse.field.values != null) {
                // There was data
                mDynamicModuleFieldValues.put(mQueryingDynamicDataField.realmGet$key(), dynamicDataResponse.field.values);
            }
            mDynamicDataFieldsNeedValue.remove(mQueryingDynamicDataField);
            mQueryingDynamicDataField = null;

            if (mDynamicDataFieldsNeedValue.isEmpty()) {
                // All done
                hideProgressBar(mProgressBar);
                createFormViews();
            } else {
                queryDynamicData();
            }
        } else {
            // Every other request type ends the submit: the bar is hidden, the guard is cleared,
            // and the base class also gets the response after the type-specific handling below.
            hideProgressBar(mProgressBar);

            // This flag is set when submission is initiated
            submitInProgress = false;

            if (requestType == ApiClient.RequestListener.APIRequestType.SEND_DATA) {
                // After sending data, alert user of success
                if(!TextUtils.isEmpty(submissionMessage)){
                    mFragmentEventListener.onDisplayAlertDialog(getString(R.string.alert_form_sent_title), submissionMessage);
                }
                else {
                    mFragmentEventListener.onDisplayAlertDialog(getString(R.string.alert_form_sent_title), getString(R.string.alert_form_sent));
                }
            } else if (requestType == ApiClient.RequestListener.APIRequestType.PAYMENTS_GET_PRODUCTS) {
                // The price tag is summed from the selected option of each displayed product list,
                // reading additional_info JSON on the option whose key equals the value sent in
                // mData. Example: two lists whose selections carry total_amount 10.5 and 4.5 in
                // USD give "USD 15.0"; the currency comes from the last match, and no match gives
                // " 0.0".
                float totalAmount = 0;
                String currency = "";
                if(mProductListFields != null && !mProductListFields.isEmpty()) {
                    for (ModuleField productListField : mProductListFields) {
                        for (ModuleFieldValue moduleFieldValue : productListField.realmGet$values()) {
                            if (moduleFieldValue.realmGet$key().equals(mData.get(productListField.realmGet$key()))) {
                                String jsonString = moduleFieldValue.realmGet$additional_info();
                                JsonObject jsonObject = new Gson().fromJson(jsonString, JsonElement.class).getAsJsonObject();
                                currency = jsonObject.get("currency").getAsString();
                                totalAmount += jsonObject.get("total_amount").getAsFloat();
                            }
                        }
                    }
                }
                String priceTag = currency+ " "+totalAmount;
                PaymentsGetProductsResponse paymentsResponse = (PaymentsGetProductsResponse) response;
                // The payment activity is launched only for a provider PaymentsUtils accepts and
                // at least one product; the serialized response, price tag and form data go with
                // it, and the result comes back through mStartForResult.
                if(PaymentsUtils.isPaymentProviderValid(paymentsResponse.provider) && paymentsResponse.products.size() > 0) {
                    String json = new Gson().toJson(paymentsResponse);
                    Bundle bundle = getArguments();

                    Intent intent = new Intent(SodaApp.get(), StripePaymentCollectActivity.class);
                    intent.putExtra("database_name", bundle.getString("arg_database_name"));
                    intent.putExtra("result_json", json);
                    intent.putExtra("price_tag", priceTag);
                    intent.putExtra("form_data", ((Serializable) mData));
                    mStartForResult.launch(intent);
                }
                else {
                    mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), getResources().getString(R.string.payment_provider_invalid));
                }
            }

            super.onRequestComplete(requestType, next, response);
        }
    }

    /**
     * A dynamic-data failure clears the in-flight field but leaves it in the pending set, so the
     * retry button asks for the same field again. For sends, only throttle errors and unknown
     * errors that QueuedSubmissionManager considers retryable for the status code offer queuing,
     * and only when the form is not a product form.
     */
    @Override
    public void onRequestFailure(ApiClient.RequestListener.APIRequestType requestType, RequestError requestError) {
        if (isAdded()) {
            hideProgressBar(mProgressBar);
            submitInProgress = false;

            if (requestType == ApiClient.RequestListener.APIRequestType.DYNAMIC_DATA) {
                mQueryingDynamicDataField = null;
                showDynamicDataError(requestError.getMessage());
            } else {
                if (shouldQueueFormIfNoNetwork() && (requestError.getType() == RequestError.Type.THROTTLEERROR || (requestError.getType() == RequestError.Type.UNKNOWNERROR && QueuedSubmissionManager.shouldRetryAfterError(requestError.getHttpStatusCode())))) {
                    String errorMessage = requestError.getMessage();
                    if (errorMessage != null) {
                        // Trailing dots are collapsed into exactly one so the message reads well
                        // inside the retry text: "Server busy..." becomes "Server busy.",
                        // "Timeout" becomes "Timeout.", and a null message becomes an empty
                        // string.
                        errorMessage = errorMessage.replaceAll("\\.+$", "") + ".";
                    } else {
                        errorMessage = "";
                    }
                    showErrorAndQueueFormDialog(errorMessage);
                } else {
                    mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), requestError.getMessage());
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled and offers only OK, which queues the payload. A successful
     * queue refreshes the status bar and regenerates the form, which resets every value to its
     * default; a non-empty string returned by the manager means the submission was not queued and
     * is shown in its own dialog.
     */
    protected void showErrorAndQueueFormDialog(String errorString) {
        if (canDisplayDialog(getActivity())) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

            alertDialog.setTitle(getString(R.string.error_form_queue_submission_title));
            alertDialog.setMessage(getString(R.string.error_form_submission_failed_retry, errorString, getString(R.string.app_name)));
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String dbName = getArguments().getString("arg_database_name");
                    String moduleId = getArguments().getString("arg_module_id");

                    if (getModule() != null) {
                        String moduleName = getModule().realmGet$name();
                        // Queues whatever mData holds from the submit attempt that just failed,
                        // tagged with the current app language and the module type submitForm() sends.
                        String moduleType = getModule().getSubType() == Module.SubType.ENHANCED_FORM_PROFILE_DEFAULT ? getString(R.string.api_enhanced_access_profile_edit) : getModule().realmGet$typeActual();
                        QueuedFormSubmission queuedSubmission = QueuedFormSubmission.newInstance(dbName, moduleId, moduleType, ApiClient.getInstance().getAppLanguage(), mData);

                        // Queue the submission in the QueuedSubmissionManager
                        String errorString = QueuedSubmissionManager.getInstance().queueFormSubmission(moduleId, moduleName, queuedSubmission);
                        if (TextUtils.isEmpty(errorString)) {
                            updateFormQueueStatusBar();
                            // Rebuild the form to indicate the values have been stored
                            generateForm();
                        } else {
                            AlertDialog.Builder errorDialog = new AlertDialog.Builder(getActivity());
                            errorDialog.setMessage(errorString);
                            errorDialog.setCancelable(true);
                            errorDialog.setPositiveButton(R.string.general_ok, null);
                            errorDialog.create().show();
                        }
                    }
                }
            });

            alertDialog.create().show();
        }
    }

    /**
     * Swaps the form for the error panel. The retry listener is set again on each call, and
     * pressing it restores the form and restarts the pending fetches, which build the form when
     * they finish.
     */
    protected void showDynamicDataError(String errorString) {
        mFormContentScrollView.setVisibility(View.GONE);

        mDynamicDataErrorView.setVisibility(View.VISIBLE);
        mDynamicDataErrorMessageTv.setText(errorString);

        mDynamicDataErrorRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFormContentScrollView.setVisibility(View.VISIBLE);
                mDynamicDataErrorView.setVisibility(View.GONE);
                queryDynamicData();
            }
        });
    }

    @Override
    protected void onDataUpdated() {
        // Any data refresh from the base class rebuilds the form from scratch, discarding values
        // typed so far.
        super.onDataUpdated();
        generateForm();
    }

    @Override
    protected void handleFormQueueStatusUpdate(String id) {
        if (isAdded()) {
            updateFormQueueStatusBar();
        }
    }

    /**
     * Product forms never offer queuing; they report offline errors with a snackbar instead.
     */
    protected boolean shouldQueueFormIfNoNetwork() {
        return !isProductForm();
    }

    /**
     * Hidden for modules without an id and for forms that never had a queue. Failed submissions
     * take precedence over pending ones, and a queue with neither is hidden. The details link is
     * rewired each time to open the queue details for this module.
     */
    private void updateFormQueueStatusBar() {
        Module module = getModule();
        if (module == null || TextUtils.isEmpty(module.realmGet$id())) {
            mQueueStatusContainer.setVisibility(View.GONE);
            return;
        }

        FormQueue formQueue = QueuedSubmissionManager.getInstance().getFormQueue(getModule().realmGet$id());
        if (formQueue == null) {
            // hasn't been a queued submission for this form
            mQueueStatusContainer.setVisibility(View.GONE);
        } else {
            // wire the mTextViewOpenDetails to open up the QueuedSubmissionDetailsFragment

            mTextViewOpenDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = getArguments();
                    String appName = getString(R.string.queued_form_submission_title);
                    QueuedSubmissionDetailsFragment fragment = QueuedSubmissionDetailsFragment.newInstance(appName, bundle.getString("arg_database_name"), getModule().realmGet$id());
                    mFragmentEventListener.onNewFragment(fragment, null, true);
                }
            });


            if (formQueue.hasFailedSubmissions()) {
                mImageViewQueueStatus.setColorFilter(ContextCompat.getColor(getActivity(), R.color.errorIconColor));
                mTextViewQueueStatus.setText(R.string.error_form_submission_failed);
                mQueueStatusContainer.setVisibility(View.VISIBLE);
            } else if (formQueue.hasPendingSubmissions()) {
                mImageViewQueueStatus.setColorFilter(ContextCompat.getColor(getActivity(), R.color.warningIconColor));
                mTextViewQueueStatus.setText(R.string.error_form_submission_pending);
                mQueueStatusContainer.setVisibility(View.VISIBLE);
            } else {
                // Queue is empty - nothing to display
                mQueueStatusContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates an unattached view for every field that is GPS, or neither setup-only nor
     * internal-only, recording field, view and initial value in the shared maps. These views exist
     * before any dynamic values are fetched and are never shown.
     */
    protected void processAndCreateAllFieldViews() {
        Module module = getModule();
        /** Use DB fields if DB's module object has a valid id, else we assume we are working in-memory */
        boolean useDbFields = (module != null && !TextUtils.isEmpty(module.realmGet$id()));

        List<ModuleField> moduleFields;
        if (useDbFields) {
            moduleFields = DataManager.getInstance().getModuleFields(module.realmGet$id());
        } else {
            moduleFields = mFields;
        }

        for (Iterator<ModuleField> iterator = moduleFields.iterator(); iterator.hasNext(); ) {
            ModuleField moduleField = iterator.next();

            // Hide fields where 'Only Setup' checkbox is checked in Forms module setup
            // Hide fields where 'Internal Only' checkbox is checked in Forms module setup
            // UNLESS it is a GPS field - we always include these.
            // NOTE: This logic replicated in generateFields() below
            if (moduleField.getType() == ModuleField.Type.GPS || (!moduleField.realmGet$onlysetup() && !moduleField.realmGet$internal_only())) {
                processAndCreateFieldView(moduleField, null);
            }
        }
    }

    /**
     * Clears and rebuilds the visible layout. Links are bucketed first: sign-up links and links
     * whose before_key is "__submit__" go before the submit button, links with no before_key go at
     * the end, and the rest are placed just above the field whose key equals their before_key.
     * Fields are then laid out group by group.
     */
    protected void generateFields() {
        mAddSeparator = false;
        List<ModuleLink> moduleLinks = new ArrayList<>();
        Bundle bundle = getArguments();

        if (bundle != null) {
            String databaseName = getArguments().getString("arg_database_name", null);
            String moduleId = getArguments().getString("arg_module_id", null);

            if (!TextUtils.isEmpty(databaseName) && !TextUtils.isEmpty(moduleId)) {
                moduleLinks = DataManager.getInstance().getModuleLinks(databaseName, moduleId, null);
            }
        }

        Map<String, List<ModuleLink>> moduleLinksButtonKeyMap = new HashMap<>();
        mBeforeSubmitModuleLinks = new ArrayList<>();
        mEndModuleLinks = new ArrayList<>();

        for (ModuleLink moduleLink : moduleLinks) {

            if (moduleLink.getType() != null && moduleLink.getType() == ModuleLink.Type.ENHANCED_ACCESS_SIGN_UP) {
                mBeforeSubmitModuleLinks.add(moduleLink);
            } else if (TextUtils.isEmpty(moduleLink.realmGet$button().realmGet$before_key())) {
                mEndModuleLinks.add(moduleLink);
            } else if (moduleLink.realmGet$button().realmGet$before_key().equals("__submit__")) {
                mBeforeSubmitModuleLinks.add(moduleLink);
            } else {
                List<ModuleLink> moduleLinksWithButtonKey;

                if (moduleLinksButtonKeyMap.containsKey(moduleLink.realmGet$button().realmGet$before_key())) {
                    moduleLinksWithButtonKey = moduleLinksButtonKeyMap.get(moduleLink.realmGet$button().realmGet$before_key());
                } else {
                    moduleLinksWithButtonKey = new ArrayList<>();
                }

                moduleLinksWithButtonKey.add(moduleLink);
                moduleLinksButtonKeyMap.put(moduleLink.realmGet$button().realmGet$before_key(), moduleLinksWithButtonKey);
            }
        }

        mPhotoFields = new ArrayList<>();
        mProductListFields = new ArrayList<>();

        mParentViewGroup.removeAllViews();
        mParentViewGroup.invalidate();

        Module module = getModule();

        /** Use DB fields if DB's module object has a valid id, else we assume we are working in-memory */
        boolean useDBFields = (module != null && !TextUtils.isEmpty(module.realmGet$id()));

        List<ModuleField> moduleFields;
        List<ModuleRecord> moduleRecords = null;
        if (useDBFields) {
            moduleFields = DataManager.getInstance().getModuleFields(module.realmGet$id());
            moduleRecords = getModuleRecords();
        } else {
            moduleFields = mFields;
        }

        // Fields are bucketed by group number and the buckets laid out in ascending order; for
        // example groups 2, 0, 1 in the field list are shown as 0, 1, 2, each bucket keeping the
        // fields' original order.
        Map<Integer, List<ModuleField>> groupsMap = new HashMap<>();

        for (Iterator<ModuleField> iterator = moduleFields.iterator(); iterator.hasNext(); ) {
            ModuleField moduleField = iterator.next();
            Integer group = moduleField.realmGet$group();

            if (groupsMap.containsKey(group)) {
                List<ModuleField> moduleFieldsWithGroup = groupsMap.get(group);
                moduleFieldsWithGroup.add(moduleField);
            } else {
                List<ModuleField> moduleFieldsWithGroup = new ArrayList<>();
                moduleFieldsWithGroup.add(moduleField);
                groupsMap.put(moduleField.realmGet$group(), moduleFieldsWithGroup);
            }
        }

        List<Integer> keys = new ArrayList<>(groupsMap.keySet());
        Collections.sort(keys);

        RealmList<ModuleDataItem> moduleDataItems = null;
        // Prefill values come only from the first module record's data items, and never for in-app
        // push modules.
        if(!isInAppPush){
            if (moduleRecords != null && moduleRecords.size() > 0) {
                // Find ModuleRecord.ModuleRecordData
                moduleDataItems = moduleRecords.get(0).realmGet$data().realmGet$items();
            }
        }

        mHasExternalSignInButton = false;
        mGroupMapDisplayedFields = new HashMap<>();
        // Each group gets its own vertical layout; groups in which nothing was displayed are
        // skipped. A 2-pixel separator goes before every added group except the first, since it is
        // only added when the parent already has children.
        for (Integer key:keys) {
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            List<ModuleField> moduleFieldsWithGroup = groupsMap.get(key);
            for (Iterator<ModuleField> iterator = moduleFieldsWithGroup.iterator(); iterator.hasNext(); ) {
                ModuleField moduleField = iterator.next();

                if (moduleField.getType() == ModuleField.Type.GPS || (!moduleField.realmGet$onlysetup() && !moduleField.realmGet$internal_only())) {
                    if (moduleLinksButtonKeyMap.containsKey(moduleField.realmGet$key())) {
                        List<ModuleLink> moduleLinksWithKey = moduleLinksButtonKeyMap.get(moduleField.realmGet$key());
                        addModuleLinksToLayout(moduleLinksWithKey, linearLayout);
                    }

                    addFieldViewToContainer(moduleField, key, linearLayout, moduleDataItems);
                }
            }

            if (linearLayout.getChildCount() > 0) {
                // Add separator if there's already content (except for 0th group)
                if (mParentViewGroup.getChildCount() > 0) {
                    View view = new View(getActivity());
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                    view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.separatorColor));

                    mParentViewGroup.addView(view);
                }

                mParentViewGroup.addView(linearLayout);
            }
        }
    }

    /**
     * Records one field, creates its unattached view and stores the view's starting value. A
     * subfield array gets no view of its own; its children are expanded recursively with the same
     * data items, so nested arrays are handled at any depth.
     */
    protected void processAndCreateFieldView(ModuleField moduleField, final List<ModuleDataItem> moduleDataItems) {
        if (moduleField == null || TextUtils.isEmpty(moduleField.realmGet$key())) {
            return;
        }

        mAllProcessedFormFieldsMap.put(moduleField.realmGet$key(), moduleField);

        if (moduleField.getType() == ModuleField.Type.PHOTO) {
            BaseField baseField = createFieldView(moduleField, moduleDataItems);
            if(baseField instanceof PhotoField) {
                PhotoField photoField = (PhotoField) baseField;
                addFieldViewToMap(moduleField.realmGet$key(), photoField);
                mFormInputValue.put(moduleField.realmGet$key(), photoField.getValue());
            }
        } else if (moduleField.getType() == ModuleField.Type.MULTI_PHOTO){
            BaseField baseField = createFieldView(moduleField, moduleDataItems);
            if(baseField instanceof MultiPhotoField) {
                MultiPhotoField multiPhotoField = (MultiPhotoField) baseField;
                addFieldViewToMap(moduleField.realmGet$key(), multiPhotoField);
                mFormInputValue.put(moduleField.realmGet$key(), multiPhotoField.getValue());

            }
        } else if (moduleField.getType() == ModuleField.Type.SELECT_LIST
                || moduleField.getType() == ModuleField.Type.PRODUCT_LIST) {
            BaseField baseField = createFieldView(moduleField, moduleDataItems);
            if(baseField instanceof SelectListField) {
                SelectListField selectListField = (SelectListField) baseField;
                addFieldViewToMap(moduleField.realmGet$key(), selectListField);
                mFormInputValue.put(moduleField.realmGet$key(), selectListField.getValue());
            }
        }else if (moduleField.getType() == ModuleField.Type.CHECKBOX) {
            BaseField baseField = createFieldView(moduleField, moduleDataItems);
            if(baseField instanceof CheckBoxField) {
                CheckBoxField checkBoxField = (CheckBoxField) baseField;
                addFieldViewToMap(moduleField.realmGet$key(), checkBoxField);
                mFormInputValue.put(moduleField.realmGet$key(), checkBoxField.getValue());
            }
        } else if (moduleField.getType() == ModuleField.Type.CHECKBOX_ARRAY) {
            BaseField baseField = createFieldView(moduleField, moduleDataItems);
            if(baseField instanceof CheckBoxArrayField) {
                CheckBoxArrayField checkBoxArrayField = (CheckBoxArrayField) baseField;
                addFieldViewToMap(moduleField.realmGet$key(), checkBoxArrayField);
                mFormInputValue.put(moduleField.realmGet$key(), checkBoxArrayField.getValue());
            }
        } else if (moduleField.getType() == ModuleField.Type.MULTI_SELECT) {
            BaseField baseField = createFieldView(moduleField, moduleDataItems);
            if(baseField instanceof MultiSelectListField) {
                MultiSelectListField multiSelectListField = (MultiSelectListField) baseField;
                addFieldViewToMap(moduleField.realmGet$key(), multiSelectListField);
                mFormInputValue.put(moduleField.realmGet$key(), multiSelectListField.getValue());
            }
        } else if (moduleField.getType() == ModuleField.Type.SUBMIT_BUTTON) {
            // The gps_submit button is skipped entirely when the location_monitoring_allowed
            // resource is false. Any other submit button is always kept, and btnFieldGPSSubmit is
            // set for it as well.
            boolean isGPSKey = moduleField.realmGet$key().equals("gps_submit");
            boolean locationMonitoringAllowed = getResources().getBoolean(R.bool.location_monitoring_allowed);
            // Skip over the GPS submit button if location monitoring not allowed
            if (!isGPSKey || locationMonitoringAllowed) {
                BaseField baseField = createFieldView(moduleField, moduleDataItems);
                if(baseField instanceof ButtonField) {
                    ButtonField buttonField = (ButtonField) baseField;
                    addFieldViewToMap(moduleField.realmGet$key(), buttonField);
                    btnFieldGPSSubmit = buttonField;
                }
            }
        } else if (moduleField.getType() == ModuleField.Type.EXTERNAL_SIGN_IN_BUTTON) {
            mHasExternalSignInButton = true;
            BaseField baseField = createFieldView(moduleField, moduleDataItems);
            if(baseField instanceof ButtonField) {
                ButtonField buttonField = (ButtonField) baseField;
                addFieldViewToMap(moduleField.realmGet$key(), buttonField);
            }
        } else if (moduleField.getType() == ModuleField.Type.BOOLEAN) {
            BaseField baseField = createFieldView(moduleField, moduleDataItems);
            if(baseField instanceof CheckBoxField) {
                CheckBoxField checkBoxField = (CheckBoxField) baseField;
                addFieldViewToMap(moduleField.realmGet$key(), checkBoxField);
                mFormInputValue.put(moduleField.realmGet$key(), checkBoxField.getValue());
            }
        } else if (moduleField.getType() == ModuleField.Type.DATE || moduleField.getType() == ModuleField.Type.TIME || moduleField.getType() == ModuleField.Type.DATETIME_TZ) {
            BaseField baseField = createFieldView(moduleField, moduleDataItems);
            if(baseField instanceof PickerField) {
                PickerField pickerField = (PickerField) baseField;
                addFieldViewToMap(moduleField.realmGet$key(), pickerField);
                mFormInputValue.put(moduleField.realmGet$key(), pickerField.getValue());
            }
        } else if (moduleField.getType() == ModuleField.Type.SUBFIELD_ARRAY) {
            // We need to loop through the array of fields (expanding them as we go)
            if (moduleField.realmGet$fields() == null || moduleField.realmGet$fields().isEmpty()) {
                return;
            }

            // Managed subfields are copied out of Realm before their key is rewritten, so renaming
            // the key does not touch the stored object; the key from the original subfield is used
            // for the rename. Example: parent "address" with the prefix flag and subfield "city"
            // becomes "address.city", while a subfield already named "address.city" is left as is.
            Realm realm = Realm.getDefaultInstance();

            for (Iterator<ModuleField> iterator = moduleField.realmGet$fields().iterator(); iterator.hasNext(); ) {
                ModuleField subField = iterator.next();
                ModuleField finalField;

                if (subField.isManaged() && subField.isValid()) {
                    // The subField is managed; create unmanaged copy
                    finalField = realm.copyFromRealm(subField);
                } else {
                    finalField = subField;
                }

                // Prepend the key of the current subfield with the key of the parent
                if (moduleField.realmGet$use_prefix_for_subfield() && !String.valueOf(subField.realmGet$key()).startsWith(moduleField.realmGet$key() + ".")) {
                    finalField.realmSet$key(moduleField.realmGet$key() + "." + subField.realmGet$key());
                }else {
                    finalField.realmSet$key(subField.realmGet$key());
                }

                processAndCreateFieldView(finalField, moduleDataItems);
            }
        } else if (moduleField.getType() != ModuleField.Type.UNKNOWN) {
            BaseField baseField = createFieldView(moduleField, moduleDataItems);
            if(baseField instanceof TextEditField) {
                TextEditField textEditField = (TextEditField) baseField;
                addFieldViewToMap(moduleField.realmGet$key(), textEditField);
                mFormInputValue.put(moduleField.realmGet$key(), textEditField.getValue());
            }
        }
    }

    /**
     * Makes a new view on every call, so the same field can have several views: the processed one,
     * the displayed one and throwaways made by shouldDisplayField. The starting value comes from
     * mFormInputValue when present, otherwise from the field's default; for booleans, dates and
     * text a matching record data item takes precedence. Returns null for a missing or empty key,
     * a subfield array, an unknown type, and a disallowed gps_submit button.
     */
    protected BaseField createFieldView(final ModuleField moduleField, final List<ModuleDataItem> moduleDataItems) {
        if (moduleField != null && !TextUtils.isEmpty(moduleField.realmGet$key())) {
            if (moduleField.getType() == ModuleField.Type.PHOTO) {
                PhotoField photoField = new PhotoField(getActivity(), mFragment, moduleField);

                // After recreation the tapped photo field's view is a new object; matching the
                // saved key points selectedPhotoField at it so a pending pick is delivered to the
                // right field.
                if(TextUtils.equals(selectedPhotoFieldModuleFieldKey, moduleField.realmGet$key())){
                    selectedPhotoField = photoField;
                }

                photoField.setOnClickListener(v -> {
                    selectedPhotoField = photoField;
                    selectedPhotoFieldModuleFieldKey = moduleField.realmGet$key();
                    easyImage.openChooser(InputFormModuleFragment.this);
                });

                photoField.setTitle(getTitleString(moduleField, true));

                if (mFormInputValue.get(moduleField.realmGet$key()) == null) {
                    photoField.setToDefaultJson();
                } else {
                    photoField.setValue(mFormInputValue.get(moduleField.realmGet$key()));
                }

                photoField.setTag(moduleField.realmGet$key());
                photoField.setDataChangeListener(this);
                return photoField;
            } else if (moduleField.getType() == ModuleField.Type.MULTI_PHOTO) {
                MultiPhotoField multiPhotoField = new MultiPhotoField(getActivity(), mFragment, moduleField);

                if(TextUtils.equals(selectedPhotoFieldModuleFieldKey, moduleField.realmGet$key())){
                    selectedPhotoField = multiPhotoField;
                }

                multiPhotoField.setOnClickListener(v -> {
                    selectedPhotoField = multiPhotoField;
                    selectedPhotoFieldModuleFieldKey = moduleField.realmGet$key();
                    easyImage.openChooser(InputFormModuleFragment.this);
                });


                multiPhotoField.setTitle(getTitleString(moduleField, true));

                if (mFormInputValue.get(moduleField.realmGet$key()) == null) {
                    multiPhotoField.setToDefaultJson();
                } else {
                    multiPhotoField.setValue(mFormInputValue.get(moduleField.realmGet$key()));
                }


                multiPhotoField.setTag(moduleField.realmGet$key());
                multiPhotoField.setDataChangeListener(this);
                return multiPhotoField;
            } else if (moduleField.getType() == ModuleField.Type.SELECT_LIST ||
                    moduleField.getType() == ModuleField.Type.PRODUCT_LIST) {

                SelectListField selectListField = new SelectListField(getActivity(), moduleField);
                if (mFormInputValue.get(moduleField.realmGet$key()) == null) {
                    selectListField.setToDefaultJson();
                } else {
                    selectListField.setValue(mFormInputValue.get(moduleField.realmGet$key()));
                }

                // Dynamic values are applied only once fetched; until then the field shows
                // whatever its own definition provides.
                if (moduleField.realmGet$use_values_api() && mDynamicModuleFieldValues.containsKey(moduleField.realmGet$key())) {
                    // Set any dynamic data values we've retrieved on the module views
                    selectListField.setDynamicModuleFieldValues((List) mDynamicModuleFieldValues.get(moduleField.realmGet$key()));
                }

                selectListField.setTag(moduleField.realmGet$key());
                selectListField.setDataChangeListener(this);
                // The progress bar follows the option selector's visibility, shown while it is
                // open and hidden when it closes.
                selectListField.setSelectorVisibilityChangedListener(visible -> {
                    if(visible){
                        showProgressBar(mProgressBar);
                    }
                    else {
                        hideProgressBar(mProgressBar);
                    }
                });

                return selectListField;
            } else if (moduleField.getType() == ModuleField.Type.CHECKBOX) {
                CheckBoxField checkBoxField = new CheckBoxField(getActivity(), moduleField);
                checkBoxField.setTitle(getTitleString(moduleField, true));
                if (mFormInputValue.get(moduleField.realmGet$key()) == null) {
                    checkBoxField.setToDefaultJson();
                } else {
                    checkBoxField.setValue(mFormInputValue.get(moduleField.realmGet$key()));
                }
                checkBoxField.setTag(moduleField.realmGet$key());
                checkBoxField.setDataChangeListener(this);

                return checkBoxField;
            } else if (moduleField.getType() == ModuleField.Type.CHECKBOX_ARRAY) {
                CheckBoxArrayField checkBoxArrayField = new CheckBoxArrayField(getActivity(), moduleField);
                if (mFormInputValue.get(moduleField.realmGet$key()) == null) {
                    checkBoxArrayField.setToDefaultJson();
                } else {
                    checkBoxArrayField.setValue(mFormInputValue.get(moduleField.realmGet$key()));
                }

                if (moduleField.realmGet$use_values_api() && mDynamicModuleFieldValues.containsKey(moduleField.realmGet$key())) {
                    // Set any dynamic data values we've retrieved on the module views
                    checkBoxArrayField.setDynamicModuleFieldValues((List) mDynamicModuleFieldValues.get(moduleField.realmGet$key()));
                }

                checkBoxArrayField.setTag(moduleField.realmGet$key());
                checkBoxArrayField.setDataChangeListener(this);

                return checkBoxArrayField;
            }else if (moduleField.getType() == ModuleField.Type.MULTI_SELECT) {
                MultiSelectListField multiSelectListField = new MultiSelectListField(getActivity(), moduleField);
                if (mFormInputValue.get(moduleField.realmGet$key()) == null) {
                    multiSelectListField.setToDefaultJson();
                } else {
                    multiSelectListField.setValue(mFormInputValue.get(moduleField.realmGet$key()));
                }

                if (moduleField.realmGet$use_values_api() && mDynamicModuleFieldValues.containsKey(moduleField.realmGet$key())) {
                    // Set any dynamic data values we've retrieved on the module views
                    multiSelectListField.setDynamicModuleFieldValues((List) mDynamicModuleFieldValues.get(moduleField.realmGet$key()));
                }

                multiSelectListField.setTag(moduleField.realmGet$key());
                multiSelectListField.setDataChangeListener(this);
                return multiSelectListField;

            } else if (moduleField.getType() == ModuleField.Type.SUBMIT_BUTTON) {
                boolean isGPSKey = moduleField.realmGet$key().equals("gps_submit");

                boolean locationMonitoringAllowed = getResources().getBoolean(R.bool.location_monitoring_allowed);

                if (!isGPSKey || locationMonitoringAllowed) {
                    ButtonField buttonField = new ButtonField(getActivity(), moduleField);
                    buttonField.setText(moduleField.realmGet$value());
                    buttonField.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleGroupSubmit(v);
                        }
                    });

                    return buttonField;
                }
            } else if (moduleField.getType() == ModuleField.Type.EXTERNAL_SIGN_IN_BUTTON) {
                mHasExternalSignInButton = true;

                ButtonField buttonField = new ButtonField(getActivity(), moduleField);
                buttonField.setText(moduleField.realmGet$value());
                buttonField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleExternalSignIn(moduleField.realmGet$auth_url());
                    }
                });

                return buttonField;
            } else if (moduleField.getType() == ModuleField.Type.BOOLEAN) {
                CheckBoxField checkBoxField = new CheckBoxField(getActivity(), moduleField);
                checkBoxField.setTitle(getTitleString(moduleField, true));

                // A record data item with the same key sets the default value and skips the stored
                // input value entirely; otherwise a stored value wins over the field's default.
                boolean foundItemInDataItems = false;

                if (moduleDataItems != null) {
                    for (ModuleDataItem moduleDataItem : moduleDataItems) {
                        if (moduleDataItem.realmGet$key().equals(moduleField.realmGet$key())) {
                            foundItemInDataItems = true;
                            checkBoxField.setDefaultValue(moduleDataItem.realmGet$value());
                            break;
                        }
                    }
                }

                if (!foundItemInDataItems) {
                    if (mFormInputValue.get(moduleField.realmGet$key()) == null) {
                        checkBoxField.setToDefaultJson();
                    } else {
                        checkBoxField.setValue(mFormInputValue.get(moduleField.realmGet$key()));
                    }
                }

                checkBoxField.setTag(moduleField.realmGet$key());
                // Non-input fields are shown read-only, and hidden altogether when their value is
                // empty, so a blank non-editable value never appears.
                checkBoxField.getCheckBox().setEnabled(moduleField.realmGet$input());

                checkBoxField.setDataChangeListener(this);
                if (!moduleField.realmGet$input() && TextUtils.isEmpty(checkBoxField.getValue())) {
                    // Don't display fields which come 'blank' from server and aren't editable to form
                    checkBoxField.setVisibility(View.GONE);
                }

                return checkBoxField;
            } else if (moduleField.getType() == ModuleField.Type.DATE || moduleField.getType() == ModuleField.Type.TIME || moduleField.getType() == ModuleField.Type.DATETIME_TZ) {
                PickerField pickerField = new PickerField(getActivity(), moduleField, null);

                boolean foundItemInDataItems = false;

                if (moduleDataItems != null) {
                    for (ModuleDataItem moduleDataItem : moduleDataItems) {
                        if (moduleDataItem.realmGet$key().equals(moduleField.realmGet$key())) {
                            foundItemInDataItems = true;
                            pickerField.setDefaultValue(moduleDataItem.realmGet$value());
                            break;
                        }
                    }
                }

                if (!foundItemInDataItems) {
                    if (mFormInputValue.get(moduleField.realmGet$key()) == null) {
                        pickerField.setToDefaultJson();
                    } else {
                        pickerField.setValue(mFormInputValue.get(moduleField.realmGet$key()));
                    }
                }

                pickerField.setTag(moduleField.realmGet$key());
                pickerField.getValueView().setEnabled(moduleField.realmGet$input());

                pickerField.setDataChangeListener(this);
                if (!moduleField.realmGet$input()
                        && TextUtils.isEmpty(pickerField.getValue())) {
                    // Don't display fields which come 'blank' from server and aren't editable to form
                    pickerField.setVisibility(View.GONE);
                }

                return pickerField;
            } else if (moduleField.getType() == ModuleField.Type.SUBFIELD_ARRAY) {
                // Subfield arrays have no view of their own
            } else if (moduleField.getType() != ModuleField.Type.UNKNOWN) {
                TextEditField textField = new TextEditField(getActivity(), moduleField);
                textField.setTitle(getTitleString(moduleField, true));

                // Every text field asks the keyboard for a Next action, and focusing one dismisses
                // any snackbar still on screen so it does not cover the keyboard area.
                textField.getValueView().setImeOptions(EditorInfo.IME_ACTION_NEXT);
                textField.getValueView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus && mSnackbar != null && mSnackbar.isShown()) {
                            mSnackbar.dismiss();
                        }
                    }
                });

                switch (moduleField.getType()) {
                    case TEXTAREA:
                        textField.getValueView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        textField.getValueView().setMinLines(3);
                        textField.getValueView().setSingleLine(false);
                        break;

                    case PHONE:
                        textField.getValueView().setInputType(InputType.TYPE_CLASS_PHONE);
                        break;

                    case EMAIL:
                    case USERNAME:
                        textField.getValueView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        break;

                    case PASSWORD:
                        textField.setupAsPasswordField();
                        break;

                    // The GPS field is a hidden text field whose value is written by location
                    // updates. It is recorded here, so any call that builds a GPS view, including
                    // the throwaway views of shouldDisplayField, points textFieldGPS at the newest
                    // one.
                    case GPS:
                        textField.getValueView().setInputType(InputType.TYPE_CLASS_TEXT);
                        textFieldGPS = textField;
                        textField.setVisibility(View.GONE);
                        break;

                    default:
                        textField.getValueView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                        break;
                }

                boolean foundItemInDataItems = false;

                if (moduleDataItems != null) {
                    for (ModuleDataItem moduleDataItem : moduleDataItems) {
                        if (moduleDataItem.realmGet$key().equals(moduleField.realmGet$key())) {
                            foundItemInDataItems = true;
                            textField.setDefaultValue(moduleDataItem.realmGet$value());
                            break;
                        }
                    }
                }

                if (!foundItemInDataItems) {
                    if (mFormInputValue.get(moduleField.realmGet$key()) == null) {
                        textField.setToDefaultJson();
                    } else {
                        textField.setValue(mFormInputValue.get(moduleField.realmGet$key()));
                    }
                }

                // The field's configured length is applied after the value is set.
                textField.setValueLength(moduleField.realmGet$length());
                textField.setTag(moduleField.realmGet$key());
                textField.getValueView().setEnabled(moduleField.realmGet$input());

                textField.setDataChangeListener(this);
                if (!moduleField.realmGet$input()
                        && TextUtils.isEmpty(textField.getValue())) {
                    // Don't display fields which come 'blank' from server and aren't editable to form
                    textField.setVisibility(View.GONE);
                }

                return textField;
            }
        }

        return null;
    }

    /**
     * Uses the field's value as its label and appends an asterisk to required labels when asked: a
     * required field labelled "Name" gives "Name*", an optional one stays "Name". A null field
     * yields an empty string.
     */
    private String getTitleString(ModuleField field, final boolean asterisk) {
        if (field == null) {
            return "";
        }

        String title = field.realmGet$value();

        if (asterisk && !field.realmGet$optional()) {
            title += "*";
        }

        return title;
    }

    /**
     * Adds one displayed field to a group layout, or does nothing when shouldDisplayField hides
     * it. Fields that pass are recorded as displayed before their view is created, including
     * headers and arrays, and each view's value is copied into mFormInputValue. Subfield arrays
     * add a header, then lay out their children recursively with prefixed keys, then request a
     * separator before the next field.
     */
    protected void addFieldViewToContainer(ModuleField moduleField, Integer group, LinearLayout linearLayout, final List<ModuleDataItem> moduleDataItems) {
        if (moduleField == null) {
            return;
        }

        if (!shouldDisplayField(moduleField.realmGet$key())) {
            return;
        }

        // The lookup uses the group passed in while a new entry is stored under the field's own
        // group; for top-level fields these are the same number.
        if (mGroupMapDisplayedFields.containsKey(group)) {
            List<ModuleField> moduleFieldList = mGroupMapDisplayedFields.get(group);
            moduleFieldList.add(moduleField);
        } else {
            List<ModuleField> moduleFieldList = new ArrayList<>();
            moduleFieldList.add(moduleField);
            mGroupMapDisplayedFields.put(moduleField.realmGet$group(), moduleFieldList);
        }

        // Array fields never consume the pending separator, so nested arrays do not produce
        // separators between their headers.
        if (mAddSeparator && moduleField.getType() != ModuleField.Type.SUBFIELD_ARRAY) {
            linearLayout.addView(new SeparatorField(getActivity()));
            mAddSeparator = false;
        }

        if (moduleField.getType() == ModuleField.Type.PHOTO) {
            PhotoField photoField = (PhotoField) createFieldView(moduleField, moduleDataItems);
            if (photoField != null) {
                linearLayout.addView(photoField);
                mFormInputValue.put(moduleField.realmGet$key(), photoField.getValue());
                mPhotoFields.add(photoField);
            }
        } else if (moduleField.getType() == ModuleField.Type.MULTI_PHOTO) {
            MultiPhotoField multiPhotoField = (MultiPhotoField) createFieldView(moduleField, moduleDataItems);
            if (multiPhotoField != null) {
                linearLayout.addView(multiPhotoField);
                mFormInputValue.put(moduleField.realmGet$key(), multiPhotoField.getValue());
                mPhotoFields.add(multiPhotoField);
            }
        } else if (moduleField.getType() == ModuleField.Type.PRODUCT_LIST) {
            SelectListField selectListField = (SelectListField)createFieldView(moduleField, moduleDataItems);
            if (selectListField != null) {
                linearLayout.addView(selectListField);
                mFormInputValue.put(moduleField.realmGet$key(), selectListField.getValue());
                mProductListFields.add(moduleField);
            }
        } else if (moduleField.getType() == ModuleField.Type.SUBMIT_BUTTON) {
            boolean isGPSKey = moduleField.realmGet$key().equals("gps_submit");

            boolean locationMonitoringAllowed = getResources().getBoolean(R.bool.location_monitoring_allowed);

            if (!isGPSKey || locationMonitoringAllowed) {
                BaseField baseField = createFieldView(moduleField, moduleDataItems);
                if (baseField != null) {
                    // Each displayed submit button overwrites btnFieldGPSSubmit, whatever its key.
                    btnFieldGPSSubmit = (ButtonField) baseField;
                    linearLayout.addView(btnFieldGPSSubmit);
                }
            }
        } else if (moduleField.getType() == ModuleField.Type.EXTERNAL_SIGN_IN_BUTTON) {
            mHasExternalSignInButton = true;

            BaseField baseField = createFieldView(moduleField, moduleDataItems);
            if (baseField != null) {
                linearLayout.addView(baseField);
                mFormInputValue.put(moduleField.realmGet$key(), baseField.getValue());
            }
        } else if (moduleField.getType() == ModuleField.Type.BOOLEAN || moduleField.getType() == ModuleField.Type.DATE || moduleField.getType() == ModuleField.Type.TIME || moduleField.getType() == ModuleField.Type.DATETIME_TZ || moduleField.getType() == ModuleField.Type.SELECT_LIST || moduleField.getType() == ModuleField.Type.CHECKBOX || moduleField.getType() == ModuleField.Type.CHECKBOX_ARRAY || moduleField.getType() == ModuleField.Type.MULTI_SELECT) {
            BaseField baseField = createFieldView(moduleField, moduleDataItems);
            if (baseField != null) {
                linearLayout.addView(baseField);
                mFormInputValue.put(moduleField.realmGet$key(), baseField.getValue());
            }
        } else if (moduleField.getType() == ModuleField.Type.SUBFIELD_ARRAY) {
            // We need to loop through the array of fields (expanding them as we go)
            if (moduleField.realmGet$fields() == null || moduleField.realmGet$fields().isEmpty()) {
                return;
            }

            Realm realm = Realm.getDefaultInstance();

            SectionHeaderField sectionHeaderField = new SectionHeaderField(getActivity(), moduleField);
            sectionHeaderField.setTitle(getTitleString(moduleField, false));

            linearLayout.addView(sectionHeaderField);

            for (Iterator<ModuleField> iterator = moduleField.realmGet$fields().iterator(); iterator.hasNext(); ) {
                ModuleField subField = iterator.next();
                ModuleField finalField;

                if (subField.isManaged() && subField.isValid()) {
                    // The subField is managed; create unmanaged copy
                    finalField = realm.copyFromRealm(subField);
                } else {
                    finalField = subField;
                }
                // Prepend the key of the current subfield with the key of the parent
                if (moduleField.realmGet$use_prefix_for_subfield() && !String.valueOf(subField.realmGet$key()).startsWith(moduleField.realmGet$key() + ".")) {
                    finalField.realmSet$key(moduleField.realmGet$key() + "." + subField.realmGet$key());
                }else {
                    finalField.realmSet$key(subField.realmGet$key());
                }
                addFieldViewToContainer(finalField, group, linearLayout, moduleDataItems);
            }

            mAddSeparator = true;
        } else if (moduleField.getType() == ModuleField.Type.HEADER) {
            SectionHeaderField sectionHeaderField = new SectionHeaderField(getActivity(), moduleField);
            sectionHeaderField.setTitle(getTitleString(moduleField, false));

            linearLayout.addView(sectionHeaderField);
        } else if (moduleField.getType() != ModuleField.Type.UNKNOWN) {
            TextEditField textEditField = (TextEditField) createFieldView(moduleField, moduleDataItems);
            if (textEditField != null) {
                linearLayout.addView(textEditField);
                mFormInputValue.put(moduleField.realmGet$key(), textEditField.getValue());
                mLastEditField = textEditField;
            }
        }
    }

    protected ModuleField getFormField(String fieldKey) {
        return mAllProcessedFormFieldsMap.get(fieldKey);
    }

    /**
     * Looks up a displayed view by its tag, which createFieldView sets to the field key. Only
     * views inside the visible layout are found, not the processed or throwaway ones, and the
     * first match in the view tree wins.
     */
    protected BaseField getFormFieldView(String fieldKey) {
        return (BaseField) mParentViewGroup.findViewWithTag(fieldKey);
    }

    protected String getFormInputValue(String fieldKey) {
        return mFormInputValue.get(fieldKey);
    }

    /**
     * Returns the view previously stored for the key, or null when there was none.
     */
    protected BaseField addFieldViewToMap(String key, BaseField formFieldView) {
        return mAllProcessedFieldViewsMap.put(key, formFieldView);
    }

    /**
     * Sets up the dependency keys and dynamic data fields from all processed form fields
     */
    protected void configureDependencyHandling() {
        // All four sets are recreated here, so it must run after processAndCreateAllFieldViews has
        // filled the processed-field map. Every dynamic field starts out pending, which is why the
        // first generateForm fetches all of them.
        mDependencyFieldKeys = new HashSet<>();
        mDynamicDataDependencyFieldKeys = new HashSet<>();
        mDynamicDataFieldsNeedValue = new HashSet<>();
        mAllDynamicDataFields = new HashSet<>();

        for (ModuleField moduleField : mAllProcessedFormFieldsMap.values()) {
            if (moduleField != null) {
                // update our list of fields having dependencies
                if (moduleField.realmGet$dependencies() != null && moduleField.realmGet$dependencies().size() > 0) {
                    // This is a dependent field: Add its key to the global (all fields) map
                    for (ModuleFieldDependency dependency : moduleField.realmGet$dependencies()) {
                        mDependencyFieldKeys.add(dependency.realmGet$key());
                    }
                }

                if (moduleField.realmGet$use_values_api()) {
                    // Dynamic Data Field: Set of update sources for event tracking
                    if (!TextUtils.isEmpty(moduleField.realmGet$values_api_key())) {
                        mDynamicDataDependencyFieldKeys.add(moduleField.realmGet$values_api_key());
                    }

                    // Dynamic Data Field: Add to set of all dynamic data fields
                    mAllDynamicDataFields.add(moduleField);

                    // Dynamic Data Field: Add to set of dynamic data fields needing values fetched from server
                    mDynamicDataFieldsNeedValue.add(moduleField);
                }
            }
        }
    }

    /**
     * Use dependency info of the given field to determine if field should be hidden or displayed
     */
    protected boolean shouldDisplayField(String fieldKey) {
        boolean showFlag = true;
        ModuleField moduleField = getFormField(fieldKey);

        if (moduleField != null) {
            // Are parent fields to this field hidden?  If so, it's hidden
            String[] tokens = fieldKey.split("\\.");
            if (tokens.length > 1) {
                // Extract the parent's key and call shouldDisplay on that.  Recursing until we get the base field which has no parent
                List<String> list = new ArrayList<>(Arrays.asList(tokens));
                list.remove(list.size() - 1);

                String parentKey = TextUtils.join(".", list);
                showFlag = shouldDisplayField(parentKey);
            }

            if (showFlag && moduleField.realmGet$dependencies() != null && moduleField.realmGet$dependencies().size() > 0) {
                for (ModuleFieldDependency dependency : moduleField.realmGet$dependencies()) {
                    BaseField dependencyView = createFieldView(getFormField(dependency.realmGet$key()), new ArrayList<ModuleDataItem>());

                    if (dependencyView != null && !dependencyView.evaluateDependencyWithData(getFormInputValue(dependency.realmGet$key()), dependency.realmGet$value())) {
                        // If any one of the dependency fails, this field shall not be shown
                        showFlag = false;
                        break;
                    }
                }
            }
        }

        return showFlag;
    }

    /**
     * Links marked combine with a non-empty name are merged into one button per name and style
     * pair, keyed like "Options_link"; pressing it opens a chooser. The others get a view each,
     * added before the combined buttons, and sign-up links are added to the main container rather
     * than the layout passed in. Combined buttons follow the map's iteration order.
     */
    private void addModuleLinksToLayout(List<ModuleLink> moduleLinks, LinearLayout linearLayout) {

        List<ModuleLink> nonCombineModuleLinks = new ArrayList<>();
        Map<String, List<ModuleLink>> combineModuleLinkMap = new HashMap<>();

        for (ModuleLink moduleLink : moduleLinks) {
            if (moduleLink.realmGet$button().realmGet$combine() && !TextUtils.isEmpty(moduleLink.realmGet$button().realmGet$name())) {
                List<ModuleLink> combineModuleLinkList;
                String mapKey = "";

                String style = TextUtils.isEmpty(moduleLink.realmGet$button().realmGet$styleRaw()) ? "" : moduleLink.realmGet$button().realmGet$styleRaw();

                mapKey = mapKey + moduleLink.realmGet$button().realmGet$name() + "_" + style;

                if (combineModuleLinkMap.containsKey(mapKey)) {
                    combineModuleLinkList = combineModuleLinkMap.get(mapKey);
                } else {
                    combineModuleLinkList = new ArrayList<>();
                }

                combineModuleLinkList.add(moduleLink);

                combineModuleLinkMap.put(mapKey, combineModuleLinkList);
            } else {
                nonCombineModuleLinks.add(moduleLink);
            }
        }

        for (final ModuleLink moduleLink : nonCombineModuleLinks) {
            if(moduleLink.getType() != null && moduleLink.getType() == ModuleLink.Type.ENHANCED_ACCESS_SIGN_UP){
                SimpleTextViewField simpleTextViewField = new SimpleTextViewField(getActivity());
                simpleTextViewField.setTextWithLink(getString(R.string.enhanced_sign_up_button_label), getContext().getResources().getColor(R.color.brandColor, null), false, view -> {
                    handleModuleLink(moduleLink);
                });
                mParentViewGroup.addView(simpleTextViewField);
            }
            else {
                ModuleLinkField moduleLinkField = new ModuleLinkField(getActivity());
                moduleLinkField.setModuleLink(moduleLink);
                moduleLinkField.setText(moduleLink.realmGet$button().realmGet$name());
                moduleLinkField.setLinkMode(moduleLink.realmGet$button().getStyle() == ModuleLinkButton.Style.LINK);
                moduleLinkField.setOnClickListener(view -> {
                    handleModuleLink(view);
                    Timber.i("MODULE LINKS: Module Link Pressed");
                });
                linearLayout.addView(moduleLinkField);
            }
        }

        Set<String> keys = combineModuleLinkMap.keySet();
        for (String key : keys) {
            List<ModuleLink> combineModuleLinkList = combineModuleLinkMap.get(key);

            ModuleLink moduleLink = combineModuleLinkList.get(0);

            ButtonField buttonField = new ButtonField(getActivity());
            buttonField.setText(moduleLink.realmGet$button().realmGet$name());
            buttonField.setLinkMode(moduleLink.realmGet$button().getStyle() == ModuleLinkButton.Style.LINK);
            // The merged list travels as the button's tag and is read back in the click handler.
            buttonField.setTag(combineModuleLinkList);
            buttonField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    @SuppressWarnings("unchecked") List<ModuleLink> moduleLinks = (List<ModuleLink>) view.getTag();
                    handleCombinedModuleLinks(moduleLinks);
                    Timber.i("MODULE LINKS: Combined module Link Pressed");
                }
            });
            linearLayout.addView(buttonField);
        }
    }

    /**
     * The submit button label comes from the first record's button_label; when that is empty,
     * product forms say checkout and others say submit. It is always added directly to the main
     * container, after the groups.
     */
    protected void addButton() {
        List<ModuleRecord> moduleRecords = getModuleRecords();
        String buttonLabel = "";
        if (moduleRecords != null && moduleRecords.size() > 0) {
            buttonLabel = moduleRecords.get(0).getFieldValue("button_label");
        }

        ButtonField buttonField = new ButtonField(getActivity());
        if (TextUtils.isEmpty(buttonLabel)) {
            if (isProductForm()) {
                buttonField.setText(getString(R.string.form_checkout));
            } else {
                buttonField.setText(getString(R.string.form_submit));
            }
        } else {
            buttonField.setText(buttonLabel);
        }

        buttonField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSubmit();
            }
        });

        mParentViewGroup.addView(buttonField);
    }

    protected void addBeforeSubmitModuleLinks() {
        addModuleLinksToLayout(mBeforeSubmitModuleLinks, mParentViewGroup);
    }

    protected void addEndModuleLinks() {
        addModuleLinksToLayout(mEndModuleLinks, mParentViewGroup);
    }

    /**
     * Replaces the processed-field map, processed-view map, input values and dynamic values with
     * empty ones, then recreates views and dependency sets. Dropping mFormInputValue here is what
     * makes generateForm reset the form to defaults, unlike createFormViews.
     */
    protected void preProcessFormFields() {
        Timber.d("preProcessFormFields");
        // Init the maps
        mAllProcessedFormFieldsMap = new HashMap<>();
        mAllProcessedFieldViewsMap = new HashMap<>();
        mFormInputValue = new HashMap<>();
        mDynamicModuleFieldValues = new HashMap<>();

        processAndCreateAllFieldViews();
        configureDependencyHandling();
    }

    /**
     * Marks the views as rebuilt so onResume may replay saved state onto them, then builds the
     * visible form either after the dynamic values arrive or immediately when none are needed.
     */
    protected void generateForm() {
        // Create (but don't display yet) all the views that make up the form
        Timber.d("Generate form");
        preProcessFormFields();
        mFormViewsRebuilt = true;

        if (!mDynamicDataFieldsNeedValue.isEmpty()) {
            queryDynamicData();
        } else {
            createFormViews();
        }
    }

    /**
     * Lays out, in order, the grouped fields, the links meant for just before the submit button,
     * the button itself and the end links. generateFields empties the container first, so calling
     * this again replaces the whole visible form.
     */
    protected void createFormViews() {
        Timber.d("Generate form - createFormViews");
        generateFields();
        addBeforeSubmitModuleLinks();
        addButton();
        addEndModuleLinks();
    }

    /**
     * A form is a product form when the module's stored fields include one whose raw type is
     * product_list; modules without a module object are not.
     */
    private boolean isProductForm() {
        return getModule() != null && getModule().realmGet$fields().where().equalTo("typeRaw", "product_list").findFirst() != null;
    }

    /**
     * Replays the saved values once and then drops them. Database modules walk all processed
     * fields, subfields included; in-memory modules walk mFields. Multi-photo views add the saved
     * photos, a single photo view is filled only when still empty, other views are set when their
     * key was saved, and keys absent from the bundle record an empty string in mFormInputValue
     * while the view keeps its own value.
     */
    private void populateFieldsFromSavedInstance(){
        if (mSavedInstanceState != null){
            List<ModuleField> moduleFields;
            Module module = getModule();

            /** Use DB fields if DB's module object has a valid id, else we assume we are working in-memory */
            boolean useDBFields = (module != null && !TextUtils.isEmpty(module.realmGet$id()));
            if (useDBFields) {
                moduleFields = new ArrayList<>(mAllProcessedFormFieldsMap.values());
            } else {
                moduleFields = mFields;
            }

            for (ModuleField moduleField : moduleFields) {
                String savedFieldValue = mSavedInstanceState.getString(moduleField.realmGet$key(), "");
                BaseField fieldView = getFormFieldView(moduleField.realmGet$key());

                if (fieldView != null) {
                    if(fieldView instanceof MultiPhotoField) {
                        String jsonArrayOfSavedPhotos = mSavedInstanceState.getString(moduleField.realmGet$key(), "");
                        ((MultiPhotoField)fieldView).addPhotosFromJsonString(jsonArrayOfSavedPhotos);
                    }
                    else if(fieldView instanceof PhotoField){
                        if(TextUtils.isEmpty(fieldView.getValue())) {
                            String jsonOfSavedPhoto = mSavedInstanceState.getString(moduleField.realmGet$key(), "");
                            fieldView.setValue(jsonOfSavedPhoto);
                        }
                    }
                    else if (mSavedInstanceState.containsKey(moduleField.realmGet$key())) {
                        fieldView.setValue(mSavedInstanceState.getString(moduleField.realmGet$key(), ""));
                        if(mFormInputValue == null){
                            mFormInputValue = new HashMap<>();
                        }
                        mFormInputValue.put(moduleField.realmGet$key(), savedFieldValue);
                    }
                    else {
                        if(mFormInputValue == null){
                            mFormInputValue = new HashMap<>();
                        }
                        mFormInputValue.put(moduleField.realmGet$key(), savedFieldValue);
                    }
                }
            }
            mSavedInstanceState = null;
        }
    }

    /**
     * Flattens the displayed fields group by group in ascending group order; the list is empty
     * until a layout has been built.
     */
    protected List<ModuleField> getAllIncludedFormFields() {
        List<ModuleField> includedModuleFields = new ArrayList<>();

        // Obviously hidden fields are not included by default.  Note that gps field gets included/excluded just like any other field

        // Sort the keys so we add fields to final 'include' list one group at a time, in order
        List<Integer> keys = new ArrayList<>(mGroupMapDisplayedFields.keySet());
        Collections.sort(keys);

        // Now iterate over the displayed fields
        for (Integer key : keys) {
            includedModuleFields.addAll(mGroupMapDisplayedFields.get(key));
        }
        return includedModuleFields;
    }

    /**
     * Empties only text views among the displayed fields; other field types keep their values.
     * When nothing was displayed, a database module falls back to all of its stored fields.
     */
    protected void clearFields() {
        if (getModule().isValid()) {
            List<ModuleField> moduleFields;
            moduleFields = getAllIncludedFormFields();

            Module module = getModule();

            /** Use DB fields if DB's module object has a valid id, else we assume we are working in-memory */
            boolean useDBFields = (module != null && !TextUtils.isEmpty(module.realmGet$id()));
            if (useDBFields) {
                if (moduleFields.isEmpty()) {
                    // Defaults - used if no dependencies involved and all fields are visible
                    moduleFields = DataManager.getInstance().getModuleFields(module.realmGet$id());
                }
            } else {
                moduleFields = mFields;
            }

            for (ModuleField moduleField : moduleFields) {
                BaseField fieldView = getFormFieldView(moduleField.realmGet$key());
                if (fieldView instanceof TextEditField) {
                    if (fieldView != null) {
                        fieldView.setValue(null);
                    }
                }
            }
        }
    }

    /**
     * Method called when a button is pressed.  The button's ModuleField corresponds to the 'submit_button' type field whose key was set from
     * the server.  Submit action taken is determined by the button's key value: the GPS submit key triggers a GPS submit, any other key a group-specific submit.
     */
    protected void handleGroupSubmit(View view) {
        if (view instanceof ButtonField) {
            ModuleField moduleField = ((ButtonField) view).getModuleField();
            if (moduleField != null) {
                Timber.d("Button Key: " + moduleField.realmGet$key());

                if (moduleField.realmGet$key().equals("gps_submit")) {
                    handleSubmitGPS(moduleField);
                } else {
                    handleSubmitGroup(moduleField);
                }
            }
        }
    }

    /**
     * Starts a payload holding only the pressed button's key set to true; submitGPSQuery later
     * adds "gps", giving for example {"gps_submit": true, "gps": "51.5,-0.12"}. Without a location
     * it checks settings and waits for the first update.
     */
    protected void handleSubmitGPS(ModuleField moduleField) {
        Timber.d("Handle Submit GPS");
        resetLocationPermissionRequested();
        mData = new HashMap<>();
        mData.put(moduleField.realmGet$key(), true);

        if (mLastLocation != null) {
            // still have a location value, so lat/long might not be changed and we may never get an update.  Just do the submit
            submitGPSQuery();
        } else {
            checkLocationSettings();
            mPendingGPSSubmit = true;
        }
    }

    /**
     * Validates and sends only the displayed fields of the pressed button's group, including every
     * button key in that group set to true. Unlike handleSubmit it does not use submitInProgress,
     * and photos are encoded right away without the delay or the non-Wi-Fi prompt.
     */
    protected void handleSubmitGroup(ModuleField moduleField) {
        int group = moduleField.realmGet$group();
        Timber.d("Handle Submit Group: " + group);
        List<ModuleField> groupMapDisplayedFields = mGroupMapDisplayedFields.get(group);

        if (groupMapDisplayedFields != null) {
            hideSoftKeyboard();
            mData = new HashMap<>();

            // First, validate.
            if (!isValidForm(groupMapDisplayedFields, true)) {
                return;
            }

            // Send the pressed button's key
            mData.put(moduleField.realmGet$key(), true);

            // Next, create all data for the group fields and place into field map
            for (Iterator<ModuleField> iterator = groupMapDisplayedFields.iterator(); iterator.hasNext(); ) {
                ModuleField currModuleField = iterator.next();
                BaseField fieldView = getFormFieldView(currModuleField.realmGet$key());
                if (fieldView instanceof SeparatorField || fieldView instanceof SectionHeaderField) {
                    continue;
                }

                if (fieldView instanceof ButtonField) {
                    // The keys are sent for the buttons akin to the button which is pressed
                    mData.put(currModuleField.realmGet$key(), true);
                } else if (fieldView instanceof PhotoField) {
                    // Note whether any photos are attached
                    List<File> attachedPhotos = ((PhotoField) fieldView).getPhotos();
                    if (attachedPhotos != null && attachedPhotos.size() > 0) {
                        mImageIncluded = true;
                    }
                } else {
                    if (fieldView != null) {
                        String value = fieldView.getValue();
                        Object dataObject = fieldView.getDataObjectForSendData(value);
                        mData.put(currModuleField.realmGet$key(), dataObject);
                    }
                }
            }

            mData.putAll(getPhotoFieldsData(groupMapDisplayedFields));

            if (!NetworkUtils.isOnline(getActivity())) {
                hideProgressBar(mProgressBar);

                handleNoNetworkError();

            } else {
                submitQuery();
            }
        }
    }

    protected void handleModuleLink(View view){
        if(view instanceof  ModuleLinkField){
            handleModuleLink(((ModuleLinkField) view).getModuleLink());
        }
    }

    /**
     * Labels go into a sorted map, so the chooser lists them alphabetically and a repeated label
     * keeps only its last link. The tapped row index is mapped back through the same sorted key
     * list.
     */
    protected void handleCombinedModuleLinks(@NonNull List<ModuleLink> moduleLinks) {
        final Map<String, ModuleLink> menuItemMap = new TreeMap<>();

        for (ModuleLink moduleLink : moduleLinks) {
            menuItemMap.put(moduleLink.realmGet$button().realmGet$combine_menu_label(), moduleLink);
        }

        if (canDisplayDialog(getActivity())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.alert_campaigns_link_selection_title);

            final List<String> optionsList = new ArrayList<>(menuItemMap.keySet());

            //This is the array adapter, it takes the context currently in play, the android listview type and the items you want to display.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
            arrayAdapter.clear();
            for (int i = 0; i < optionsList.size(); i++) {
                arrayAdapter.add(optionsList.get(i));
            }

            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // key must match something in the map
                    String key = optionsList.get(which);
                    ModuleLink selectedModuleLink = menuItemMap.get(key);
                    handleModuleLink(selectedModuleLink);
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            //The above code pops up the list when the button is pressed, here we make it visible
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Relies on mData having been started by handleSubmitGPS with the button key.
     */
    protected void submitGPSQuery() {
        mPendingGPSSubmit = false;
        // mData already started and button stored, simply tack on latitude/longitude and send
        mData.put("gps", getGPSLocationHelper());
        submitQuery();
    }

    /**
     * The single path every submit variant goes through before the request is sent.
     */
    protected void submitQuery() {
        submitForm();
    }

    /**
     * Does nothing in this class; the external sign-in button calls it with the field's auth_url.
     */
    protected void handleExternalSignIn(String authUrl) {
    }

    /**
     * Ignores taps while a submit is in progress. Sends the displayed fields, or every module
     * field when nothing was displayed, after validation. Buttons are sent as true, photos are
     * only noted here and encoded later, and every other view converts its string value for
     * sending.
     */
    protected void handleSubmit() {
        if (submitInProgress) {
            return;
        }

        submitInProgress = true;
        hideSoftKeyboard();
        mData = new HashMap<>();
        mImageIncluded = false;
        // First, validate.
        List<ModuleField> fieldsToSubmitToServer = getAllIncludedFormFields();

        if (fieldsToSubmitToServer.isEmpty()) {
            // Defaults - used if no dependencies involved and all fields are visible
            fieldsToSubmitToServer = getModule().realmGet$fields();
        }

        if (!isValidForm(fieldsToSubmitToServer, true)) {
            submitInProgress = false;
            return;
        }

        List<String> obfuscateFields = new ArrayList<>();

        // Next, create data for each field for submission back to server
        for (Iterator<ModuleField> iterator = fieldsToSubmitToServer.iterator(); iterator.hasNext(); ) {
            ModuleField moduleField = iterator.next();
            // Get our View and ask it for a value
            BaseField fieldView = getFormFieldView(moduleField.realmGet$key());

            if (fieldView == null || fieldView instanceof SeparatorField || fieldView instanceof SectionHeaderField) {
                continue;
            }

            if (fieldView instanceof ButtonField) {
                mData.put(moduleField.realmGet$key(), true);
            } else if (fieldView instanceof PhotoField) {
                // Note whether any photos are attached
                List<File> attachedPhotos = ((PhotoField) fieldView).getPhotos();
                if (attachedPhotos != null && attachedPhotos.size() > 0) {
                    mImageIncluded = true;
                }
            } else {
                if (fieldView != null) {
                    String value = fieldView.getValue();
                    Object dataObject = fieldView.getDataObjectForSendData(value);
                    mData.put(moduleField.realmGet$key(), dataObject);
                }
            }

            if(moduleField.getType() == ModuleField.Type.PASSWORD){
                obfuscateFields.add(moduleField.realmGet$key());
            }
        }

        if(!obfuscateFields.isEmpty()){
            mData.put("SODA_obfuscate_fields", obfuscateFields);
        }

        // Extra keys named by string resources: the signed-in user id for enhanced-access enhanced
        // forms, the lowercased subtype whenever one is defined, and the telephony flag for
        // enhanced forms.
        if (getModule().getAccessType() == Module.AccessType.ENHANCED_ACCESS && getModule().getType() == Module.Type.ENHANCED_FORM) {
            String userId = AccessManager.getInstance().getUserId(SodaApp.get(), getModule().realmGet$access_module_id());
            mData.put(getString(R.string.api_user_id), userId);
        }

        // Subtype
        if (getModule().getSubType() != Module.SubType.UNDEFINED) {
            //noinspection ConstantConditions
            mData.put(getString(R.string.api_sub_type), getModule().getSubType().toString().toLowerCase());
        }

        // canSMS
        if (getModule().getType() == Module.Type.ENHANCED_FORM) {
            mData.put(getString(R.string.api_device_supports_sms), deviceSupportsSMS());
        }

        // If no image is attached, just send form.  Otherwise, interpret images. A product form
        // checks out first; its photos are added after payment.
        if (mImageIncluded && !isProductForm()) {
            showProgressBar(mProgressBar);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    addPhotoDataToFormData();
                    if (!NetworkUtils.isOnline(getActivity())) {
                        hideProgressBar(mProgressBar);
                        submitInProgress = false;

                        handleNoNetworkError();
                    } else {
                        submitFormWithPhotos();
                    }
                }
            }, 500);
        } else {
            if (!NetworkUtils.isOnline(getActivity())) {
                hideProgressBar(mProgressBar);
                submitInProgress = false;

                handleNoNetworkError();
            } else {
                if(isProductForm()){
                    checkOut();
                }
                else {
                    submitForm();
                }
            }
        }
    }

    /**
     * Resumes a product-form submit with the mData and mImageIncluded left by handleSubmit,
     * following the same delayed photo path and offline handling as a normal submit.
     */
    protected void handleSubmitAfterPaymentSuccess(){
        // If no image is attached, just send form.  Otherwise, interpret images
        if (mImageIncluded) {
            showProgressBar(mProgressBar);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    addPhotoDataToFormData();
                    if (!NetworkUtils.isOnline(getActivity())) {
                        hideProgressBar(mProgressBar);
                        handleNoNetworkError();
                        submitInProgress = false;
                    } else {
                        submitFormWithPhotos();
                    }
                }
            }, 500);
        } else {
            if (!NetworkUtils.isOnline(getActivity())) {
                hideProgressBar(mProgressBar);
                handleNoNetworkError();
                submitInProgress = false;
            } else {
                submitForm();
            }
        }
    }

    /**
     * Encodes photos from all stored module fields; fields without a displayed photo view are
     * skipped by getPhotoFieldsData.
     */
    protected void addPhotoDataToFormData(){
        Map<String, Object> dataMap = getPhotoFieldsData(getModule().realmGet$fields());
        mData.putAll(dataMap);
    }

    /**
     * The one-element array lets the click listener record confirmation for the dismiss listener,
     * which runs after OK as well as after cancel. Only an unconfirmed dismissal hides the bar and
     * clears the guard; OK sets the guard and sends.
     */
    protected void submitFormWithPhotos() {
        // Photos on a non-Wi-Fi connection need the user's confirmation. Dismissing the dialog
        // without confirming hides the progress bar.
        if (!NetworkUtils.isWifi(getActivity())) {
            if (canDisplayDialog(getActivity())) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle(R.string.alert_form_photo_wifi_warning_title);
                alertDialog.setMessage(R.string.alert_form_photo_wifi_warning_message);
                final boolean[] confirmed = {false};
                alertDialog.setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmed[0] = true;
                        submitInProgress = true;
                        submitForm();
                    }
                });
                alertDialog.setNegativeButton(getString(R.string.general_cancel), null);
                alertDialog.setOnDismissListener(dialog -> {
                    if (confirmed[0]) {
                        return;
                    }
                    hideProgressBar(mProgressBar);
                    submitInProgress = false;
                });

                alertDialog.show();
            }
        } else {
            submitForm();
        }
    }

    /**
     * A single photo field sends its first photo as a map with "name" and "data"; a multi-photo
     * field sends a list of such maps. A photo that fails to encode shows a snackbar and is left
     * out, and a multi-photo field whose photos all fail is omitted entirely.
     */
    protected Map<String, Object> getPhotoFieldsData(List<ModuleField> fields) {

        Map<String, Object> photoData = new HashMap<>();

        for (Iterator<ModuleField> iterator = fields.iterator(); iterator.hasNext(); ) {
            ModuleField field = iterator.next();
            BaseField fieldView = getFormFieldView(field.realmGet$key());

            if (fieldView == null || !(fieldView instanceof PhotoField)) {
                continue;
            }

            List<File> photoFiles = ((PhotoField) fieldView).getPhotos();
            if (photoFiles != null && photoFiles.size() > 0) {
                if(fieldView instanceof MultiPhotoField) {
                    List<Object> photosList = new ArrayList<>();
                    for (File photoFile : photoFiles) {
                        String encodedImage = GeneralUtils.encodeImageFile(getActivity(), photoFile, 2000000);
                        if (encodedImage != null) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("name", photoFile.getName());
                            map.put("data", encodedImage);
                            photosList.add(map);
                        } else {
                            displaySnackbar(getString(R.string.photo_attachment_error));
                        }
                    }

                    if (photosList.size() > 0) {
                        photoData.put(field.realmGet$key(), photosList);
                    }
                }
                else {
                    File photoFile = photoFiles.get(0);
                    String encodedImage = GeneralUtils.encodeImageFile(getActivity(), photoFile, 2000000);
                    if (encodedImage != null) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("name", photoFile.getName());
                        map.put("data", encodedImage);
                        photoData.put(field.realmGet$key(), map);
                    } else {
                        displaySnackbar(getString(R.string.photo_attachment_error));
                    }
                }
            }
        }

        return photoData;
    }

    /**
     * The module type sent is the profile-edit string for the profile-default subtype and the
     * module's actual type otherwise, the same choice the queue dialog stores. The reply arrives
     * in onRequestComplete or onRequestFailure.
     */
    protected void submitForm() {
        Bundle bundle = getArguments();
        String databaseName = bundle.getString("arg_database_name");
        String moduleId = bundle.getString("arg_module_id");

        if (NetworkUtils.isOnline(getActivity())) {
            showProgressBar(mProgressBar);

            if (getModule().getSubType() == Module.SubType.ENHANCED_FORM_PROFILE_DEFAULT) {
                ApiClient.getInstance().sendData(databaseName, moduleId, getString(R.string.api_enhanced_access_profile_edit), mData);
            } else {
                ApiClient.getInstance().sendData(databaseName, moduleId, getModule().realmGet$typeActual(), mData);
            }


        } else {
            hideProgressBar(mProgressBar);
            submitInProgress = false;

            handleNoNetworkError();
        }
    }

    /**
     * Starts at most one request. Nothing pending, or a request already in flight, leads straight
     * to createFormViews. The field requested is whichever the hash set yields first, so the order
     * among pending fields is not fixed. Offline it shows the error panel instead.
     */
    protected void queryDynamicData() {
        if (mQueryingDynamicDataField == null && !mDynamicDataFieldsNeedValue.isEmpty()) {
            // If we're not in the process of querying, and remaining dynamic data fields exist

            if (NetworkUtils.isOnline(getActivity())) {

                // The target entity comes from saved preferences and falls back to the entity_id
                // resource.
                String targetEntityId = SodaSharedPreferences.getInstance().get(getActivity(), "pref_selected_target_entity_id", getString(R.string.entity_id));

                Bundle bundle = getArguments();
                String databaseName = bundle.getString("arg_database_name");
                String entityId = SodaApp.get().getString(R.string.entity_id);
                String moduleId = bundle.getString("arg_module_id");
                // This local map hides the submit payload field of the same name, so building the
                // request never touches the form data being submitted.
                Map<String, Object> mData = new HashMap<>();

                // Query for the values of the next field needed
                mQueryingDynamicDataField = mDynamicDataFieldsNeedValue.iterator().next();
                showProgressBar(mProgressBar);

                mData.put("module_id", moduleId);
                mData.put("module_db", databaseName);
                mData.put("module_field", mQueryingDynamicDataField.realmGet$key());
                mData.put("data_type", "values");

                String keyInputValue = mQueryingDynamicDataField.realmGet$values_api_key();
                // With no source key, the empty or null key is sent as is. Otherwise the current
                // value of the source field is converted the way that field converts values for
                // sending, by its processed view, which exists before the visible form does.
                if (keyInputValue == null || keyInputValue.isEmpty()) {
                    mData.put("key_value", keyInputValue);
                } else {
                    // The source value is converted by the processed view of the source field. If
                    // no processed view exists for that key, key_value is left out of the request.
                    BaseField fieldView = mAllProcessedFieldViewsMap.get(keyInputValue);
                    if (fieldView != null) {
                        mData.put("key_value", fieldView.getDataObjectForSendData(mFormInputValue.get(keyInputValue)));
                    }
                }

                ApiClient.getInstance().dynamicData(entityId, targetEntityId, mData, this);

            } else {
                hideProgressBar(mProgressBar);

                handleNoNetworkErrorDynamicData();
            }
        } else {
            // We've fetched all remaining data needed - lets build the rest of the form
            createFormViews();
        }
    }

    /**
     * Product forms only get a snackbar; every other form offers to queue the current mData.
     */
    protected void handleNoNetworkError() {
        if (shouldQueueFormIfNoNetwork()) {
            showErrorAndQueueFormDialog(getActivity().getString(R.string.error_no_internet_and_queued_prompt));
        } else {
            displaySnackbar(getActivity().getString(R.string.error_no_internet_prompt));
        }
    }

    protected void handleNoNetworkErrorDynamicData() {
        showDynamicDataError(getActivity().getString(R.string.error_no_internet_prompt));
    }

    /**
     * Preserves the current values in the arguments so a recreated fragment can restore them. One
     * entry per displayed product list is sent with its selected value as product_id and quantity
     * 1; for example two lists give two entries. The reply arrives in onRequestComplete.
     */
    private void checkOut() {
        // Preserve the form values so they survive the payment flow
        Bundle bundle = new Bundle();
        saveFormDataInBundle(bundle);
        getArguments().putBundle(ARG_PRESERVED_FORM_DATA, bundle);
        String databaseName = getArguments().getString("arg_database_name");
        Map<String, Object> params = new HashMap<>();
        List<Map<String, Object>> productInfo = new ArrayList<>();
        for (ModuleField productListField : mProductListFields) {
            Map<String, Object> product = new HashMap<>();
            product.put("product_id", mData.get(productListField.realmGet$key()));
            product.put("quantity", 1);
            productInfo.add(product);
        }
        params.put("product_info", productInfo);
        ApiClient.getInstance().paymentsGetProducts(databaseName, params, this);
    }

    protected boolean deviceSupportsSMS() {
        PackageManager packageManager = getActivity().getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Allows up to six lines of text. Any failure while building or showing the snackbar is logged
     * and swallowed.
     */
    @Override
    public void displaySnackbar(String message) {
        hideSoftKeyboard();
        try {
            mSnackbar = Snackbar.make(mFormContentWrapper, message, Snackbar.LENGTH_LONG);
            TextView textView = mSnackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(6);

            mSnackbar.show();
        } catch (Throwable e) {
            Timber.w(e,"Failed to display snackbar (input module)");
        }
    }

    /**
     * Stops at the first problem and reports it in a dialog. Setup-only fields and fields without
     * a displayed view are skipped. For required fields "[]" counts as empty for checkbox arrays
     * and multi-selects, and any value that is blank after trimming fails, so "   " is rejected.
     * Non-empty text values then go through isValid.
     */
    protected boolean isValidForm(List<ModuleField> fields, boolean checkPasswordFields) {
        for (Iterator<ModuleField> iterator = fields.iterator(); iterator.hasNext(); ) {
            ModuleField moduleField = iterator.next();

            if (moduleField.realmGet$onlysetup()) {
                // Don't bother validating fields that are 'Only Setup' fields
                continue;
            }

            BaseField baseField = getFormFieldView(moduleField.realmGet$key());
            if (baseField != null) {
                // Unless asked otherwise, don't verify password fields
                if (moduleField.getType() == ModuleField.Type.PASSWORD && !checkPasswordFields) {
                    continue;
                }

                String fieldValue = baseField.getValue();
                if (moduleField.shouldValidateNonEmpty() && ((moduleField.getType() == ModuleField.Type.CHECKBOX_ARRAY || moduleField.getType() == ModuleField.Type.MULTI_SELECT) && fieldValue.equals("[]") || fieldValue == null || TextUtils.isEmpty(fieldValue.trim()))) {
                    mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_form_not_submitted_title), getString(R.string.error_form_value_empty, moduleField.realmGet$value()));
                    return false;
                }

                if (baseField instanceof TextEditField) {
                    if (!TextUtils.isEmpty(baseField.getValue())) {
                        if (!isValid(moduleField, baseField.getValue())) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * EMAIL fields are always checked as emails; any other field is checked only when its
     * validation type is EMAIL, and every other validation type passes.
     */
    protected boolean isValid(ModuleField moduleField, String textValue) {
        String errorString = null;
        // Email fields take priority over any specified validation type
        if (moduleField.getType() == ModuleField.Type.EMAIL) {
            if (!StringUtils.isValidEmail(textValue)) {
                errorString = getString(R.string.error_form_format_email, moduleField.realmGet$value());
            }
        } else {
            ModuleField.ValidationType validationType = moduleField.getValidationType();
            switch (validationType) {
                case EMAIL:
                    if (!StringUtils.isValidEmail(textValue)) {
                        errorString = getString(R.string.error_form_format_email, moduleField.realmGet$value());
                    }
                    break;

                default:
                    break;
            }
        }

        if (!TextUtils.isEmpty(errorString)) {
            mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_form_not_submitted_title), errorString);
            return false;
        }

        return true;
    }

    /**
     * Returns false, so back presses are never consumed here.
     */
    @Override
    public boolean onBack() {
        boolean handled = false;
        return handled;
    }

    /**
     * Shows the message in the status view, which is not hidden again anywhere in this class.
     */
    protected void displayFullScreenError(String message){
        mStatusView.setVisibility(View.VISIBLE);
        mStatusView.setText(message);
    }

    @Override
    protected boolean onlyAskLocationPermissionOnce() {
        return true;
    }

    @Override
    protected boolean showPermissionExplanation() {
        return true;
    }
}
