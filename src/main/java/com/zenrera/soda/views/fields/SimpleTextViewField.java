/*
 * Displays plain or partly clickable text as a read-only form row. setText puts text directly on
 * the inflated TextView. setTextWithLink instead hands the text, start index, underline flag and
 * click handler to GeneralUtils to make part of it tappable. As a field it carries no value:
 * getValue returns null and hasChanged always returns false.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.utils.GeneralUtils;

public class SimpleTextViewField extends BaseField {

    private TextView textView;

    public SimpleTextViewField(Context context) {
        super(context);

        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_field_simple_textview, this);

        textView = findViewById(R.id.simple_textview);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextWithLink(String text, int startIndex, boolean underlineText, View.OnClickListener onClickListener) {
        GeneralUtils.setPartOfStringClickable(text, textView, startIndex, underlineText, onClickListener);
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String value) {
        // Reserved for sub classes to implement
    }

    @Override
    public boolean hasChanged(String savedValue) {
        // Reserved for sub classes to implement
        return false;
    }
}
