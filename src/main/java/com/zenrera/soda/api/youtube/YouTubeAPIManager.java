/*
 * Holds one YouTube Data API client and starts paged list requests for a channel's playlists and
 * for a playlist's items. setupYouTubeService must run first; until then both fetch methods return
 * without calling the listener. Each fetch builds and configures its request on the calling
 * thread, then hands it and a new YouTubeRequest to YouTubeAPIAsyncTask, whose result reaches the
 * listener later. Every outgoing HTTP request is tagged with the app's package name and a SHA-1
 * digest of its signing certificate.
 */
package com.zenrera.soda.api.youtube;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.zenrera.soda.R;
import com.zenrera.soda.views.SodaApp;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.common.io.BaseEncoding;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import timber.log.Timber;

public class YouTubeAPIManager {

    private static YouTubeAPIManager sInstance = null;

    private YouTube mYouTube;

    private YouTubeAPIManager() {
        mYouTube = null;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized YouTubeAPIManager sharedInstance() {
        if(sInstance == null) {
            sInstance = new YouTubeAPIManager();
        }

        return sInstance;
    }

    public void setupYouTubeService(final Context serviceContext) {
        HttpTransport transport = new NetHttpTransport();
        JsonFactory jsonFactory = new JacksonFactory();

        final String appName = (String)serviceContext.getApplicationInfo().loadLabel(serviceContext.getPackageManager());

        // The initializer runs for every HTTP request the client sends, so the package name and
        // signature digest are looked up again each time.
        HttpRequestInitializer requestInitializer = request -> {
            String packageName = serviceContext.getPackageName();
            String sha1Signature = getSignature(serviceContext.getPackageManager(), packageName);

            request.getHeaders().set("X-Android-Package", packageName);
            request.getHeaders().set("X-Android-Cert", sha1Signature);
        };

        mYouTube = new YouTube.Builder(transport, jsonFactory, requestInitializer)
                .setApplicationName(appName)
                .setRootUrl(serviceContext.getString(R.string.youtube_api_root_url))
                .build();
    }

    public void getAllVideoChannelPlaylistData(String channelId, String nextPageToken, Context context, YouTubeRequestListener responseListener) {
        // Without a client nothing is sent and the listener is never called.
        if(mYouTube == null) {
            return;
        }

        YouTubeRequest request = new YouTubeRequest(YouTubeRequest.RequestType.REQUEST_GET_PLAYLIST_DATA, channelId);

        try {
            // One element, matching what YouTubeAPIAsyncTask.getPlaylistData reads from objs[0].
            Object[] argumentsList = new Object[1];

            // get the list of public, channel playlist metadata for this channel
            YouTube.Playlists.List playlistDataRequest = mYouTube.playlists().list("id,status,snippet");
            argumentsList[0] = playlistDataRequest;

            playlistDataRequest.setChannelId(channelId);
            // The fields mask limits the JSON to these parts; nextPageToken is kept so the caller
            // can pass it back here to fetch the next page of up to 50 playlists.
            playlistDataRequest.setFields("items(id,status/privacyStatus,snippet(title,description,publishedAt,thumbnails/default/url),player),nextPageToken");
            playlistDataRequest.setMaxResults(50L);
            playlistDataRequest.setKey(SodaApp.get().getString(R.string.google_api_key));
            playlistDataRequest.setPageToken(nextPageToken);

            YouTubeAPIAsyncTask asyncTask = new YouTubeAPIAsyncTask(context, responseListener, request);
            asyncTask.execute(argumentsList);

        } catch (IOException ioe) {
            // Here list() itself failed, so the listener is called synchronously on the calling
            // thread rather than from the async task.
            Timber.e("Error loading playlist data: " + ioe.toString());
            Timber.e(ioe);

            request.setResponseErrorMsg(ioe.getLocalizedMessage());
            responseListener.requestFinished(context, request);
        }
    }

    public void getAllPlaylistVideoData(String channelId, String playlistId, String playlistTitle, String nextPageToken, Context context, YouTubeRequestListener responseListener) {
        if(mYouTube == null) {
            return;
        }

        YouTubeRequest request = new YouTubeRequest(YouTubeRequest.RequestType.REQUEST_GET_PLAYLIST_VIDEO_DATA, channelId);

        try {
            // Layout must match getPlaylistVideoData: [0] playlist id, [1] title, [2] the
            // PlaylistItems.List request.
            Object[] argumentList = new Object[3];
            argumentList[0] = playlistId;
            argumentList[1] = playlistTitle;

            // get the list of public content for this playlist
            YouTube.PlaylistItems.List playlistContentRequest = mYouTube.playlistItems().list("id,contentDetails,snippet,status");
            argumentList[2] = playlistContentRequest;

            playlistContentRequest.setPlaylistId(playlistId);
            // Same pattern as the playlist fetch: selected item fields plus nextPageToken, 50
            // items per page.
            playlistContentRequest.setFields("items(id,status/privacyStatus,snippet(title,description,publishedAt,thumbnails/default/url),contentDetails),nextPageToken");
            playlistContentRequest.setMaxResults(50L);
            playlistContentRequest.setKey(SodaApp.get().getString(R.string.google_api_key));
            playlistContentRequest.setPageToken(nextPageToken);

            YouTubeAPIAsyncTask asyncTask = new YouTubeAPIAsyncTask(context, responseListener, request);
            asyncTask.execute(argumentList);

        } catch (IOException ioe) {
            Timber.e("Error loading playlist video data from playlist: " + ioe.toString());
            Timber.e(ioe);

            request.setResponseErrorMsg(ioe.getLocalizedMessage());
            // Synchronous failure path, as in getAllVideoChannelPlaylistData.
            responseListener.requestFinished(context, request);
        }
    }


    /**
     * Returns the lowercase hex SHA-1 of the package's first signing certificate, or null if the
     * package is unknown or has no signature.
     */
    public static String getSignature(PackageManager pm, String packageName) {
        String sig;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if(packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length == 0 || packageInfo.signatures[0] == null) {
                return null;
            }
            sig = signatureDigest(packageInfo.signatures[0]);
            return sig;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String signatureDigest(Signature sig) {
        byte[] signature = sig.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(signature);
            // A SHA-1 digest is 20 bytes, so the result is 40 hex characters.
            return BaseEncoding.base16().lowerCase().encode(digest);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
