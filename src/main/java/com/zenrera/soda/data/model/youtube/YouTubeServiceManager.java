/*
 * Downloads a YouTube channel's public playlists and their videos through YouTubeAPIManager and
 * keeps the results per channel in an in-memory map. downloadVideoChannelData resets a channel's
 * state and requests the first page of playlists. Every reply comes back through requestFinished,
 * which pages through the playlists, then requests the items of each kept playlist and pages
 * through those. Each finished playlist becomes a YouTubePlaylist and decrements a counter, and
 * the download ends when the counter reaches zero. A listener can only be attached once the
 * channel's entry exists, which is after its first download call.
 */
package com.zenrera.soda.data.model.youtube;

import android.content.Context;

import com.zenrera.soda.api.youtube.YouTubeAPIManager;
import com.zenrera.soda.api.youtube.YouTubeRequest;
import com.zenrera.soda.api.youtube.YouTubeRequestListener;
import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.PlaylistItemSnippet;
import com.google.api.services.youtube.model.PlaylistItemStatus;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.PlaylistStatus;
import com.google.api.services.youtube.model.ThumbnailDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Only one instance exists, obtained through sharedInstance. It passes itself as the request
 * listener, so all replies land in requestFinished.
 */
public class YouTubeServiceManager implements YouTubeRequestListener {
    /**
     * Maps a channel ID to its download state. Entries are created on the first download call and
     * are never removed.
     */
    private Map<String, ChannelData> mChannelDataMap = new HashMap<>();

    private static YouTubeServiceManager sInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized YouTubeServiceManager sharedInstance() {
        if (sInstance == null) {
            sInstance = new YouTubeServiceManager();
        }
        return sInstance;
    }

    private YouTubeServiceManager() {
    }

    /**
     * Reuses the channel's entry if present, otherwise creates and stores it. A second call while
     * a download is running returns without issuing requests or signalling.
     */
    public void downloadVideoChannelData(Context context, String channelId) {
        ChannelData channelData;
        if (mChannelDataMap.containsKey(channelId)) {
            channelData = mChannelDataMap.get(channelId);
        } else {
            channelData = new ChannelData(channelId);
            mChannelDataMap.put(channelId, channelData);
        }

        // if we're already downloding data for this channel,
        // don't do it twice.
        if (channelData.isDownloadInProgress) {
            return;
        }

        // Fresh collections stop pages from an earlier download from being appended to. Callers
        // still holding the old playlists list keep the old data.
        channelData.channelPlaylists = new ArrayList<>();
        channelData.playlistsItemsHashMap = new HashMap<>();
        channelData.playlists = new ArrayList<>();
        channelData.isDownloadInProgress = true;

        YouTubeAPIManager youTubeAPIManager = YouTubeAPIManager.sharedInstance();
        youTubeAPIManager.setupYouTubeService(context);
        // A null page token asks for the first page of playlists; later pages are requested from
        // processPlaylistResponse.
        youTubeAPIManager.getAllVideoChannelPlaylistData(channelId, null, context, this);
        // Started is reported after the first request is issued. It only reaches a listener
        // attached to an entry that already existed before this call.
        signalDownloadStarted(true, channelId, "");
    }

    /**
     * Does nothing for a channel that has never been downloaded, so call it after
     * downloadVideoChannelData has created the entry.
     */
    public void setDownloadListener(String channelId, YouTubeDownloadListener listener) {
        if (mChannelDataMap.containsKey(channelId)) {
            ChannelData channelData = mChannelDataMap.get(channelId);
            channelData.downloadListener = listener;
        }
    }
    public void clearDownloadListener(String channelId) {
        if (mChannelDataMap.containsKey(channelId)) {
            ChannelData channelData = mChannelDataMap.get(channelId);
            channelData.downloadListener = null;
        }
    }

    /**
     * Returns the live playlists list, which fills one playlist at a time while a download runs,
     * or null for an unknown channel.
     */
    public ArrayList<YouTubePlaylist> getVideoChannelVideoCategoryList(String channelId) {
        if (mChannelDataMap.containsKey(channelId)) {
            ChannelData channelData = mChannelDataMap.get(channelId);
            return channelData.playlists;
        }
        return null;
    }

    @Override
    public boolean requestFinished(Context context, YouTubeRequest request) {
        if (request.getRequestType() == YouTubeRequest.RequestType.REQUEST_GET_PLAYLIST_DATA) {
            processPlaylistResponse(context, request);
        } else if (request.getRequestType() == YouTubeRequest.RequestType.REQUEST_GET_PLAYLIST_VIDEO_DATA) {
            processPlaylistVideoDataResponse(context, request);
        }
        return false;
    }

    public boolean isDownloadInProgress(String channelId) {
        if (mChannelDataMap.containsKey(channelId)) {
            ChannelData channelData = mChannelDataMap.get(channelId);
            return channelData.isDownloadInProgress;
        }
        return false;
    }

