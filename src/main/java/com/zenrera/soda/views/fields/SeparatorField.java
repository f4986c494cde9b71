/*
 * Draws a line from its own layout and takes no part in values: it reports no value, ignores
 * values set on it and never counts as changed.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenrera.soda.R;

/**
 * Thin line between groups of rows; it holds no value.
 */
public class SeparatorField extends BaseField {

    public SeparatorField(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_field_separator, this);
    }

    @Override
    public String getValue() {
        // Null, unlike the "" used by empty photo fields, marks a field that has no value at all.
        return null;
    }

    @Override
    public void setValue(String value) {
        // A separator has no value to set
    }

    @Override
    public boolean hasChanged(String savedValue) {
        // Always false, so a separator never makes a form look edited.
        return false;
    }
}
