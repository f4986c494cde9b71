/*
 * Receives a channel download's start and its single end, each with success and a message.
 */
package com.zenrera.soda.data.model.youtube;

public interface YouTubeDownloadListener {
    public void downloadStarted(boolean success, String channelID, String statusMsg);

    public void downloadFinished(boolean success, String channelID, String errorMsg);
}
