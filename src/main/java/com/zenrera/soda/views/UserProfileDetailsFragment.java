/*
 * Shows a user's profile, taken from the access-list entry for a user and module, as a form in
 * which only profile-editable fields can be changed, and sends the changed values to the server.
 * onCreateView resolves the AccessListItem from the fragment arguments. generateFields builds one
 * view per module field, tagged with the field key and seeded from the first module record, and
 * adds a confirm box under each visible editable password field. The update button validates the
 * form, may ask for current passwords in a dialog, then puts the changed values into mData under
 * "form_data", adds photo data after a short delay, and submits. Field values and confirm entries
 * are saved to the instance-state bundle and written back on the first resume after recreation,
 * and the request callbacks end the submit.
 */
package com.zenrera.soda.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.access.AccessListItem;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleData;
import com.zenrera.soda.data.model.module.ModuleDataItem;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleFieldValue;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.views.fields.BaseField;
import com.zenrera.soda.views.fields.ButtonField;
import com.zenrera.soda.views.fields.MultiPhotoField;
import com.zenrera.soda.views.fields.MultiSelectListField;
import com.zenrera.soda.views.fields.PhotoField;
import com.zenrera.soda.views.fields.SelectListField;
import com.zenrera.soda.views.fields.TextEditField;
import com.zenrera.soda.views.modules.EnhancedFormModuleFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Profile form built on the enhanced form fragment: it overrides field building, the submit path,
 * validation and the request callbacks, and turns off form queueing and the shortcut menu item.
 */
public class UserProfileDetailsFragment extends EnhancedFormModuleFragment {

    // Const
    private static final String ARG_USER_ID = "arg_user_id";
    /**
     * Prepended to a password field's key to make the tag of its confirm box, e.g. key "pass"
     * gives "PREFIX_CONFIRM_PASSWORD_TAG_pass"; isValid, saveFormDataInBundle and populateFields
     * all find the confirm box by this tag.
     */
    private static final String PREFIX_CONFIRM_PASSWORD_TAG = "PREFIX_CONFIRM_PASSWORD_TAG_";

    // Variables
    private AccessListItem mAccessListItem;
    /**
     * Bundle received in onCreateView, held until onResume writes its values into the field views
     * and then clears it; generateFields also reads it to decide whether an editable multi-photo
     * field takes its stored default.
     */
    private Bundle mSavedInstanceState;
    /**
     * Confirm-password boxes made in generateFields. They are not in mFields, so they are not sent
     * with the form and need their own save, restore and match steps.
     */
    protected List<TextEditField> mConfirmPasswordFields;
    /**
     * Values of the changed fields gathered on submit, keyed by field key; stored in mData under
     * FORM_DATA_KEY and extended with photo data by addPhotoDataToFormData.
     */
    protected Map<String,Object> mFormData;
    /**
     * Inputs of the current-password dialog, one per entry in the access item's password_fields,
     * each tagged with that field's key; handleUpdateProfile sends their values under "passwords".
     */
    protected List<TextEditField> mCurrentPasswordInputList;
    /**
     * Data of the first module record. It gives each field view its starting value and is the
     * baseline getChangedFields compares against; it stays null when the module has no records.
     */
    private ModuleData mDefaultData;
    /**
     * mData ends up shaped like {user id key: id, "passwords": {key: value}, "form_data": {key:
     * value}}, with "passwords" present only after the current-password dialog.
     */
    private static final String FORM_DATA_KEY = "form_data";
    /**
     * This fragment, handed to the photo field views when they are built.
     */
    private Fragment mFragment;

    /**
     * Null until onCreateView has found an access-list entry, or when none matched the user and
     * module IDs.
     */
    @Override
    protected Module getModule() {
        if ( mAccessListItem != null )
            return mAccessListItem.module;
        return null;
    }

    /**
     * Records of the module; null whenever getModule() is null, which generateFields handles by
     * leaving mDefaultData unset.
     */
    @Override
    protected List<ModuleRecord> getModuleRecords() {
        if ( getModule() != null )
            return getModule().realmGet$records();
        return null;
    }

