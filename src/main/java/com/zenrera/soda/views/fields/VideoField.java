/*
 * Shows a video entry with a fixed video label and icon plus the video's title, and keeps the
 * Video object for callers to read back. It holds no editable value: getValue returns null,
 * hasChanged is always false and setValue does nothing.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia.Video;

public class VideoField extends BaseField {
    private ImageView mIconView;
    private TextView mTitleView;

    private Video mVideo;

    public VideoField(Context context) {
        super(context);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_field_audio_video, this);

        mIconView = findViewById(R.id.iv_icon);
        mTitleView = findViewById(R.id.tv_title);

        TextView label = findViewById(R.id.tv_field_label);
        label.setText(context.getString(R.string.output_list_video));
    }


    /**
     * item must be non-null, since its title is read at once. The icon is the same for every
     * video.
     */
    public void configure(Video item) {
        mVideo = item;
        mIconView.setImageResource(R.drawable.video_solid);
        mTitleView.setText(mVideo.title);
    }

    public Video getVideo() {
        return mVideo;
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

    }
}
