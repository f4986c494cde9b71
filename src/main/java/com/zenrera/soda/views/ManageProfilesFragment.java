/*
 * Shows one row per user signed in to an access module, with the module's name, a tap that opens
 * the user's profile where one exists, and a sign-out button. onResume calls loadProfiles. When
 * online, it shows the server's refreshed list, or the offline list if the request fails; when
 * offline, it shows the offline list. showProfiles then installs a new ProfilesAdapter. Sign-out
 * passes through confirmSignOut and then either calls signOut at once or calls
 * handleExternalSignOut, which opens the provider's page. The provider's result returns as a local
 * broadcast, which the receiver turns into signOut. signOut removes the user, refreshes forum
 * subscriptions and the badge count, and reloads the list if the screen is showing.
 */
package com.zenrera.soda.views;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.ForumsSubscriptionManager;
import com.zenrera.soda.data.model.access.AccessListItem;
import com.zenrera.soda.data.model.access.EnhancedUser;
import com.zenrera.soda.data.model.externalsignin.ExternalSignInData;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.utils.IntentUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.SodaException;
import com.zenrera.soda.viewmodel.ForumsViewModel;
import com.zenrera.soda.views.modules.BaseModuleFragment;
import com.google.gson.Gson;

import java.util.List;

import timber.log.Timber;

/**
 * Lists the users signed in to the app's access modules. Online the list comes from the server
 * with each user's profile, and a user with a profile opens it on tap; offline the locally
 * signed-in users are shown. Each user can be signed out, through the sign-in provider's sign-out
 * page when the server names one.
 */
public class ManageProfilesFragment extends BaseModuleFragment {

    private RecyclerView mProfileList;
    private TextView mStatusView;
    private ProgressBar mProgressBar;