    /**
     * Creates a new user profile details fragment and passes the given values along as arguments
     * @param title Title
     * @param databaseName Database name
     * @param moduleId Module Identifier
     * @param recordId User Identifier
     * @return New User Profile Details Fragment
     */
    public static UserProfileDetailsFragment newInstance( String title, String databaseName, String moduleId, String recordId ) {
        // The title, database and module ID go under the literal "arg_" keys and the user ID under
        // ARG_USER_ID; onCreateView needs both the user and module IDs to find the access-list
        // entry.
        UserProfileDetailsFragment fragment = new UserProfileDetailsFragment();

        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_database_name", databaseName);
        args.putString("arg_module_id", moduleId);
        args.putString(ARG_USER_ID, recordId);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before anything else so photo field views built for this fragment receive it.
        mFragment = this;
        // The lookup runs only when both IDs are present; otherwise mAccessListItem stays null,
        // getModule() returns null and generateFields adds no fields and no button.
        if ( getArguments().containsKey(ARG_USER_ID) && getArguments().containsKey("arg_module_id") ){
            String userId = getArguments().getString(ARG_USER_ID);
            String moduleId = getArguments().getString("arg_module_id");

            mAccessListItem = AccessManager.getInstance().getAccessListItem(userId, moduleId);
        }
        // Kept for onResume instead of being applied here, so the saved values are written into
        // field views that already exist.
        mSavedInstanceState = savedInstanceState;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Values saved in mSavedInstanceState are written back over the views on the first
        // resume after recreation only.
        populateFields( mSavedInstanceState );
        // Cleared so that later resumes keep whatever the user has typed since, instead of writing
        // the saved values back again.
        mSavedInstanceState = null;
    }

    @Override
    public void onSaveInstanceState( Bundle outstate ){
        super.onSaveInstanceState( outstate );
        // Field values go into the same bundle the parent saved into, keyed by tag, so they return
        // as savedInstanceState on recreation.
        saveFormDataInBundle( outstate );
    }

    /**
     * Writes each non-empty field value into the bundle under the view's tag. When the module has
     * an ID, the module's full field list from DataManager is used, so read-only fields are saved
     * as well; otherwise it falls back to mFields, which holds only editable fields. Empty values
     * are skipped, and populateFields later reads "" for them.
     */
    private void saveFormDataInBundle(Bundle outstate){
        List<ModuleField> moduleFields = mFields;
        if ( getModule() != null && !TextUtils.isEmpty(getModule().realmGet$id()) )
            moduleFields = DataManager.getInstance().getModuleFields(getModule().realmGet$id());

        // With no view tree there is nothing to read, and the bundle is left as the parent wrote
        // it.
        if ( mParentViewGroup != null ) {
            for ( ModuleField field : moduleFields ){
                // Views are tagged by field key in generateFields; a field that got no view, such
                // as an UNKNOWN type, returns null and is skipped.
                BaseField fieldView = (BaseField)mParentViewGroup.findViewWithTag( field.realmGet$key() );
                if ( fieldView != null ){
                    String value = fieldView.getValue();
                    if ( !TextUtils.isEmpty(value) )
                        outstate.putString( field.realmGet$key(), value );
                }
            }
            // Confirm boxes are saved under their prefixed tags, so they never collide with a
            // field key.
            for ( TextEditField field : mConfirmPasswordFields ){
                BaseField fieldView = (BaseField)mParentViewGroup.findViewWithTag( field.getTag() );
                if ( fieldView != null ){
                    String value = fieldView.getValue();
                    if ( !TextUtils.isEmpty(value) )
                        outstate.putString( (String)field.getTag(), value );
                }
            }
        }
    }

