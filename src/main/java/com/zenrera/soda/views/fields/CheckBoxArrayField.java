/*
 * Builds a column of checkboxes from the module field's values and keeps the ticked keys in step
 * with a JSON array value. Static values are loaded at construction. Fields backed by a values API
 * start empty and get their boxes from setDynamicModuleFieldValues. A value set before then is
 * parked in mPendingValue, and getValue returns it until the boxes exist.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleFieldValue;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * One checkbox per value of the field. The value is a JSON array of the ticked keys, "[]" when
 * none is ticked.
 */
public class CheckBoxArrayField extends BaseField {
    private TextView mTitleView;
    private LinearLayout mCheckBoxContainer;
    /**
     * The position in this list maps a checkbox index to its key, so the list must be replaced
     * together with a rebuild of mCheckBoxes.
     */
    private List<ModuleFieldValue> mModuleFieldValueList;
    /**
     * In the order of mModuleFieldValueList, one per value.
     */
    private List<CheckBox> mCheckBoxes = new ArrayList<>();
    /**
     * This is true only inside the tick loop of setValue, where it mutes the per-box listeners.
     */
    private boolean mIsSettingValue = false;
    /**
     * This is non-null only after setValue ran while a values-API field had no values yet.
     */
    private String mPendingValue;

    public CheckBoxArrayField(Context context, ModuleField moduleField) {
        super(context);
        mModuleField = moduleField;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_field_checkbox_array, this);
        mTitleView = findViewById(R.id.tv_title);
        mCheckBoxContainer = findViewById(R.id.checkbox_container);

        // Required fields get a trailing asterisk on the title.
        mTitleView.setText(moduleField.isOptional() ? moduleField.realmGet$value() : moduleField.realmGet$value() + "*");

        mModuleFieldValueList = new ArrayList<>();
        // Only load static field values if we don't use an API
        if (!moduleField.realmGet$use_values_api()) {
            // Values marked internal_only never get a box, so their keys cannot be ticked by the
            // user or by setValue.
            for (ModuleFieldValue value : moduleField.realmGet$values()) {
                if (!value.realmGet$internal_only()) {
                    mModuleFieldValueList.add(value);
                }
            }
        }
        createCheckBoxes();
    }

    private void createCheckBoxes() {
        mCheckBoxContainer.removeAllViews();
        mCheckBoxes.clear();

        CheckBoxArrayField checkBoxArrayField = this;
        for (ModuleFieldValue value : mModuleFieldValueList) {
            CheckBox checkBox = new CheckBox(mContext);
            checkBox.setText(value.getDisplayValue());
            // The box follows the current editable state, so boxes rebuilt after
            // setEditable(false) stay disabled.
            checkBox.setEnabled(mIsEditable && !value.realmGet$disabled());
            // setValue ticks several boxes and reports once at the end.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (!mIsSettingValue && mDataChangeListener != null) {
                    mDataChangeListener.onViewDataChanged(checkBoxArrayField);
                }
            });
            mCheckBoxes.add(checkBox);
            mCheckBoxContainer.addView(checkBox);
        }
    }

    /**
     * Replaces the values with those fetched from the values API; ticked keys that are still
     * offered stay ticked.
     */
    public void setDynamicModuleFieldValues(List<ModuleFieldValue> list) {
        // The value is read before the rebuild. If a value was parked while the list was empty,
        // this returns it, so its keys survive the first load. For example, a pending ["a","c"]
        // with new values a and b ticks a and drops c.
        String value = getValue();
        mModuleFieldValueList = new ArrayList<>(list);
        createCheckBoxes();
        setValue(value);
    }

    @Override
    public String getValue() {
        if (mPendingValue != null) {
            return mPendingValue;
        }
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            if (mCheckBoxes.get(i).isChecked()) {
                keys.add(mModuleFieldValueList.get(i).realmGet$key());
            }
        }
        // Keys come out in the order of the values. With values a, b and c and boxes b and a
        // ticked, the result is ["a","b"].
        return new Gson().toJson(keys);
    }

    @Override
    public void setValue(String value) {
        mPendingValue = null;
        List<String> keys = jsonToStringList(value);

        mIsSettingValue = true;
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            mCheckBoxes.get(i).setChecked(keys.contains(mModuleFieldValueList.get(i).realmGet$key()));
        }
        mIsSettingValue = false;
        // With no boxes to tick, the loop did nothing, so the raw value is kept for getValue and
        // for the next setDynamicModuleFieldValues.
        if (mModuleField.realmGet$use_values_api() && mModuleFieldValueList.isEmpty()) {
            mPendingValue = value;
        }

        // The listener is told once per call, even when no box changed.
        if (mDataChangeListener != null) {
            mDataChangeListener.onViewDataChanged(this);
        }
    }

    /**
     * Order does not matter: ["a","b"] and ["b","a"] are the same value.
     */
    @Override
    public boolean hasChanged(String savedValue) {
        return !new HashSet<>(jsonToStringList(savedValue)).equals(new HashSet<>(jsonToStringList(getValue())));
    }

    @Override
    public void setEditable(boolean isEditable) {
        super.setEditable(isEditable);
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            // A value marked disabled keeps its box disabled even when the field is editable.
            mCheckBoxes.get(i).setEnabled(isEditable && !mModuleFieldValueList.get(i).realmGet$disabled());
        }
    }

    /**
     * Sent as a list of the ticked keys.
     */
    @Override
    public Object getDataObjectForSendData(String value) {
        return jsonToStringList(value);
    }

    /**
     * Met when any ticked key is one of the expected values.
     */
    @Override
    public boolean evaluateDependencyWithData(String data, String expectedValue) {
        // Data ["a","b"] meets expected ["b"], and an empty selection meets nothing.
        return !Collections.disjoint(jsonToStringList(data), jsonToStringList(expectedValue));
    }
}
