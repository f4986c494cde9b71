/*
 * Shows the posts of one forum topic, 25 to a page, under a header with the forum, topic, author,
 * time and reply count, along with paging buttons, a subscribe toggle and per-post delete or
 * report actions. onCreate copies the launch arguments into fields. onCreateView binds the views,
 * reads any pending result from the activity-scoped ForumsViewModel, picks a starting page and
 * requests posts through ApiClient, with this fragment as the listener. onForumsRequestComplete
 * hands the posts response to displayData. displayData may jump straight to the last page through
 * changePage, and otherwise fills the header, builds PostsAdapter, scrolls and sets up the paging
 * buttons. currentPage and the goToLast, newPostAdded and subscribed flags are shared between
 * these steps, so they are reset once used.
 */
package com.zenrera.soda.views.modules;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.ForumsDataResponse;
import com.zenrera.soda.data.ForumsSubscriptionManager;
import com.zenrera.soda.data.model.forum.Forum;
import com.zenrera.soda.data.model.forum.Post;
import com.zenrera.soda.data.model.forum.Topic;
import com.zenrera.soda.data.model.forum.User;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.viewmodel.ForumsViewModel;
import com.zenrera.soda.views.ForumsBaseModuleFragment;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

import timber.log.Timber;

public class ForumPostsModuleFragment extends ForumsBaseModuleFragment {

    /**
     * Bundle keys for the launch arguments; the database name and module id use literal keys
     * instead, and onCreate reads them back with those same literals.
     */
    private static final String ARG_FORUM_ID = "ARG_FORUM_ID";
    private static final String ARG_TOPIC_ID = "ARG_TOPIC_ID";
    private static final String ARG_USER_FORUM_ID = "ARG_USER_FORUM_ID";
    private static final String ARG_GO_TO_LAST = "ARG_GO_TO_LAST";
    private static final String ARG_POST_ID = "ARG_POST_ID";
    private static final String ARG_POST_RANK = "ARG_POST_RANK";

    /**
     * Used both as the page size sent with each request and as the divisor that turns a reply
     * count or post rank into a 1-based page number.
     */
    private static final int POSTS_PER_PAGE = 25;

    private String forumId;
    private String topicId;
    private String userForumId;
    private String postId;

    private ProgressBar progressBar;

    private ImageView coloredIcon;
    private TextView forumTitle;
    private TextView topicTitle;
    private TextView author;
    private TextView topicTime;
    private TextView replies;
    private ImageView alertIcon;

    private Menu menu;

    private ImageButton goFirst;
    private ImageButton goPrevious;
    private ImageButton goNext;
    private ImageButton goLast;

    private TextView pageNumber;
    private RecyclerView postsRecyclerView;

    private ImageView lockIcon;
    private TextView lockText;

    private Button newPostButton;

    private ForumsViewModel forumsViewModel;

    /**
     * 1-based page number of the page being shown or requested; it is sent as-is in every getPosts
     * call.
     */
    private int currentPage = 1;
    /**
     * Set just before the new post screen opens; when the view is recreated on return, it stops
     * onCreateView from issuing its own reload, leaving any reload to the view model's pending
     * response.
     */
    private boolean addNewPostOpened = false;
    private boolean newPostAdded = false;
    /**
     * Mirrors the subscribe menu item's state; it is set from the subscription manager when the
     * menu is built and flipped only when a subscribe or unsubscribe call succeeds.
     */
    private boolean subscribed = false;
    /**
     * The subscription state chosen on the new post screen, which displayData applies once the new
     * post is shown.
     */
    private boolean subscribeToTopic = false;
    private boolean goToLast = false;

    /**
     * -1 means there is no post to jump to; once onCreateView has used the value, it is set back
     * to -1.
     */
    private int postRank = -1;