    @Override
    protected void generateFields() {
        // Emptying the parent and resetting the three lists makes each call rebuild the form from
        // scratch, without duplicate views or list entries.
        mParentViewGroup.removeAllViews();
        mParentViewGroup.invalidate();
        mFields = new ArrayList<>();
        mConfirmPasswordFields = new ArrayList<>();
        mPhotoFields = new ArrayList<>();

        List<ModuleRecord> records = getModuleRecords();

        if ( getModule() != null ) {

            List<ModuleField> fields = getModule().realmGet$fields();

            if ( records != null && records.size() > 0 ){
                // Only the first record's data is used, both to seed the views and as the change
                // baseline.
                mDefaultData = records.get(0).realmGet$data();
            }

            // Check field list exists
            if (fields != null) {
                // Becomes true once any field is profile-editable; the update button is added only
                // then, so a fully read-only profile shows no button.
                boolean addButton = false;

                // Iterate all fields
                for (ModuleField field : fields) {
                    // If field is user editable, add to addButton bool
                    if ( field.isProfileEditable() )
                        addButton = true;

                    // If Photo field
                    if (field.getType() == ModuleField.Type.PHOTO) {
                        // Add photo field
                        PhotoField photoField = new PhotoField( getActivity(), mFragment );
                        // The field's value property is used as the display title, here and in the
                        // other branches.
                        photoField.setTitle(field.realmGet$value());

                        // If field has annotation
                        if (!TextUtils.isEmpty(field.realmGet$annotation())) {
                            photoField.setAnnotation(field.realmGet$annotation());
                        }

                        // If default data has field key as data item
                        if (mDefaultData != null && mDefaultData.hasDataItem(field.realmGet$key())) {
                            ModuleDataItem dataItem = mDefaultData.getDataItem(field.realmGet$key());
                            // Logs the stored photo value before it becomes the view's default.
                            Timber.d("PHOTO Field value: " + dataItem.realmGet$value());
                            photoField.setDefaultValue(dataItem.realmGet$value());
                        }

                        // Setup photo field and add to list of fields
                        photoField.setTag(field.realmGet$key());

                        // Only editable fields go into mFields, which drives validation, change
                        // detection, restoring and submitting; read-only fields are shown but
                        // never sent.
                        if ( field.isProfileEditable() )
                            mFields.add(field);

                        // A read-only photo still shows its default but cannot be changed.
                        photoField.setEditable(field.isProfileEditable());
                        mParentViewGroup.addView(photoField);
                        // Add photo field to list of photo fields
                        mPhotoFields.add(photoField);

                    } else if (field.getType() == ModuleField.Type.MULTI_PHOTO) {
                        // Add MultiPhotoField
                        MultiPhotoField multiPhotoField = new MultiPhotoField( getActivity(), mFragment );
                        multiPhotoField.setTitle(field.realmGet$value());

                        // If field has annotation
                        if (!TextUtils.isEmpty(field.realmGet$annotation())) {
                            multiPhotoField.setAnnotation(field.realmGet$annotation());
                        }

                        // After recreation an editable multi-photo field starts empty and gets its
                        // photos from the bundle in populateFields; a read-only one is not
                        // restored there, so it always takes the stored default.
                        if (mSavedInstanceState == null || !field.isProfileEditable()){
                            if (mDefaultData != null && mDefaultData.hasDataItem(field.realmGet$key())) {
                                multiPhotoField.setDefaultValue(mDefaultData.getDataItem(field.realmGet$key()).realmGet$value());
                            }
                        }

                        // Setup photo field and add to list of fields
                        multiPhotoField.setTag(field.realmGet$key());
                        if ( field.isProfileEditable() )
                            mFields.add(field);

                        // The editable flag follows the field's profile setting, as in every
                        // branch.
                        multiPhotoField.setEditable(field.isProfileEditable());

                        mParentViewGroup.addView(multiPhotoField);
                        // Add multi photo field to list of photo fields
                        mPhotoFields.add(multiPhotoField);
                    } else if (field.getType() == ModuleField.Type.SELECT_LIST ||
                            field.getType() == ModuleField.Type.PRODUCT_LIST) {

                        // Setup select list field and add to list of fields
                        SelectListField selectListField = new SelectListField( getActivity(), field );

                        if ( !TextUtils.isEmpty( field.realmGet$annotation() ) ){
                            selectListField.setAnnotation( field.realmGet$annotation() );
                        }

                        if (mDefaultData != null && mDefaultData.hasDataItem(field.realmGet$key())) {
                            selectListField.setDefaultValue(mDefaultData.getDataItem(field.realmGet$key()).realmGet$value());
                        }
                        selectListField.setTag(field.realmGet$key());

                        // Editable select lists join mFields so their chosen value is sent when it
                        // changes.
                        if ( field.isProfileEditable() )
                            mFields.add(field);

                        selectListField.setEditable(field.isProfileEditable());
                        mParentViewGroup.addView(selectListField);
                    } else if (field.getType() == ModuleField.Type.MULTI_SELECT) {

                        // Multi-select views are also built from the whole ModuleField.
                        MultiSelectListField multiSelectListField = new MultiSelectListField( getActivity(), field );

                        if ( !TextUtils.isEmpty( field.realmGet$annotation() ) ){
                            multiSelectListField.setAnnotation( field.realmGet$annotation() );
                        }

                        // Setup multi-select field and add to list of fields
                        multiSelectListField.setTag(field.realmGet$key());

                        if ( field.isProfileEditable() )
                            mFields.add(field);

                        // The default is set after the tag; the order of these calls does not
                        // affect lookup by tag.
                        if (mDefaultData != null && mDefaultData.hasDataItem(field.realmGet$key())) {
                            multiSelectListField.setDefaultValue(mDefaultData.getDataItem(field.realmGet$key()).realmGet$value());
                        }

                        multiSelectListField.setEditable(field.isProfileEditable());
                        mParentViewGroup.addView(multiSelectListField);
                    } else if (field.getType() != ModuleField.Type.UNKNOWN) {
                        // Setup a default text field view
                        TextEditField view = new TextEditField( getActivity() );

                        // Add annotation if the field has one
                        if (!TextUtils.isEmpty(field.realmGet$annotation())) {
                            view.setAnnotation(field.realmGet$annotation());
                        }

                        // Title the text field
                        view.setTitle(field.realmGet$value());
                        // Each text field's keyboard action moves focus to the next input.
                        view.getValueView().setImeOptions( EditorInfo.IME_ACTION_NEXT );

                        // Setup field based on type
                        switch (field.getType()) {
                            // Text areas accept multi-line, sentence-capitalised input and show at
                            // least three lines.
                            case TEXTAREA:
                                view.getValueView().setInputType(InputType.TYPE_CLASS_TEXT |
                                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                                        InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                view.getValueView().setMinLines(3);
                                view.getValueView().setSingleLine(false);
                                break;
                            case PHONE:
                                view.getValueView().setInputType( InputType.TYPE_CLASS_PHONE );
                                break;
                            case EMAIL:
                            // Usernames share the email keyboard layout.
                            case USERNAME:
                                view.getValueView().setInputType(InputType.TYPE_CLASS_TEXT |
                                        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                break;
                            case PASSWORD:
                                view.setupAsPasswordField();
                                break;
                            // Any other type gets single-line, sentence-capitalised text input.
                            default:
                                view.getValueView().setInputType(InputType.TYPE_CLASS_TEXT |
                                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                                break;
                        }

                        // A read-only password shows the password_display string instead of any
                        // stored value; because the view then has text, the empty-value check
                        // below leaves it visible.
                        if ( field.getType() == ModuleField.Type.PASSWORD && !field.isProfileEditable() ){
                            view.setValue( getString(R.string.password_display) );
                        } else {
                            // Set default value, if it exists
                            if (mDefaultData != null && mDefaultData.hasDataItem(field.realmGet$key())) {
                                mDefaultData.getDataItem(field.realmGet$key());
                                view.setDefaultValue(mDefaultData.getDataItem(field.realmGet$key()).realmGet$value());
                            }
                        }

                        // Set the field length
                        view.setValueLength(field.realmGet$length());

                        // Setup the field tag for retrieving
                        view.setTag(field.realmGet$key());

                        view.setEditable(field.isProfileEditable());

                        // Add field to the list of fields
                        if ( field.isProfileEditable() )
                            mFields.add(field);

                        // If field is to be hidden, hide field
                        if (field.realmGet$onlysetup()) {
                            view.setVisibility(View.GONE);
                        }

                        // If field is not profile editable, and no value is present
                        if ( !field.isProfileEditable() && TextUtils.isEmpty(view.getValue()) ) {
                            view.setVisibility(View.GONE);
                        }

                        // Add field to parent
                        mParentViewGroup.addView(view);

                        // Save the last field added
                        mLastEditField = view;

                        // If password field
                        if ( view.getVisibility() != View.GONE && field.getType() == ModuleField.Type.PASSWORD && field.isProfileEditable() ){
                            // Setup a default text field view
                            TextEditField confirmView = new TextEditField( getActivity() );
                            confirmView.setupAsPasswordField();

                            // Title built from the confirm_field_label string and the password
                            // field's label.
                            confirmView.setTitle( getString(R.string.confirm_field_label, field.realmGet$value() ) );
                            confirmView.setValueLength(field.realmGet$length());

                            // E.g. key "pass" gives the tag "PREFIX_CONFIRM_PASSWORD_TAG_pass",
                            // which isValid matches back to the field.
                            confirmView.setTag(PREFIX_CONFIRM_PASSWORD_TAG + field.realmGet$key());

                            // The confirm box is listed only here, never in mFields, so its value
                            // is checked and saved but not submitted.
                            mConfirmPasswordFields.add( confirmView );
                            // Add field to parent
                            mParentViewGroup.addView(confirmView);

                            // Save the last field added
                            mLastEditField = confirmView;
                        }
                    }
                }

                // Add button if required
                if ( addButton ) {
                    // Added after the loop so the button sits below every field.
                    addButton();
                }
            }
        }
    }

    @Override
    protected void addButton() {
        ButtonField buttonField = new ButtonField( getActivity() );
        buttonField.setText( getString( R.string.update_button_label ) );
        buttonField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleUpdateButtonClicked();
            }
        });
        mParentViewGroup.addView( buttonField );
    }

