/*
 * Runs one YouTube Data API list call off the main thread and reports back through a
 * YouTubeRequestListener on the main thread. The caller builds the API request object and passes
 * it in the execute arguments, with a YouTubeRequest describing the call. doInBackground picks a
 * handler from the request type and runs the blocking call. onPostExecute stores the result on
 * that same YouTubeRequest and calls the listener. Any error message is also set on it, so
 * listeners read data and error from one object.
 */
package com.zenrera.soda.api.youtube;

import android.content.Context;
import android.os.AsyncTask;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.PlaylistListResponse;

import java.io.IOException;
import java.net.UnknownHostException;

import timber.log.Timber;

public class YouTubeAPIAsyncTask extends AsyncTask<Object, Void, Object> {

    private YouTubeRequest mRequest;
    private Context mContext;

    private YouTubeRequestListener mRequestListener;

    public YouTubeAPIAsyncTask(Context requestingContext, YouTubeRequestListener requestListener, YouTubeRequest request) {
        mContext = requestingContext;
        mRequestListener = requestListener;
        mRequest = request;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... objs) {
        // Stays null for unknown request types and on any IOException, so the listener then
        // receives null data.
        Object responseObj = null;
        try {
            if(mRequest.getRequestType() == YouTubeRequest.RequestType.REQUEST_GET_PLAYLIST_DATA) {
                responseObj = getPlaylistData(objs);
            } else if(mRequest.getRequestType() == YouTubeRequest.RequestType.REQUEST_GET_PLAYLIST_VIDEO_DATA) {
                responseObj = getPlaylistVideoData(objs);
            } else {
                Timber.i("Unknown request type: " + mRequest.getRequestType());
            }
        } catch (UnknownHostException uhe) {
            // UnknownHostException extends IOException, so this catch must come before the generic
            // one or it would never run; it reports a fixed user-facing message instead of the
            // exception text.
            Timber.e("No interet connection or internet connection was lost while processing request type: " + mRequest.getRequestType());
            Timber.e(uhe);

            mRequest.setResponseErrorMsg("We were unable to retrieve the list of videos at this time.");
        } catch (IOException ioe) {
            Timber.e("Error occurred while obtaining data from server for request type: " + mRequest.getRequestType());
            Timber.e(ioe);

            // Other I/O failures pass on the exception's localized message, which can be null.
            mRequest.setResponseErrorMsg(ioe.getLocalizedMessage());
        }

        return responseObj;
    }

    private PlaylistListResponse getPlaylistData(Object[] objs) throws IOException {
        PlaylistListResponse response;

        // The single argument must be the prepared Playlists.List request built by the manager.
        YouTube.Playlists.List request = (YouTube.Playlists.List)objs[0];

        Timber.i("YouTube.Playlists.List: " + request);
        // execute() performs the blocking HTTP call, which is why this runs in doInBackground.
        response = request.execute();

        Timber.i("PlaylistListResponse: " + response);

        return response;
    }

    private Object[] getPlaylistVideoData(Object[] objs) throws IOException {
        PlaylistItemListResponse response;

        Object playlistId = objs[0];
        Object playlistTitle = objs[1];

        // Returns {playlistId, playlistTitle, response}, so the listener can tell which playlist a
        // page of items belongs to when several tasks run.
        Object[] outputData = new Object[3];

        YouTube.PlaylistItems.List request =(YouTube.PlaylistItems.List)objs[2];

        Timber.i("YouTube.PlaylistItems.List: " + request);
        response = request.execute();

        outputData[0] = playlistId;
        outputData[1] = playlistTitle;
        outputData[2] = response;

        return outputData;
    }

    @Override
    protected void onPostExecute(Object responseObj) {
        super.onPostExecute(responseObj);

        // Errors are reported here too, on the main thread, with null data and the message set in
        // doInBackground.
        if(mRequestListener != null) {
            // Set even when null so the listener sees the error message alongside it; with no
            // listener the result is simply dropped.
            mRequest.setResponseData(responseObj);
            mRequestListener.requestFinished(mContext, mRequest);
        }
    }
}
