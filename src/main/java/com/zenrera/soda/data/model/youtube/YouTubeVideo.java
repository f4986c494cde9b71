/*
 * Value holder for one playlist video, built from a playlist item's snippet. Fields are set once
 * in the constructor and only read afterwards.
 */
package com.zenrera.soda.data.model.youtube;

import com.google.api.client.util.DateTime;

public class YouTubeVideo {
    private String mId;
    private String mTitle;
    private String mDescription = "";
    private String mThumbnailURL = null;
    private DateTime mPublishedAt = null;

    public YouTubeVideo(String id, String title, String description, String thumbnailURL, DateTime publishedAt) {
        mId = id;
        mTitle = title;

        // A null description becomes empty so that the title-plus-description search text never
        // gains a literal "null".
        if (description != null) {
            mDescription = description;
        }

        mThumbnailURL = thumbnailURL;
        mPublishedAt = publishedAt;
    }

    public String getID() { return mId; }

    public String getTitle() { return mTitle; }

    public String getDescription() { return mDescription; }

    public String getThumbnailURL() {
        return mThumbnailURL;
    }

    public DateTime getPublishedAt() { return mPublishedAt; }
}
