/*
 * Shows a single button that switches between a filled button and link-style text, and setText
 * keeps the same label on both. The field holds no value of its own, so getValue, setValue and
 * hasChanged return fixed results. Clicks are handled by whatever listener is set on the field.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleField;

/**
 * Button row, drawn as a filled button or, in link mode, as a link text. The inner views take
 * no touches, so a click listener set on the field gets the field itself as the clicked view.
 */
public class ButtonField extends BaseField {
    private Button mButton;
    private TextView mLinkView;

    public ButtonField(Context context) {
        super(context);
        initializeViews(context, false);
    }

    public ButtonField(Context context, boolean addCardView) {
        super(context);
        initializeViews(context, addCardView);
    }

    public ButtonField(Context context, ModuleField moduleField) {
        super(context);
        initializeViews(context, false);
        mModuleField = moduleField;
    }

    private void initializeViews(Context context, boolean addCardView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both layouts must contain the button and tv_link ids, because the lookups below rely on
        // them.
        if (addCardView) {
            inflater.inflate(R.layout.view_field_button_with_cardview, this);
        } else {
            inflater.inflate(R.layout.view_field_button, this);
        }

        mButton = findViewById(R.id.button);
        mLinkView = findViewById(R.id.tv_link);
    }

    public void setText(String text) {
        // Both views get the text, so switching mode later shows the same label.
        mButton.setText(text);
        mLinkView.setText(text);
    }

    public void setLinkMode(boolean linkMode) {
        // Exactly one of the two views is visible after this call. A field that never calls it
        // keeps the layout's initial visibility.
        mButton.setVisibility(linkMode ? GONE : VISIBLE);
        mLinkView.setVisibility(linkMode ? VISIBLE : GONE);
    }

    /**
     * Always null: forms send a pressed or grouped button's key as true by themselves.
     */
    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String value) {
        // A button has no value to set
    }

    @Override
    public boolean hasChanged(String savedValue) {
        return false;
    }
}
