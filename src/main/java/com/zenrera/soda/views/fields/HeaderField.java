/*
 * Fills a record's header with its title, up to two detail lines and an optional photo, choosing
 * the lines by the module type given at construction. Schedule and event modules show a date
 * range, built from either the date-only fields or the UTC date-time fields. Other modules show
 * the record's "title" and "company" fields. The views and helpers are protected so subclasses can
 * reuse setTextOrHide and setPhoto.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.DateUtils;
import com.zenrera.soda.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Top of a record's details: its photo, its title and the lines the record details screen leaves
 * to the header (position and company, or an event's dates). Empty lines are hidden.
 */
public class HeaderField extends BaseField {
    protected ImageView mPhotoView;
    protected TextView mTitleView;
    protected TextView mSubtitleView;
    protected TextView mCompanyView;

    /**
     * The type is fixed for the life of the view. configure uses it both to pick the record title
     * and to choose between event dates and title and company.
     */
    private Module.Type mModuleType;

    public HeaderField(Context context, Module.Type moduleType, ImageView.ScaleType imageScaleType) {
        super(context);
        mModuleType = moduleType;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_field_header, this);

        mPhotoView = findViewById(R.id.iv_photo);
        mTitleView = findViewById(R.id.tv_title);
        mSubtitleView = findViewById(R.id.tv_subtitle);
        mCompanyView = findViewById(R.id.tv_company);

        // Allow custom image view scale type via configuration
        if (imageScaleType != null) {
            mPhotoView.setScaleType(imageScaleType);
        }
    }

    /**
     * The record's "photo" URL is shown unless hideImage is set.
     */
    public void configure(ModuleRecord record, boolean hideImage) {
        setTextOrHide(mTitleView, record.getTitle(mModuleType));

        if (mModuleType == Module.Type.SCHEDULELIST || mModuleType == Module.Type.SCHEDULELIST_SYNC
                || mModuleType == Module.Type.WPEVENTS) {
            setTextOrHide(mSubtitleView, getEventDatesText(record));
            // Events have no company line, so it is hidden explicitly rather than left showing an
            // earlier record's text.
            setTextOrHide(mCompanyView, null);
        } else {
            // Campaign records leave their "title" field to the field rows.
            setTextOrHide(mSubtitleView, mModuleType == Module.Type.CAMPAIGNS ? null : record.getFieldValue("title"));
            setTextOrHide(mCompanyView, record.getFieldValue("company"));
        }

        // A null URL takes setPhoto's empty case and hides the image.
        setPhoto(hideImage ? null : record.getFieldValue("photo"));
    }

    /**
     * Like the schedule list: timed events show their UTC times in local time, all-day and
     * time-TBA events only their local dates. The end is left out when it reads the same as the
     * start.
     */
    private String getEventDatesText(ModuleRecord record) {
        Date startDate;
        Date endDate;
        SimpleDateFormat format;
        // Either flag switches to the date-only fields startdate and enddate. Otherwise the UTC
        // date-time fields are parsed and converted to local time.
        if (StringUtils.booleanValue(record.getFieldValue("allday"))
                || StringUtils.booleanValue(record.getFieldValue("time_tba"))) {
            startDate = DateUtils.parseDate(DateUtils.sDateFormat, record.getFieldValue("startdate"));
            endDate = DateUtils.parseDate(DateUtils.sDateFormat, record.getFieldValue("enddate"));
            format = DateUtils.sScheduleHeaderDateFormat;
        } else {
            startDate = DateUtils.convertUTCToLocalDate(DateUtils.parseDate(DateUtils.sDateTimeFormat, record.getFieldValue("startdateutc")));
            endDate = DateUtils.convertUTCToLocalDate(DateUtils.parseDate(DateUtils.sDateTimeFormat, record.getFieldValue("enddateutc")));
            format = DateUtils.sHeaderDateTimeFormat;
        }

        // With no start date there is nothing to show, and the subtitle is hidden even if an end
        // date exists.
        if (startDate == null) {
            return null;
        }
        String text = format.format(startDate);
        // The end is compared by its formatted text, so two times on the same day formatted with a
        // date-only pattern read the same and show only once.
        if (endDate != null && !format.format(endDate).equals(text)) {
            text += " - " + format.format(endDate);
        }
        return text;
    }

    protected void setTextOrHide(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * An empty URL hides the image.
     */
    protected void setPhoto(String url) {
        if (TextUtils.isEmpty(url)) {
            mPhotoView.setVisibility(GONE);
        } else {
            mPhotoView.setVisibility(VISIBLE);
            // No placeholder or error image is set, so the view stays visible whether or not the
            // load succeeds.
            Picasso.get().load(url).into(mPhotoView);
        }
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String value) {
        // A header has no value to set
    }

    @Override
    public boolean hasChanged(String savedValue) {
        return false;
    }
}