    /**
     * Opens the topic at a given post: onCreateView turns postRank into the page to request, and
     * displayData scrolls to postId once that page arrives.
     */
    public static ForumPostsModuleFragment newInstance(String forumId, String topicId, String databaseName, String moduleId, String userForumId, String postId, int postRank) {
        ForumPostsModuleFragment frag = new ForumPostsModuleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FORUM_ID, forumId);
        args.putString(ARG_TOPIC_ID, topicId);
        args.putString("arg_database_name", databaseName);
        args.putString("arg_module_id", moduleId);
        args.putString(ARG_USER_FORUM_ID, userForumId);
        args.putString(ARG_POST_ID, postId);
        args.putInt(ARG_POST_RANK, postRank);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Opens the topic with the option to jump to its last page; ARG_POST_ID and ARG_POST_RANK are
     * not set, so onCreate reads a null post id and a rank of 0.
     */
    public static ForumPostsModuleFragment newInstance(String forumId, String topicId, String databaseName, String moduleId, String userForumId, boolean goToLast) {
        ForumPostsModuleFragment frag = new ForumPostsModuleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FORUM_ID, forumId);
        args.putString(ARG_TOPIC_ID, topicId);
        args.putString("arg_database_name", databaseName);
        args.putString("arg_module_id", moduleId);
        args.putString(ARG_USER_FORUM_ID, userForumId);
        args.putBoolean(ARG_GO_TO_LAST, goToLast);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Opens the topic on its first page.
     */
    public static ForumPostsModuleFragment newInstance(String forumId, String topicId, String databaseName, String moduleId, String userForumId) {
        return newInstance(forumId, topicId, databaseName, moduleId, userForumId, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Copies every launch argument into a field, including the module id and database name
        // fields declared by the base class; keys that are absent come back as null, false or 0.
        if (getArguments() != null) {
            moduleId = getArguments().getString("arg_module_id");
            databaseName = getArguments().getString("arg_database_name");
            forumId = getArguments().getString(ARG_FORUM_ID);
            topicId = getArguments().getString(ARG_TOPIC_ID);
            userForumId = getArguments().getString(ARG_USER_FORUM_ID);
            goToLast = getArguments().getBoolean(ARG_GO_TO_LAST);
            postId = getArguments().getString(ARG_POST_ID);
            postRank = getArguments().getInt(ARG_POST_RANK);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Keeps the menu so that displayData can later trigger the subscribe action from code,
        // then sets the item's title and icon, the alert icon and the subscribed flag from the
        // stored subscription state.
        inflater.inflate(R.menu.subscribe, menu);
        this.menu = menu;

        // If the user is currently subscribed to this thread
        if (ForumsSubscriptionManager.getInstance().isUserSubscribedToTopic(getContext(), databaseName, moduleId, getModule().realmGet$access_module_id(), forumId, topicId, userForumId)) {
            menu.findItem(R.id.action_subscribe).setTitle(getResources().getString(R.string.action_unsubscribe));
            menu.findItem(R.id.action_subscribe).setIcon(R.drawable.ic_notification_off);
            alertIcon.setVisibility(View.VISIBLE);
            subscribed = true;
        }
        else {
            menu.findItem(R.id.action_subscribe).setTitle(getResources().getString(R.string.action_subscribe));
            menu.findItem(R.id.action_subscribe).setIcon(R.drawable.ic_notification_on);
            alertIcon.setVisibility(View.INVISIBLE);
            subscribed = false;
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected boolean showShortcutMenuItem() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_subscribe) {
            // Built only for the log lines in the callbacks below.
            String firebaseTopicSubscriptionKey = ForumsSubscriptionManager.getFirebaseTopicSubscriptionKey(databaseName, moduleId, topicId);

            // Picks subscribe or unsubscribe from the current flag; the views and the flag change
            // only inside the success callbacks, so a failed call leaves everything as it was.
            if (!subscribed) {
                ForumsSubscriptionManager.getInstance().subscribeUserToTopic(getContext(), databaseName, moduleId, getModule().realmGet$access_module_id(), forumId, topicId, userForumId,
                        (result) -> {
                            // The callback can arrive after the fragment has been detached, and
                            // getResources would then throw, so views and the flag are only
                            // touched while it is attached; the log line runs either way.
                            if (isAdded()) {
                                alertIcon.setVisibility(View.VISIBLE);
                                item.setTitle(getResources().getString(R.string.action_unsubscribe));
                                item.setIcon(R.drawable.ic_notification_off);
                                subscribed = !subscribed;
                                displaySnackbar(getResources().getString(R.string.forums_subscribed_label));
                            }
                            Timber.i("Subscribed user with forum id %s to %s", userForumId, firebaseTopicSubscriptionKey);
                        }, error -> {
                            if (isAdded()) {
                                displaySnackbar(getResources().getString(R.string.forums_subscribe_failed_label));
                            }
                            Timber.i("Failed to subscribed user with forum id %s to %s", userForumId, firebaseTopicSubscriptionKey);
                            Timber.e(error);
                        });
            }
            else {
                ForumsSubscriptionManager.getInstance().unsubscribeUserFromTopic(getContext(), databaseName, moduleId, getModule().realmGet$access_module_id(), forumId, topicId, userForumId,
                        (result) -> {
                            if (isAdded()) {
                                alertIcon.setVisibility(View.INVISIBLE);
                                item.setTitle(getResources().getString(R.string.action_subscribe));
                                item.setIcon(R.drawable.ic_notification_on);
                                subscribed = !subscribed;
                                displaySnackbar(getResources().getString(R.string.forums_unsubscribed_label));
                            }
                            Timber.i("Unsubscribed user with forum id %s from topic %s", userForumId, firebaseTopicSubscriptionKey);
                        }, error -> {
                            // Same guard as in the subscribe path: the failure snackbar needs
                            // resources, so it is shown only while attached.
                            if (isAdded()) {
                                displaySnackbar(getResources().getString(R.string.forums_unsubscribe_failed_label));
                            }
                            Timber.i("Failed to unsubscribed user with forum id %s from topic %s", userForumId, firebaseTopicSubscriptionKey);
                            Timber.e(error);
                        });
            }

            // Returning true marks the subscribe item as handled, so it is not passed on to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forums_posts, container, false);

        progressBar = view.findViewById(R.id.progress_bar);
        coloredIcon = view.findViewById(R.id.colored_icon);
        forumTitle = view.findViewById(R.id.forum_title);
        topicTitle = view.findViewById(R.id.topic_title);
        author = view.findViewById(R.id.author_view);
        topicTime = view.findViewById(R.id.time_view);
        replies = view.findViewById(R.id.replies_view);
        alertIcon = view.findViewById(R.id.alert_icon);
        goFirst = view.findViewById(R.id.go_to_first_button);
        goPrevious = view.findViewById(R.id.go_to_previous_button);
        goNext = view.findViewById(R.id.go_to_next_button);
        goLast = view.findViewById(R.id.go_to_last_button);
        pageNumber = view.findViewById(R.id.page_text);
        postsRecyclerView = view.findViewById(R.id.posts_recycler_view);
        lockText = view.findViewById(R.id.lock_text);
        lockIcon = view.findViewById(R.id.lock_icon);

        // Disable the back and first buttons as they should be on the first page initially
        goFirst.setEnabled(false);
        // currentPage starts at 1, so first and previous stay disabled until
        // setUpNavigationButtons works out the real state after the first response.
        goFirst.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.disabledButtonColor, null)));

        goPrevious.setEnabled(false);
        goPrevious.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.disabledButtonColor, null)));

        showProgressBar(progressBar);

        getActivity().setTitle(getResources().getString(R.string.forums_posts_title));

        // Open the new post screen
        newPostButton = view.findViewById(R.id.new_post_button);
        // The flag is set before navigating; when this fragment's view is rebuilt on return,
        // onCreateView sees it and skips its default reload.
        newPostButton.setOnClickListener(v -> {
            addNewPostOpened = true;
            ForumNewPostModuleFragment frag = ForumNewPostModuleFragment.newInstance(forumId, topicId, databaseName, moduleId, userForumId, ForumNewPostModuleFragment.NewPostType.POST_ONLY);
            mFragmentEventListener.onNewFragment(frag, null, true);
        });

        // Initialize the view model
        forumsViewModel = new ViewModelProvider(requireActivity()).get(ForumsViewModel.class);

        // If we have a post response from the view model
        ForumsViewModel.PostResponse postResponse = forumsViewModel.getPostResponse();

        // A pending response from the new post screen; if a post was added, the page is moved to
        // the one that holds the last reply.
        if (postResponse != null) {
            newPostAdded = postResponse.newPostAdded;

            if (postResponse.newPostAdded) {
                subscribeToTopic = postResponse.shouldSubscribe;

                // Rounds up: 50 replies gives floorDiv 2 with no remainder, so page 2; 51 replies
                // gives 2 plus 1 for the remainder, so page 3.
                currentPage = Math.floorDiv(postResponse.repliesCount, POSTS_PER_PAGE);

                if (postResponse.repliesCount % POSTS_PER_PAGE != 0) {
                    currentPage += 1;
                }
            }

            // Requests the page worked out above; this is the only load made when returning from
            // the new post screen, since the block below is skipped then.
            if (postResponse.loadPosts) {
                ApiClient.getInstance().getPosts(moduleId, databaseName, userForumId, accessUserId, forumId, topicId, currentPage, POSTS_PER_PAGE, this);
            }
        }

        // If we weren't adding a post, just refresh this screen with the current page number
        if (!addNewPostOpened) {

            // Both a post id and a real rank are needed; the goToLast factory leaves postId null,
            // which keeps this branch from running for the rank of 0 it reads.
            if (postId != null && postRank != -1) {
                // Same round-up as above: rank 25 gives page 1, and rank 26 gives floorDiv 1 plus
                // 1 for the remainder, so page 2.
                currentPage = Math.floorDiv(postRank, POSTS_PER_PAGE);

                if (postRank % POSTS_PER_PAGE != 0) {
                    currentPage += 1;
                }

                // Cleared so that a later rebuild of the view reloads currentPage instead of
                // jumping again; postId itself stays set until displayData has scrolled to it.
                postRank = -1;
            }

            ApiClient.getInstance().getPosts(moduleId, databaseName, userForumId, accessUserId, forumId, topicId, currentPage, POSTS_PER_PAGE, this);
        }

        // Reset after the check so a later rebuild of the view, one not caused by the new post
        // screen, reloads normally.
        addNewPostOpened = false;

        return view;
    }

    /**
     * Reads the first forum and first topic from the response, so both lists must hold at least
     * one entry.
     */
    private void displayData(final ForumsDataResponse data) {
        boolean goToEnd = false;
        Forum currentForum = data.forums.get(0);
        Topic currentTopic = data.topics.get(0);

        // Handle navigation to the end
        if (goToLast) {
            // If we aren't currently on the last page
            if (currentPage != data.pageTotal) {
                changePage(data.pageTotal);
                return;
            }
            else {
                goToEnd = true;
                goToLast = false;
            }
        }

        // Handle subscribing and ignoring the topic if we added a new post
        if (newPostAdded) {
            // Both branches fire the same menu action, which toggles the subscription, so it only
            // runs when the current state differs from the one chosen with the new post. This
            // needs the options menu to have been built already.
            if (!subscribed && subscribeToTopic) {
                menu.performIdentifierAction(R.id.action_subscribe, 0);
            }
            else if (subscribed && !subscribeToTopic) {
                menu.performIdentifierAction(R.id.action_subscribe, 0);
            }

            // Clears the pending response and the local flag so the next load does not toggle the
            // subscription again; the new post sits on the last page, so the list scrolls to the
            // end.
            forumsViewModel.resetPostResponse(false);
            newPostAdded = false;
            goToEnd = true;
        }

        // Fill the views
        coloredIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(currentForum.color)));
        forumTitle.setText(currentForum.title);

        topicTitle.setText(Html.fromHtml(currentTopic.title, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        topicTitle.setMovementMethod(LinkMovementMethod.getInstance());

        // The topic's creation time is converted to the device's default zone before it is
        // formatted for display.
        ZonedDateTime createdAtDateTime = ZonedDateTime.parse(currentTopic.createdAt, ForumTopicsModuleFragment.FORUMS_DATETIME_FORMATTER)
                .withZoneSameInstant(TimeZone.getDefault().toZoneId());
        author.setText(getResources().getString(R.string.forums_topics_by_user, getUserName(getContext(), data.users, currentTopic.userId)));
        topicTime.setText(GeneralUtils.parseTime(createdAtDateTime));

        // Uses the singular string for exactly one reply; every other count, 0 included, uses the
        // formatted plural string.
        replies.setText(currentTopic.repliesCount == 1 ? getResources().getString(R.string.forums_topics_one_reply) :
                getResources().getString(R.string.forums_topics_replies, currentTopic.repliesCount));

        // Shows "page X of Y" from currentPage and the total the server reported.
        pageNumber.setText(getResources().getString(R.string.forums_posts_pages, currentPage, data.pageTotal));

        // If the topic is locked
        if (currentTopic.locked != null && currentTopic.locked) {
            newPostButton.setEnabled(false);
            lockIcon.setVisibility(View.VISIBLE);
            lockText.setVisibility(View.VISIBLE);
        }

        // Set up the recycler view
        postsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Remove unwanted posts
        data.posts.removeIf(post -> post.display != null && !post.display);

        // Posts by the logged-in user get a delete action and all others a report action. Report
        // opens the report screen; delete asks for confirmation first, then shows the progress bar
        // and sends the remove request, whose result arrives in onForumsRequestComplete or
        // onForumsRequestFailure.
        PostsAdapter adapter = new PostsAdapter(getActivity(), data.posts, data.users, userForumId, (post, type) -> {
            // If we're reporting it
            if (type == PostsAdapter.ActionType.REPORT) {
                ForumReportPostModuleFragment frag = ForumReportPostModuleFragment.newInstance(forumId, topicId, post.id, databaseName, moduleId, userForumId);
                mFragmentEventListener.onNewFragment(frag, null, true);
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(R.string.forums_posts_remove_question));
                builder.setPositiveButton(getString(R.string.forums_posts_remove_text), (dialog, i) -> {
                    showProgressBar(progressBar);
                    ApiClient.getInstance().removeForumPost(moduleId, databaseName, userForumId, accessUserId, forumId, topicId, post.id, this);
                });
                builder.setNeutralButton(getString(R.string.general_cancel), null);
                builder.show();
            }
        });
        postsRecyclerView.setAdapter(adapter);

        // If we need to go to the end
        if (goToEnd) {
            postsRecyclerView.scrollToPosition(data.posts.size() - 1);
        }

        // Do we want to scroll to a post ID?
        if (postId != null) {
            int position = adapter.getItemPosition(postId);

            if (position != -1) {
                postsRecyclerView.scrollToPosition(position);
            }

            postId = null;
        }

        // Called last, when currentPage is known to match this response.
        setUpNavigationButtons(data.pageTotal);
    }

    private void setUpNavigationButtons(int pageTotal) {
        // Enables all four buttons and then disables only those at an edge; a single-page topic
        // hits both checks, leaving all four disabled.
        goFirst.setEnabled(true);
        goFirst.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent, null)));
        goPrevious.setEnabled(true);
        goPrevious.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent, null)));
        goNext.setEnabled(true);
        goNext.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent, null)));
        goLast.setEnabled(true);
        goLast.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent, null)));

        // If we are on the first page
        if (currentPage == 1) {
            goFirst.setEnabled(false);
            goFirst.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.disabledButtonColor, null)));
            goPrevious.setEnabled(false);
            goPrevious.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.disabledButtonColor, null)));
        }

        // If we are on the last page
        if (currentPage == pageTotal) {
            goNext.setEnabled(false);
            goNext.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.disabledButtonColor, null)));
            goLast.setEnabled(false);
            goLast.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.disabledButtonColor, null)));
        }

        // The listeners hold this response's pageTotal. Previous and next need no range check,
        // because they are disabled on the first and last pages.
        goFirst.setOnClickListener((view) -> {
            changePage(1);
        });

        goPrevious.setOnClickListener((view) -> {
            changePage(currentPage - 1);
        });

        goNext.setOnClickListener((view) -> {
            changePage(currentPage + 1);
        });

        goLast.setOnClickListener((view) -> {
            changePage(pageTotal);
        });
    }

    /**
     * Goes to a different page of the recycler view
     * @param newPage The page the user wants to go to
     */
    private void changePage(int newPage) {
        // currentPage is updated before the request, so the response shows the new page number; if
        // the request fails, currentPage keeps the new value.
        currentPage = newPage;
        showProgressBar(progressBar);
        ApiClient.getInstance().getPosts(moduleId, databaseName, userForumId, accessUserId, forumId, topicId, currentPage, POSTS_PER_PAGE, this);
    }

    @Override
    public void displaySnackbar(final String text) {
        // Forwards to the base class helper, using this fragment's root view as the snackbar
        // anchor.
        displaySnackbar(getView(), text);
    }

    @Override
    public void onForumsRequestComplete(ApiClient.RequestListener.APIRequestType type, boolean refreshToken, BaseResponse data) {
        // Responses that arrive while the fragment is not visible are ignored for both request
        // types.
        if (type == ApiClient.RequestListener.APIRequestType.GET_POSTS_DATA && isVisible()) {
            ForumsDataResponse postsData = (ForumsDataResponse)data;

            // Runs after displayData, including when displayData only redirected to the last page,
            // and stores the response's datetime for this topic and user.
            displayData(postsData);

            // Record the time we requested the forums data
            SodaSharedPreferences.getInstance().saveTopicOpenedDateTime(getContext(), postsData.datetime, moduleId, topicId, userForumId);

            // We want to update the total changed when we first pull the data for this thread
            forumsViewModel.setBadgeCount(databaseName, moduleId, postsData.totalChanges);

            Timber.d("Get posts data success");
            hideProgressBar(progressBar);
        }
        else if (type == ApiClient.RequestListener.APIRequestType.REMOVE_FORUM_POST && isVisible()) {
            // After a successful delete, the current page is reloaded; the progress bar shown when
            // the delete was confirmed stays up until that reload completes.
            displaySnackbar(getResources().getString(R.string.forums_posts_remove_confirmation));
            ApiClient.getInstance().getPosts(moduleId, databaseName, userForumId, accessUserId, forumId, topicId, currentPage, POSTS_PER_PAGE, this);
        }
    }

    @Override
    public boolean onBack() {
        // Always returns false; this screen adds no back handling of its own.
        return false;
    }

    @Override
    public void onForumsRequestFailure(ApiClient.RequestListener.APIRequestType type, RequestError e) {
        // Logged for every failure type, including removals, despite the wording.
        Timber.e("Get posts data failed: " + e.getMessage());
        if (type == ApiClient.RequestListener.APIRequestType.GET_POSTS_DATA && isVisible()) {
            hideProgressBar(progressBar);
            // When the posts cannot be loaded, the error is shown and closing the dialog triggers
            // a back press, leaving this screen; the getActivity check covers a dismiss that
            // happens after the fragment has been detached.
            if (canDisplayDialog(getActivity())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(e.getMessage());
                builder.setPositiveButton(getString(R.string.general_ok), null);
                builder.setOnDismissListener(unused -> {
                    if (getActivity() != null) {
                        getActivity().getOnBackPressedDispatcher().onBackPressed();
                    }
                });
                builder.show();
            }
        }
        else if (type == ApiClient.RequestListener.APIRequestType.REMOVE_FORUM_POST && isVisible()) {
            // A failed delete stays on the page and only reports the error through the fragment
            // listener.
            hideProgressBar(progressBar);
            mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), e.getMessage());
        }
    }

    /**
     * Returns the label of the first user whose id matches; TextUtils.equals is null-safe, and
     * when no user matches, the generic unknown-user string is returned. Static so the adapter can
     * use it too.
     */
    private static String getUserName(Context context, List<User> userList, String userId) {
        for (User user: userList) {
            if (TextUtils.equals(user.userId, userId)) {
                return user.label;
            }
        }

        return context.getResources().getString(R.string.forums_unknown_user_label);
    }

    /**
     * Adapter for the posts
     */
    private static class PostsAdapter extends RecyclerView.Adapter<PostsAdapter.ViewHolder> {

        private final Context context;
        private final List<Post> postList;
        private final List<User> userList;
        private final String loggedUserId;
        private final OnActionClickListener onActionClickListener;

        public PostsAdapter(Context context, List<Post> posts, List<User> users, String loggedUserId, OnActionClickListener onActionClickListener) {
            this.context = context;
            this.postList = posts;
            this.userList = users;
            this.loggedUserId = loggedUserId;
            this.onActionClickListener = onActionClickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forums_post, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ForumPostsModuleFragment.PostsAdapter.ViewHolder holder, int position) {
            // A null active flag counts as active, so the action button shows; only an explicit
            // false hides it.
            Post post = postList.get(position);

            if (post.active != null && !post.active) {
                holder.actionImage.setVisibility(View.GONE);
            }
            else {
                holder.actionImage.setVisibility(View.VISIBLE);
            }

            // A nullable rank that is neither null nor 0 shows the pinned icon.
            if (post.rank != null && post.rank != 0) {
                holder.pinnedIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.pinnedIcon.setVisibility(View.GONE);
            }

            holder.author.setText(getUserName(context, userList, post.userId));

            ZonedDateTime postDateTime = ZonedDateTime.parse(post.createdAt, ForumTopicsModuleFragment.FORUMS_DATETIME_FORMATTER);
            holder.time.setText(GeneralUtils.getTimeDifferenceString(context, postDateTime));
            holder.text.setText(Html.fromHtml(post.content, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            holder.text.setMovementMethod(LinkMovementMethod.getInstance());

            // If the user is logged in and posted it
            if (TextUtils.equals(post.userId, loggedUserId)) {
                holder.actionImage.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.trash_alt_solid));
                holder.actionImage.setOnClickListener(v -> onActionClickListener.onClick(post, ActionType.DELETE));
                holder.usernameLogo.setVisibility(View.VISIBLE);
            }
            else {
                holder.actionImage.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.flag_regular));
                holder.actionImage.setOnClickListener(v -> onActionClickListener.onClick(post, ActionType.REPORT));
                holder.usernameLogo.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return postList.size();
        }

        /**
         * Linear search over the visible posts that returns the first index whose id equals the
         * argument, or -1 when there is none; it calls equals on each post's id.
         */
        public int getItemPosition(final String postId) {
            for (int i = 0; i < postList.size(); i++) {
                if (postList.get(i).id.equals(postId)) {
                    return i;
                }
            }

            return -1;
        }

        public enum ActionType {
            DELETE,
            REPORT
        }

        /**
         * Implemented by displayData, which receives the clicked post and whether delete or report
         * was chosen.
         */
        interface OnActionClickListener {
            void onClick(Post post, ActionType type);
        }

        /**
         * Looks up the row's child views once, when the holder is created, so binding does no
         * findViewById calls.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView author;
            ImageView pinnedIcon;
            TextView time;
            TextView text;
            ImageView actionImage;
            ImageView usernameLogo;

            public ViewHolder(View view) {
                super(view);

                author = view.findViewById(R.id.post_user);
                text = view.findViewById(R.id.post_text);
                time = view.findViewById(R.id.post_time);
                actionImage = view.findViewById(R.id.action_button_image);
                usernameLogo = view.findViewById(R.id.user_logo);
                pinnedIcon = view.findViewById(R.id.pinned_post_icon);
            }
        }
    }
}
