/*
 * Lists the topics of one forum, fetched from the server, and opens a topic's posts or a new-topic
 * form on tap. onCreateView reads a stored "since" string from shared preferences, shows a
 * progress bar and requests the topics with this fragment as listener. It also consumes a pending
 * topic id held by the activity-scoped ForumsViewModel. When the topics arrive,
 * onForumsRequestComplete calls displayData, which sorts them and binds a fresh TopicsAdapter, and
 * then updates subscriptions and the module's badge count. The newPostFragmentOpened flag and
 * topicCount carry state between responses so the list scrolls to the top after a new topic
 * appears. TopicsAdapter renders each row, looking up author names in the response's user list.
 */
package com.zenrera.soda.views.modules;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.ForumsDataResponse;
import com.zenrera.soda.data.ForumsSubscriptionManager;
import com.zenrera.soda.data.model.forum.Topic;
import com.zenrera.soda.data.model.forum.User;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.viewmodel.ForumsViewModel;
import com.zenrera.soda.views.ForumsBaseModuleFragment;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import timber.log.Timber;

public class ForumTopicsModuleFragment extends  ForumsBaseModuleFragment {

    /**
     * Digits in a pattern are literals, so the fraction must be three digits followed by a literal
     * 000, and X accepts an offset such as Z or +02.
     */
    public static DateTimeFormatter FORUMS_DATETIME_FORMATTER
            = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS000X");

    private static final String ARG_FORUM_ID = "ARG_FORUM_ID";
    private static final String ARG_USER_FORUM_ID = "ARG_USER_FORUM_ID";

    private String forumId;
    private String userForumId;

    /**
     * Number of topics in the previous response, 0 before the first one; displayData compares
     * against it to detect a new topic.
     */
    private int topicCount;

    private ProgressBar progressBar;
    private RecyclerView topicsRecyclerView;

    private ForumsViewModel forumsViewModel;

    /**
     * Set when the new-topic form is opened and cleared by the next displayData, so only the first
     * reload after that form triggers the scroll check.
     */
    private boolean newPostFragmentOpened = false;

    public static ForumTopicsModuleFragment newInstance(@NonNull String forumId,
                                                        @NonNull String databaseName,
                                                        @NonNull String moduleId,
                                                        @NonNull String userForumId) {
        ForumTopicsModuleFragment fragment = new ForumTopicsModuleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FORUM_ID, forumId);
        args.putString("arg_database_name", databaseName);
        args.putString("arg_module_id", moduleId);
        args.putString(ARG_USER_FORUM_ID, userForumId);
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
            userForumId = getArguments().getString(ARG_USER_FORUM_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forums_topics, container, false);

        progressBar = view.findViewById(R.id.progress_bar);
        topicsRecyclerView = view.findViewById(R.id.topics_recycler_view);

        // The stored string is sent as the since argument of the topics request for this module
        // and user forum.
        String sinceString = SodaSharedPreferences.getInstance().getTopicOpenedString(getContext(), moduleId, userForumId);

        showProgressBar(progressBar);
        ApiClient.getInstance().getTopics(moduleId, databaseName, userForumId, accessUserId, forumId, sinceString,   this);

        Button newTopicButton = view.findViewById(R.id.new_topic_button);
        newTopicButton.setOnClickListener(v -> {
            newPostFragmentOpened = true;
            ForumNewPostModuleFragment forumNewPostModuleFragment =
                    ForumNewPostModuleFragment.newInstance(forumId, null, databaseName, moduleId, userForumId, ForumNewPostModuleFragment.NewPostType.POST_AND_TOPIC);
            mFragmentEventListener.onNewFragment(forumNewPostModuleFragment, null, true);
        });

        // Scoped to the activity, so the value survives across fragments; if a topic id is
        // pending, that topic's posts open at once and the id is cleared so a later onCreateView
        // does not open it again.
        forumsViewModel = new ViewModelProvider(requireActivity()).get(ForumsViewModel.class);
        if (forumsViewModel.getNewTopicTopicId() != null) {
            ForumPostsModuleFragment forumPostsModuleFragment =
                    ForumPostsModuleFragment.newInstance(forumId, forumsViewModel.getNewTopicTopicId(), databaseName, moduleId, userForumId);
            mFragmentEventListener.onNewFragment(forumPostsModuleFragment, null, true);
            forumsViewModel.setNewTopicTopicId(null);
        }

