package com.zenrera.soda.api.youtube;

import android.content.Context;

/**
 * Callback for finished YouTube requests.
 */
public interface YouTubeRequestListener {

    /**
     * Called by the YouTubeAPIAsyncTask request handler when a YouTube API request has
     * returned its data or has failed with an error message.
     */
    boolean requestFinished(Context requestContext, YouTubeRequest request);
}