    // The provider's sign-out page reports back through ExternalSignInRedirectActivity while this
    // screen is paused, so the receiver stays registered from onCreate to onDestroy.
    private BroadcastReceiver mExternalSignOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing success extra reads as false, so only a reported success signs out.
            // Nothing happens if the fragment is no longer attached.
            if (isAdded() && intent.getBooleanExtra(AccessManager.ARG_EXTERNAL_SIGN_IN_SUCCESS, false)) {
                signOut(intent.getStringExtra(AccessManager.ARG_EXTERNAL_SIGN_IN_MODULE_ID));
            }
        }
    };

    public static ManageProfilesFragment newInstance(String title) {
        ManageProfilesFragment fragment = new ManageProfilesFragment();
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public ManageProfilesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mExternalSignOutReceiver,
                new IntentFilter(AccessManager.ACTION_EXTERNAL_SIGN_OUT_RESULT));
    }

    @Override
    public void onDestroy() {
        // LocalBroadcastManager holds the receiver until it is unregistered; this pairs with the
        // registration in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mExternalSignOutReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is not filled here; onResume loads it.
        View view = inflater.inflate(R.layout.fragment_manage_profiles, container, false);

        mProfileList = (RecyclerView) view.findViewById(R.id.list);
        mProfileList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mStatusView = (TextView) view.findViewById(R.id.tv_status);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so profile edits and sign-outs show at once.
        loadProfiles();
    }

    private void loadProfiles() {
        // The network check decides between the server request and the offline list.
        if (NetworkUtils.isOnline(getActivity())) {
            showProgressBar(mProgressBar);
            AccessManager.getInstance().getRefreshedEnhancedAccessList(getActivity(), new AccessManager.AccessListRequestListener() {
                @Override
                public void onAccessListRequestComplete(List<AccessListItem> accessListItems) {
                    // The request can finish after the user has left; without the isAdded check,
                    // the callback would use a detached fragment.
                    if (isAdded()) {
                        hideProgressBar(mProgressBar);
                        showProfiles(accessListItems);
                    }
                }

                @Override
                public void onAccessListRequestFailure(RequestError requestError) {
                    if (isAdded()) {
                        hideProgressBar(mProgressBar);
                        // On failure, the locally signed-in users are still shown, along with the
                        // server's error message.
                        showProfiles(AccessManager.getInstance().getOfflineAccessList());
                        displaySnackbar(requestError.getMessage());
                    }
                }
            });
        } else {
            showProfiles(AccessManager.getInstance().getOfflineAccessList());
            displaySnackbar(getString(R.string.error_no_internet_prompt));
        }
    }

    private void showProfiles(List<AccessListItem> accessListItems) {
        // The empty-state text appears only when no user is signed in.
        mStatusView.setVisibility(accessListItems.isEmpty() ? View.VISIBLE : View.GONE);
        mProfileList.setAdapter(new ProfilesAdapter(getActivity(), accessListItems, view -> {
            // Tapping a row without profile support or without a module does nothing.
            AccessListItem item = (AccessListItem) view.getTag();
            // Only the server's list carries the profile module that the details screen edits.
            if (item.supports_profile && item.module != null) {
                mFragmentEventListener.onNewFragment(UserProfileDetailsFragment.newInstance(getDisplayName(getActivity(), item),
                        item.database_name, item.access_module_id, item.user_id), null, true);
            }
        }, view -> confirmSignOut((AccessListItem) view.getTag())));
    }

    private void confirmSignOut(AccessListItem item) {
        if (canDisplayDialog(getActivity())) {
            // The provider's own confirmation text wins; otherwise a generic question names the
            // user.
            String question = !TextUtils.isEmpty(item.external_sign_out_confirmation) ? item.external_sign_out_confirmation
                    : getString(R.string.manage_profiles_sign_out_question, getDisplayName(getActivity(), item));
            new AlertDialog.Builder(getActivity())
                    .setMessage(question)
                    .setPositiveButton(getString(R.string.general_yes), (dialog, which) -> {
                        // Without a sign-out URL, the user is signed out locally at once. With
                        // one, the local sign-out waits for the provider's broadcast.
                        if (TextUtils.isEmpty(item.external_sign_out_url)) {
                            signOut(item.access_module_id);
                        } else {
                            handleExternalSignOut(item);
                        }
                    })
                    .setNegativeButton(getString(R.string.general_no), null)
                    .show();
        }
    }

    /**
     * Opens the provider's sign-out page with the same state parameter as the external sign-in;
     * the user is signed out here once the provider reports success.
     */
    private void handleExternalSignOut(AccessListItem item) {
        // The payload records the sign-out action, database and access module, so the redirect can
        // name the module to sign out of.
        ExternalSignInData externalSignInData = new ExternalSignInData(getActivity(),
                ExternalSignInData.ACTION_EXTERNAL_SIGN_OUT, item.database_name, item.access_module_id, null, null);
        // The stored URL must already contain a query part, since state is joined with "&".
        // NO_WRAP keeps line breaks out of the Base64 text, and Uri.encode escapes its "+", "/"
        // and "=" so they survive as one query value.
        String url = item.external_sign_out_url + "&state="
                + Uri.encode(Base64.encodeToString(new Gson().toJson(externalSignInData).getBytes(), Base64.NO_WRAP));
        try {
            // Opening the page does not sign the user out; that happens only if the success
            // broadcast arrives.
            IntentUtils.sendURLIntent(url);
        } catch (SodaException e) {
            displaySnackbar(e.getMessage());
        }
    }

    /**
     * Called both from the dialog and from the receiver. The receiver may run while this screen is
     * paused behind the browser; then isResumed is false and the reload is skipped, because
     * onResume reloads anyway.
     */
    private void signOut(String accessModuleId) {
        Timber.d("Signing out of access module %s", accessModuleId);
        // The user is removed before the refreshes, so they work from the remaining signed-in
        // users.
        AccessManager.getInstance().signOutUser(accessModuleId);
        // Forum subscriptions and badges were based on all signed-in users.
        ForumsSubscriptionManager.getInstance().refreshActiveForumSubscriptionListForUsers();
        // The ViewModel is scoped to the activity, so any badge bound to the same activity sees
        // the new count.
        new ViewModelProvider(requireActivity()).get(ForumsViewModel.class).refreshBadgeCount();
        if (isResumed()) {
            loadProfiles();
        }
    }

    /**
     * Offline entries of enhanced access modules carry no name; the one stored at sign-in is used.
     */
    private static String getDisplayName(Context context, AccessListItem item) {
        // Returns signed_in_as when present; otherwise it uses the stored EnhancedUser's name, and
        // an empty string when none is stored.
        if (TextUtils.isEmpty(item.signed_in_as)) {
            EnhancedUser enhancedUser = AccessManager.getInstance().getEnhancedUserObject(context, item.access_module_id);
            return enhancedUser != null ? enhancedUser.sign_in_as : "";
        }
        return item.signed_in_as;
    }

    @Override
    public void displaySnackbar(String message) {
        displaySnackbar(mProfileList, message);
    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * Uses the same tag pattern as the downloads list: listeners are attached once per holder, and
     * the current user is read from the tags set in onBindViewHolder.
     */
    private static class ProfilesAdapter extends RecyclerView.Adapter<ProfilesAdapter.ViewHolder> {
        private final Context mContext;
        private final List<AccessListItem> mItems;
        private final View.OnClickListener mOpenListener;
        private final View.OnClickListener mSignOutListener;

        ProfilesAdapter(Context context, List<AccessListItem> items, View.OnClickListener openListener, View.OnClickListener signOutListener) {
            mContext = context;
            mItems = items;
            mOpenListener = openListener;
            mSignOutListener = signOutListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_user_profile, parent, false);
            v.setOnClickListener(mOpenListener);
            ViewHolder holder = new ViewHolder(v);
            holder.signOutButton.setOnClickListener(mSignOutListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            AccessListItem item = mItems.get(position);
            // Both listeners read the user from the tags.
            holder.itemView.setTag(item);
            holder.signOutButton.setTag(item);
            holder.name.setText(getDisplayName(mContext, item));
            // The module name is looked up on every bind and left empty when DataManager has no
            // such module.
            Module accessModule = DataManager.getInstance().getModule(item.database_name, item.access_module_id);
            holder.module.setText(accessModule != null ? accessModule.realmGet$name() : "");
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Looks up the row's views once per holder.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView module;
            Button signOutButton;

            ViewHolder(View v) {
                super(v);
                name = (TextView) v.findViewById(R.id.tv_title);
                module = (TextView) v.findViewById(R.id.tv_description);
                signOutButton = (Button) v.findViewById(R.id.btn_sign_out);
            }
        }
    }
}