    @Override
    protected void generateForm() {
        Timber.i( "User Profile Generate form" );
        generateFields();
    }

    /**
     * Writes saved values back into the views found by tag; does nothing when the bundle is null,
     * as on a first creation. Only editable fields in mFields and confirm boxes are restored, so
     * read-only views keep their defaults. A key missing from the bundle gives "", which clears
     * that view. The only caller passes mSavedInstanceState, so both bundle names here refer to
     * the same object.
     */
    private void populateFields( Bundle outstate ){
        if ( outstate != null ) {
            for ( ModuleField field : mFields ){
                BaseField fieldView = (BaseField)mParentViewGroup.findViewWithTag( field.realmGet$key() );
                if ( fieldView != null ){
                    // A multi-photo view takes its saved value through addPhotosFromJsonString
                    // instead of setValue.
                    if ( fieldView instanceof MultiPhotoField ){
                        String jsonString = mSavedInstanceState.getString( field.realmGet$key(), "" );
                        MultiPhotoField photoField = (MultiPhotoField)fieldView;
                        photoField.addPhotosFromJsonString( jsonString );
                    } else {
                        fieldView.setValue( mSavedInstanceState.getString( field.realmGet$key(), "" ) );
                    }
                }
            }
            // Confirm boxes are restored from their prefixed tags.
            for ( TextEditField field : mConfirmPasswordFields ){
                BaseField fieldView = (BaseField)mParentViewGroup.findViewWithTag( field.getTag() );
                if ( fieldView != null ){
                    fieldView.setValue( outstate.getString( (String)field.getTag(), "" ) );
                }
            }
        }
    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * The submitInProgress guard drops repeat taps; the flag is reset on an invalid form, on
     * dialog cancel, offline, and in the request callbacks.
     */
    protected void handleUpdateButtonClicked() {
        // Ignore if submit in progress
        if ( submitInProgress )
            return;

        // Set submit to true to ignore other button presses
        submitInProgress = true;

        // Hide keyboard
        hideSoftKeyboard();

        // If form is valid
        if ( isValidForm( mFields, true ) ) {
            // If there are password fields
            if ( mAccessListItem.password_fields != null && !mAccessListItem.password_fields.isEmpty() ){
                // The list is reused between taps and emptied first, so inputs from an earlier
                // dialog are not sent.
                if ( mCurrentPasswordInputList == null )
                    mCurrentPasswordInputList = new ArrayList<>();
                else
                    mCurrentPasswordInputList.clear();

                if ( canDisplayDialog( getActivity() ) ) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.dialog_current_password_title);

                    LinearLayout passwordLayout = new LinearLayout(getActivity());
                    passwordLayout.setOrientation(LinearLayout.VERTICAL);

                    // Add an input for each password field
                    for ( ModuleField field : mAccessListItem.password_fields ){
                        TextEditField passwordField = new TextEditField( getActivity() );
                        passwordField.setTitle(getResources().getString(R.string.dialog_current_password_message));
                        passwordField.setTag( field.realmGet$key() );
                        passwordField.setupAsPasswordField();
                        passwordField.setValueLength( field.realmGet$length() );
                        mCurrentPasswordInputList.add( passwordField );
                        passwordLayout.addView( passwordField );
                    }

                    builder.setView(passwordLayout);
                    // Not cancelable, so only the two buttons can close the dialog; one resets the
                    // submit and the other sends it.
                    builder.setCancelable(false);
                    builder.setNeutralButton(getString(R.string.general_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the inputs keeps a cancelled dialog's values out of any
                            // later update.
                            submitInProgress = false;
                            mCurrentPasswordInputList.clear();
                        }
                    });
                    builder.setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK sends the update with whatever was typed in the password inputs.
                            handleUpdateProfile();
                        }
                    });
                    builder.show();
                }
            // Else update form
            } else {
                handleUpdateProfile();
            }
        } else {
            submitInProgress = false;
        }
    }

    /**
     * Builds mData from the user ID, the current passwords from the dialog and the changed field
     * values, then submits. When a photo is included, photo data is added and the network checked
     * after a delay; otherwise the network is checked and the form submitted at once.
     */
    protected void handleUpdateProfile(){
        // Hide keyboard
        hideSoftKeyboard();

        // Add User ID to data object
        mData = new HashMap<>();
        // The user ID is stored under the key given by the api_user_id string resource.
        mData.put( getString( R.string.api_user_id ), mAccessListItem.user_id );

        // If there are password fields to be added, attach to form data
        if ( mCurrentPasswordInputList != null && !mCurrentPasswordInputList.isEmpty() ){
            Map<String,String> passwordMap = new HashMap<>();
            for ( TextEditField field : mCurrentPasswordInputList ){
                passwordMap.put((String)field.getTag(), field.getValue() );
            }
            // E.g. one password field "pass" with "secret" typed gives "passwords" = {"pass":
            // "secret"}.
            mData.put("passwords", passwordMap);
        }

        mFormData = new HashMap<>();
        mImageIncluded = false;

        // Only changed editable fields are collected; unchanged ones are left out of the form
        // data.
        List<ModuleField> fieldsToCheck = getChangedFields();
        if ( mParentViewGroup != null ) {
            for (ModuleField field : fieldsToCheck) {
                BaseField fieldView = (BaseField) mParentViewGroup.findViewWithTag( field.realmGet$key() );
                if ( fieldView != null ) {
                    // Text and select views both send their plain string value.
                    if (fieldView instanceof TextEditField)
                        mFormData.put( field.realmGet$key(), fieldView.getValue() );
                    else if (fieldView instanceof SelectListField)
                        mFormData.put( field.realmGet$key(), fieldView.getValue() );
                    else if (fieldView instanceof MultiSelectListField){
                        MultiSelectListField multiSelectListField = (MultiSelectListField)fieldView;
                        List<ModuleFieldValue> selectedValues = multiSelectListField.getSelectedFieldValues();

                        // A multi-select sends the keys of its selected values, e.g. selected
                        // options with keys "a" and "c" give ["a", "c"].
                        List<String> selectedValuesAsJSONObjects = new ArrayList<String>();
                        for ( ModuleFieldValue fieldValue : selectedValues ){
                            selectedValuesAsJSONObjects.add( fieldValue.realmGet$key() );
                        }
                        mFormData.put( field.realmGet$key(), selectedValuesAsJSONObjects );
                    } else if (fieldView instanceof PhotoField) {
                        // Verify that photo field has a photo
                        List<File> photos = ((PhotoField)fieldView).getPhotos();
                        // A photo view with photos only sets mImageIncluded, and its data is added
                        // later by addPhotoDataToFormData; a changed photo view without photos
                        // sends an empty list (multi-photo) or "" (single) for its key.
                        if (photos != null && photos.size() > 0) {
                            mImageIncluded = true;
                        } else {
                            if ( fieldView instanceof  MultiPhotoField){
                                mFormData.put( field.realmGet$key(), new ArrayList<String>() );
                            } else {
                                mFormData.put(field.realmGet$key(), "");
                            }
                        }
                    }
                }
            }
        }
        // Add form data to data object
        mData.put( FORM_DATA_KEY, mFormData );

        // If a photo is included
        if (mImageIncluded) {
            // Show progress bar
            showProgressBar( mProgressBar );

            // Add the photo data after a short delay
            Handler h = new Handler();

            // The handler runs on the thread that created it, here the click's main thread; the
            // photo data is gathered 500 ms after the progress bar is shown.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Photo data is merged before the network check, so mData is complete
                    // whichever branch follows.
                    addPhotoDataToFormData();

                    // If there is no internet connection
                    if ( !NetworkUtils.isOnline( getActivity()) && getActivity() != null ) {
                        // Hide progress bar
                        hideProgressBar( mProgressBar );

                        // Signify that submit is no longer in progress
                        submitInProgress = false;

                        // Display no internet connection error
                        displaySnackbar( getActivity().getString( R.string.error_no_internet_prompt ) );
                    }
                    // There is internet connection
                    else {
                        // Submit form with photos
                        submitFormWithPhotos();
                    }
                }
            }, 500 );
        }
        // Else submit form without photos
        else {
            // If there is no internet connection
            if ( !NetworkUtils.isOnline( getActivity() ) ) {
                // Hide progress bar
                hideProgressBar( mProgressBar);

                // Signify that submit is no longer in progress
                submitInProgress = false;

                // Display no internet connection error
                displaySnackbar( getActivity().getString( R.string.error_no_internet_prompt ) );
            } else {
                // Submit form without photos
                submitForm();
            }
        }
    }

    @Override
    protected void addPhotoDataToFormData(){
        Map<String, Object> photoData = getPhotoFieldsData( getChangedFields() );
        if ( mFormData == null )
            mFormData = new HashMap<>();

        mFormData.putAll( photoData );
        mData.put(FORM_DATA_KEY, mFormData);
    }

    /**
     * Returns the editable fields whose views differ from the stored default, in mFields order;
     * e.g. a field stored as "Ann" is left out while its view still shows "Ann" and included once
     * it shows "Anna".
     */
    protected List<ModuleField> getChangedFields(){
        List<ModuleField> changedFields = new ArrayList<>();
        for ( ModuleField field : mFields ){
            BaseField fieldView = (BaseField)mParentViewGroup.findViewWithTag( field.realmGet$key() );
            // A field with no item in the default record is compared with no value, so an
            // editable field that had no stored value is sent once the user fills it in.
            // fieldView is dereferenced without a null check, so every key in mFields must have a
            // view in mParentViewGroup.
            if ( fieldView.hasChanged( mDefaultData != null && mDefaultData.hasDataItem(field.realmGet$key())
                    ? mDefaultData.getDataItem(field.realmGet$key()).realmGet$value() : null ) ){
                changedFields.add( field );
            }
        }
        return changedFields;
    }

    @Override
    protected void submitFormWithPhotos() {
        // If not on WiFi
        if ( !NetworkUtils.isWifi( getActivity() )) {
            // If alert dialog can be displayed
            if ( canDisplayDialog( getActivity() )) {
                // Build the alert dialog
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( getActivity() );
                dialogBuilder.setTitle(R.string.alert_form_photo_wifi_warning_title);
                dialogBuilder.setMessage(R.string.alert_form_photo_wifi_warning_message);

                // OK button pressed
                dialogBuilder.setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set submit in progress to true
                        submitInProgress = true;

                        // Submit form
                        submitForm();
                    }
                });
                // Cancel button pressed
                dialogBuilder.setNegativeButton(getString(R.string.general_cancel), (dialog, which) -> {
                    // Stopping here resets the submit flag and hides the progress bar shown in
                    // handleUpdateProfile.
                    submitInProgress = false;
                    hideProgressBar( mProgressBar );
                });
                // Fires when the dialog is cancelled without choosing OK.
                dialogBuilder.setOnCancelListener( dialog -> {
                    // Set submit in progress to false
                    submitInProgress = false;

                    hideProgressBar( mProgressBar );
                });

                // Show the dialog
                dialogBuilder.show();
            }
        }
        // On WiFi
        else {
            // Submit form
            submitForm();
        }
    }

    @Override
    protected boolean shouldQueueFormIfNoNetwork() {
        return false;
    }

    @Override
    protected void handleFormQueueStatusUpdate( String updatedFormQueueId ){
        // Not used
    }

    @Override
    protected boolean showShortcutMenuItem(){
        return false;
    }

    @Override
    protected boolean isValid( ModuleField field, String formValue ) {
        String errorMessage = null;

        if ( field.isProfileEditable() ){
            if ( field.getType() == ModuleField.Type.EMAIL ){
                // If value is not a valid email
                if ( !StringUtils.isValidEmail( formValue ) ){
                    errorMessage = getString(R.string.error_form_format_email, field.realmGet$value());
                }
            } else if ( field.getType() == ModuleField.Type.PASSWORD ){
                // Looks for the confirm box tagged with the prefix plus this field's key and stops
                // at the first match; when no box matches, no error is set.
                for ( TextEditField confirmField : mConfirmPasswordFields ){
                    // If field has key present
                    if ( !TextUtils.isEmpty( field.realmGet$key() ) ) {
                        // If confirmation tag matches tag of field, check values
                        if ( (PREFIX_CONFIRM_PASSWORD_TAG + field.realmGet$key()).equals( (String)confirmField.getTag() ) ){
                            // If passwords do not match
                            if ( !GeneralUtils.isStringEqual( formValue, confirmField.getValue(), true, true ) ){
                                errorMessage = getString(R.string.error_text_passwords_do_not_match, field.realmGet$value());
                            }
                            break;
                        }
                    }
                }
            }
        }

        // The error is shown through the event listener, which must be set at this point.
        if ( !TextUtils.isEmpty( errorMessage ) ) {
            mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), errorMessage);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType requestType, boolean isLast, BaseResponse response) {
        if ( !isAdded() )
            return;

        if ( requestType == ApiClient.RequestListener.APIRequestType.SEND_DATA ){
            // Hide progress bar
            hideProgressBar( mProgressBar );

            // Signify that the submit has finished
            submitInProgress = false;

            if ( canDisplayDialog( getActivity() ) ){
                AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
                builder.setTitle( getString(R.string.pref_title_user_profiles) );
                builder.setMessage( getString(R.string.dialog_profile_updated_message, mAccessListItem.signed_in_as) );
                builder.setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked for null because the listener may be gone when OK is pressed.
                        if ( mFragmentEventListener != null )
                            mFragmentEventListener.onPopBackStack();
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    public void onRequestFailure(ApiClient.RequestListener.APIRequestType requestType, RequestError error) {
        if ( !isAdded() )
            return;

        if ( requestType == ApiClient.RequestListener.APIRequestType.SEND_DATA ){
            // Signify that the submit has finished
            submitInProgress = false;

            // Hide progress bar
            hideProgressBar( mProgressBar );
            Timber.e( "Failed" );

            mFragmentEventListener.onDisplayAlertDialog( getString(R.string.error_dialog_title), error.getMessage() );
        }
    }
}
