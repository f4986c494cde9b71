/*
 * Runs a module's search screen: the user types a query, a `SearchViewModel` scoped to the
 * activity runs the search, and its LiveData emissions drive the progress, result count and
 * RecyclerView state. Results are wrapped by the private `SearchAdapter`, which can append an
 * optional HTML "additional message" as a last row. Tapping a result dispatches on its result type
 * and match type to open a module, record, notification, web page, external URL or system
 * shortcut. Forum matches are two-step: the click stores the result in `forumSearchResult` and
 * requests a forums user, and `onRequestComplete` then navigates. The `dataLoaded` flag, set from
 * the view model, gates both the Enter key and the search button.
 */
package com.zenrera.soda.views.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.ForumsUserResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.module.ModuleConstants;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.search.SearchResult;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.IntentUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.SodaException;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.viewmodel.SearchViewModel;
import com.zenrera.soda.views.BaseActivity;
import com.zenrera.soda.views.Generic404Fragment;
import com.zenrera.soda.views.NotificationHistoryFragment;
import com.zenrera.soda.views.SodaApp;
import com.zenrera.soda.views.WebViewActivity;
import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Implements `ApiClient.RequestListener` so that the forum branch of the click listener can pass
 * this fragment as the callback for the forums-user request.
 */
public class SearchModuleFragment extends BaseModuleFragment implements ApiClient.RequestListener {

