/*
 * Builds a module screen from the module's field definitions: onCreateView picks a plain or
 * card-wrapped container from the "show_as_card" setting, then generateFields fills it with one
 * TextField or WebViewField per field, taking values from the first record's data items matched by
 * key. onDataUpdated reruns the same rebuild while the fragment is attached, and onBack finds web
 * fields by their key tag to step back through their page history. mFieldsContainer is shared by
 * these methods and is only set in onCreateView, so that must run first.
 */
package com.zenrera.soda.views.modules;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleDataItem;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.module.ModuleSetting;
import com.zenrera.soda.views.fields.TextField;
import com.zenrera.soda.views.fields.WebViewField;

import java.util.List;

/**
 * Displays the module's text and web fields, optionally inside a card
 */
public class WeatherModuleFragment extends BaseModuleFragment {

    /**
     * Target for generated field views; after onCreateView it points at either the plain container
     * or the one inside the card.
     */
    private LinearLayout mFieldsContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_weather_module, container, false);

        ModuleSetting showAsCardSetting = getModule() != null ? getModule().getSettingWithKey("show_as_card") : null;
        // A missing setting or empty value gives false; otherwise parseBoolean applies, so "TRUE"
        // counts as true but any other text, such as "yes", is false.
        boolean showAsCard = (showAsCardSetting != null && !TextUtils.isEmpty(showAsCardSetting.realmGet$value())) ? Boolean.parseBoolean(showAsCardSetting.realmGet$value()) : false;

        LinearLayout cardLayout = (LinearLayout) view.findViewById(R.id.card_layout);
        mFieldsContainer = (LinearLayout) view.findViewById(R.id.fields_container);

        if (showAsCard) {
            cardLayout.setVisibility(View.VISIBLE);
            mFieldsContainer.setVisibility(View.GONE);
            // Retargets the field so later rebuilds and snackbars use the container inside the
            // card rather than the hidden plain one.
            mFieldsContainer = (LinearLayout) view.findViewById(R.id.fields_container_with_card);
        }
        else {
            cardLayout.setVisibility(View.GONE);
            mFieldsContainer.setVisibility(View.VISIBLE);
        }

        generateFields(mFieldsContainer);

        mFooterView = (ImageView) view.findViewById(R.id.footer);
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        // Without this check a data update arriving while detached would build field views with a
        // null activity.
        if (isAdded()) {
            generateFields(mFieldsContainer);
        }
    }

    private void generateFields(ViewGroup container) {
        // Clearing first keeps repeated rebuilds from stacking duplicate field views.
        container.removeAllViews();

        List<ModuleField> fields = getModule().realmGet$fields();
        List<ModuleRecord> records = getModuleRecords();
        // Only the first record's items are read; with no records dataItems stays null and the
        // check below adds no field views at all.
        List<ModuleDataItem> dataItems = records != null && records.size() > 0 ? getModuleRecords().get(0).realmGet$data().realmGet$items() : null;

        for (ModuleField field : fields) {
            if (field == null || field.realmGet$onlysetup()) continue;
            ViewGroup v = null;
            // Types other than TEXT, TEXTAREA and URL leave v null, so such fields are not shown.
            switch (field.getType()) {
                case TEXTAREA:
                case TEXT:
                    TextField textField = new TextField(getActivity());
                    v = textField;
                    textField.setTitle(field.realmGet$value());
                    if (field.getType() == ModuleField.Type.TEXTAREA) {
                        textField.setMultiLineValue();
                    }
                    textField.setValueLength(field.realmGet$length());
                    break;
                case URL:

                    v = new WebViewField(getActivity());
                    break;
            }

            if (v != null && dataItems != null) {
                for (ModuleDataItem item : dataItems) {
                    // The first item whose key matches wins; a field with no matching item is
                    // still added, just left empty.
                    if (item.realmGet$key().equals(field.realmGet$key())) {

                        if (field.getType() == ModuleField.Type.TEXTAREA || field.getType() == ModuleField.Type.TEXT) {
                            ((TextField) v).setValue(item.realmGet$value());
                        } else if (field.getType() == ModuleField.Type.URL) {
                            ((WebViewField) v).loadUrl(item.realmGet$value());
                        }
                        break;
                    }
                }

                // The key tag is what onBack uses to find this view again.
                v.setTag(field.realmGet$key());
                container.addView(v);
            }
        }
    }

    @Override
    public void displaySnackbar(String message) {
        displaySnackbar(mFieldsContainer, message);
    }

    @Override
    public boolean onBack() {
        // Fields are checked in order and only the first web field with history goes back,
        // consuming the press; false leaves the back press to the caller.
        List<ModuleField> fields = getModule().realmGet$fields();
        for (ModuleField field : fields) {
            View view = getView().findViewWithTag(field.realmGet$key());
            if (view instanceof WebViewField) {
                if (((WebViewField) view).canGoBack()) {
                    ((WebViewField) view).goBack();
                    return true;
                }
            }
        }
        return false;
    }
}
