/*
 * Lets the user pick several ModuleFieldValue entries through a dialog of checkboxes and stores
 * their keys as a JSON array. Values come either from the module field's static list or later from
 * setDynamicModuleFieldValues when the field uses a values API. Every selection, whether from
 * setValue, the dialog or a list refresh, goes through showSelection, which stores it and redraws
 * the text. A value set before API values arrive is kept in mPendingValue, so it is neither lost
 * nor reported as empty until it can be matched.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleFieldValue;
import com.zenrera.soda.utils.ColorUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Field that picks any number of entries from a list of values, shown joined by commas. The
 * value is a JSON array of the selected keys, "[]" when none is selected.
 */
public class MultiSelectListField extends TextField {

    /**
     * The values that can be offered; for an API field it stays empty until
     * setDynamicModuleFieldValues replaces it.
     */
    protected List<ModuleFieldValue> mModuleFieldValueList;
    /**
     * Always a subset of mModuleFieldValueList built by showSelection, so it holds the same
     * objects the dialog compares with contains.
     */
    private List<ModuleFieldValue> mSelectedFieldValues = new ArrayList<>();
    /**
     * Non-null only while a value could not be matched because API values had not arrived;
     * getValue returns it as is.
     */
    private String mPendingValue;

    public MultiSelectListField(Context context, ModuleField moduleField) {
        super(context);

        this.mModuleField = moduleField;
        this.mModuleFieldValueList = new ArrayList<>();

        //Only load static field values list if we don't use an API
        if (!this.mModuleField.realmGet$use_values_api()) {
            // Values marked internal_only are never offered, so a stored key naming one is dropped
            // on setValue.
            for (ModuleFieldValue value : this.mModuleField.realmGet$values()) {
                if (!value.realmGet$internal_only()) {
                    this.mModuleFieldValueList.add(value);
                }
            }
        }
        initializeViews();
    }

