/*
 * Presents a titled text input that reports each edit to the inherited data change listener and
 * can be capped in length, turned into a password input with a show or hide toggle, or given a
 * reset-password link. Views are inflated and wired once in initializeViews, which both
 * constructors call first. The title also serves as the input's content description and, in
 * landscape only, as its hint while focused. hasChanged compares the current text with a starting
 * value supplied by the caller.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.utils.GeneralUtils;
import com.google.android.material.textfield.TextInputLayout;

public class TextEditField extends BaseField {
    protected TextInputLayout textInputLayout;
    protected TextView mTitleView;
    protected TextView mAnnotationView;
    protected EditText mValueView;
    protected TextView mResetPasswordView;

    public TextEditField(Context context) {
        super(context);
        initializeViews(context);
    }

    /**
     * mModuleField is set only after initializeViews has run, so nothing in initializeViews can
     * read it.
     */
    public TextEditField(Context context, ModuleField moduleField) {
        super(context);
        initializeViews(context);
        this.mModuleField = moduleField;
    }

    /**
     * init textEditField views to ensure proper functioning during runtime
     *
     * @param context
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's views to this field, which is why
        // findViewById below finds them.
        inflater.inflate(R.layout.view_field_text_edit, this);
        mTitleView = findViewById(R.id.tv_title);
        mAnnotationView = findViewById(R.id.tv_annotation);
        mResetPasswordView = findViewById(R.id.tv_reset_password);

        // The annotation view is treated as optional; when present it starts hidden until
        // setAnnotation gives it text.
        if (mAnnotationView != null) {
            mAnnotationView.setVisibility(View.GONE);
        }
        mValueView = findViewById(R.id.value);

        // Takes mIsEditable as it stands during construction; later changes go through
        // setEditable.
        mValueView.setEnabled(this.mIsEditable);

        // Kept so the watcher can pass this field, since inside the anonymous class this means the
        // watcher.
        TextEditField textEditField = this;
        mValueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // EditText calls its watchers on setText too, so setValue also reaches the
                // listener.
                if (mDataChangeListener != null) {
                    mDataChangeListener.onViewDataChanged(textEditField);
                }
            }
        });

        // Changing the hint to show the field title
        mValueView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                    // Width greater than height counts as landscape: 2400x1080 shows the title as
                    // the hint, 1080x2400 clears it, and losing focus always clears it.
                    if (metrics.widthPixels > metrics.heightPixels) {
                        mValueView.setHint(mTitleView.getText());
                    } else {
                        mValueView.setHint(null);
                    }
                } else {
                    mValueView.setHint(null);
                }
            }
        });

        // Look up the TextInputLayout
        textInputLayout = findViewById(R.id.text_input_layout);


    }

    public void setTitle(String title) {
        mTitleView.setText(title);
        // Leave the trailing '*' out of the content description
        String contentDescription = title;
        // For "Email*" the asterisk is at index 5, giving "Email". A title that is just "*" yields
        // index 0, which fails the check, so it is kept whole.
        int asterisk = title.lastIndexOf("*");
        if (asterisk > 0) {
            contentDescription = title.substring(0, asterisk);
        }
        mValueView.setContentDescription(contentDescription);
    }

    @Override
    public void setValue(String value) {
        mValueView.setText(value);
    }

    @Override
    public boolean hasChanged(String startingValue) {
        return !GeneralUtils.isStringEqual(startingValue, getValue(), true, true);
    }

    public EditText getValueView() {
        return mValueView;
    }

    public void setAnnotation(String annotation) {
        if (mAnnotationView != null) {
            if (TextUtils.isEmpty(annotation)) {
                mAnnotationView.setText("");
                mAnnotationView.setVisibility(GONE);
            } else {
                mAnnotationView.setText(annotation);
                mAnnotationView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * restricting number of characters allowed for edittext in module
     *
     * @param maxLength
     */
    public void setValueLength(int maxLength) {
        // Zero or a negative value leaves the current filters in place; a positive value replaces
        // the whole filter array with a single length filter.
        if (maxLength > 0) {
            mValueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    @Override
    public String getValue() {
        // Returns the empty string, not null, when the input has no text.
        return mValueView.getText().toString();
    }

    @Override
    public void setEditable(boolean isEditable) {
        // The view is only touched when the flag actually changes.
        if (this.mIsEditable != isEditable) {
            this.mIsEditable = isEditable;
            mValueView.setEnabled(this.mIsEditable);
        }
    }

    public String getTitle() {
        return mTitleView.getText().toString();
    }

    /**
     * init password field view for common use among modules using <code>TextEditField</code> view
     */
    public void setupAsPasswordField() {
        // setInputType replaces the whole input type, so any flags set earlier on the input are
        // lost.
        mValueView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // The toggle lets the user show or hide the typed password.
        textInputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
    }

    /**
     * init resetPassword view for common use among modules using <code>TextEditField</code> view
     *
     * @param onClickListener pass the OnClickListener to handle view appropriately in calling fragment/activity
     */
    public void addResetPasswordFunctionality(OnClickListener onClickListener) {
        // What a tap does is left entirely to the listener the caller passes in.
        mResetPasswordView.setVisibility(VISIBLE);
        mResetPasswordView.setOnClickListener(onClickListener);
    }

}
