/*
 * Posts either a new topic with its first post or a reply to an existing topic, depending on the
 * NewPostType argument. The arguments written by newInstance are read back in onCreate,
 * onCreateView sets up the form for the chosen type, and a submit sends one request with this
 * fragment as listener. Success stores the result in the ForumsViewModel before going back, so the
 * previous screen reads it on return. Failure brings the form back and shows an error dialog.
 */
package com.zenrera.soda.views.modules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.ForumsPostResponse;
import com.zenrera.soda.data.ForumsSubscriptionManager;
import com.zenrera.soda.viewmodel.ForumsViewModel;
import com.zenrera.soda.views.ForumsBaseModuleFragment;

import timber.log.Timber;

/**
 * Form for a new topic with its first post, or for a reply to a topic. After a successful post it
 * goes back, leaving the result in the activity's ForumsViewModel: the topic list then opens the
 * new topic, and the posts screen loads the page with the new post.
 */
public class ForumNewPostModuleFragment extends ForumsBaseModuleFragment {

    /**
     * POST_AND_TOPIC shows the title field and calls postForumTopic; POST_ONLY hides it and calls
     * postForumPost for topicId.
     */
    public enum NewPostType {
        POST_ONLY,
        POST_AND_TOPIC
    }

    /**
     * Argument keys; newInstance and onCreate must use the same ones, including the literal module
     * and database keys.
     */
    private static final String ARG_FORUM_ID = "ARG_FORUM_ID";
    private static final String ARG_TOPIC_ID = "ARG_TOPIC_ID";
    private static final String ARG_USER_FORUM_ID = "ARG_USER_FORUM_ID";
    private static final String ARG_NEW_POST_TYPE = "ARG_NEW_POST_TYPE";

    /**
     * Filled only in onCreate, and stay null when the fragment has no arguments.
     */
    private String forumId;
    private String topicId;
    private String userForumId;
    private NewPostType newPostType;

    private EditText topicTitleText;
    private EditText postText;
    private CheckBox subscribeCheckBox;
    private Button submitButton;
    private ProgressBar progressBar;

    /**
     * topicId is null for a new topic.
     */
    public static ForumNewPostModuleFragment newInstance(String forumId,
                                                         String topicId,
                                                         String databaseName,
                                                         String moduleId,
                                                         String userForumId,
                                                         NewPostType newPostType) {
        ForumNewPostModuleFragment fragment = new ForumNewPostModuleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FORUM_ID, forumId);
        args.putString(ARG_TOPIC_ID, topicId);
        // Stored under literal keys that onCreate reads back into the inherited moduleId and
        // databaseName.
        args.putString("arg_database_name", databaseName);
        args.putString("arg_module_id", moduleId);
        args.putString(ARG_USER_FORUM_ID, userForumId);
        args.putSerializable(ARG_NEW_POST_TYPE, newPostType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            moduleId = getArguments().getString("arg_module_id");
            databaseName = getArguments().getString("arg_database_name");

            forumId = getArguments().getString(ARG_FORUM_ID);
            topicId = getArguments().getString(ARG_TOPIC_ID);
            userForumId = getArguments().getString(ARG_USER_FORUM_ID);
            // Stays null without arguments, which onCreateView then treats as a reply.
            newPostType = (NewPostType) getArguments().getSerializable(ARG_NEW_POST_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forums_new_post, container, false);

        topicTitleText = view.findViewById(R.id.topic_title_text);
        postText = view.findViewById(R.id.post_text);
        subscribeCheckBox = view.findViewById(R.id.subscribe_checkbox);
        submitButton = view.findViewById(R.id.post_submit_button);
        progressBar = view.findViewById(R.id.progress_bar);

        // Any type other than POST_AND_TOPIC, including null, is treated as a reply.
        boolean newTopic = newPostType == NewPostType.POST_AND_TOPIC;
        getActivity().setTitle(getResources().getString(newTopic ? R.string.forums_new_topic_title : R.string.forums_new_post_title));
        topicTitleText.setVisibility(newTopic ? View.VISIBLE : View.GONE);

        // A reply can change the topic subscription; it starts as the current one.
        subscribeCheckBox.setVisibility(newTopic ? View.GONE : View.VISIBLE);
        // For a new topic the && short-circuits, so no subscription lookup is made with a null
        // topicId.
        subscribeCheckBox.setChecked(!newTopic && ForumsSubscriptionManager.getInstance().isUserSubscribedToTopic(getContext(),
                databaseName, moduleId, getModule().realmGet$access_module_id(), forumId, topicId, userForumId));

        submitButton.setOnClickListener(v -> {
            String content = postText.getText().toString();
            String title = topicTitleText.getText().toString();

            // isBlank also rejects text made only of spaces; the hidden title is checked only for
            // a new topic.
            if (content.isBlank() || (newTopic && title.isBlank())) {
                displaySnackbar(getResources().getString(R.string.forums_new_post_blank_error));
                return;
            }

            // Disabled until the request fails, so repeated taps post only once.
            submitButton.setEnabled(false);
            if (newTopic) {
                // This fragment is the listener, so the result comes back through
                // onForumsRequestComplete or onForumsRequestFailure.
                ApiClient.getInstance().postForumTopic(moduleId, databaseName, userForumId, accessUserId,
                        forumId, content, title, this);
            } else {
                ApiClient.getInstance().postForumPost(moduleId, databaseName, userForumId, accessUserId,
                        forumId, content, topicId, this);
            }
            showProgressBar(progressBar);
        });

        return view;
    }

    @Override
    public void onForumsRequestComplete(ApiClient.RequestListener.APIRequestType requestType, boolean isOrganicResponse, BaseResponse response) {
        // Other request types are ignored, and a response that arrives after the fragment is
        // detached changes nothing.
        if ((requestType == ApiClient.RequestListener.APIRequestType.POST_FORUM_TOPIC
                || requestType == ApiClient.RequestListener.APIRequestType.POST_FORUM_POST) && isAdded()) {
            Timber.d("Post to forum success");
            hideProgressBar(progressBar);

            // Both handled request types reply with a ForumsPostResponse.
            ForumsPostResponse postResponse = (ForumsPostResponse) response;
            ForumsViewModel forumsViewModel = new ViewModelProvider(requireActivity()).get(ForumsViewModel.class);
            if (requestType == ApiClient.RequestListener.APIRequestType.POST_FORUM_TOPIC) {
                // The topic list opens the new topic's posts.
                forumsViewModel.setNewTopicTopicId(postResponse.topicId);
            } else {
                // The posts screen loads the page of the new post and applies the subscription.
                forumsViewModel.setPostResponse(true, postResponse.repliesCount, subscribeCheckBox.isChecked(), true);
            }

            // The result is stored before going back, so the screen underneath finds it when it
            // resumes.
            getActivity().getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onForumsRequestFailure(ApiClient.RequestListener.APIRequestType requestType, RequestError requestError) {
        Timber.e("Post to forum failed: " + requestError.getMessage());
        // Only the log runs once the fragment is detached, since its views and listener may no
        // longer be usable.
        if (isAdded()) {
            hideProgressBar(progressBar);
            // Re-enabled here because the disable on submit is undone only on failure; on success
            // the screen closes.
            submitButton.setEnabled(true);
            mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), requestError.getMessage());
        }
    }

    @Override
    public void displaySnackbar(String message) {
        displaySnackbar(getView(), message);
    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    protected boolean showShortcutMenuItem() {
        return false;
    }
}
