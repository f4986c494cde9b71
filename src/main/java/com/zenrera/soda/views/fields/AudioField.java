/*
 * Shows one audio item as a labelled row with a headphones icon and the item's title. It keeps the
 * Audio object so callers can read it back through getAudio. It takes part in the field contract
 * only nominally: its value is always null and setValue ignores its input.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia.Audio;

/**
 * Read-only field that lists an audio item by title; it holds no posted value, so it never
 * reports a change.
 */
public class AudioField extends BaseField {
    private ImageView mIconView;
    private TextView mTitleView;

    private Audio mAudio;

    public AudioField(Context context) {
        super(context);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view itself, so the lookups below find its children.
        // The label text is set in code rather than taken from the layout.
        inflater.inflate(R.layout.view_field_audio_video, this);

        mIconView = findViewById(R.id.iv_icon);
        mTitleView = findViewById(R.id.tv_title);

        TextView label = findViewById(R.id.tv_field_label);
        label.setText(context.getString(R.string.output_list_audio));
    }

    /**
     * item must be non-null, since its title is read straight away.
     */
    public void configure(Audio item) {
        mAudio = item;
        // The icon is the same for every audio item; only the title comes from the item.
        mIconView.setImageResource(R.drawable.headphones_solid);
        mTitleView.setText(mAudio.title);
    }

    public Audio getAudio() {
        return mAudio;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public boolean hasChanged(String postedValue) {
        return false;
    }

    @Override
    public void setValue(String value) {
        // An audio item has no value to set
    }
}
