/*
 * Shows a module's forums in a list after two server requests in a row. onCreateView shows a
 * progress bar and asks for the forum user that matches the access user. onForumsRequestComplete
 * stores that user id, then asks for the forums with the ids of opened topics kept in local
 * preferences. When the forums arrive it keeps the guidelines for the info menu item, then either
 * opens the guidelines screen, if they are not accepted yet, or fills the list, updates
 * subscriptions and sets the badge count. A failed request shows a dialog that goes back when
 * dismissed, and tapping a row opens that forum's topics.
 */
package com.zenrera.soda.views.modules;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenrera.soda.api.soda.ApiClient.RequestListener.APIRequestType;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.ForumsDataResponse;
import com.zenrera.soda.api.soda.responses.ForumsUserResponse;
import com.zenrera.soda.data.ForumsSubscriptionManager;
import com.zenrera.soda.data.model.forum.Forum;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.viewmodel.ForumsViewModel;
import com.zenrera.soda.views.ForumsBaseModuleFragment;

import java.util.List;

import timber.log.Timber;

public class ForumsModuleFragment extends ForumsBaseModuleFragment {

    /**
     * Item id used both when the guidelines entry is added to the menu and when a selection is
     * matched.
     */
    private static final int MENU_GUIDELINES = 1;

    /**
     * Set the first time forums data arrives while the guidelines are not accepted, so a later
     * response in the same state leaves the screen instead of opening the guidelines again.
     */
    private boolean guidelinesNotAccepted = false;
    /**
     * Stays null until forums data arrives, and while it is null the info menu item does nothing.
     */
    private String forumGuidelines = null;
    private ProgressBar progressBar;
    private RecyclerView forumsRecyclerView;