    /**
     * A finished download whose playlists were all skipped still returns false here, because no
     * playlist was added.
     */
    public boolean isDataDownloaded(String channelId) {
        if (mChannelDataMap.containsKey(channelId)) {
            ChannelData channelData = mChannelDataMap.get(channelId);
            if (channelData.isDownloadInProgress == false &&
                    channelData.playlists != null && channelData.playlists.size() > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isRefreshRequired(String channelId) {
        // if it's more than an hour from last download,
        // we'll consider refresh is required
        Date current = new Date();
        // The window is 1000 * 60 * 60 = 3,600,000 ms. A channel downloaded 30 minutes ago gives a
        // diff of 1,800,000 and returns false. An unknown channel, or one whose updateDate is
        // still the epoch set in the constructor, returns true.
        long millis = 1000 * 60 * 60;
        if (mChannelDataMap.containsKey(channelId)) {
            ChannelData channelData = mChannelDataMap.get(channelId);
            long diff = current.getTime() - channelData.updateDate.getTime();
            if (diff < millis) {
                return false;
            }
        }

        return true;
    }

    private void processPlaylistResponse(Context context, YouTubeRequest request) {
        // The entry must exist; downloadVideoChannelData creates it before any request is issued.
        ChannelData channelData = mChannelDataMap.get(request.getChannelId());

        if (request.getResponseData() != null) {
            PlaylistListResponse response = (PlaylistListResponse)request.getResponseData();
            // Pages are accumulated, and the whole list is processed only when no next-page token
            // remains.
            channelData.channelPlaylists.addAll(response.getItems());
            String nextToken = response.getNextPageToken();

            if (nextToken == null) {
                processPlaylistData(context, channelData);
            } else {
                // we have more playlists to process.
                YouTubeAPIManager youTubeAPIManager = YouTubeAPIManager.sharedInstance();
                youTubeAPIManager.getAllVideoChannelPlaylistData(channelData.channelId, nextToken, context, this);
            }
        } else {
            Timber.e("Got no playlist response data from the server");
            // A missing response ends the whole download as failed and clears the in-progress
            // flag.
            signalDownloadFinished(false, channelData.channelId, request.getResponseErrorMsg());
        }
    }

    private void processPlaylistData(Context context, ChannelData channelData) {
        // A channel with no playlists finishes successfully without further requests and without
        // updating updateDate.
        if (channelData.channelPlaylists.size() == 0) {
            signalDownloadFinished(true, channelData.channelId, "");
        } else {
            // now we have all the playlist data.
            // go over the list and call youtube server to get the playlist items
            channelData.playlistLeftToProcessCounter = 0;
            YouTubeAPIManager youTubeAPIManager = YouTubeAPIManager.sharedInstance();

            for (int count = 0; count < channelData.channelPlaylists.size(); count++) {
                String playlistId = channelData.channelPlaylists.get(count).getId();
                String playlistName = channelData.channelPlaylists.get(count).getSnippet().getTitle();

                // skip favorites
                if (playlistName.equalsIgnoreCase("favorites")) {
                    continue;
                }
                PlaylistStatus status = channelData.channelPlaylists.get(count).getStatus();
                // Playlists without a known privacy status are skipped along with private ones.
                if (status == null || status.getPrivacyStatus() == null ||
                        status.getPrivacyStatus().equalsIgnoreCase("private")) {
                    continue;
                }

                channelData.playlistLeftToProcessCounter++;
                youTubeAPIManager.getAllPlaylistVideoData(channelData.channelId, playlistId, playlistName, null, context, this);
            }

            // every playlist was skipped, so no request will finish the download
            if (channelData.playlistLeftToProcessCounter == 0) {
                signalDownloadFinished(true, channelData.channelId, "");
            }
        }
    }

    private void processPlaylistVideoDataResponse(Context context, YouTubeRequest request) {
        ChannelData channelData = mChannelDataMap.get(request.getChannelId());

        if (request.getResponseData() != null) {
            // Response data for item requests is an array of playlist ID, playlist name and the
            // item page, in that order.
            Object[] elements = (Object[])request.getResponseData();
            String playlistId = (String)elements[0];
            String playlistName = (String)elements[1];
            PlaylistItemListResponse response = (PlaylistItemListResponse)elements[2];
            PlaylistData playlistData;
            // Items are keyed by playlist ID so that later pages append to the same PlaylistData.
            if (channelData.playlistsItemsHashMap.containsKey(playlistId)) {
                playlistData = channelData.playlistsItemsHashMap.get(playlistId);
            } else {
                playlistData = new PlaylistData(playlistId, playlistName);
                channelData.playlistsItemsHashMap.put(playlistId, playlistData);
            }

            playlistData.getPlaylistItems().addAll(response.getItems());
            String nextToken = response.getNextPageToken();

            if (nextToken == null) {
                // we're done with this playlist
                processPlaylistVideoData(context, channelData.channelId, playlistData);
            } else {
                // we have more packets, call the server again and add the tokens
                YouTubeAPIManager youTubeAPIManager = YouTubeAPIManager.sharedInstance();
                youTubeAPIManager.getAllPlaylistVideoData(channelData.channelId, playlistId, playlistName, nextToken, context, this);
            }
        } else {
            Timber.e("Got no playlistvideo response data from the server");
            signalDownloadFinished(false, channelData.channelId, request.getResponseErrorMsg());
        }
    }

    private void processPlaylistVideoData(Context context, String channelId, PlaylistData playlistData) {
        ChannelData channelData = mChannelDataMap.get(channelId);
        List<PlaylistItem> playlistItems = playlistData.getPlaylistItems();
        // Capacity is sized to all items, even though private ones are left out.
        ArrayList<YouTubeVideo> videos = new ArrayList<>(playlistItems.size());

        for (int count = 0; count < playlistItems.size(); count++) {
            // skip videos that marked as private.
            PlaylistItemStatus status = playlistItems.get(count).getStatus();
            // Unlike the playlist check, this comparison is case-sensitive, and items without a
            // status are kept.
            if (status != null && status.getPrivacyStatus() != null &&
                    playlistItems.get(count).getStatus().getPrivacyStatus().equals("private")) {
                continue;
            }

            String videoId = playlistItems.get(count).getContentDetails().getVideoId();

            // These defaults of empty strings and a null date remain when an item has no snippet.
            String title = "";
            String description = "";
            String thumbnailURL = "";
            DateTime dateTime = null;
            PlaylistItemSnippet snnipet = playlistItems.get(count).getSnippet();
            if (snnipet != null) {
                title = snnipet.getTitle();
                description = snnipet.getDescription();
                dateTime = snnipet.getPublishedAt();
                // The standard thumbnail is preferred, then the default one; with neither, the URL
                // stays empty.
                ThumbnailDetails thumbnailDetails = snnipet.getThumbnails();
                if (thumbnailDetails != null) {
                    if (thumbnailDetails.getStandard() != null) {
                        thumbnailURL = thumbnailDetails.getStandard().getUrl();
                    } else if (thumbnailDetails.getDefault() != null) {
                        thumbnailURL = thumbnailDetails.getDefault().getUrl();
                    }
                }
            }
            YouTubeVideo video = new YouTubeVideo(videoId, title, description, thumbnailURL, dateTime);

            videos.add(video);
        }

        // Playlists are added in the order their last page arrives, not in the channel's order.
        YouTubePlaylist playlist = new YouTubePlaylist(playlistData.getPlaylistID(), playlistData.getPlaylistName(), videos);
        channelData.playlists.add(playlist);

        // When the counter hits zero, every kept playlist has been built, so the refresh time is
        // stamped and success is signalled.
        channelData.playlistLeftToProcessCounter--;
        if (channelData.playlistLeftToProcessCounter == 0) {
            // last playlist was processed.
            Timber.i("Playlist processing is done for channel id: %s", channelId);
            channelData.updateDate = new Date();
            signalDownloadFinished(true, channelData.channelId, "");
        }
    }

    private void signalDownloadStarted(boolean success, String channelID, String statusMsg) {
        if (mChannelDataMap.containsKey(channelID)) {
            ChannelData channelData = mChannelDataMap.get(channelID);
            if (channelData.downloadListener != null) {
                channelData.downloadListener.downloadStarted(success, channelID, statusMsg);
            }
        }
    }

    /**
     * Clears the in-progress flag before notifying, even with no listener, so a listener can start
     * a new download from its callback.
     */
    private void signalDownloadFinished(boolean success, String channelID, String errorMsg) {
        if (mChannelDataMap.containsKey(channelID)) {
            ChannelData channelData = mChannelDataMap.get(channelID);
            channelData.isDownloadInProgress = false;
            if (channelData.downloadListener != null) {
                channelData.downloadListener.downloadFinished(success, channelID, errorMsg);
            }
        }
    }

    /**
     * Accumulates one playlist's items across response pages until its last page arrives.
     */
    private class PlaylistData {
        private List<PlaylistItem> mPlaylistItems = null;
        private String mPlaylistID;
        private String mPlaylistName;

        private PlaylistData(String playlistID, String playlistName) {
            mPlaylistID = playlistID;
            mPlaylistName = playlistName;
            mPlaylistItems = new ArrayList<PlaylistItem>();
        }

        private String getPlaylistID() { return mPlaylistID; }

        private String getPlaylistName() { return mPlaylistName; }

        private List<PlaylistItem> getPlaylistItems() {
            return mPlaylistItems;
        }
    }

    /**
     * Per-channel download state. updateDate starts at the epoch, so a new channel always counts
     * as needing a refresh.
     */
    private class ChannelData {
        private String channelId;
        private Date updateDate;
        private ArrayList<YouTubePlaylist> playlists;
        private List<Playlist> channelPlaylists = null;
        private Map<String, PlaylistData> playlistsItemsHashMap = null;
        private int playlistLeftToProcessCounter = 0;
        private boolean isDownloadInProgress = false;
        private YouTubeDownloadListener downloadListener = null;

        private ChannelData(String channelId) {
            this.channelId = channelId;

            this.updateDate = new Date(0);
            this.playlists = new ArrayList<>();

            this.channelPlaylists = new ArrayList<>();
            this.playlistLeftToProcessCounter = 0;
            this.playlistsItemsHashMap = new HashMap<>();
            this.isDownloadInProgress = false;
            this.downloadListener = null;
        }
    }
}
