/*
 * Displays one video as a tile with its title, an optional thumbnail and, where the layout has a
 * date view, the publish date. The type given at construction picks the search-result layout or
 * the playlist layout before the child views are looked up. setVideo fills those views from a
 * video and loads the thumbnail through Picasso.
 */
package com.zenrera.soda.views.youtube;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.youtube.YouTubeVideo;
import com.zenrera.soda.utils.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class YouTubeVideoItem extends LinearLayout {


    /**
     * Any type other than TYPE_SEARCHED_VIDEO inflates the playlist video layout.
     */
    public static int TYPE_PLAYLIST_VIDEO = 0;
    public static int TYPE_SEARCHED_VIDEO = 1;


    Context mContext;
    int mType;
    YouTubeVideo mVideo;
    ImageView mThumbnail;
    TextView mTitle;
    TextView mDate;


    /**
     * Defaults to the playlist tile layout.
     */
    public YouTubeVideoItem(Context context) {
        super(context);
        mContext = context;
        mType = TYPE_PLAYLIST_VIDEO;

        initializeViews(context);
    }


    public YouTubeVideoItem(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;

        initializeViews(context);
    }


    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (mType == TYPE_SEARCHED_VIDEO) {
            inflater.inflate(R.layout.item_youtube_search_result, this);
        } else {
            inflater.inflate(R.layout.item_youtube_video, this);
        }

        // Looked up after inflation, since the ids come from whichever layout was chosen above;
        // mDate may be null if that layout has no such view.
        mThumbnail = (ImageView) findViewById(R.id.iv_thumbnail);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mDate = (TextView) findViewById(R.id.tv_date);
    }


    public void setVideo(YouTubeVideo video) {
        mVideo = video;

        mTitle.setText(mVideo.getTitle());

        // A null or empty URL hides the thumbnail completely, so it takes no space.
        if (!TextUtils.isEmpty(mVideo.getThumbnailURL())) {
            mThumbnail.setVisibility(View.VISIBLE);
            // A target height of 0 keeps the aspect ratio, and onlyScaleDown only shrinks: on a
            // 1080px screen, a 1280px-wide image is scaled to 1080 while a 480px one stays at 480.
            int width = getResources().getDisplayMetrics().widthPixels;
            Picasso.get()
                    .load(mVideo.getThumbnailURL())
                    .resize(width, 0)
                    .onlyScaleDown()
                    .into(mThumbnail);
        } else {
            mThumbnail.setVisibility(View.GONE);
        }

        // Skipped when the layout has no date view or the video has no publish time.
        if (mDate != null && video.getPublishedAt() != null) {
            // The value is passed to Date, which reads it as milliseconds since the epoch.
            Date date = new Date(video.getPublishedAt().getValue());
            mDate.setText(mContext.getString(R.string.youtube_published_at, DateUtils.sDateFormat.format(date)));
        }
    }


}