    // The current user's forum user id
    private String userForumId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited moduleId and databaseName must be set here, because onCreateView sends
        // them in the first request.
        if (getArguments() != null) {
            moduleId = getArguments().getString("arg_module_id");
            databaseName = getArguments().getString("arg_database_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_forums, container, false);

        progressBar = fragmentView.findViewById(R.id.progress_bar);
        forumsRecyclerView = fragmentView.findViewById(R.id.forums_recycler_view);

        // The bar stays visible until the list is shown or a request fails; on the path to the
        // guidelines screen it is never hidden here.
        showProgressBar(progressBar);

        // Make the Forums User request to the Soda server
        ApiClient.getInstance().getForumsUserByAccessUser(databaseName, moduleId, accessUserId, true, this);

        // The layout may have no footer, so the view is hidden only when it exists.
        mFooterView = fragmentView.findViewById(R.id.footer);
        // hide the footer view
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        return fragmentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        MenuItem menuItem = menu.add(Menu.NONE, MENU_GUIDELINES, Menu.NONE, getResources().getString(R.string.forums_guidelines_text));
        menuItem.setIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.brandColor, null)));
        menuItem.setIcon(R.drawable.ic_info_white_24dp);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every item, this one included, still falls through to the base class, which gives the
        // return value.
        if (item.getItemId() == MENU_GUIDELINES) {
            // open the forums guidelines when the 'i' button is clicked
            if (forumGuidelines != null) {
                // Passes the forum user id and this fragment's own arguments on to the guidelines
                // screen.
                ForumGuidelinesFragment frag = ForumGuidelinesFragment.newInstance(forumGuidelines, userForumId, getArguments());
                mFragmentEventListener.onNewFragment(frag, null, true);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void displayData(ForumsDataResponse forumsResponse) {
        // Builds a new layout manager and adapter on each call, and the adapter holds the
        // response's forum list itself.
        forumsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Relies on userForumId having been set by the forum user response, which always comes
        // before the forums data.
        ForumsAdapter forumsAdapter = new ForumsAdapter(forumsResponse.forums, forum -> {
            ForumTopicsModuleFragment frag = ForumTopicsModuleFragment.newInstance(forum.forumId, databaseName, moduleId, userForumId);
            mFragmentEventListener.onNewFragment(frag, null, true);
        });
        forumsRecyclerView.setAdapter(forumsAdapter);
    }

    @Override
    public void onForumsRequestComplete(APIRequestType apiRequestType, boolean isFullRefresh, BaseResponse response) {
        // Responses that arrive while the fragment is not visible are dropped, which ends the
        // two-request chain with the progress bar still showing.
        if (apiRequestType == APIRequestType.GET_FORUMS_USER && isVisible()) {
            ForumsUserResponse forumsUserResponse = (ForumsUserResponse) response;
            // Must be stored before the next two lines, because both the preferences lookup and
            // the forums request are keyed by it.
            this.userForumId = forumsUserResponse.userId;
            String forumIds = SodaSharedPreferences.getInstance().getTopicOpenedString(getContext(), moduleId, userForumId);
            ApiClient.getInstance().getForums(moduleId, databaseName, userForumId, accessUserId, forumIds, this);
            Timber.d( "Get forum user data success");
        }
        else if (apiRequestType == APIRequestType.GET_FORUMS_DATA && isVisible()) {
            // The cast holds because the request type picks which response class the server call
            // returns.
            ForumsDataResponse forumsResponse = (ForumsDataResponse) response;

            // get the forums guidelines and store it locally in case the user clicks the 'i' to view the guidelines
            this.forumGuidelines = forumsResponse.guidelines;

            // check if the user has accepted the forums guidelines
            if (!SodaSharedPreferences.getInstance().areForumGuidelinesAccepted(getContext(), moduleId, userForumId)) {
                // Example: the first unaccepted response sets the flag and opens the guidelines;
                // if data arrives again and acceptance is still missing, the screen goes back
                // instead of looping.
                if (guidelinesNotAccepted) {
                    if (getActivity() != null) {
                        getActivity().getOnBackPressedDispatcher().onBackPressed();
                    }
                } else {
                    guidelinesNotAccepted = true;
                    ForumGuidelinesFragment frag = ForumGuidelinesFragment.newInstance(forumsResponse.guidelines, userForumId, getArguments());
                    // The progress bar is not hidden on this path.
                    mFragmentEventListener.onPopBackStackAndAddNewFragment(1, frag, null, true);
                }
            } else {
                // Only after the guidelines are accepted are the list, the forum subscriptions and
                // the shared badge count updated from this response.
                displayData(forumsResponse);

                // Update forum subscription data
                ForumsSubscriptionManager.getInstance().updateSubscriptionsForForumsList(getContext(), databaseName, moduleId, getModule().realmGet$access_module_id(), forumsResponse.forums);


                //Update badge count
                ForumsViewModel viewModel = new ViewModelProvider(requireActivity()).get(ForumsViewModel.class);
                // The view model is scoped to the activity, so other screens that get it from the
                // same activity see this count.
                viewModel.setBadgeCount(databaseName, moduleId, forumsResponse.totalChanges);

                Timber.d( "Get forums data success");
                // This is the only place the bar is hidden after a successful load.
                hideProgressBar(progressBar);
            }
        }
    }

    @Override
    public void onForumsRequestFailure(APIRequestType requestType, RequestError error) {
        // The failure is logged even when the fragment is detached and nothing is shown.
        Timber.e("Get forums data failed: %s", error.getMessage());

        // Resources, getString and the activity need an attached fragment, so everything else is
        // skipped once it is detached.
        if (isAdded()) {
            hideProgressBar(progressBar);

            if (canDisplayDialog(getActivity())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(error.getMessage());
                builder.setPositiveButton(getString(R.string.general_ok), null);
                // Any dismissal, by the button or otherwise, goes back, but only when the parent
                // manager has back-stack entries to pop.
                builder.setOnDismissListener(dialog -> {
                    if (getParentFragmentManager().getBackStackEntryCount() > 0) {
                        if (getActivity() != null) {
                            getActivity().getOnBackPressedDispatcher().onBackPressed();
                        }
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    public void displaySnackbar(String text) {
        displaySnackbar(getView(), text);
    }

    @Override
    public boolean onBack() {

        // Returns false in every case.
        return false;
    }

    /*
    ForumsAdapter for the recyclerview
     */
    private static class ForumsAdapter extends RecyclerView.Adapter<ForumsAdapter.ViewHolder> {

        /**
         * The adapter keeps the list it was given and never changes it, so getItemCount follows
         * whatever list the response holds.
         */
        private final List<Forum> forumList;
        private final OnForumClickListener onForumClickListener;

        public ForumsAdapter(List<Forum> forumList, OnForumClickListener onForumClickListener) {
            this.forumList = forumList;
            this.onForumClickListener = onForumClickListener;
        }

        @NonNull
        @Override
        public ForumsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forums, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ForumsAdapter.ViewHolder holder, int position) {
            Forum forum = forumList.get(position);

            holder.text.setText(forum.title);
            // forum.color must be a string that Color.parseColor accepts, such as "#3366FF", or
            // binding throws an IllegalArgumentException.
            holder.coloredIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(forum.color)));
            // A count of zero or less hides the badge, so a recycled row never keeps an old
            // number.
            if (forum.changes > 0) {
                holder.badgesView.setVisibility(View.VISIBLE);
                holder.badgesView.setText(String.valueOf(forum.changes));
            } else {
                holder.badgesView.setVisibility(View.GONE);
            }
            // The listener is set again on every bind, so a recycled row reports the forum now at
            // its position.
            holder.itemView.setOnClickListener(view -> onForumClickListener.onClick(forum));
        }

        @Override
        public int getItemCount() {
            return forumList.size();
        }

        interface OnForumClickListener {
            void onClick(Forum forum);
        }

        /**
         * Finds the three child views once per row view so that binding does not repeat the
         * lookups.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView text;
            ImageView coloredIcon;
            TextView badgesView;

            public ViewHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.forums_title);
                coloredIcon = itemView.findViewById(R.id.forums_colored_icon);
                badgesView = itemView.findViewById(R.id.forums_badges_view);
            }
        }
    }
}
