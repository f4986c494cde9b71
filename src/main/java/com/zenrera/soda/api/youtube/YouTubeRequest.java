/*
 * Carries one API call's type and channel id from YouTubeAPIManager to the async task, and brings
 * the response data and error message back to the listener. The error message starts empty and is
 * replaced only when the call fails.
 */
package com.zenrera.soda.api.youtube;

public class YouTubeRequest {

    public enum RequestType {
        REQUEST_GET_PLAYLIST_DATA,
        REQUEST_GET_PLAYLIST_VIDEO_DATA,

        /**
         * Any other type makes the async task log it and return null data.
         */
        REQUEST_INVALID
    }

    private String mChannelId;

    /**
     * A PlaylistListResponse for playlist data, or an Object[3] of id, title and
     * PlaylistItemListResponse for video data; null on failure.
     */
    private Object mResponseData;
    private YouTubeRequest.RequestType mRequestType;

    private String mResponseErrorMsg;

    public YouTubeRequest(YouTubeRequest.RequestType requestType, String channelId) {
        mResponseData = null;
        mResponseErrorMsg = "";

        mRequestType = YouTubeRequest.RequestType.REQUEST_INVALID;

        mChannelId = channelId;
        mRequestType = requestType;
        mResponseErrorMsg = "";
    }

    public String getChannelId() {
        return mChannelId;
    }

    public Object getResponseData() {
        return mResponseData;
    }
    public void setResponseData(Object responseData) {
        mResponseData = responseData;
    }

    public YouTubeRequest.RequestType getRequestType() {
        return mRequestType;
    }

    public String getResponseErrorMsg() {
        return mResponseErrorMsg;
    }
    public void setResponseErrorMsg(String errorMsg) {
        mResponseErrorMsg = errorMsg;
    }
}