    /**
     * Mirrors the view model's data-loaded LiveData. It stays false until the first emission, and
     * while false neither Enter nor the button starts a search.
     */
    private boolean dataLoaded = false;
    /**
     * Set in `onCreateView` only when the first module record has a non-empty
     * `additional_search_message`. It decides whether the adapter appends the message row and
     * whether the message card is toggled.
     */
    private boolean hasAdditionalMessage = false;
    private String additionalMessage;
    /**
     * Read from the fragment arguments and passed unchanged to `searchViewModel.search`. Both this
     * and `databaseName` stay null when no arguments bundle was given.
     */
    private String moduleId;
    private String databaseName;
    /**
     * The pending forum result between a click and the forums-user response. It is set in the
     * FORUM click branch and cleared only after the GET_FORUMS_USER success branch has navigated;
     * a later forum click overwrites it.
     */
    private SearchResult forumSearchResult;
    private MaterialCardView additionalMessageLayout;
    private TextView searchResultsNumber;
    private EditText searchText;
    private LinearLayout recyclerViewLayout;
    private SearchViewModel searchViewModel;
    private RecyclerView searchResultsRecyclerView;
    private LinearLayout searchResultsLayout;
    private Button searchButton;
    private ImageButton cancelButton;
    private ProgressBar progressBar;
    private ImageView searchCompleteIcon;
    private TextView searchCompleteText;
    private LinearLayout offlineWarningLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            moduleId = getArguments().getString("arg_module_id");
            //Name of database where module comes from. It's used to identify which database to search
            databaseName = getArguments().getString("arg_database_name");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_search_module, container, false);

        // Looks up every view once and keeps it in a field, so the observers and listeners below
        // can update the UI without searching the tree again.
        searchText = (EditText) view.findViewById(R.id.search_edit_text);
        cancelButton = (ImageButton) view.findViewById(R.id.cancel_search_button);
        searchButton = (Button) view.findViewById(R.id.search_button);
        // The button starts disabled. It becomes enabled only when data is loaded and the field is
        // non-empty, through either the `dataLoaded` observer or `afterTextChanged`.
        searchButton.setEnabled(false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        searchResultsRecyclerView = (RecyclerView) view.findViewById(R.id.search_recycler_view);
        searchResultsLayout = (LinearLayout) view.findViewById(R.id.results_layout);

        searchCompleteIcon = (ImageView) view.findViewById(R.id.search_completed_icon);
        searchCompleteText = (TextView) view.findViewById(R.id.search_completed_text);
        searchResultsNumber = (TextView) view.findViewById(R.id.search_result_numbers);

        recyclerViewLayout = (LinearLayout) view.findViewById(R.id.recycler_view_layout);

        additionalMessageLayout = (MaterialCardView) view.findViewById(R.id.additional_message_layout);
        // The card stays hidden until a final result with zero matches arrives, and only if a
        // message exists.
        additionalMessageLayout.setVisibility(View.GONE);
        final TextView additionalMessageText = (TextView) view.findViewById(R.id.additional_message_text);

        offlineWarningLayout = (LinearLayout) view.findViewById(R.id.offline_warning_layout);

        //Check if search module has additional message to display
        final List<ModuleRecord> records = getModuleRecords();
        // Only the first record is consulted. A null or empty record list leaves
        // `hasAdditionalMessage` false, so no card and no message row are shown.
        if (records != null && !records.isEmpty()) {
            additionalMessage = records.get(0).getFieldValue("additional_search_message");
            if (!TextUtils.isEmpty(additionalMessage)) {
                hasAdditionalMessage = true;
                // `LinkMovementMethod` makes links inside the HTML message tappable. Without it
                // they would render but not respond.
                additionalMessageText.setMovementMethod(LinkMovementMethod.getInstance());
                additionalMessageText.setText(Html.fromHtml(additionalMessage, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            }
        }

        //Setup RecyclerView
        searchResultsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the same message so it can append it as the last list row when results
        // exist.
        final SearchAdapter adapter = new SearchAdapter(getActivity(), hasAdditionalMessage, additionalMessage, onSearchClickListener);
        searchResultsRecyclerView.setAdapter(adapter);

        // Scoped to the activity, so search state outlives this view and is kept after the
        // fragment leaves. That is why the back callback below calls `clearData`.
        searchViewModel = new ViewModelProvider(requireActivity()).get(SearchViewModel.class);

        // The frozen constants object is handed to the view model and captured by the Enter and
        // button lambdas, which read the minimum query length from it.
        final ModuleConstants moduleConstants = getModule().realmGet$constants().freeze();
        searchViewModel.initialize(moduleConstants);

        // Fires for each partial and final emission. Each one first resets the UI to "searching",
        // then a final emission switches it to "complete". For example, a partial emission with 3
        // results shows the list with the spinner still running and scrolls to the top; a final
        // one with 3 results hides the spinner and shows the plural count string.
        searchViewModel.getSearchResult().observe(getViewLifecycleOwner(), searchResultData -> {
            Timber.i("Search results received. Final: %s", searchResultData.isFinalResult());

            searchButton.setVisibility(View.GONE);
            searchResultsLayout.setVisibility(View.VISIBLE);
            searchCompleteIcon.setVisibility(View.GONE);

            showProgressBar(progressBar);

            searchResultsNumber.setVisibility(View.GONE);
            searchCompleteText.setText(getResources().getString(R.string.search_searching_label));
            // The list is replaced for every emission, partial ones included, so rows appear as
            // results arrive.
            adapter.setSearchResultList(searchResultData.getResults());

            // With zero results the whole list area is hidden, including a message row the adapter
            // may hold; the message is then shown in the separate card instead.
            if (searchResultData.getNumberOfResults() == 0) {
                recyclerViewLayout.setVisibility(View.GONE);
            } else {
                recyclerViewLayout.setVisibility(View.VISIBLE);
            }

            if (searchResultData.isFinalResult()) {
                hideProgressBar(progressBar);

                searchCompleteIcon.setVisibility(View.VISIBLE);
                searchCompleteText.setText(getResources().getString(R.string.search_complete));
                searchResultsNumber.setVisibility(View.VISIBLE);

                // Picks the count text: 1 uses the singular string, 2 or more use the formatted
                // string, and 0 uses the "no results" string with a warning icon.
                if (searchResultData.getNumberOfResults() > 0) {
                    if (searchResultData.getNumberOfResults() == 1) {
                        searchResultsNumber.setText(getResources().getString(R.string.search_one_result));
                    } else {
                        searchResultsNumber.setText(getResources().getString(R.string.search_number_of_results, searchResultData.getNumberOfResults()));
                    }

                    searchCompleteIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.check_circle_regular));

                    // When results exist the adapter already shows the message as a row, so the
                    // card is hidden to avoid showing it twice.
                    if (hasAdditionalMessage) {
                        additionalMessageLayout.setVisibility(View.GONE);
                    }

                } else {
                    searchCompleteIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.exclamation_triangle_solid));
                    searchResultsNumber.setText(getResources().getString(R.string.search_no_results));

                    if (hasAdditionalMessage) {
                        additionalMessageLayout.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // While results are still arriving, the list is scrolled back to position 0 so the
                // first item stays in view as rows are replaced.
                if (searchResultData.getNumberOfResults() > 0) {
                    searchResultsRecyclerView.scrollToPosition(0);
                }
            }
        });

        // This observer only ever enables the button, and only if text is already present;
        // `afterTextChanged` handles disabling it.
        searchViewModel.getDataLoaded().observe(getViewLifecycleOwner(), dataLoaded -> {
            this.dataLoaded = dataLoaded;

            if (dataLoaded && searchText.getText().length() > 0) {
                searchButton.setEnabled(true);
            }
        });

        // Null or empty error strings are ignored, so clearing the error in the view model shows
        // no dialog.
        searchViewModel.getErrorMutableLiveData().observe(getViewLifecycleOwner(), error -> {
            if (!TextUtils.isEmpty(error)) {
                showError(error);
            }
        });

        //Add watcher to search text field
        searchText.addTextChangedListener(searchTextWatcher);

        //Add key listener to text filed to trigger search when pressing 'Enter'
        searchText.setOnKeyListener((view1, keyCode, keyEvent) -> {
            // Enter is consumed on ACTION_DOWN even when the search cannot run yet, so the key
            // never reaches the field. The matching ACTION_UP falls through and returns false.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                // Before data is loaded, Enter does nothing; the button is gated the same way by
                // being disabled.
                if (dataLoaded) {
                    performSearch(moduleConstants);
                }
                return true;
            }

            return false;
        });

        //Add click listener to search button to trigger search
        searchButton.setOnClickListener(v -> performSearch(moduleConstants));

        //Add click listener to 'cancel' button on results screen to restore screen to original state
        cancelButton.setOnClickListener(v -> {
            // Clears the view model result first. `setText("")` then fires the watcher, which
            // shows the button and hides the results, and `afterTextChanged` disables the button
            // because the length is 0.
            searchViewModel.clearSearchResult();
            searchText.setText("");

            searchButton.setVisibility(View.VISIBLE);
            searchResultsLayout.setVisibility(View.GONE);

            if (hasAdditionalMessage) {
                additionalMessageLayout.setVisibility(View.GONE);
            }
        });

        //Clear search view model's data on back press
        getActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                if (getActivity() != null) {
                    // Resets the activity-scoped view model so that opening search again does not
                    // show old data.
                    searchViewModel.clearData();

                    //Disable this callback
                    this.setEnabled(false);
                    //Propagate back pressed action to the activity to handle
                    getActivity().getOnBackPressedDispatcher().onBackPressed();
                }

            }
        });

        // Connectivity is checked once, when the view is created; later changes arrive through
        // `connectivityChanged`.
        if (!NetworkUtils.isOnline(getContext())) {
            offlineWarningLayout.setVisibility(View.VISIBLE);
        }

        // If the layout has a footer image, it is hidden on this screen.
        mFooterView = (ImageView) view.findViewById(R.id.footer);

        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        // The Up button is sent through the back dispatcher so it takes the same path as system
        // back, including the callback that clears view model data.
        if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null) {
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches the watcher, which is held by the fragment, from the EditText of the view being
        // destroyed.
        searchText.removeTextChangedListener(searchTextWatcher);
    }

    /**
     * Shows the offline warning when disconnected and hides it when connected. It is the
     * counterpart of the one-time check in `onCreateView`.
     */
    public void connectivityChanged(boolean isConnected) {
        if (isConnected) {
            offlineWarningLayout.setVisibility(View.GONE);
        } else {
            offlineWarningLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * Validates the query length, switches the UI to "searching" right away, then starts the
     * search and hides the keyboard. For example, with a minimum length of 3, "ab" (length 2)
     * shows the error dialog and no search is made, while "abc" proceeds.
     */
    private void performSearch(ModuleConstants moduleConstants) {

        String searchTerm = searchText.getText().toString();
        if (searchTerm.length() < moduleConstants.realmGet$minQueryStringLength()) {
            showError(getResources().getString(R.string.search_query_too_short_error, moduleConstants.realmGet$minQueryStringLength()));
            return;
        }

        searchButton.setVisibility(View.GONE);
        searchResultsLayout.setVisibility(View.VISIBLE);
        searchCompleteIcon.setVisibility(View.GONE);
        showProgressBar(progressBar);
        searchCompleteText.setText(getResources().getString(R.string.search_searching_label));
        searchResultsNumber.setVisibility(View.GONE);

        // Results come back through the `getSearchResult` observer set up in `onCreateView`, not
        // through a return value.
        searchViewModel.search(searchTerm, moduleId, databaseName);
        hideSoftKeyboard();
    }

    @Override
    public void displaySnackbar(String msg) {
        displaySnackbar(getView(), msg);
    }

    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType requestType, boolean fromCache, BaseResponse response) {

        if (!isAdded()) {
            return;
        }

        switch (requestType) {
            case GET_FORUMS_USER:
                if (forumSearchResult != null) {
                    hideProgressBar(progressBar);

                    final String moduleId = forumSearchResult.getModuleId();
                    final String forumId = forumSearchResult.getBackendSearchResultExtraData().forumId;
                    final String topicId = forumSearchResult.getBackendSearchResultExtraData().topicId;
                    final String databaseName = forumSearchResult.getDatabaseName();
                    final String postId = forumSearchResult.getBackendSearchResultExtraData().postId;
                    final int postRank = forumSearchResult.getBackendSearchResultExtraData().postRank;
                    // The cast holds because this branch runs only for the GET_FORUMS_USER request
                    // type.
                    final String currentUserId = ((ForumsUserResponse) response).userId;
                    final String matchType = forumSearchResult.getBackendSearchResultExtraData().matchType;

                    // Any other match type opens nothing, but the spinner is still hidden and the
                    // pending result is still cleared below.
                    switch (matchType) {
                        case "post":
                            ForumPostsModuleFragment fragment = ForumPostsModuleFragment.newInstance(forumId, topicId, databaseName,
                                    moduleId, currentUserId, postId, postRank);
                            mFragmentEventListener.onNewFragment(fragment, null, true);
                            break;

                        case "topic":
                            ForumPostsModuleFragment fragment1 = ForumPostsModuleFragment.newInstance(forumId, topicId, databaseName, moduleId, currentUserId);
                            mFragmentEventListener.onNewFragment(fragment1, null, true);
                            break;

                        case "forum":
                            final ForumTopicsModuleFragment fragment2 =
                                    ForumTopicsModuleFragment.newInstance(forumId, databaseName, moduleId, currentUserId);
                            mFragmentEventListener.onNewFragment(fragment2, null, true);
                            break;
                    }

                    // Clearing the pending result means a later response cannot navigate a second
                    // time for the same click.
                    forumSearchResult = null;
            }

            break;
        }
    }

    @Override
    public void onRequestFailure(ApiClient.RequestListener.APIRequestType requestType, RequestError requestError) {

        if (!isAdded()) {
            return;
        }

        Timber.e("Search - Get forums user data failed: %s", requestError.getMessage());
        showError(requestError.getMessage());

    }

    private void showError(final String errorMessage) {
        // The dialog is built only when `canDisplayDialog` allows it; otherwise the message is
        // dropped.
        if (canDisplayDialog(getActivity())) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage(errorMessage);
            builder.setPositiveButton(getString(R.string.general_ok), null);
            builder.show();
        }
    }


    /**
     * Any edit hides the current results and brings back the search button, so results on screen
     * always match a submitted query and never half-typed text.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            searchButton.setVisibility(View.VISIBLE);
            searchResultsLayout.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The button requires both a non-empty field and loaded data. For example, typing
            // before the data has loaded leaves it disabled until the `dataLoaded` observer
            // enables it.
            searchButton.setEnabled(editable.length() > 0 && dataLoaded);
        }
    };

    /**
     * Routes a tapped result by result type: MODULE by match type, URL by URL type, and
     * SYSTEM_SHORTCUT to the activity.
     */
    SearchAdapter.OnSearchClickListener onSearchClickListener = new SearchAdapter.OnSearchClickListener() {
        @Override
        public void onClick(SearchResult searchResult) {

            if (searchResult.getResultType() == SearchResult.ResultType.MODULE) {

                Timber.d("Opening module from search. Module id: %s", searchResult.getModuleId());

                switch (searchResult.getMatchType()) {
                    // A module-name match opens the module through its menu item when one exists
                    // for that database and module id. Otherwise it opens the module record
                    // directly, passing the subtitle and record id.
                    case MODULE_NAME:
                        //If there's a menu item with the same module id, we show the module from menu
                        MenuItem menuItem = DataManager.getInstance().getMenuItem(searchResult.getDatabaseName(), searchResult.getModuleId());
                        BaseActivity activity = (BaseActivity) getActivity();

                        final Fragment fragment;
                        if (menuItem == null) {
                            //Find the module
                            fragment = activity.handleFragment(DataManager.getInstance().getModule(searchResult.getDatabaseName(),
                                    searchResult.getModuleId()), searchResult.getDatabaseName(),
                                    searchResult.getModuleId(), searchResult.getSubTitle(), searchResult.getRecordId());
                        } else {
                            fragment = activity.handleFragment(menuItem);
                        }
                        mFragmentEventListener.onNewFragment(fragment, null, true);

                        break;

                    case RECORD_NAME:
                    case FIELD:

                        String title;

                        // The record screen title is the subtitle when present, with the title as
                        // the fallback for a null or empty subtitle.
                        if (searchResult.getSubTitle() == null || searchResult.getSubTitle().isEmpty()) {
                            title = searchResult.getTitle();
                        } else {
                            title = searchResult.getSubTitle();
                        }

                        mFragmentEventListener.onShowRecord(title, searchResult.getDatabaseName(), searchResult.getModuleId(),
                                searchResult.getRecordId(), searchResult.getModuleType());

                        break;

                    case NOTIFICATION:
                        // Opens the notification history with the matched notification id passed
                        // as the second argument.
                        NotificationHistoryFragment fragment1 = NotificationHistoryFragment.newInstance(null, searchResult.getNotificationId());
                        mFragmentEventListener.onNewFragment(fragment1, null, true);
                        break;

                    case FORUM:
                        // Stored here so that `onRequestComplete` can build the forum screen once
                        // the asynchronous user lookup returns.
                        forumSearchResult = searchResult;

                        //Get access module id from module id
                        final String accessModuleId = DataManager.getInstance().getModule(searchResult.getDatabaseName(),
                                searchResult.getModuleId()).realmGet$access_module_id();
                        //Get user id for the access module
                        String forumsUserId = AccessManager.getInstance().getUserId(getContext(), accessModuleId);

                        // The spinner is hidden in `onRequestComplete` once the response arrives.
                        showProgressBar(progressBar);

                        //Request forums user for the access user
                        ApiClient.getInstance().getForumsUserByAccessUser(searchResult.getDatabaseName(), searchResult.getModuleId(),
                                forumsUserId, false, SearchModuleFragment.this);
                        break;
                }

            } else if (searchResult.getResultType() == SearchResult.ResultType.URL) {

                // INTERNAL URLs open in the in-app web view. EXTERNAL URLs are validated first:
                // invalid ones show a generic "no content" screen, and a `SodaException` while
                // opening shows a not-found screen carrying the exception message.
                if (searchResult.getUrlType() == SearchResult.UrlType.INTERNAL) {
                    //Internal link. Show in in-app webview
                    Intent intent = WebViewActivity.createIntent(getActivity(), searchResult.getTitle(), searchResult.getUrl());
                    startActivity(intent);

                } else if (searchResult.getUrlType() == SearchResult.UrlType.EXTERNAL) {
                    //External link. Open via URL intent

                    if (!StringUtils.isValidURL(searchResult.getUrl())) {
                        //Show warning
                        Timber.e("External URL from search not valid: %s", searchResult.getUrl());

                        Generic404Fragment fragment1 = Generic404Fragment.newInstance(SodaApp.get().getString(R.string.general_no_content_generic), "generic_404_no_content");
                        mFragmentEventListener.onNewFragment(fragment1, null, true);

                    } else {
                        Timber.d("Opening external URL from search");
                        try {
                            IntentUtils.sendURLIntent(searchResult.getUrl());
                        } catch (SodaException e) {
                            Timber.e("Error opening external URL from search");
                            Generic404Fragment fragment1 = Generic404Fragment.newInstance(e.getMessage());
                            mFragmentEventListener.onNewFragment(fragment1, null, true);
                        }
                    }
                }
            } else if (searchResult.getResultType() == SearchResult.ResultType.SYSTEM_SHORTCUT) {

                // Passes the shortcut's menu item type and title to the activity, which handles
                // it.
                BaseActivity activity = (BaseActivity) getActivity();

                activity.onSystemShortcutSelected(searchResult.getMenuItemType(),
                        searchResult.getTitle(), true);
            }
        }
    };

    /**
     * Holds a mixed list of `SearchItem`s: one `SearchResultItem` per result, then an optional
     * message row at the end.
     */
    private static class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<SearchItem> searchResultList;
        private boolean hasAdditionalMessage = false;
        private String additionalMessage;
        private SearchAdapter.OnSearchClickListener listener;

        public SearchAdapter(Context context, boolean hasAdditionalMessage,
                             String additionalMessage, SearchAdapter.OnSearchClickListener listener) {
            this.context = context;
            this.searchResultList = new ArrayList<>();
            this.hasAdditionalMessage = hasAdditionalMessage;
            this.additionalMessage = additionalMessage;
            this.listener = listener;
        }

        /**
         * Rebuilds the wrapper list from scratch. Every call creates fresh wrapper objects and the
         * diff compares references, so no old row matches a new one, and the update is dispatched
         * as removal of all old rows plus insertion of all new ones.
         */
        public void setSearchResultList(List<SearchResult> searchResultList) {

            List<SearchItem> newItems = new ArrayList<>();

            for (SearchResult searchResult : searchResultList) {
                newItems.add(new SearchResultItem(searchResult));
            }

            // The message row is appended last, after every result.
            if (hasAdditionalMessage) {
                newItems.add(new SearchResultAdditionalMessage(additionalMessage));
            }

            // The callback holds `this.searchResultList` itself, not a copy, so the diff must be
            // calculated before that list is cleared and refilled below.
            final DiffUtil.Callback diffCallback = new RefEqualityDiffCallback(this.searchResultList, newItems);
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

            this.searchResultList.clear();
            this.searchResultList.addAll(newItems);

            diffResult.dispatchUpdatesTo(this);
        }


        @Override
        public int getItemViewType(int position) {
            // The view type comes straight from the item, either TYPE_RESULT or
            // TYPE_ADDITIONAL_MESSAGE.
            return searchResultList.get(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than TYPE_RESULT inflates the message layout.
            if (viewType == SearchItem.TYPE_RESULT) {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_item, parent, false);
                return new ResultViewHolder(view);
            } else {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.additional_search_message_layout, parent, false);
                return new AdditonalMessageViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            SearchItem searchItem = searchResultList.get(position);

            if (searchItem.getType() == SearchItem.TYPE_RESULT) {
                SearchResult searchResult = ((SearchResultItem) searchItem).getSearchResult();
                ResultViewHolder resultViewHolder = (ResultViewHolder) holder;

                String title = searchResult.getTitle();
                // With the developer features flag on, the relevancy is appended to the title, for
                // example "Title - 12".
                if (context.getResources().getBoolean(R.bool.developer_features)) {
                    title += " - " + searchResult.getRelevancy();
                }

                resultViewHolder.title.setText(title);

                // The subtitle view is hidden for a null or empty subtitle. The excerpt below is
                // hidden only for null, so an empty excerpt still leaves its view visible.
                if (searchResult.getSubTitle() == null || searchResult.getSubTitle().isEmpty()) {
                    resultViewHolder.subtitle.setVisibility(View.GONE);
                } else {
                    resultViewHolder.subtitle.setVisibility(View.VISIBLE);
                    resultViewHolder.subtitle.setText(searchResult.getSubTitle());
                }

                String excerpt = searchResult.getExcerpt();

                if (excerpt == null) {
                    resultViewHolder.excerpt.setVisibility(View.GONE);
                } else {
                    resultViewHolder.excerpt.setVisibility(View.VISIBLE);
                    resultViewHolder.excerpt.setText(excerpt);
                }


                // A remote icon is loaded only for system shortcuts that have an icon URL.
                // `resize(width, 0)` keeps the aspect ratio, and `onlyScaleDown` stops smaller
                // images from being enlarged.
                if (searchResult.getResultType() == SearchResult.ResultType.SYSTEM_SHORTCUT
                        && !TextUtils.isEmpty(searchResult.getIconUrl())) {
                    //Show remote icon
                    final int width = GeneralUtils.getImageViewWidthForResize(context, resultViewHolder.icon);

                    Picasso.get().load(searchResult.getIconUrl())
                            .resize(width, 0)
                            .onlyScaleDown()
                            .into(resultViewHolder.icon);
                } else {
                    // Every other row uses the local drawable given by the result's icon id.
                    resultViewHolder.icon.setImageDrawable(AppCompatResources.getDrawable(context, searchResult.getIcon().getIconId()));
                }

                // The listener is set again on every bind, so a recycled row always reports the
                // result it currently shows.
                resultViewHolder.itemView.setOnClickListener(v -> listener.onClick(searchResult));

            } else if (searchItem.getType() == SearchItem.TYPE_ADDITIONAL_MESSAGE) {

                AdditonalMessageViewHolder additonalMessageViewHolder = (AdditonalMessageViewHolder) holder;

                additonalMessageViewHolder.message.setMovementMethod(LinkMovementMethod.getInstance());
                // The text comes from the adapter's own `additionalMessage` field, which holds the
                // same string that was given to the message item.
                additonalMessageViewHolder.message.setText(Html.fromHtml(additionalMessage, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));

                //Give different top margin to this card view
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The top margin uses the details separator height to set the message card apart
                // from the result rows above it.
                params.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.details_separator_height), 0, 0);
                holder.itemView.setLayoutParams(params);

            }
        }

        @Override
        public int getItemCount() {
            return searchResultList.size();
        }

        static class ResultViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView subtitle;
            TextView excerpt;
            ImageView icon;

            public ResultViewHolder(View view) {
                super(view);

                title = (TextView) view.findViewById(R.id.title);
                subtitle = (TextView) view.findViewById(R.id.subtitle);
                excerpt = (TextView) view.findViewById(R.id.excerpt);
                icon = (ImageView) view.findViewById(R.id.search_result_icon);
            }
        }

        static class AdditonalMessageViewHolder extends RecyclerView.ViewHolder {

            TextView message;

            public AdditonalMessageViewHolder(View view) {
                super(view);

                message = (TextView) view.findViewById(R.id.additional_message_text);
            }
        }

        //Use this to check reference equality only for DiffUtil
        static class RefEqualityDiffCallback<T> extends DiffUtil.Callback {

            /**
             * `oldList` refers to the adapter's live list, which is why `setSearchResultList`
             * computes the diff before clearing it.
             */
            private final List<T> oldList;
            private final List<T> newList;

            public RefEqualityDiffCallback(List<T> oldList, List<T> newList) {
                this.oldList = oldList;
                this.newList = newList;
            }

            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Items match only if they are the same object, so wrappers with equal data still
                // count as different rows.
                return oldList.get(oldItemPosition) == newList.get(newItemPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // This is called only for pairs that `areItemsTheSame` accepted, which are the
                // same object, so it returns true in every call.
                return oldList.get(oldItemPosition) == newList.get(newItemPosition);
            }
        }

        /**
         * Implemented by the fragment's `onSearchClickListener` and invoked from each result row's
         * click handler.
         */
        interface OnSearchClickListener {
            void onClick(SearchResult searchResult);
        }
    }

    /**
     * The two constants are used as the RecyclerView view types. Each subclass returns exactly one
     * of them from `getType`.
     */
    private static abstract class SearchItem {

        public static final int TYPE_RESULT = 0;
        public static final int TYPE_ADDITIONAL_MESSAGE = 1;

        abstract public int getType();
    }

    private static class SearchResultItem extends SearchItem {

        private final SearchResult searchResult;

        public SearchResultItem(SearchResult searchResult) {
            this.searchResult = searchResult;
        }

        public SearchResult getSearchResult() {
            return searchResult;
        }

        @Override
        public int getType() {
            return TYPE_RESULT;
        }
    }

    private static class SearchResultAdditionalMessage extends SearchItem {

        /**
         * Kept with the row so that the row carries its own text.
         */
        private final String message;

        public SearchResultAdditionalMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public int getType() {
            return TYPE_ADDITIONAL_MESSAGE;
        }

    }


}
