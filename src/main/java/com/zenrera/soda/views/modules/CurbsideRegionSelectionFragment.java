/*
 * Lets the user choose a curbside service region either by street address or from a list of
 * regions, loads the choices from the server, and submits the choice by requesting a schedule.
 * When the view is created, the form is hidden behind a progress bar while settings are requested.
 * The settings callback fills the street-name suggestions and the region list, restores a saved
 * address or region id, and reveals the form. Submitting validates the input for the current mode
 * and sends either a region id or a street name and number, leaving the other values null. The
 * schedule callback then either notifies the setup listener, goes back with a fragment result, or
 * opens the notification preferences screen.
 */
package com.zenrera.soda.views.modules;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.CurbsideServicesSettingsResponse;
import com.zenrera.soda.data.CurbsideServicesManager;
import com.zenrera.soda.data.model.curbsideservices.Region;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.SodaApp;
import com.zenrera.soda.views.setup.CurbsideSetupFragment;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class CurbsideRegionSelectionFragment extends BaseModuleFragment implements ApiClient.RequestListener {

    /**
     * Argument keys read in onCreate. newFragment sets only the close flag and
     * newSetupActivityFragment sets only the startup flag, so the flag each factory leaves out
     * reads as false.
     */
    private static final String ARG_CLOSE_ON_SUBMIT = "ARG_CLOSE_ON_SUBMIT";
    private static final String ARG_STARTUP = "ARG_STARTUP";

    /**
     * Filled from the settings response's region map. The same list instance is handed to
     * RegionListAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<Region> regions = new ArrayList<>();
    /**
     * Null until the settings response arrives. setServiceRegion calls contains on it in address
     * mode.
     */
    private List<String> streetNames;

    private View mainLayout;
    private ProgressBar progressBar;

    /**
     * Set either by the region dialog or by matching the saved region id. A BY_REGION submission
     * is refused while it is null.
     */
    private Region selectedRegion;
    private TextView serviceRegionInstructions;
    private MaterialAutoCompleteTextView streetNameTextView;
    private TextView streetNumberTextView;
    private TextView selectedRegionTextView;
    private RadioGroup radioGroup;

    /**
     * Tracks the checked radio button and starts in address mode, which is also the mode restored
     * first from saved data.
     */
    private ServiceRegionSelectType serviceRegionSelectType = ServiceRegionSelectType.BY_ADDRESS;
    private CurbsideSetupFragment.SetupOnCompleteListener setupOnCompleteListener;
    /**
     * Decides what happens after a successful schedule request outside startup. When true, the
     * change is reported and the screen goes back; when false, notification preferences open.
     */
    private boolean closeOnSubmit;
    /**
     * Selects the onboarding layout, hides the submit button, and sends completion to the setup
     * listener when one is set.
     */
    private boolean startup;

    public static CurbsideRegionSelectionFragment newFragment(boolean closeOnSubmit) {
        CurbsideRegionSelectionFragment fragment = new CurbsideRegionSelectionFragment();
        Bundle b = new Bundle();
        b.putBoolean(ARG_CLOSE_ON_SUBMIT, closeOnSubmit);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Onboarding variant with a hidden submit button. Completion then comes through submit(), and
     * the result is reported to the listener set with setSetupOnCompletedListener.
     */
    public static CurbsideRegionSelectionFragment newSetupActivityFragment() {
        CurbsideRegionSelectionFragment fragment = new CurbsideRegionSelectionFragment();
        Bundle b = new Bundle();
        b.putBoolean(ARG_STARTUP, true);
        fragment.setArguments(b);
        return fragment;
    }

    enum ServiceRegionSelectType {
        BY_ADDRESS,
        BY_REGION
    }

    /**
     * Only read in the schedule callback when startup is true. If it is null there, the
     * non-startup path runs instead.
     */
    public void setSetupOnCompletedListener(CurbsideSetupFragment.SetupOnCompleteListener setupOnCompleteListener) {
        this.setupOnCompleteListener = setupOnCompleteListener;
    }

    /**
     * Triggers the completion of this module screen
     */
    public void submit() {
        setServiceRegion(); // trigger button click
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both flags stay false, which gives the standard layout and opens the
        // preferences screen after submit.
        if (getArguments() != null) {
            closeOnSubmit = getArguments().getBoolean(ARG_CLOSE_ON_SUBMIT);
            startup = getArguments().getBoolean(ARG_STARTUP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout;
        // Both layouts are searched for the same view ids below, so each must contain all of them.
        if (startup) {
            layout = inflater.inflate(R.layout.view_curbside_region_selection, container, false);
        } else {
            layout = inflater.inflate(R.layout.fragment_curbside_region_selection, container, false);
        }

        mainLayout = layout.findViewById(R.id.curbside_region_selection_container);
        progressBar = layout.findViewById(R.id.progress_bar);

        // The form stays hidden until the settings response reveals it. If the request fails it
        // remains hidden and only an error dialog appears.
        mainLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        serviceRegionInstructions = layout.findViewById(R.id.service_region_instructions);
        streetNameTextView = layout.findViewById(R.id.street_name_value);
        streetNumberTextView = layout.findViewById(R.id.street_number_value);
        LinearLayout selectRegionView = layout.findViewById(R.id.service_region_select_view);
        selectedRegionTextView = layout.findViewById(R.id.service_region_value);

        // show the street name suggestions on focus so the autocompletetextview behaves like
        // a spinner
        setAutoCompleteThresholdToZero(streetNameTextView);

        // Sent from onCreateView, so every recreation of the view fetches the settings again. The
        // reply is handled in onRequestComplete or onRequestFailure.
        ApiClient.getInstance().getCurbsideServicesSettings(this);

        LinearLayout addressLookupView = layout.findViewById(R.id.address_lookup_view);
        LinearLayout serviceRegionView = layout.findViewById(R.id.service_region_view);
        Button submitButton = layout.findViewById(R.id.curbside_region_selection_button);

        // The button and submit() share setServiceRegion, so both paths apply the same validation.
        submitButton.setOnClickListener(v -> setServiceRegion());

        // If this is at on-boarding we hide the submit button
        if (startup) {
            submitButton.setVisibility(View.GONE);
        }

        radioGroup = (RadioGroup) layout.findViewById(R.id.region_config_radio_group);
        // Each mode shows its own panel and button label. In region mode the label is "save
        // changes" when closeOnSubmit is set and "next" otherwise, while address mode always shows
        // the submit label. Calling radioGroup.check in the settings callback also runs this
        // listener.
        radioGroup.setOnCheckedChangeListener(
                (group, checkedId) -> {
                    if (checkedId == R.id.rb_address) {
                        addressLookupView.setVisibility(View.VISIBLE);
                        serviceRegionView.setVisibility(View.GONE);
                        serviceRegionSelectType = ServiceRegionSelectType.BY_ADDRESS;
                        submitButton.setText(getResources().getString(R.string.submit_button_label));
                    } else if (checkedId == R.id.rb_region) {
                        addressLookupView.setVisibility(View.GONE);
                        serviceRegionView.setVisibility(View.VISIBLE);
                        serviceRegionSelectType = ServiceRegionSelectType.BY_REGION;
                        if (closeOnSubmit) {
                            submitButton.setText(getResources().getString(R.string.save_changes_button_label));
                        } else {
                            submitButton.setText(getResources().getString(R.string.next_button_label));
                        }

                        // Hide the keyboard when switching to 'select region'
                        hideSoftKeyboard();
                    }
                });

        selectRegionView.setOnClickListener(view -> showSelectRegion());

        // Restores the label when a region chosen earlier survived a recreation of this fragment's
        // view.
        if (selectedRegion != null) {
            selectedRegionTextView.setText(selectedRegion.userLabel);
        }

        // The activity title is reset each time the view is built, so it is restored when the user
        // returns to this screen.
        mTitle = getResources().getString(R.string.curbside_select_region_view_title);
        getActivity().setTitle(mTitle);

        return layout;
    }

    private void setAutoCompleteThresholdToZero(MaterialAutoCompleteTextView textView) {
        textView.setThreshold(1); // lowest threshold the view accepts
        textView.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    // The dropdown opens only when focus is gained. After that, typing filters the
                    // list from the first character.
                    if (hasFocus) {
                        textView.showDropDown();
                    }
                });
    }

    @Override
    public void onRequestComplete(APIRequestType type, boolean success, BaseResponse response) {
        // Both callbacks can arrive after the fragment is detached; the context check keeps a late
        // settings response from touching views or inflating an adapter without a context. The
        // schedule branch checks attachment before it uses resources.
        if (type == APIRequestType.GET_CURBSIDE_SERVICES_SETTINGS && getContext() != null) {
            // The cast relies on this request type always delivering a
            // CurbsideServicesSettingsResponse.
            CurbsideServicesSettingsResponse settingsResponse = (CurbsideServicesSettingsResponse) response;

            mainLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            serviceRegionInstructions.setText(settingsResponse.settings.serviceRegionInstructions);
            // Kept for exact-match validation in setServiceRegion. The adapter shows the same list
            // as suggestions.
            streetNames = settingsResponse.streetNames;
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(
                            getContext(), R.layout.custom_simple_spinner_dropdown_item, settingsResponse.streetNames);
            streetNameTextView.setAdapter(adapter);

            // Clearing first keeps a repeated response from duplicating entries. List order
            // follows the map's iteration order.
            regions.clear();
            for (Map.Entry<String, Region> region : settingsResponse.regions.entrySet()) {
                regions.add(region.getValue());
            }

            // A saved address takes precedence: any non-null address selects address mode and
            // fills the street fields from preferences, with empty defaults. Otherwise a non-empty
            // saved region id selects region mode. If neither exists, the radio group keeps its
            // layout default.
            String address =
                    CurbsideServicesManager.getInstance().getSavedAddress();
            String regionId =
                    SodaSharedPreferences.getInstance().get(SodaApp.get(), "curbside_services_region_id", "");

            if (address != null) { // "by address" is our default choice
                radioGroup.check(R.id.rb_address);
                streetNameTextView.setText(
                        SodaSharedPreferences.getInstance().get(getContext(), "curbside_services_street_name", ""));
                String streetNumber =
                        SodaSharedPreferences.getInstance().get(getContext(), "curbside_services_street_number", "");
                streetNumberTextView.setText(streetNumber);
            } else if (!TextUtils.isEmpty(regionId)) {
                radioGroup.check(R.id.rb_region);

                // Linear search by id. If the saved id is no longer among the regions, region mode
                // is still checked but no region is set, so submitting shows the "please select
                // region" warning.
                boolean found = false;
                Region matchedRegion = null;
                for (Region region : regions) {
                    if (TextUtils.equals(region.id, regionId)) {
                        found = true;
                        matchedRegion = region;
                        break;
                    }
                }
                if (found) {
                    selectedRegion = matchedRegion;
                    selectedRegionTextView.setText(matchedRegion.userLabel);
                }
            }
        } else if (type == APIRequestType.GET_CURBSIDE_SERVICES_SCHEDULE) {
            // A startup fragment with a listener only notifies that listener. A startup fragment
            // without a listener falls through to closeOnSubmit, which newSetupActivityFragment
            // leaves false, so the preferences screen opens.
            if (startup && setupOnCompleteListener != null) {
                setupOnCompleteListener.onComplete();
            } else {
                if (closeOnSubmit) {
                    // Checked before getResources, which throws once the fragment is detached.
                    if (!isAdded()) {
                        return;
                    }
                    displaySnackbar(
                            getResources().getString(R.string.curbside_select_region_changes_successfully));
                    if (getActivity() != null) {
                        Bundle b = new Bundle();
                        // The result is published to the parent fragment manager before the back
                        // navigation, so a listener for the request key learns that the region
                        // changed.
                        b.putBoolean("CURBSIDE_REGION_CHANGED_BUNDLE_KEY", true);
                        getParentFragmentManager().setFragmentResult("CURBSIDE_REGION_CHANGE_REQUEST_KEY", b);
                        getActivity().getOnBackPressedDispatcher().onBackPressed();
                    }
                } else {
                    // Forwards this fragment's arguments so the next screen sees the same flags.
                    CurbsideNotificationPreferencesFragment fragment =
                            new CurbsideNotificationPreferencesFragment();
                    fragment.setArguments(getArguments());
                    mFragmentEventListener.onNewFragment(fragment, null, true);
                }
            }
        }
    }

    @Override
    public void onRequestFailure(APIRequestType type, RequestError e) {
        // Errors from these two requests show a dialog only while the fragment is added and the
        // activity can still show one. Otherwise the failure is dropped silently.
        if (type == APIRequestType.GET_CURBSIDE_SERVICES_SETTINGS
                || type == APIRequestType.GET_CURBSIDE_SERVICES_SCHEDULE) {
            if (isAdded() && canDisplayDialog(getActivity())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(e.getMessage());
                builder.setPositiveButton(getString(R.string.general_ok), null);
                builder.show();
            }
        }
    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * Collects parameters for the current mode. Address mode leaves regionId null and region mode
     * leaves both street values null. Any failed check shows a snackbar and returns without
     * sending a request; for example, number "12" with a name absent from the list shows the "not
     * in list" warning.
     */
    private void setServiceRegion() {
        String streetName = null;
        String streetNumber = null;
        String regionId = null;

        switch (serviceRegionSelectType) {
            case BY_ADDRESS:
                streetNumber = streetNumberTextView.getText().toString();
                streetName = streetNameTextView.getText().toString();

                if (TextUtils.isEmpty(streetNumber) || TextUtils.isEmpty(streetName)) {
                    displaySnackbar(
                            getResources().getString(R.string.curbside_warning_street_name_or_number_missing));
                    return;
                } else {
                    // validate streetname here
                    if (!streetNames.contains(streetName)) {
                        displaySnackbar(
                                getResources().getString(R.string.curbside_warning_street_name_not_in_list));
                        return;
                    }

                    Timber.i("Setting service region by address: " + streetNumber + " " + streetName);
                }
                break;
            case BY_REGION:
                if (selectedRegion == null) {
                    displaySnackbar(
                            getResources().getString(R.string.curbside_warning_please_select_region));
                    return;
                } else {
                    regionId = selectedRegion.id;
                    Timber.i(
                            "Setting service region by region: "
                                    + selectedRegion.userLabel
                                    + " - "
                                    + selectedRegion.id);
                }
                break;
        }

        // The reply arrives in the schedule branch of onRequestComplete or in onRequestFailure.
        ApiClient.getInstance().getCurbsideServicesSchedule(regionId, streetName, streetNumber, this);
    }

    @SuppressLint("InflateParams")
    private void showSelectRegion() {
        // A new dialog is built on every click. A custom title TextView is used so the padding and
        // text appearance can be applied.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view =
                LayoutInflater.from(getContext()).inflate(R.layout.item_list_dialog, null, false);
        builder.setView(view);
        RecyclerView recyclerView = view.findViewById(R.id.item_list_dialog_recycler_view);
        TextView textView = new TextView(getContext());
        textView.setPaddingRelative(
                (int) getContext().getResources().getDimension(R.dimen.custom_dialog_title_horizontal_padding),
                (int) getContext().getResources().getDimension(R.dimen.custom_dialog_title_top_padding),
                (int) getContext().getResources().getDimension(R.dimen.custom_dialog_title_horizontal_padding),
                (int) getContext().getResources().getDimension(R.dimen.custom_dialog_title_bottom_padding));
        textView.setTextAppearance(R.style.TextAppearance_ContentBoldMedium);
        textView.setText(getResources().getString(R.string.curbside_service_region_label));
        builder.setCustomTitle(textView);
        AlertDialog alertDialog = builder.create();

        RegionListAdapter adapter = new RegionListAdapter(regions);
        // Picking a row only stores the region, updates the label, and closes the dialog. Nothing
        // is sent until submit.
        adapter.setOnItemClickListener(
                region -> {
                    selectedRegion = region;
                    selectedRegionTextView.setText(selectedRegion.userLabel);
                    alertDialog.dismiss();
                });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        alertDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.general_cancel), (dialog, which) -> dialog.dismiss());

        alertDialog.show();
    }

    /**
     * Shows each region's userLabel as a clickable row. It holds the fragment's list reference
     * rather than a copy.
     */
    static class RegionListAdapter extends RecyclerView.Adapter<RegionListAdapter.ViewHolder> {
        private final List<Region> regions;
        private OnItemClickListener listener;

        public RegionListAdapter(List<Region> regions) {
            this.regions = regions;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public RegionListAdapter.ViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent, int viewType) {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_list_recycler_view_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RegionListAdapter.ViewHolder holder, int position) {
            TextView textView = holder.textView;
            textView.setText(regions.get(position).userLabel);
            // The listener must be set before rows are bound. Each click reports the region at the
            // position captured when the row was bound.
            textView.setOnClickListener(view -> listener.onClick(regions.get(position)));
        }

        @Override
        public int getItemCount() {
            return regions.size();
        }

        public interface OnItemClickListener {
            void onClick(Region item);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.textView);
            }
        }
    }

    @Override
    public void displaySnackbar(String message) {
        // Sends single-argument snackbar calls to the two-argument helper, using this fragment's
        // root view as the anchor.
        displaySnackbar(getView(), message);
    }
}
