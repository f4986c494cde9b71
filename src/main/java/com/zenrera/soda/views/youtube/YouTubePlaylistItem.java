/*
 * Shows one playlist as a title above a single row of video tiles that scrolls sideways. The
 * constructor inflates the layout and sets up the list. setPlaylist then fills in the title and
 * installs a new VideoAdapter over the playlist's videos. Tapping a tile finds its video by
 * adapter position and asks the fragment event listener to open a YouTubeVideoFragment for that
 * video's id. VideoAdapter creates each tile as a YouTubeVideoItem and binds the video at that
 * position.
 */
package com.zenrera.soda.views.youtube;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.youtube.YouTubePlaylist;
import com.zenrera.soda.data.model.youtube.YouTubeVideo;
import com.zenrera.soda.views.OnFragmentEventListener;

import java.util.List;

public class YouTubePlaylistItem extends LinearLayout {


    Context mContext;
    OnFragmentEventListener mFragmentEventListener;
    YouTubePlaylist mPlaylist;
    RecyclerView mRvVideoList;
    TextView mPlaylistTitle;

    /**
     * The listener is called on every tile tap to show the video fragment.
     */
    public YouTubePlaylistItem(Context context, OnFragmentEventListener onFragmentEventListener) {
        super(context);
        mContext = context;
        mFragmentEventListener = onFragmentEventListener;

        initializeViews(context);
    }


    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_youtube_playlist, this);

        mPlaylistTitle = (TextView) findViewById(R.id.tv_playlist_title);
        mRvVideoList = (RecyclerView) findViewById(R.id.rv_list);
        // One span with horizontal orientation gives a single row that scrolls sideways.
        mRvVideoList.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false));
    }


    /**
     * Can be called again on the same view; each call replaces the adapter, so no tiles from an
     * earlier playlist remain.
     */
    public void setPlaylist(YouTubePlaylist playlist) {
        mPlaylist = playlist;
        mPlaylistTitle.setText(mPlaylist.getName());

        List<YouTubeVideo> videos = mPlaylist.getVideos();
        // For a null or empty video list the adapter is cleared, so a reused view shows no
        // videos from before.
        if (videos != null && videos.size() > 0) {
            // One click listener is shared by all tiles; it works out which tile was tapped from
            // that tile's adapter position.
            VideoAdapter adapter = new VideoAdapter(mContext, videos, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = mRvVideoList.getChildAdapterPosition(v);
                    // NO_POSITION is returned for a view that no longer matches an adapter item,
                    // such as one being removed, so the tap is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Looks the video up again on the current playlist using the tile's position.
                    YouTubeVideo video = mPlaylist.getVideos().get(position);

                    YouTubeVideoFragment fragment = YouTubeVideoFragment.newInstance(video.getID());
                    mFragmentEventListener.onNewFragment(fragment, null, true);
                }
            });
            mRvVideoList.setAdapter(adapter);
        } else {
            mRvVideoList.setAdapter(null);
        }
    }


    /**
     * Creates a tile view for each video and binds the video at each position.
     */
    private static class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {


        private List<YouTubeVideo> mItems;
        private OnClickListener mClickListener;
        private Context mContext;


        /**
         * Holds nothing extra; the tile itself is the itemView and is cast back when bound.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {


            public ViewHolder(View itemView) {
                super(itemView);
            }


        }


        public VideoAdapter(Context context, List<YouTubeVideo> items, OnClickListener clickListener) {
            mItems = items;
            mContext = context;
            mClickListener = clickListener;
        }


        @Override
        public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The click listener is attached once, when the tile is created; this works for reused
            // tiles because the listener looks up the video by position.
            YouTubeVideoItem itemView = new YouTubeVideoItem(mContext);
            itemView.setOnClickListener(mClickListener);
            return new VideoAdapter.ViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(VideoAdapter.ViewHolder holder, int position) {
            YouTubeVideoItem videoItem = (YouTubeVideoItem) holder.itemView;
            videoItem.setVideo(mItems.get(position));
        }


        @Override
        public int getItemCount() {
            return mItems.size();
        }


    }


}
