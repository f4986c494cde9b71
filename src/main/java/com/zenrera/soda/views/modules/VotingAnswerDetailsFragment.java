/*
 * Shows the details of one voting answer option as a vertical list of field views. newInstance
 * stores the option as JSON with a preview flag; onCreateView parses it back with Gson, sets the
 * activity title, builds a flat list of DetailsItem entries and hands it to DetailsAdapter. Each
 * DetailsItem subclass carries its data and a type code, and the adapter uses that code both to
 * pick a view class in onCreateViewHolder and to cast and configure the view in onBindViewHolder.
 * Tapping an audio or video row opens a MediaPlayerFragment through the fragment event listener.
 */
package com.zenrera.soda.views.modules;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia.Audio;
import com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia.Video;
import com.zenrera.soda.data.model.module.ModuleJsonData.Voting.VotingAnswerOption;
import com.zenrera.soda.views.MediaPlayerFragment;
import com.zenrera.soda.views.fields.AudioField;
import com.zenrera.soda.views.fields.NonModuleHeaderField;
import com.zenrera.soda.views.fields.SlideShowField;
import com.zenrera.soda.views.fields.TextField;
import com.zenrera.soda.views.fields.VideoField;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class VotingAnswerDetailsFragment extends BaseModuleFragment {

    /**
     * Bundle keys written by newInstance and read back by loadData.
     */
    private static final String ARG_ANSWER_OPTION_JSON = "arg_answer_option_json";
    private static final String ARG_ANSWER_PREVIEW_MODE = "arg_answer_preview_mode";

    private RecyclerView mRvDetails;
    /**
     * Filled by loadData; stays null without arguments, and createDetailsItems then yields an
     * empty list.
     */
    private VotingAnswerOption mAnswerOption;
    /**
     * Row order: slide show when the photos are valid, header, description when non-empty, then
     * each audio and each video in list order.
     */
    private List<DetailsItem> mDetailsItems;

    public VotingAnswerDetailsFragment() {
    }

    /**
     * The option travels as a JSON string so it fits in the Bundle; loadData parses it back into a
     * VotingAnswerOption.
     */
    public static VotingAnswerDetailsFragment newInstance(String answerOptionJson, boolean inPreviewMode) {
        VotingAnswerDetailsFragment fragment = new VotingAnswerDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ANSWER_OPTION_JSON, answerOptionJson);
        bundle.putBoolean(ARG_ANSWER_PREVIEW_MODE, inPreviewMode);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_voting_answer_details, container, false);

        // loadData must run first because createDetailsItems reads the mAnswerOption that it sets.
        loadData();
        createDetailsItems();

        mRvDetails = (RecyclerView) rootView.findViewById(R.id.rv_details);
        mRvDetails.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The activity is the context for every field view the adapter creates.
        DetailsAdapter adapter = new DetailsAdapter(getActivity(), mDetailsItems);

        mRvDetails.setAdapter(adapter);

        return rootView;
    }

    private void loadData() {
        Bundle args = getArguments();
        if (args != null) {
            // Read through the untyped get and cast; a missing key gives null, and Gson returns
            // null for a null string, so no rows are built.
            String answerOptionJson = (String) args.get(ARG_ANSWER_OPTION_JSON);
            mAnswerOption = new Gson().fromJson(answerOptionJson, VotingAnswerOption.class);

            String votingDetailsTitle = getResources().getString(R.string.voting_more_details_title);
            boolean inPreviewMode = args.getBoolean(ARG_ANSWER_PREVIEW_MODE, false);

            if (inPreviewMode) {
                // In preview mode the normal title is passed as the format argument of the preview
                // string, so it is wrapped rather than replaced.
                votingDetailsTitle = getResources().getString(R.string.voting_preview_title, votingDetailsTitle);
            }

            // The title is set on the host activity each time the view is created.
            getActivity().setTitle(votingDetailsTitle);
        }
    }

    private void createDetailsItems() {
        mDetailsItems = new ArrayList<>();

        if (mAnswerOption != null) {
            SlideShowItem slideShowItem = createSlideShowItem();
            HeaderItem headerItem = new HeaderItem(mAnswerOption);

            // The slide show is added above the header, which is always added once an option
            // exists.
            if (slideShowItem != null) {
                mDetailsItems.add(slideShowItem);
            }

            mDetailsItems.add(headerItem);

            if (!TextUtils.isEmpty(mAnswerOption.description)) {
                mDetailsItems.add(new DescriptionItem(mAnswerOption.description));
            }

            mDetailsItems.addAll(createAudioItems());
            mDetailsItems.addAll(createVideoItems());
        }
    }

    private SlideShowItem createSlideShowItem() {
        SlideShowItem item = null;

        // Photos are used only when present and isValid() passes. They are turned back into JSON
        // because SlideShowItem holds the slide show as a JSON string for
        // SlideShowField.configure.
        if (mAnswerOption.photos != null && mAnswerOption.photos.isValid()) {
            Gson gson = new Gson();
            String slideShowJson = gson.toJson(mAnswerOption.photos);
            item = new SlideShowItem(slideShowJson);
        }

        return item;
    }

    private List<DetailsItem> createAudioItems() {
        List<DetailsItem> items = new ArrayList<>();

        if (mAnswerOption.audio != null && mAnswerOption.audio.size() > 0) {
            for (int index = 0; index < mAnswerOption.audio.size(); index++) {
                // The listener reads the audio from the tapped AudioField instead of capturing
                // index. This works because onBindViewHolder configures each field with its item
                // before attaching the listener.
                AudioItem item = new AudioItem(mAnswerOption.audio.get(index), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Audio selectedAudio = ((AudioField) v).getAudio();
                        // Audio passes its image URL to the player; the video listener below
                        // passes null instead.
                        mFragmentEventListener.onNewFragment(MediaPlayerFragment.newInstance(selectedAudio.title, selectedAudio.media_url, selectedAudio.image_url), null, true);
                    }
                });

                items.add(item);
            }
        }

        return items;
    }

    private List<DetailsItem> createVideoItems() {
        List<DetailsItem> items = new ArrayList<>();

        if (mAnswerOption.video != null && mAnswerOption.video.size() > 0) {
            for (int index = 0; index < mAnswerOption.video.size(); index++) {
                VideoItem item = new VideoItem(mAnswerOption.video.get(index), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same pattern as audio: the tapped VideoField supplies the selected
                        // video.
                        Video selectedVideo = ((VideoField) v).getVideo();
                        mFragmentEventListener.onNewFragment(MediaPlayerFragment.newInstance(selectedVideo.title, selectedVideo.media_url, null), null, true);
                    }
                });

                items.add(item);
            }
        }

        return items;
    }

    @Override
    public void displaySnackbar(String message) {
        displaySnackbar(mRvDetails, message);
    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    protected boolean showShortcutMenuItem() {
        // Returns false for this screen; the base fragment acts on the result.
        return false;
    }

    /**
     * The type codes double as RecyclerView view types, so each must be distinct;
     * onCreateViewHolder and onBindViewHolder both switch on them.
     */
    private abstract class DetailsItem {
        final static int TYPE_HEADER = 0;
        final static int TYPE_SLIDE_SHOW = 3;
        final static int TYPE_AUDIO = 4;
        final static int TYPE_VIDEO = 5;
        final static int TYPE_DESCRIPTION = 6;

        public abstract int getType();
    }

    /**
     * Carries the whole answer option; the header field takes its data from it.
     */
    private class HeaderItem extends DetailsItem {
        private VotingAnswerOption mVotingAnswerOption;

        public HeaderItem(VotingAnswerOption votingAnswerOption) {
            mVotingAnswerOption = votingAnswerOption;
        }

        public VotingAnswerOption getVotingAnswerOption() {
            return mVotingAnswerOption;
        }

        @Override
        public int getType() {
            return TYPE_HEADER;
        }
    }

    private class SlideShowItem extends DetailsItem {
        private String mSlideShowJson;

        public SlideShowItem(String slideShowJson) {
            mSlideShowJson = slideShowJson;
        }

        public String getSlideShowJson() {
            return mSlideShowJson;
        }

        @Override
        public int getType() {
            return TYPE_SLIDE_SHOW;
        }
    }

    /**
     * Keeps its click listener with its data so the adapter can attach it on each bind.
     */
    private class AudioItem extends DetailsItem {
        private Audio mAudio;
        private View.OnClickListener mOnClickListener;

        public AudioItem(Audio audio, View.OnClickListener onClickListener) {
            mAudio = audio;
            mOnClickListener = onClickListener;
        }

        public Audio getAudio() {
            return mAudio;
        }

        public View.OnClickListener getOnClickListener() {
            return mOnClickListener;
        }

        @Override
        public int getType() {
            return TYPE_AUDIO;
        }
    }

    private class VideoItem extends DetailsItem {
        private Video mVideo;
        private View.OnClickListener mOnClickListener;

        public VideoItem(Video video, View.OnClickListener onClickListener) {
            mVideo = video;
            mOnClickListener = onClickListener;
        }

        public Video getVideo() {
            return mVideo;
        }

        public View.OnClickListener getOnClickListener() {
            return mOnClickListener;
        }

        @Override
        public int getType() {
            return TYPE_VIDEO;
        }
    }

    /**
     * Holds the option's description, which is rendered as HTML.
     */
    private class DescriptionItem extends DetailsItem {

        private String mContent;

        public DescriptionItem(String content) {
            mContent = content;
        }

        public String getContent() {
            return mContent;
        }

        @Override
        public int getType() {
            return TYPE_DESCRIPTION;
        }
    }

    /**
     * Holds the fragment's list by reference; nothing here changes it after construction.
     */
    public static class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.ViewHolder> {

        private Context mContext;
        private List<DetailsItem> mDetailsItems;

        public DetailsAdapter(Context context, List<DetailsItem> detailsItems) {
            mContext = context;
            mDetailsItems = detailsItems;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            // An unknown view type falls to a TextField, matching the default branch in
            // onBindViewHolder, which casts to TextField.
            switch (viewType) {
                case DetailsItem.TYPE_HEADER:
                    view = new NonModuleHeaderField(mContext);
                    break;
                case DetailsItem.TYPE_SLIDE_SHOW:
                    view = new SlideShowField(mContext);
                    break;
                case DetailsItem.TYPE_AUDIO:
                    view = new AudioField(mContext);
                    break;
                case DetailsItem.TYPE_VIDEO:
                    view = new VideoField(mContext);
                    break;
                case DetailsItem.TYPE_DESCRIPTION:
                default:
                    view = new TextField(mContext, true);
                    break;
            }

            // RecyclerView needs its own LayoutParams on item views; rows span the full width and
            // wrap their height.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DetailsItem item = mDetailsItems.get(position);

            // The switch must agree with getItemViewType so each cast matches the view made for
            // that type.
            switch (item.getType()) {
                case DetailsItem.TYPE_HEADER:
                    NonModuleHeaderField header = (NonModuleHeaderField) holder.itemView;
                    header.configureVotingOptionDetailsHeader(((HeaderItem) item).getVotingAnswerOption());
                    break;
                case DetailsItem.TYPE_SLIDE_SHOW:
                    SlideShowField slideShowField = (SlideShowField) holder.itemView;
                    slideShowField.configure(((SlideShowItem) item).getSlideShowJson());
                    break;
                case DetailsItem.TYPE_AUDIO:
                    AudioField audioField = (AudioField) holder.itemView;
                    AudioItem audioItem = (AudioItem) item;
                    audioField.configure(audioItem.getAudio());
                    // The listener is set again on every bind, so a recycled AudioField gets the
                    // listener of the item it now shows.
                    audioField.setOnClickListener(audioItem.getOnClickListener());
                    break;
                case DetailsItem.TYPE_VIDEO:
                    VideoField videoField = (VideoField) holder.itemView;
                    VideoItem videoItem = (VideoItem) item;
                    videoField.configure(videoItem.getVideo());
                    videoField.setOnClickListener(videoItem.getOnClickListener());
                    break;
                case DetailsItem.TYPE_DESCRIPTION:
                    TextField textField = (TextField) holder.itemView;
                    textField.setHtmlValue(((DescriptionItem) item).getContent());
                    // The description gets a fixed localized label, placed above the value by
                    // useVerticalTitle.
                    textField.setTitle(mContext.getResources().getString(R.string.text_field_description_label));
                    textField.useVerticalTitle(true);
                    break;
                default:
                    // This should not occur... just in case let's print some info
                    textField = (TextField) holder.itemView;
                    textField.setTitle("Position: " + position);
                    textField.setValue("Type: " + item.getClass());
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mDetailsItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the item's type code, so a recycled view is reused only for items
            // of the same kind.
            return mDetailsItems.get(position).getType();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