        return view;
    }

    private void displayData(ForumsDataResponse response) {
        // Set up the title.
        getActivity().setTitle(response.forums.get(0).title);

        // Sort the topics based on their rank. Ranked topics come before unranked ones.
        List<Topic> topicList = new ArrayList<>(response.topics);
        // A rank counts as set when it is non-null and non-zero, so negative ranks also sort ahead
        // of unranked topics. List.sort is stable and unranked pairs compare as 0, so unranked
        // topics keep server order. Example: ranks null, 3, 0, 1 end up as 1, 3, null, 0.
        topicList.sort((a, b) -> {
            boolean aRanked = a.rank != null && a.rank != 0;
            boolean bRanked = b.rank != null && b.rank != 0;
            if (aRanked && bRanked) {
                return Integer.compare(a.rank, b.rank);
            } else if (aRanked) {
                return -1;
            } else if (bRanked) {
                return 1;
            } else {
                return 0;
            }
        });

        // Set up the recycler view to display the topics.
        topicsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is built for every response; tapping a row opens the posts screen for that
        // topic.
        TopicsAdapter adapter = new TopicsAdapter(getActivity(), databaseName, moduleId, getModule().access_module_id, userForumId, topicList, response.users, topic -> {
            ForumPostsModuleFragment forumPostsModuleFragment =
                    ForumPostsModuleFragment.newInstance(forumId, topic.id, databaseName, moduleId, userForumId);
            mFragmentEventListener.onNewFragment(forumPostsModuleFragment, null, true);
        });
        topicsRecyclerView.setAdapter(adapter);

        // Example: 5 topics were shown, the user created one, and the reload returns 6, so the
        // list jumps to the top; with no new topic, or without coming from the form, the position
        // is left alone.
        if (newPostFragmentOpened && topicCount < response.topics.size()) {
            topicsRecyclerView.scrollToPosition(0);
        }
        newPostFragmentOpened = false;
        topicCount = response.topics.size();
    }

    @Override
    public void displaySnackbar(String message) {
        displaySnackbar(getView(), message);
    }

    @Override
    public void onForumsRequestComplete(ApiClient.RequestListener.APIRequestType
                                                requestType, boolean isOrganicResponse, BaseResponse response) {
        // Other request types, or a result arriving while the fragment is not visible, are ignored
        // and leave the progress bar as it is.
        if (requestType == ApiClient.RequestListener.APIRequestType.GET_TOPICS_DATA && isVisible()) {
            ForumsDataResponse dataResponse = (ForumsDataResponse) response;

            displayData(dataResponse);

            // Subscription records are refreshed from the just-received topics, and the badge
            // count is set from the response's totalChanges.
            ForumsSubscriptionManager.getInstance().updateSubscriptionsForTopicsList(getContext(),
                    databaseName, moduleId, getModule().access_module_id, forumId, dataResponse.topics);

            forumsViewModel.setBadgeCount(databaseName, moduleId, dataResponse.totalChanges);

            Timber.d("Get topics data success");
            hideProgressBar(progressBar);
        }
    }

    @Override
    public void onForumsRequestFailure(ApiClient.RequestListener.APIRequestType requestType,
                                       RequestError requestError) {
        Timber.e("Get topics data failed: " + requestError.getMessage());
        if (isAdded()) {
            hideProgressBar(progressBar);
            // The dialog's only button closes it, and any dismissal goes back, so a failed load
            // leaves this screen.
            if (canDisplayDialog(getActivity())) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setMessage(requestError.getMessage());
                alertDialogBuilder.setPositiveButton(getString(R.string.general_ok), null);
                alertDialogBuilder.setOnDismissListener(dialog -> {
                    if (getActivity() != null) {
                        getActivity().getOnBackPressedDispatcher().onBackPressed();
                    }
                });
                alertDialogBuilder.show();
            }
        }
    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    protected boolean showShortcutMenuItem() {
        return false;
    }

    /**
     * Binds each topic row from the sorted topic list and the response's user list; the identifier
     * fields are used only for the subscription lookup that controls the alert icon.
     */
    private static class TopicsAdapter extends RecyclerView.Adapter<TopicsAdapter.ViewHolder> {

        private final Context context;
        private final String databaseName;
        private final String moduleId;
        private final String accessModuleId;
        private final String userForumId;
        private final List<Topic> topicList;
        private final List<User> userList;
        private final OnTopicClickListener onTopicClickListener;

        public TopicsAdapter(Context context,
                             String databaseName,
                             String moduleId,
                             String accessModuleId,
                             String userForumId,
                             List<Topic> topicList,
                             List<User> userList,
                             OnTopicClickListener onTopicClickListener) {
            this.context = context;
            this.databaseName = databaseName;
            this.moduleId = moduleId;
            this.accessModuleId = accessModuleId;
            this.userForumId = userForumId;
            this.topicList = topicList;
            this.userList = userList;
            this.onTopicClickListener = onTopicClickListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_forums_topic, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Topic topic = topicList.get(position);

            // Titles are treated as HTML, so markup and entities in them are rendered rather than
            // shown literally.
            holder.title.setText(Html.fromHtml(topic.title, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));

            // Set up badges view.
            if (topic.changes > 0) {
                holder.badgesView.setVisibility(View.VISIBLE);
                holder.badgesView.setText(topic.changes + "");
            } else {
                holder.badgesView.setVisibility(View.GONE);
            }

            holder.author.setText(context.getResources().getString(R.string.forums_topics_by_user, getUserName(topic.userId)));
            // Exactly 1 uses the singular string; every other count, including 0, goes through the
            // plural template with the number.
            holder.replies.setText(topic.repliesCount == 1 ? context.getResources()
                    .getString(R.string.forums_topics_one_reply) : context.getResources()
                    .getString(R.string.forums_topics_replies, topic.repliesCount));

            // Format the created at time
            ZonedDateTime dateTime = ZonedDateTime.parse(topic.createdAt, FORUMS_DATETIME_FORMATTER).withZoneSameInstant(TimeZone.getDefault().toZoneId());
            String createdAtDisplay = GeneralUtils.parseTime(dateTime);
            holder.createdTime.setText(createdAtDisplay);

            // A null or empty last-reply value clears the text, so a recycled row cannot keep
            // another topic's reply time.
            if (!TextUtils.isEmpty(topic.lastReplyCreatedAt)) {
                ZonedDateTime lastReplyDateTime = ZonedDateTime.parse(topic.lastReplyCreatedAt, FORUMS_DATETIME_FORMATTER);
                String lastReplyDisplay = GeneralUtils.getTimeDifferenceString(context, lastReplyDateTime);
                holder.lastReplyTime.setText(context.getResources().getString(R.string.forums_topics_user_replied_at, lastReplyDisplay));
            } else {
                holder.lastReplyTime.setText("");
            }

            // Show or hide the alert icon depending on whether the user has subscribed to the topic or not.
            boolean canDisplayAlertIcon = ForumsSubscriptionManager.getInstance().isUserSubscribedToTopic(context, databaseName, moduleId,
                    accessModuleId, topic.forumId,  topic.id,  userForumId);
            holder.alertIcon.setVisibility(canDisplayAlertIcon ? View.VISIBLE : View.INVISIBLE);

            // Show or hide the locked view depending of whether the topic is locked or not
            if (topic.locked != null && topic.locked) {
                holder.lockedView.setVisibility(View.VISIBLE);
                holder.lastReplyTime.setVisibility(View.GONE);
            } else {
                holder.lockedView.setVisibility(View.GONE);
                holder.lastReplyTime.setVisibility(View.VISIBLE);
            }

            // Show or hide the pinned icon depending on whether the topic is pinned or not.
            if (topic.rank != null && topic.rank > 0) {
                holder.pinnedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.pinnedIcon.setVisibility(View.GONE);
            }

            // Set up the OnClickListener for clicking on a topic row.
            holder.topicContainer.setOnClickListener(v -> {
                onTopicClickListener.onClick(topic);
            });
        }

        @Override
        public int getItemCount() {
            return topicList.size();
        }

        /**
         * Linear scan taking the first matching user; TextUtils.equals treats two nulls as equal,
         * and no match yields the unknown-user label.
         */
        private String getUserName(String userId) {
            String userName = context.getResources().getString(R.string.forums_unknown_user_label);
            for (User user : userList) {
                if (TextUtils.equals(user.userId, userId)) {
                    userName = user.label;
                    break;
                }
            }
            return userName;
        }

        /**
         * Looks up each row's views once when the holder is created so binding does not repeat
         * findViewById.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView badgesView;
            TextView author;
            TextView createdTime;
            TextView replies;
            TextView lastReplyTime;
            ImageView alertIcon;
            ImageView pinnedIcon;
            View topicContainer;
            View lockedView;

            public ViewHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.topic_title);
                badgesView = itemView.findViewById(R.id.topic_badges_view);
                author = itemView.findViewById(R.id.author_view);
                createdTime = itemView.findViewById(R.id.time_created_view);
                replies = itemView.findViewById(R.id.replies_view);
                lastReplyTime = itemView.findViewById(R.id.last_reply_view);
                topicContainer = itemView.findViewById(R.id.topic_container);
                lockedView = itemView.findViewById(R.id.lock_layout);
                alertIcon = itemView.findViewById(R.id.alert_icon);
                pinnedIcon = itemView.findViewById(R.id.pinned_icon);
            }
        }

        interface OnTopicClickListener {
            void onClick(Topic topic);
        }
    }
}
