/*
 * Shows one contact record as a read-only row, filling name, company and position from its field
 * values and hiding any that are empty. The photo loads asynchronously through Picasso over a grey
 * background. The initials drawable is shown when there is no URL or the load fails. The row is
 * not an input, so getValue is always null and hasChanged is always false.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.ViewUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * A connected contact, drawn like a row of the contact list: photo, name, company and position.
 * The field's tag is the contact record, which its click handler reads.
 */
public class ContactField extends BaseField {
    private ImageView mPhotoView;
    private LinearLayout mPhotoBackgroundView;
    private TextView mNameView;
    private TextView mCompanyView;
    private TextView mPositionView;

    public ContactField(Context context) {
        super(context);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_contact_list, this);

        mPhotoView = findViewById(R.id.iv_contact_photo);
        mPhotoBackgroundView = findViewById(R.id.iv_plain_photo_background);
        mNameView = findViewById(R.id.tv_contact_name);
        mCompanyView = findViewById(R.id.tv_contact_company);
        mPositionView = findViewById(R.id.tv_contact_position);
    }

    public void configure(ModuleRecord record) {
        // The tag is how a click handler gets the record back; nothing in this class reads it.
        setTag(record);

        // The name is final because the load callback below reads it after configure returns.
        final String name = record.getFieldValue("name");
        setTextOrHide(mNameView, name);
        setTextOrHide(mCompanyView, record.getFieldValue("company"));
        // The position line reads the record's "title" field.
        setTextOrHide(mPositionView, record.getFieldValue("title"));

        // Without a photo, or when it fails to load, a drawable of the name's initials is shown.
        String url = record.getFieldValue("photo");
        if (TextUtils.isEmpty(url)) {
            ViewUtils.setLetterDrawable(mContext, name, mPhotoView);
        } else {
            // The grey background sits behind the photo while it loads. onSuccess clears it, and
            // onError leaves it under the initials.
            mPhotoBackgroundView.setBackgroundColor(mContext.getColor(R.color.disabledButtonColor));
            Picasso.get().load(url).into(mPhotoView, new Callback() {
                @Override
                public void onSuccess() {
                    mPhotoBackgroundView.setBackground(null);
                }

                @Override
                public void onError(Exception e) {
                    ViewUtils.setLetterDrawable(mContext, name, mPhotoView);
                }
            });
        }
    }

    private void setTextOrHide(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String value) {
        // A contact row has no value to set
    }

    @Override
    public boolean hasChanged(String savedValue) {
        return false;
    }
}
