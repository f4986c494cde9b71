/*
 * Shows a single text value from its own layout and tells the field's data change listener
 * whenever that text changes. setValue and getValue go straight through the TextView, and
 * hasChanged compares a posted value with the text shown.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.utils.GeneralUtils;

public class TextOnlyField extends BaseField {
    private TextView mValueView;

    public TextOnlyField(Context context) {
        super(context);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_field_text_only, this);

        mValueView = findViewById(R.id.value);
        TextOnlyField textOnlyField = this;
        mValueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mDataChangeListener != null) {
                    mDataChangeListener.onViewDataChanged(textOnlyField);
                }
            }
        });
    }

    public TextView getValueView() {
        return mValueView;
    }

    @Override
    public void setValue(String value) {
        mValueView.setText(value);
    }

    @Override
    public String getValue() {
        return mValueView.getText().toString();
    }

    @Override
    public boolean hasChanged(String postedValue) {
        // Returns true when GeneralUtils.isStringEqual finds the posted value and the displayed
        // text unequal.
        return !GeneralUtils.isStringEqual(postedValue, getValue(), true, true);
    }
}
