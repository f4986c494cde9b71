/*
 * Takes the user through a guarded flow. The view enables the button only if AccessManager lists
 * signed-in users, confirmDelete checks connectivity and asks for confirmation, and deleteProfiles
 * sends the request and handles its two outcomes. The button and progress bar fields are shared
 * between these steps and the request callbacks, which may arrive after the view is gone.
 */
package com.zenrera.soda.views;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.DeleteAccessListResponse;
import com.zenrera.soda.data.ForumsSubscriptionManager;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.views.modules.BaseModuleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the accounts of every user signed in on this device from the server, then signs them
 * all out and shows the server's message for each user.
 */
public class DeleteAllUserProfilesFragment extends BaseModuleFragment {

    private Button mDeleteButton;
    private ProgressBar mProgressBar;

    public static DeleteAllUserProfilesFragment newInstance(String title) {
        DeleteAllUserProfilesFragment fragment = new DeleteAllUserProfilesFragment();
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public DeleteAllUserProfilesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delete_all_user_profiles, container, false);

        TextView messageView = (TextView) view.findViewById(R.id.tv_message);
        mDeleteButton = (Button) view.findViewById(R.id.btn_delete);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // The list is read once when the view is built, so later sign-ins show only when the view
        // is created again.
        boolean noUsers = AccessManager.getInstance().getListOfSignInUserInfo().isEmpty();
        messageView.setText(noUsers ? R.string.manage_profiles_no_profiles : R.string.delete_user_profiles_message);
        mDeleteButton.setEnabled(!noUsers);
        mDeleteButton.setOnClickListener(v -> confirmDelete());

        return view;
    }

    private void confirmDelete() {
        // Checked before the dialog, so the user is never asked to confirm a request that cannot
        // be sent.
        if (!NetworkUtils.isOnline(getActivity())) {
            displaySnackbar(getString(R.string.error_no_internet_prompt));
        } else if (canDisplayDialog(getActivity())) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.delete_user_profiles_question)
                    .setPositiveButton(getString(R.string.general_yes), (dialog, which) -> deleteProfiles())
                    .setNegativeButton(getString(R.string.general_no), null)
                    .show();
        }
    }

    private void deleteProfiles() {
        // Disabled while the request runs, so the accounts are deleted only once.
        mDeleteButton.setEnabled(false);
        showProgressBar(mProgressBar);
        AccessManager.getInstance().deleteAccessList(getActivity(), new AccessManager.DeleteAccessListRequestListener() {
            @Override
            public void onDeleteAccessListRequestComplete(List<DeleteAccessListResponse.DeleteUserMessage> deleteUserMessages) {
                // The accounts are gone, so the users are signed out even if this screen has
                // closed; with app access among them the app restarts at its login.
                AccessManager.getInstance().signOutAllUsers(true);
                ForumsSubscriptionManager.getInstance().refreshActiveForumSubscriptionListForUsers();

                // Work on the view or the activity waits on isAdded, because the callback can
                // arrive after the user has left this screen.
                if (isAdded()) {
                    hideProgressBar(mProgressBar);
                    List<String> messages = new ArrayList<>();
                    if (deleteUserMessages != null) {
                        for (DeleteAccessListResponse.DeleteUserMessage deleteUserMessage : deleteUserMessages) {
                            // Each line pairs the sign-in name with the server's text, such as
                            // "user1: Deleted", and the lines are joined with a blank line between
                            // them.
                            messages.add(deleteUserMessage.signed_in_as + ": " + deleteUserMessage.message);
                        }
                    }
                    if (canDisplayDialog(getActivity())) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(mTitle)
                                .setMessage(messages.isEmpty() ? getString(R.string.delete_user_profiles_done) : TextUtils.join("\n\n", messages))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.general_ok), (dialog, which) -> mFragmentEventListener.onPopBackStack())
                                .show();
                    }
                }
            }

            @Override
            public void onDeleteAccessListRequestFailure(RequestError requestError) {
                if (isAdded()) {
                    hideProgressBar(mProgressBar);
                    // On failure the users stay signed in, and the button is enabled again so the
                    // request can be retried.
                    mDeleteButton.setEnabled(true);
                    // The request error's own message is shown as it is in the host's alert.
                    mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), requestError.getMessage());
                }
            }
        });
    }

    @Override
    public void displaySnackbar(String message) {
        // Anchors snackbars to the delete button's view hierarchy.
        displaySnackbar(mDeleteButton, message);
    }

    @Override
    public boolean onBack() {
        return false;
    }
}
