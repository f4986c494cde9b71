/*
 * Shows a channel's YouTube playlists and lets the user filter videos across all of them. onCreate
 * reads channel_id from the first module record. onResume calls setupDownload, which either uses
 * data the shared YouTubeServiceManager has cached or starts a download and registers this
 * fragment as listener; downloadFinished then builds the playlist list through setupChannelList.
 * Typing in the filter box runs searchPlayLists, which swaps the playlist list for a flat list of
 * matching videos. The typed text is kept in mSavedSearch and written to the saved-state bundle,
 * so it can be reapplied after recreation once playlists exist.
 */
package com.zenrera.soda.views.modules;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.youtube.YouTubeDownloadListener;
import com.zenrera.soda.data.model.youtube.YouTubePlaylist;
import com.zenrera.soda.data.model.youtube.YouTubeServiceManager;
import com.zenrera.soda.data.model.youtube.YouTubeVideo;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.views.OnFragmentEventListener;
import com.zenrera.soda.views.youtube.YouTubePlaylistItem;
import com.zenrera.soda.views.youtube.YouTubeVideoFragment;
import com.zenrera.soda.views.youtube.YouTubeVideoItem;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class YouTubeModuleFragment extends BaseModuleFragment implements YouTubeDownloadListener {

    /**
     * Bundle key under which the current filter text survives fragment recreation.
     */
    private static final String ARG_SAVED_SEARCH = "arg_saved_search";


    private RecyclerView mRvList;
    private RecyclerView  mRvSearchResults;
    /**
     * Playlists that have at least one video. Null until setupChannelList runs, which lets
     * setupDownload tell a first load from a reload when picking a progress bar.
     */
    private ArrayList<YouTubePlaylist> mPlaylistArray;


    private TextView mStatusView;

    private ProgressBar mCircularProgBar;
    private ProgressBar mHorizontalProgBar;

    private EditText filterEditText;
    private ImageButton cancelFilterButton;

    /**
     * Shared manager, fetched in onCreateView, that holds download state and downloaded channel
     * data keyed by channel id.
     */
    private YouTubeServiceManager mVsm;

    /**
     * Null when no module record or no channel_id is present; setupDownload then shows the
     * no-entries message using mTitle.
     */
    private String mChannelId;

    /**
     * Last filter text typed while the fragment was visible; restored from the bundle in
     * onCreateView and reapplied by setupChannelList after data loads.
     */
    private String mSavedSearch;

    public YouTubeModuleFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mVsm = YouTubeServiceManager.sharedInstance();

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_youtube_module, container, false);

        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mRvList.setHasFixedSize(true);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRvSearchResults = (RecyclerView) view.findViewById(R.id.rv_search_result);
        mRvSearchResults.setHasFixedSize(true);
        mRvSearchResults.setLayoutManager(new LinearLayoutManager(getActivity()));

        mStatusView = (TextView) view.findViewById(R.id.tv_status);

        mCircularProgBar = (ProgressBar) view.findViewById(R.id.loading_spinner);
        mHorizontalProgBar = (ProgressBar) view.findViewById(R.id.pb_progress_horizontal);

        if(savedInstanceState!=null){
            mSavedSearch = savedInstanceState.getString(ARG_SAVED_SEARCH);
        }

        filterEditText = (EditText) view.findViewById(R.id.filter_edit_text);
        cancelFilterButton = (ImageButton) view.findViewById(R.id.cancel_filter_button);
        // Clearing the text fires afterTextChanged with an empty string, which brings back the
        // playlist list.
        cancelFilterButton.setOnClickListener((View)->{
            filterEditText.setText("");
            hideSoftKeyboard();
            filterEditText.clearFocus();
        });

        // The text is set before the watcher below is attached, so no search runs here;
        // setupChannelList sets it again once playlists exist, and that does trigger the search.
        if(mSavedSearch != null){
            filterEditText.setText(mSavedSearch);
        }
        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing
            }

            @Override
            public void afterTextChanged(Editable etSearch) {
                // start search process
                handleSearchString(etSearch.toString());

                // Save any search so it can be restored if the user rotates the screen
                if (isVisible()) {
                    // While the fragment is not visible, programmatic text changes leave the saved
                    // value as it was.
                    mSavedSearch = etSearch.toString();
                }

                // INVISIBLE rather than GONE keeps the cancel button's space in the layout, so the
                // field does not shift as text appears.
                if(etSearch.length() > 0){
                    cancelFilterButton.setVisibility(View.VISIBLE);
                }
                else{

                    cancelFilterButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        mFooterView = (ImageView) view.findViewById(R.id.footer);
        if (mFooterView!=null) {
            mFooterView.setVisibility(View.GONE);
        }

        return view;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first record is read; a null or empty list leaves mChannelId null.
        List<ModuleRecord> records = getModuleRecords();
        if (records != null && records.size() > 0) {
            ModuleRecord rec = records.get(0);
            mChannelId = rec.getFieldValue("channel_id");
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so a cache the manager marks as needing refresh triggers a new
        // download when the user returns.
        setupDownload();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty text is not stored, so a restore finds no key and leaves mSavedSearch null.
        if(mSavedSearch != null && !TextUtils.isEmpty(mSavedSearch)) {
            outState.putString(ARG_SAVED_SEARCH, mSavedSearch);
        }
    }

    /**
     * Empty text restores the playlist view and hides search results and status; any other text
     * filters the loaded playlists.
     */
    public void handleSearchString(String searchString) {
        if (TextUtils.isEmpty(searchString)) {
            mRvList.setVisibility(View.VISIBLE);
            mRvSearchResults.setVisibility(View.INVISIBLE);
            mStatusView.setVisibility(View.INVISIBLE);
        } else {
            searchPlayLists(searchString);
        }
    }

    /**
     * Shared with SearchResultAdapter: it is cleared and refilled in place, so the adapter created
     * once keeps pointing at it and sees new contents after notifyDataSetChanged. Assigning a new
     * list here would leave the adapter showing the old one.
     */
    private List<YouTubeVideo> mFilteredVideos;

    public void searchPlayLists(String searchString) {

        if (mFilteredVideos == null) {
            mFilteredVideos = new ArrayList<YouTubeVideo>();
        }else {
            mFilteredVideos.clear();
        }
        // Before playlists load, nothing changes on screen; setupChannelList can rerun the search
        // later through mSavedSearch.
        if (mPlaylistArray != null) {


            // Two passes put every full match before any partial match, e.g. playlists A and B
            // yield A-full, B-full, A-partial, B-partial. A video found in several playlists is
            // added once per playlist.
            for (YouTubePlaylist playlist: mPlaylistArray) {
                playlist.setFilter(searchString);
                mFilteredVideos.addAll(playlist.getFullyMatchedVideos());
            }
            for (YouTubePlaylist playlist: mPlaylistArray) {
                playlist.setFilter(searchString);
                mFilteredVideos.addAll(playlist.getPartiallyMatchedVideos());
            }

            // No matches: both lists are hidden and the status view names the search string.
            if (mFilteredVideos.size() == 0) {
                mRvList.setVisibility(View.INVISIBLE);
                mRvSearchResults.setVisibility(View.INVISIBLE);
                mStatusView.setVisibility(View.VISIBLE);
                mStatusView.setText(getString(R.string.youtube_list_no_entries_message, searchString));
            } else {
                mRvList.setVisibility(View.INVISIBLE);
                mRvSearchResults.setVisibility(View.VISIBLE);
                mStatusView.setVisibility(View.GONE);

                // The adapter is built on the first non-empty search and reused afterwards.
                if (mRvSearchResults.getAdapter() == null) {
                    SearchResultAdapter adapter = new SearchResultAdapter(getActivity(), mFilteredVideos, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // NO_POSITION is returned when the clicked view is no longer bound,
                            // for example during removal, so the click is dropped instead of
                            // indexing the list.
                            int adapterPos = mRvSearchResults.getChildAdapterPosition(v);
                            if (adapterPos == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // The adapter position indexes mFilteredVideos directly, because that
                            // is the same list the adapter shows.
                            YouTubeVideoFragment videoFragment = YouTubeVideoFragment.newInstance(mFilteredVideos.get(adapterPos).getID());
                            mFragmentEventListener.onNewFragment(videoFragment, null, true);
                        }
                    });
                    mRvSearchResults.setAdapter(adapter);

                }else{
                    mRvSearchResults.getAdapter().notifyDataSetChanged();
                }


            }
        }
    }

    /**
     * Decides between cached data, an ongoing download, or a new download for mChannelId, checking
     * network access first.
     */
    private void setupDownload() {
        if (mChannelId!=null) {
            if (NetworkUtils.isOnline(getActivity())) {
                // Circular spinner when nothing is shown yet; horizontal bar when a list is
                // already on screen during a reload.
                boolean showCircularSpinner = (mPlaylistArray == null);
                // A download already running, e.g. one started before the fragment was recreated,
                // only needs this fragment registered to receive its finish.
                if (mVsm.isDownloadInProgress(mChannelId)) {
                    mVsm.setDownloadListener(mChannelId, this);
                    if (showCircularSpinner) {
                        mCircularProgBar.setVisibility(View.VISIBLE);
                    } else {
                        mHorizontalProgBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Cached data is used only when it exists and the manager does not ask for a
                    // refresh; otherwise a fresh download starts.
                    if (mVsm.isDataDownloaded(mChannelId) && !mVsm.isRefreshRequired(mChannelId)) {
                        setupChannelList(mVsm.getVideoChannelVideoCategoryList(mChannelId));
                    } else {
                        mVsm.downloadVideoChannelData(getActivity(), mChannelId);
                        mVsm.setDownloadListener(mChannelId, this);
                        if (showCircularSpinner) {
                            mCircularProgBar.setVisibility(View.VISIBLE);
                        } else {
                            mHorizontalProgBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // Offline: only a snackbar is shown; any list already displayed stays as it is.
                displaySnackbar(mRvList, getActivity().getString(R.string.error_no_internet_prompt));
            }
        } else {
            mRvList.setVisibility(View.INVISIBLE);
            mRvSearchResults.setVisibility(View.INVISIBLE);
            mStatusView.setVisibility(View.VISIBLE);
            mStatusView.setText(getString(R.string.youtube_list_no_entries_message, mTitle));
        }
    }

    /**
     * Rebuilds mPlaylistArray from items, dropping playlists whose video list is null or empty.
     */
    private void setupChannelList(ArrayList<YouTubePlaylist> items){
        mPlaylistArray = new ArrayList<>();
        for(YouTubePlaylist i : items) {
            if(i.getVideos() != null && i.getVideos().size() > 0)
                mPlaylistArray.add(i);

        }

        // The empty message is chosen from the count of items passed in, before playlists without
        // videos are dropped.
        if (items.size() == 0) {
            mRvList.setVisibility(View.INVISIBLE);
            mRvSearchResults.setVisibility(View.INVISIBLE);
            mStatusView.setVisibility(View.VISIBLE);
            mStatusView.setText(getString(R.string.youtube_list_no_entries_message, mTitle));
        } else {
            mRvList.setVisibility(View.VISIBLE);
            mStatusView.setVisibility(View.GONE);
            PlaylistAdapter adapter = new PlaylistAdapter(getActivity(), mPlaylistArray, mFragmentEventListener);
            mRvList.setAdapter(adapter);

            // Setting the text fires the watcher, which runs searchPlayLists against the playlists
            // just loaded.
            if(mSavedSearch != null && !TextUtils.isEmpty(mSavedSearch)) {
                filterEditText.setText(mSavedSearch);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the manager from calling back into this fragment after it is
        // destroyed.
        if (mVsm != null) {
            mVsm.clearDownloadListener(mChannelId);
        }
        super.onDestroy();
    }

    @Override
    public void downloadStarted(boolean success, String id, String result) {

    }

    @Override
    public void downloadFinished(boolean success, String id, String result) {
        // Callbacks for other channel ids are ignored.
        if(id.equals(mChannelId)) {
            mVsm.clearDownloadListener(mChannelId);
            Timber.d("Download Complete");
            // Progress bars are hidden on the UI thread; if the fragment is detached, the step is
            // skipped.
            if (getActivity() != null) {
                // View changes are posted to the UI thread, as the callback may arrive on another
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCircularProgBar.setVisibility(View.GONE);
                        mHorizontalProgBar.setVisibility(View.GONE);
                    }
                });
            }
            // On failure, the progress bars are hidden and any list already shown remains.
            if (success) {
                setupChannelList(mVsm.getVideoChannelVideoCategoryList(mChannelId));

            }
        }
    }

    @Override
    public void displaySnackbar(String txtMsg) {
        // Snackbars are anchored to the playlist list view.
        displaySnackbar(mRvList, txtMsg);
    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * Shows one YouTubeVideoItem per filtered video; a single click listener is shared by all
     * rows, and the listener resolves which video was tapped.
     */
    private static class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
        private List<YouTubeVideo> mVideoItems;
        private Context mContext;
        private View.OnClickListener mOnClickListener;

        public SearchResultAdapter(Context context, List<YouTubeVideo> videoItems, View.OnClickListener onClickListener) {
            mVideoItems = videoItems;
            mContext = context;
            mOnClickListener = onClickListener;
        }

        @Override
        public SearchResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are built in code in search-result mode rather than inflated, so parent is not
            // used.
            YouTubeVideoItem itemView = new YouTubeVideoItem(mContext, YouTubeVideoItem.TYPE_SEARCHED_VIDEO);
            itemView.setOnClickListener(mOnClickListener);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SearchResultAdapter.ViewHolder holder, int position) {
            ((YouTubeVideoItem)holder.itemView).setVideo(mVideoItems.get(position));
        }


        @Override
        public int getItemCount() {
            return mVideoItems.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder  {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


    /**
     * Shows one YouTubePlaylistItem per playlist and hands the fragment's event listener to each
     * row view.
     */
    private static class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {
        private List<YouTubePlaylist> mItems;
        private Context mContext;
        private OnFragmentEventListener mFragmentEventListener;

        public PlaylistAdapter(Context context, List<YouTubePlaylist> items, OnFragmentEventListener onFragmentEventListener) {
            mItems = items;
            mContext = context;
            mFragmentEventListener = onFragmentEventListener;
        }

        @Override
        public PlaylistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            YouTubePlaylistItem itemView = new YouTubePlaylistItem(mContext, mFragmentEventListener);
            // Views created in code get no layout params from a parent, so full width and wrapped
            // height are set explicitly.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PlaylistAdapter.ViewHolder holder, int position) {
            // Rows are recycled, so setPlaylist rebinds the view to whichever playlist sits at
            // this position.
            YouTubePlaylist item = mItems.get(position);
            ((YouTubePlaylistItem)holder.itemView).setPlaylist(item);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder  {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
