/*
 * Builds a row of tappable icons, one per module field in the given list, inside a container
 * inflated from a layout, and opens the URL stored for a field when its icon is tapped. configure
 * keeps the record and rebuilds the icons; a single shared click listener reads the tapped icon's
 * tag to find its field, then looks up that field's value in the kept record. A SodaException from
 * opening the URL is passed to the optional error display handler. The value overrides return
 * fixed results, so the field holds no value of its own.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleDataItem;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.IntentUtils;
import com.zenrera.soda.utils.SodaException;
import com.zenrera.soda.views.modules.RecordDetailsFragment;

import java.util.List;

public class SocialField extends BaseField {
    private LinearLayout mSocialContainerView;
    private ModuleRecord mModuleRecord;

    /**
     * May be null, in which case an error from opening a link is dropped without being shown.
     */
    private RecordDetailsFragment.ErrorDisplayHandler mErrorDisplayHandler;

    public SocialField(Context context, RecordDetailsFragment.ErrorDisplayHandler errorDisplayHandler) {
        super(context);
        initializeViews(context);
        // Stored after inflation; initializeViews does not use it, so the order here is free.
        this.mErrorDisplayHandler = errorDisplayHandler;
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_field_social, this);
        mSocialContainerView = findViewById(R.id.social_container);
    }

    /**
     * Icons appear in list order. An empty list skips the whole block, so icons from an earlier
     * configure call stay in place; a non-empty list replaces them.
     */
    public void configure(List<ModuleField> socialFields, ModuleRecord moduleRecord) {
        // Held in a field rather than captured by the listener, so a tap reads the record from the
        // latest configure call.
        this.mModuleRecord = moduleRecord;

        if (socialFields.size() > 0) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set on each icon below is what lets one listener serve every icon; a
                    // view without a tag does nothing.
                    ModuleField moduleField = (ModuleField) v.getTag();

                    if (moduleField != null) {
                        // The URL is read from the record on every tap, not cached when the icons
                        // are built.
                        ModuleDataItem dataItem
                                = mModuleRecord.realmGet$data().getDataItem(moduleField.realmGet$key());

                        try {
                            IntentUtils.sendURLIntent(dataItem.realmGet$value());
                        } catch (SodaException e) {
                            // The exception message is the only detail handed on.
                            if (mErrorDisplayHandler != null) {
                                mErrorDisplayHandler.displayError(e.getMessage());
                            }
                        }
                    }
                }
            };
            // getDimension returns pixels as a float and the cast truncates, so 40.7 becomes 40.
            int itemSize = (int) (mContext.getResources().getDimension(R.dimen.social_item_size));

            int padding = (int) (mContext.getResources().getDimension(R.dimen.social_item_padding));
            // Remove all previous items (incase the field is being reused)
            mSocialContainerView.removeAllViews();

            ImageView social;
            for (ModuleField moduleField : socialFields) {
                social = new ImageView(mContext);
                // Each icon is a square of itemSize pixels on each side, with the padding inside
                // that square.
                social.setLayoutParams((new LinearLayout.LayoutParams(itemSize, itemSize)));
                social.setTag(moduleField);
                social.setPadding(padding, padding, padding, padding);
                social.setOnClickListener(onClickListener);
                // A type not listed here leaves the icon without an image, but it still gets
                // padding and the listener and is added to the row.
                switch (moduleField.getType()) {
                    case SOCIAL_FACEBOOK:
                        social.setImageResource(R.drawable.facebook_brands_solid);
                        social.setColorFilter(
                                ContextCompat.getColor(mContext, R.color.brandColor));
                        break;
                    case SOCIAL_INSTAGRAM:
                        social.setImageResource(R.drawable.fa_instagram_black);
                        social.setColorFilter(
                                ContextCompat.getColor(mContext, R.color.brandColor));
                        break;
                    case SOCIAL_LINKEDIN:
                        social.setImageResource(R.drawable.fa_linkedin_black);
                        social.setColorFilter(
                                ContextCompat.getColor(mContext, R.color.brandColor));
                        break;
                    case SOCIAL_TWITTER:
                        social.setImageResource(R.drawable.ic_x_twitter_black);
                        social.setColorFilter(
                                ContextCompat.getColor(mContext, R.color.brandColor));
                        break;
                    case SOCIAL_YOUTUBE:
                        social.setImageResource(R.drawable.youtube_brands_solid);
                        social.setColorFilter(
                                ContextCompat.getColor(mContext, R.color.brandColor));
                        break;
                }
                mSocialContainerView.addView(social);
            }
        }
    }

    @Override
    public void setValue(String value) {

    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public boolean hasChanged(String startingValue) {
        return false;
    }
}
