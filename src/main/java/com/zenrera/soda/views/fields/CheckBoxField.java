/*
 * Wraps one CheckBox as a field whose string value is "true" or empty and whose sent value is a
 * boolean. Saved, default and dependency values are all read through StringUtils.booleanValue. The
 * listener reports every change to the check state, whether it comes from the user or from
 * setValue.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.utils.StringUtils;

import java.util.List;

/**
 * Single checkbox whose title is the checkbox text. The value is "true" when checked and empty
 * when not, so a required checkbox counts as blank until it is ticked.
 */
public class CheckBoxField extends BaseField {
    private CheckBox mCheckBox;

    public CheckBoxField(Context context) {
        super(context);
        initializeViews(context);
    }

    public CheckBoxField(Context context, ModuleField moduleField) {
        super(context);
        initializeViews(context);
        mModuleField = moduleField;
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_field_checkbox, this);

        mCheckBox = findViewById(R.id.checkbox);

        CheckBoxField checkBoxField = this;
        // Ticks made by the user and by setValue alike reach the data change listener.
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mDataChangeListener != null) {
                mDataChangeListener.onViewDataChanged(checkBoxField);
            }
        });
    }

    /**
     * Changes made directly on the returned CheckBox still reach the data change listener, because
     * the listener is attached to it.
     */
    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public boolean getIsChecked() {
        return mCheckBox.isChecked();
    }

    /**
     * The call goes straight to the CheckBox. CompoundButton calls its listener only when the
     * state actually changes, so setting the current state reports nothing; the same holds for
     * setValue.
     */
    public void setCheckboxState(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    public void setTitle(String title) {
        mCheckBox.setText(title);
    }

    @Override
    public String getValue() {
        return mCheckBox.isChecked() ? "true" : "";
    }

    /**
     * Read with StringUtils.booleanValue, so "true", "1" and "yes" tick the box.
     */
    @Override
    public void setValue(String value) {
        mCheckBox.setChecked(StringUtils.booleanValue(value));
    }

    @Override
    public boolean hasChanged(String savedValue) {
        // The values are compared as booleans, so a saved "1" against a ticked box counts as
        // unchanged.
        return StringUtils.booleanValue(savedValue) != mCheckBox.isChecked();
    }

    @Override
    public void setEditable(boolean isEditable) {
        super.setEditable(isEditable);
        mCheckBox.setEnabled(isEditable);
    }

    /**
     * Sent as a boolean.
     */
    @Override
    public Object getDataObjectForSendData(String value) {
        return StringUtils.booleanValue(value);
    }

    /**
     * Compares as booleans, so an unticked box meets an expected false.
     */
    @Override
    public boolean evaluateDependencyWithData(String data, String expectedValue) {
        List<String> expectedValues = jsonToStringList(expectedValue);
        for (String expected : expectedValues) {
            // Expected ["false"] is met by an empty value, and ["true","false"] is met by either
            // state.
            if (StringUtils.booleanValue(expected) == StringUtils.booleanValue(data)) {
                return true;
            }
        }
        return false;
    }
}
