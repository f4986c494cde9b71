/*
 * Shows a static title row inside a form. It fills the field contract without holding data:
 * getValue returns null, setValue ignores its input and hasChanged always returns false. As a
 * result, a header never reports a value or an edit.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleField;

public class SectionHeaderField extends BaseField {

    private TextView mTitleView;

    public SectionHeaderField(Context context) {
        super(context);

        initializeViews(context);
    }

    public SectionHeaderField(Context context, ModuleField moduleField) {
        super(context);

        initializeViews(context);
        // Unlike the one-argument constructor, this one links the header to a module field.
        mModuleField = moduleField;
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_header, this);

        mTitleView = findViewById(R.id.text);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String value) {
        // Header has no values to set
    }

    @Override
    public boolean hasChanged(String savedValue) {
        return false;
    }
}