    private void initializeViews() {
        if (mModuleField.isOptional()) {
            setTitle(mModuleField.realmGet$value());
        } else {
            setTitle(mModuleField.realmGet$value() + "*");
        }
        setContentDescription(mModuleField.realmGet$value());

        // Re-run by setEditable, so both the click listener and the icon follow the current
        // editable state.
        if (mIsEditable) {
            setClickable(true);
            setIcon(ColorUtils.colorizeIcon(mContext, R.drawable.caret_down_solid, R.color.brandColor));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectList();
                }
            });
        } else {
            setClickable(false);
            setIcon(null);
        }
    }

    public List<ModuleFieldValue> getSelectedFieldValues() {
        return mSelectedFieldValues;
    }

    @Override
    public String getValue() {
        // Returning the pending value keeps an unloaded selection from being saved as "[]".
        if (mPendingValue != null) {
            return mPendingValue;
        }
        // Keys follow the order of the value list, not the order in which they were ticked; an
        // empty selection gives "[]".
        List<String> keys = new ArrayList<>();
        for (ModuleFieldValue fieldValue : mSelectedFieldValues) {
            keys.add(fieldValue.realmGet$key());
        }
        return new Gson().toJson(keys);
    }

    /**
     * Selects the values whose keys the JSON array names; disabled values are never selected.
     * Setting the text tells the data change listener.
     */
    @Override
    public void setValue(String value) {
        List<String> keys = jsonToStringList(value);
        List<ModuleFieldValue> selectedFieldValues = new ArrayList<>();
        for (ModuleFieldValue fieldValue : mModuleFieldValueList) {
            // Example: keys ["a","c"] against values a, b and a disabled c selects only a.
            if (!fieldValue.realmGet$disabled() && keys.contains(fieldValue.realmGet$key())) {
                selectedFieldValues.add(fieldValue);
            }
        }
        // showSelection clears mPendingValue, so the pending value must be assigned after this
        // call, not before.
        showSelection(selectedFieldValues);
        // With static values, or once API values are loaded, unmatched keys are simply dropped
        // rather than kept pending.
        if (mModuleField.realmGet$use_values_api() && mModuleFieldValueList.isEmpty()) {
            mPendingValue = value;
        }
    }

    private void showSelection(List<ModuleFieldValue> selectedFieldValues) {
        // Any explicit selection supersedes a pending value.
        mPendingValue = null;
        mSelectedFieldValues = selectedFieldValues;

        List<String> displayValues = new ArrayList<>();
        for (ModuleFieldValue fieldValue : mSelectedFieldValues) {
            displayValues.add(fieldValue.getDisplayValue());
        }
        mValueView.setText(TextUtils.join(", ", displayValues));
    }

    /**
     * Order does not matter: ["a","b"] and ["b","a"] are the same value.
     */
    @Override
    public boolean hasChanged(String savedValue) {
        // Compares getValue, which may still be the pending value, so an API field not yet loaded
        // does not appear changed. Duplicate keys also collapse in the sets.
        return !new HashSet<>(jsonToStringList(savedValue)).equals(new HashSet<>(jsonToStringList(getValue())));
    }

    @Override
    public void setEditable(boolean isEditable) {
        // Skipping an unchanged state avoids re-adding the listener and icon for nothing.
        if (this.mIsEditable != isEditable) {
            this.mIsEditable = isEditable;
            initializeViews();
        }
    }

    /**
     * Offers the enabled values with the current selection ticked; OK applies the ticks, cancel
     * keeps the previous selection.
     */
    private void showSelectList() {
        // Disabled values are never shown, so they can be neither ticked nor kept by pressing OK.
        List<ModuleFieldValue> choices = new ArrayList<>();
        for (ModuleFieldValue fieldValue : mModuleFieldValueList) {
            if (!fieldValue.realmGet$disabled()) {
                choices.add(fieldValue);
            }
        }

        String[] items = new String[choices.size()];
        boolean[] checkedItems = new boolean[choices.size()];
        for (int i = 0; i < choices.size(); i++) {
            items[i] = choices.get(i).getDisplayValue();
            // Uses contains on the held objects, which works because selections are always built
            // from this same list.
            checkedItems[i] = mSelectedFieldValues.contains(choices.get(i));
        }

        // The listener writes into checkedItems and the OK handler reads it back, so the array
        // holds the dialog's state until it closes.
        new AlertDialog.Builder(mContext)
                .setTitle(mModuleField.realmGet$value())
                .setMultiChoiceItems(items, checkedItems, (dialog, which, isChecked) -> checkedItems[which] = isChecked)
                .setPositiveButton(R.string.general_ok, (dialog, which) -> {
                    List<ModuleFieldValue> selectedFieldValues = new ArrayList<>();
                    for (int i = 0; i < choices.size(); i++) {
                        if (checkedItems[i]) {
                            selectedFieldValues.add(choices.get(i));
                        }
                    }
                    showSelection(selectedFieldValues);
                })
                .setNegativeButton(R.string.general_cancel, null)
                .show();
    }

    /**
     * Replaces the values with those fetched from the values API; selected keys that are still
     * offered stay selected.
     */
    public void setDynamicModuleFieldValues(List<ModuleFieldValue> list) {
        // The value is read before the list is swapped, so a pending value or the current keys are
        // matched against the new list. Example: pending ["x"] and a new list holding x leaves x
        // selected and the pending value cleared.
        String value = getValue();
        mModuleFieldValueList = new ArrayList<>(list);
        setValue(value);
        // Re-run so the title and click state are set again after the list changes.
        initializeViews();
    }

    /**
     * Sent as a list of the selected keys.
     */
    @Override
    public Object getDataObjectForSendData(String value) {
        return jsonToStringList(value);
    }

    /**
     * Met when any selected key is one of the expected values.
     */
    @Override
    public boolean evaluateDependencyWithData(String data, String expectedValue) {
        // Example: data ["a","b"] with expected ["b"] is met; with expected [] it never is.
        return !Collections.disjoint(jsonToStringList(data), jsonToStringList(expectedValue));
    }
}
